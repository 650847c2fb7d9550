/*
 * Builds one page of 24 remote-control buttons for the hosting UniversalRemote activity, styling
 * the page and each button from the activity's remoteDB and prefs for the current TableName.
 * onCreateView inflates the layout and sets the page background, either as a color or as an image
 * file. It then walks idArray, where position i stands for stored button number i+45. Each button
 * gets its color, label, opacity and an IR-sending listener. The activity's buttonlongpress flag
 * picks the listener: one send per tap, or a send repeated every 100 ms while the button is held.
 * The fragment must be attached to a UniversalRemote, since every lookup casts getActivity() to
 * it.
 */
package caltanex;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.fenveto.R;
import com.fenveto.UniversalRemote;

public class ThirdFragmentUniversal extends Fragment {
    /**
     * Root layout of the inflated page; only its background is changed here.
     */
    RelativeLayout fragbackground;

    //get the buttons
    Button buttons[] = new Button[24];
    /**
     * Order matters: index i maps to database button number i+45, so index 0 is R.id.button45 and
     * key "45". The length of 24 matches the buttons array.
     */
    private static final int[] idArray = new int[] {
            R.id.button45, R.id.button46, R.id.button47, R.id.button48, R.id.button49,
            R.id.button50, R.id.button51, R.id.button52, R.id.button53, R.id.button54,
            R.id.button55, R.id.button56, R.id.button57, R.id.button58, R.id.button59,
            R.id.button60, R.id.button61, R.id.button62, R.id.button63, R.id.button64,
            R.id.button65, R.id.button66, R.id.button67, R.id.button68,
    };
    int k;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.third_frag, container, false);
        fragbackground = (RelativeLayout) v.findViewById(R.id.mainrl3);
//set main view background
        try{
            // A stored value other than "default" is parsed as a color. Color.parseColor throws
            // for anything else, such as a file path, and the catch below then retries the same
            // value as an image path.
            if(!(((UniversalRemote)getActivity()).remoteDB.GetRemoteBackground(((UniversalRemote)getActivity()).TableName)).equals("default")) {
                fragbackground.setBackgroundColor(Color.parseColor(((UniversalRemote)getActivity()).remoteDB.GetRemoteBackground(((UniversalRemote)getActivity()).TableName)));
            }
        }
        catch (Exception e){
            try{
                Log.d("second", "hiya");
                String pathName = ((UniversalRemote)getActivity()).remoteDB.GetRemoteBackground(((UniversalRemote)getActivity()).TableName);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 4 decodes at a quarter of the width and height, which is a
                // sixteenth of the pixels, keeping the full-screen image small in memory.
                options.inSampleSize=4;
                Bitmap imgBitmap = BitmapFactory.decodeFile(pathName, options);
                Drawable backgroundDrawable = new BitmapDrawable(getResources(), imgBitmap);
                // In landscape the background is made transparent instead of showing the
                // image.
                if(((UniversalRemote)getActivity()).getScreenOrientation()==Configuration.ORIENTATION_LANDSCAPE){
                    fragbackground.setBackgroundColor(Color.parseColor("#00000000"));}
                else{fragbackground.setBackground(backgroundDrawable);}

            }
            catch (Exception e1){

            }

        }

        //loop assigning the ids in the idarray and i represents the current position in the array
        for(int i = 0; i < idArray.length; i++)
        {
            // find each corresponding button in the view using the id from idarray
            final int index=i;
            buttons[index]=(Button)v.findViewById(idArray[index]);
//set button background color, if set to default use the shaded color code =#596174
            try{
                // There are three cases. "default" gives the shaded drawable tinted #596174;
                // "#00000000" gives a plain transparent background; any other value is parsed as a
                // color and used as the tint. A value that fails to parse lands in the empty
                // catch, so the layout's own background stays. For example, index 3 looks up key
                // "48".
                if (((UniversalRemote)getActivity()).remoteDB.GetButtonBackgroundColor(((UniversalRemote)getActivity()).TableName, String.valueOf(index+45)).equals("default")){
                    Drawable drawable =getActivity().getResources().getDrawable(R.drawable.button_shaded);
                    // SRC_ATOP paints the color only over the drawable's opaque pixels, so the
                    // shaded shape keeps its outline.
                    drawable.setColorFilter(Color.parseColor("#596174"), PorterDuff.Mode.SRC_ATOP);
                    buttons[index].setBackgroundDrawable(drawable);
                    buttons[index].setPadding(2, 2, 2, 2);
                }
                else if(((UniversalRemote)getActivity()).remoteDB.GetButtonBackgroundColor(((UniversalRemote)getActivity()).TableName, String.valueOf(index+45)).equals("#00000000")){
                    buttons[index].setBackgroundColor(Color.parseColor("#00000000"));
                    buttons[index].setPadding(2, 2, 2, 2);
                }
                else{
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.button_shaded);
                    drawable.setColorFilter(Color.parseColor(((UniversalRemote)getActivity()).remoteDB.GetButtonBackgroundColor(((UniversalRemote)getActivity()).TableName, String.valueOf(index+45))), PorterDuff.Mode.SRC_ATOP);
                    buttons[index].setBackgroundDrawable(drawable);
                    buttons[index].setPadding(2, 2, 2, 2);
                }
            }
            catch (Exception e){

            }
//set button name stored by button number
            try{
                // Underscores in stored names are shown as spaces, so "VOL_UP" appears as "VOL
                // UP". Any failure in the lookup leaves the button blank.
                buttons[index].setText(((UniversalRemote)getActivity()).remoteDB.GetButtonName(((UniversalRemote)getActivity()).TableName, String.valueOf(index + 45)).replaceAll("_", " "));

            }
            catch (Exception e) {



                buttons[index].setText("");}
//add onclick or onlongpress listener
            if(((UniversalRemote)getActivity()).buttonlongpress){
                // This listener returns true for every event, so it consumes the touch and no
                // click is raised in this mode.
                buttons[index].setOnTouchListener(new View.OnTouchListener() {

                    // Non-null exactly while the button is held. It doubles as the flag that
                    // ignores a second ACTION_DOWN during a hold.
                    private Handler mHandler;

                    @Override public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:   if (mHandler != null) return true;
                                v.setPressed(true);
                                mHandler = new Handler();
                                // A zero delay makes the first send happen at once on press; later
                                // sends follow every 100 ms.
                                mHandler.postDelayed(mAction, 0);
                                break;
                            case MotionEvent.ACTION_UP:
                                if (mHandler == null) break;
                                v.setPressed(false);
                                // Removing the pending runnable stops the repeat. Nulling the
                                // handler afterwards lets the next ACTION_DOWN start a fresh hold.
                                mHandler.removeCallbacks(mAction);
                                mHandler = null;
                                break;
                            case MotionEvent.ACTION_CANCEL:
                                if (mHandler == null) break;
                                v.setPressed(false);
                                mHandler.removeCallbacks(mAction);
                                mHandler = null;
                                break;
                        }
                        return true;
                    }

                    // Each button's listener owns its own runnable. It reads the IR code on every
                    // tick, so the code is looked up again on each repeat.
                    Runnable mAction = new Runnable() {
                        @Override public void run() {
                            try{
                                ((UniversalRemote)getActivity()). irSend(((UniversalRemote)getActivity()).remoteDB.GetButtonIR(((UniversalRemote)getActivity()).TableName,   String.valueOf(index + 45)));}
                            catch (Exception e){
                                // A failed lookup or send ends the repeat.
                                return;
                            }
                            System.out.println("Performing action...");
                            // The runnable reschedules itself until the up or cancel case removes
                            // it.
                            mHandler.postDelayed(this, 100);
                        }
                    };
                });
            }
            else
            {
                // In tap mode a click sends the IR code once, and any failure is silently dropped.
                buttons[index].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try{
                        ((UniversalRemote)getActivity()). irSend(((UniversalRemote)getActivity()).remoteDB.GetButtonIR(((UniversalRemote)getActivity()).TableName,   String.valueOf(index + 45)));}
                        catch (Exception e){

                        }
                    }
                });
            }
//set opacity
            String opacity;
            try{
                // Opacity is stored per remote under the key TableName + "opacity" as a string. A
                // null result, or an exception while reading, leaves the alpha unchanged.
                opacity=((UniversalRemote)getActivity()).prefs.getString(((UniversalRemote)getActivity()).TableName + "opacity", null);
            }
            catch (Exception e){
                opacity=null;
            }
            if (opacity!=null) {
                // This runs after the background step, so the alpha applies to whichever
                // background was chosen there. Drawable alpha runs from 0 (transparent) to 255
                // (opaque).
                buttons[index].getBackground().setAlpha(Integer.valueOf(opacity));
            }
        }

        return v;
    }
    /**
     * Factory that puts the text into the arguments bundle under "msg"; arguments set this way are
     * kept when the system recreates the fragment.
     */
    public static ThirdFragmentUniversal newInstance(String text) {

        ThirdFragmentUniversal f = new ThirdFragmentUniversal();
        Bundle b = new Bundle();
        b.putString("msg", text);

        f.setArguments(b);

        return f;
    }


}
