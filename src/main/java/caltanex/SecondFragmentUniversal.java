/*
 * Builds one page of a universal remote with 24 buttons. It inflates a layout, then reads the
 * remote's background and each button's color, label and IR code from the host activity's
 * database, keyed by the activity's TableName. Each button is wired to send its IR code through
 * the activity. The activity's buttonlongpress flag decides whether a button sends once per click
 * or repeats while held. Every lookup casts getActivity() to UniversalRemote.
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

public class SecondFragmentUniversal extends Fragment {
	Button buttons[] = new Button[24];
	int k;
	RelativeLayout fragbackground;
	/**
	 * Array position i maps to database button number i + 21, so index 0 is "21" and index 23 is
	 * "44"; the buttons array has one slot per id here.
	 */
	private static final int[] idArray = { R.id.button21, R.id.button22,R.id.button23, R.id.button24,
			R.id.button25, R.id.button26, R.id.button27, R.id.button28, R.id.button29,R.id.button30, R.id.button31, R.id.button32, 
			R.id.button33, R.id.button34, R.id.button35,R.id.button36, R.id.button37, R.id.button38, R.id.button39, R.id.button40,
			R.id.button41, R.id.button42,R.id.button43, R.id.button44, };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.second_frag, container, false);
		fragbackground = (RelativeLayout) v.findViewById(R.id.mainrl2);

		// Set remote background
		try {
			// A value of "default" keeps the layout's own background; otherwise the value is first
			// tried as a color, and any string Color.parseColor rejects throws, sending the same
			// value to the catch, which treats it as an image file path.
			if (((UniversalRemote) getActivity()).remoteDB.GetRemoteBackground(((UniversalRemote) getActivity()).TableName).equals("default")) {
			} else {
				fragbackground.setBackgroundColor(Color.parseColor(((UniversalRemote) getActivity()).remoteDB.GetRemoteBackground(((UniversalRemote) getActivity()).TableName)));
			}
		} catch (Exception e) {
			try {
				Log.d("second","hiya");
				String pathName = ((UniversalRemote) getActivity()).remoteDB.GetRemoteBackground(((UniversalRemote) getActivity()).TableName);
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Decodes at a quarter of the width and height, a sixteenth of the pixels, so a
				// 2000x1600 image becomes 500x400.
				options.inSampleSize = 4;
				Bitmap imgBitmap = BitmapFactory.decodeFile(pathName, options);
				Drawable backgroundDrawable = new BitmapDrawable(getResources(), imgBitmap);
				// Landscape gets a transparent background instead of the image.
				if (((UniversalRemote) getActivity()).getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
					fragbackground.setBackgroundColor(Color.parseColor("#00000000"));
				} else {
					fragbackground.setBackground(backgroundDrawable);
				}
			} catch (Exception e1) {
			}
		}

		for (int i = 0; i < idArray.length; i++) {
			final int index = i;
			buttons[index] = (Button) v.findViewById(idArray[index]);
			// Set button background color
			try {
				// The stored color picks one of three looks: "default" tints the shaded drawable a
				// fixed grey-blue, "#00000000" makes the button fully transparent, and any other
				// value tints the shaded drawable with that color.
				if (((UniversalRemote) getActivity()).remoteDB.GetButtonBackgroundColor(((UniversalRemote) getActivity()).TableName, String.valueOf(index + 21)).equals("default")) {
					Drawable d = getActivity().getResources().getDrawable(R.drawable.button_shaded);
					d.setColorFilter(Color.parseColor("#596174"),PorterDuff.Mode.SRC_ATOP);
					buttons[index].setBackgroundDrawable(d);
					buttons[index].setPadding(2, 2, 2, 2);
				} else if (((UniversalRemote) getActivity()).remoteDB.GetButtonBackgroundColor(((UniversalRemote) getActivity()).TableName, String.valueOf(index + 21)).equals("#00000000")) {
					buttons[index].setBackgroundColor(Color.parseColor("#00000000"));
					buttons[index].setPadding(2, 2, 2, 2);
				} else {
					// A malformed color string throws here, and the empty catch leaves the button
					// with its layout background.
					Drawable d = getActivity().getResources().getDrawable(R.drawable.button_shaded);
					d.setColorFilter(Color.parseColor(((UniversalRemote) getActivity()).remoteDB.GetButtonBackgroundColor(((UniversalRemote) getActivity()).TableName, String.valueOf(index + 21))),PorterDuff.Mode.SRC_ATOP);
					buttons[index].setBackgroundDrawable(d);
					buttons[index].setPadding(2, 2, 2, 2);
				}
			} catch (Exception e) {
			}

			// Set button name
			try {
				// Underscores in stored names become spaces, so "Vol_Up" shows as "Vol Up"; a
				// failed lookup leaves the label blank.
				buttons[index].setText(((UniversalRemote) getActivity()).remoteDB.GetButtonName(((UniversalRemote) getActivity()).TableName, String.valueOf(index + 21)).replaceAll("_", " "));
			} catch (Exception e) {
				buttons[index].setText("");
			}

			if (((UniversalRemote) getActivity()).buttonlongpress) {
				buttons[index].setOnTouchListener(new View.OnTouchListener() {
					private Handler mHandler;

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							// A non-null handler means a repeat is already running, so a second
							// ACTION_DOWN is ignored; returning true consumes every event for this
							// button.
							if (mHandler != null)
								return true;
							v.setPressed(true);
							mHandler = new Handler();
							// A zero delay sends the first code on the next message-loop pass
							// rather than waiting 100 ms.
							mHandler.postDelayed(mAction, 0);
							break;
						case MotionEvent.ACTION_UP:
							if (mHandler == null)
								return true;
							v.setPressed(false);
							// Removing the pending runnable stops the repeat, and clearing the
							// handler lets the next ACTION_DOWN start a fresh one.
							mHandler.removeCallbacks(mAction);
							mHandler = null;
							break;
						case MotionEvent.ACTION_CANCEL:
							if (mHandler == null)
								return true;
							v.setPressed(false);
							mHandler.removeCallbacks(mAction);
							mHandler = null;
							break;
						default:
							break;
						}
						return true;
					}
					Runnable mAction = new Runnable() {
						@Override
						public void run() {
							try {
								((UniversalRemote) getActivity()).irSend(((UniversalRemote) getActivity()).remoteDB.GetButtonIR(((UniversalRemote) getActivity()).TableName, String.valueOf(index + 21)));
							} catch (Exception e) {
								// A failed lookup or send ends the repeat.
								return;
							}
							System.out.println("Performing action...");
							// Reschedules itself every 100 ms, so the IR code repeats while the
							// button is held; ACTION_UP or ACTION_CANCEL removes it via
							// removeCallbacks.
							mHandler.postDelayed(this, 100);
						}
					};
				});
			} else {

				// Without long-press mode, each click sends the code exactly once, and failures
				// are silently dropped.
				buttons[index].setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						try {
							((UniversalRemote) getActivity()).irSend(((UniversalRemote) getActivity()).remoteDB.GetButtonIR(((UniversalRemote) getActivity()).TableName, String.valueOf(index + 21)));
						} catch (Exception e) {
						}
					}
				});
			}
			String opacityValue = null;
			try {
				// Opacity is stored per remote under the key TableName + "opacity" and applies to
				// every button on this page.
				opacityValue = ((UniversalRemote) getActivity()).prefs.getString(((UniversalRemote) getActivity()).TableName + "opacity", null);
			} catch (Exception e) {
			}
			// The value is parsed as an integer for Drawable.setAlpha, where 0 is fully
			// transparent and 255 fully opaque.
			if (opacityValue != null)
				buttons[index].getBackground().setAlpha(Integer.valueOf(opacityValue));

		}
		return v;
	}
	/**
	 * The text is stored under "msg" in the argument bundle, which the framework keeps when it
	 * recreates the fragment.
	 */
	public static SecondFragmentUniversal newInstance(String text) {

		SecondFragmentUniversal f = new SecondFragmentUniversal();
		Bundle b = new Bundle();
		b.putString("msg", text);

		f.setArguments(b);

		return f;
	}
}
