/*
 * Builds the second page of a remote-control editor: a fragment with 24 buttons whose colours,
 * labels and background come from the host UniversalRemoteEdit's remoteDB table. What a tap does
 * depends on the host's EditType. SWAP exchanges two buttons' stored attributes and rebuilds the
 * table. TEXT, COLOR and IRCODE open editors for the tapped button. The host's lists, click
 * counter and pager are shared state that each tap reads and changes. After a swap, or when a
 * background image fails to load, the host activity is restarted on the current pager page so the
 * page is rebuilt from the table.
 */
package caltanex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fenveto.IRUDB0;
import com.fenveto.IRUDB3;
import com.fenveto.R;
import com.fenveto.UniversalRemoteEdit;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collections;

/**
 * Every getActivity() cast in this class assumes the host is a UniversalRemoteEdit, which supplies
 * remoteDB, TableName, EditType, the parallel lists and the pager.
 */
public class SecondFragmentUniversalEdit extends Fragment {

    /**
     * Parallel to idArray: slot b holds the view for idArray[b], and its database button number is
     * b+21.
     */
    Button[] buttons = new Button[24];
    /**
     * Twenty-four ids in order, button21 to button44, so index 0 is button number 21 and index 23
     * is number 44.
     */
    private  static final int[] idArray = { R.id.button21, R.id.button22, R.id.button23, R.id.button24, R.id.button25, R.id.button26,
            R.id.button27, R.id.button28, R.id.button29, R.id.button30, R.id.button31, R.id.button32, R.id.button33, R.id.button34,
            R.id.button35, R.id.button36, R.id.button37, R.id.button38, R.id.button39, R.id.button40, R.id.button41, R.id.button42,
            R.id.button43, R.id.button44,};
    /**
     * Row count read before a swap rewrites the table; it is a field, so if the read fails it
     * keeps its earlier value.
     */
    int size=0;
    /**
     * Root layout of the page, which gets the remote-wide background colour or image.
     */
    RelativeLayout fragbackground;
    int k;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.second_frag, container,false);
        fragbackground = (RelativeLayout) v.findViewById(R.id.mainrl2);
        // The stored remote background is tried first as a colour; "default" leaves the layout's
        // own background in place.
        try {
            //remote background color
            if(!((UniversalRemoteEdit) getActivity()).remoteDB.GetRemoteBackground(((UniversalRemoteEdit) getActivity()).TableName).equals("default")) {
                // Color.parseColor throws for anything that is not a colour string, such as a file
                // path, which sends control to the image branch below.
                fragbackground.setBackgroundColor(Color.parseColor(((UniversalRemoteEdit) getActivity()).remoteDB.GetRemoteBackground(((UniversalRemoteEdit) getActivity()).TableName)));
            }
        } catch(Exception e) {
            // If the stored value is not a colour, or the lookup itself threw, the same value is
            // treated as an image file path.
            try {
                //remote background image:
                Log.d("second","hiya");
                final String pathName = ((UniversalRemoteEdit) getActivity()).remoteDB.GetRemoteBackground(((UniversalRemoteEdit) getActivity()).TableName);
                try {
                    BitmapFactory.Options bounds = new BitmapFactory.Options();
                    // Decodes at a quarter of the width and height to limit memory; for example, a
                    // 2000x1200 file becomes 500x300.
                    bounds.inSampleSize = 4;
                    Bitmap imgBitmap = BitmapFactory.decodeFile(pathName, bounds);
                    Drawable backgroundImage = new BitmapDrawable(this.getResources(), imgBitmap);
                    // In landscape the background is cleared to transparent instead of showing
                    // the image.
                    if(((UniversalRemoteEdit) getActivity()).getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE){
                        fragbackground.setBackgroundColor(Color.parseColor("#00000000"));
                    } else {
                        fragbackground.setBackground(backgroundImage);
                    }
                } catch (Exception e2) {
                    //reload the activity
                    Intent intent = new Intent();
                    // If decoding or applying the image throws, the host is relaunched on the same
                    // pager page in COLOR mode and the current instance is finished.
                    intent.setClass(getActivity().getBaseContext(), UniversalRemoteEdit.class);
                    intent.putExtra("FragPosition", ((UniversalRemoteEdit) getActivity()).pager.getCurrentItem());
                    intent.putExtra("TABLENAME", ((UniversalRemoteEdit) getActivity()).TableName);
                    intent.putExtra("EDITTYPE", "COLOR");
                    startActivity(intent);
                    getActivity().finish();
                }
            } catch (Exception e3) {}
        }
        // Each pass wires one button: its background, label, click handler and opacity, all keyed
        // by button number b+21.
        for(int z = 0; z < idArray.length; z++) {
            final int b = z;
            // b is copied into a final local so the click listener below can use this button's own
            // index.
            buttons[b] = (Button) v.findViewById(idArray[b]);
            //set background color:
            try {
                //button color stored in db:
                if (((UniversalRemoteEdit) getActivity()).remoteDB.GetButtonBackgroundColor(((UniversalRemoteEdit) getActivity()).TableName,String.valueOf(b+21)).equals("default")) {
                    // "default" gives the shaded drawable tinted with the built-in grey-blue, and
                    // "#00000000" gives a flat transparent background. Any other value is parsed
                    // as the tint, and if parsing fails the exception is swallowed and the
                    // layout's background is kept.
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.button_shaded);
                    drawable.setColorFilter(Color.parseColor("#596174"), PorterDuff.Mode.SRC_ATOP);
                    buttons[b].setBackgroundDrawable(drawable);
                    buttons[b].setPadding(2, 2, 2, 2);
                } else if ((((UniversalRemoteEdit) getActivity()).remoteDB.GetButtonBackgroundColor(((UniversalRemoteEdit) getActivity()).TableName, String.valueOf(b + 21)).equals("#00000000"))) {
                    // A fully transparent colour is applied directly rather than as a tint, so the
                    // shaded shape is not drawn at all.
                    buttons[b].setBackgroundColor(Color.parseColor("#00000000"));
                    buttons[b].setPadding(2, 2, 2, 2);
                } else {
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.button_shaded);
                    // SRC_ATOP paints the stored colour only over the drawable's opaque pixels, so
                    // the shaded shape keeps its outline.
                    drawable.setColorFilter(Color.parseColor(((UniversalRemoteEdit) getActivity()).remoteDB.GetButtonBackgroundColor(((UniversalRemoteEdit) getActivity()).TableName, String.valueOf(b + 21))), PorterDuff.Mode.SRC_ATOP);
                    buttons[b].setBackgroundDrawable(drawable);
                    buttons[b].setPadding(2, 2, 2, 2);
                }
            } catch (Exception e4) {}
            //Set button name:
            try {
                // Stored names use underscores for spaces. If there is no row or the lookup fails,
                // the label is left blank.
                buttons[b].setText(((UniversalRemoteEdit) getActivity()).remoteDB.GetButtonName(((UniversalRemoteEdit) getActivity()).TableName, String.valueOf(b + 21)).replaceAll("_", " "));
            } catch (Exception e) {
                buttons[b].setText("");
            }

            // The listener reads EditType on every tap rather than at creation, so it follows the
            // host's current mode.
            buttons[b].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A swap needs two taps. The first tap records its button number in the host
                    // and the second does the exchange, while taps after that do nothing here
                    // because only counts 0 and 1 are handled.
                    if(((UniversalRemoteEdit) getActivity()).EditType.equals("SWAP")) {
                        try {
                            if (((UniversalRemoteEdit) getActivity()).buttonsclicked == 0) {
                                ((UniversalRemoteEdit) getActivity()).buttonsclicked++;
                                ((UniversalRemoteEdit) getActivity()).firstbuttonclicked = (b+21);
                                // Logs every name in the list before the swap, as a trace for the
                                // later exchange.
                                for (int i = 0; i < ((UniversalRemoteEdit) getActivity()).name_array.size(); i++) {
                                    Log.d("array before", ((UniversalRemoteEdit) getActivity()).name_array.get(i));
                                }
                            } else if (((UniversalRemoteEdit) getActivity()).buttonsclicked == 1) {
                                ((UniversalRemoteEdit) getActivity()).buttonsclicked++;
                                ((UniversalRemoteEdit) getActivity()).secondbuttonclicked = (b+21);

                                //Swap items in the /internal/ remote storage arrays
                                try {
                                    // The button numbers b+21 are used directly as list indexes.
                                    // Each of the six lists is swapped in its own try, so a
                                    // failure on one list still lets the others swap.
                                    // position_array is not swapped, so positions stay with their
                                    // slots while the other attributes move.
                                    Collections.swap(((UniversalRemoteEdit) getActivity()).name_array, ((UniversalRemoteEdit) getActivity()).firstbuttonclicked, ((UniversalRemoteEdit) getActivity()).secondbuttonclicked);
                                } catch (Exception e) { Log.d("Crash @", "namearray"); }
                                try {
                                    Collections.swap(((UniversalRemoteEdit) getActivity()).ir_array, ((UniversalRemoteEdit) getActivity()).firstbuttonclicked, ((UniversalRemoteEdit) getActivity()).secondbuttonclicked);
                                } catch (Exception e) { Log.d("Crash @", "irarray"); }
                                try {
                                    Collections.swap(((UniversalRemoteEdit) getActivity()).remotebackground_array, ((UniversalRemoteEdit) getActivity()).firstbuttonclicked, ((UniversalRemoteEdit) getActivity()).secondbuttonclicked);
                                } catch (Exception e) { Log.d("Crash @", "remotebackground"); }
                                try {
                                    Collections.swap(((UniversalRemoteEdit) getActivity()).textsize_array, ((UniversalRemoteEdit) getActivity()).firstbuttonclicked, ((UniversalRemoteEdit) getActivity()).secondbuttonclicked);
                                } catch (Exception e) { Log.d("Crash @", "textsize"); }
                                try {
                                    Collections.swap(((UniversalRemoteEdit) getActivity()).backgroundcolor_array, ((UniversalRemoteEdit) getActivity()).firstbuttonclicked, ((UniversalRemoteEdit) getActivity()).secondbuttonclicked);
                                } catch (Exception e) { Log.d("Crash @", "backcolorarray"); }
                                try {
                                    Collections.swap(((UniversalRemoteEdit) getActivity()).textcolor_array, ((UniversalRemoteEdit) getActivity()).firstbuttonclicked, ((UniversalRemoteEdit) getActivity()).secondbuttonclicked);
                                } catch (Exception e) { Log.d("Crash @", "textcolorarray"); }

                                //Delete previous table and replace with new arrays!
                                try {
                                    // The count is read before the delete because the table is
                                    // empty afterwards.
                                    size = ((UniversalRemoteEdit) getActivity()).remoteDB.getTableSize(((UniversalRemoteEdit) getActivity()).TableName);
                                } catch (Exception e) { Log.d("CRASH", ""); }
                                //delete the table contents
                                ((UniversalRemoteEdit) getActivity()).remoteDB.DeleteAllTableContents(((UniversalRemoteEdit) getActivity()).TableName);
                                //insert the contents into the emptied table:
                                for (int k = 0; k < size; k++) {
                                    // Rebuilds row k from element k of each list. A row whose
                                    // insert throws is silently left out of the new table.
                                    try {
                                        ((UniversalRemoteEdit) getActivity()).remoteDB.InsertIntoRemoteDB(((UniversalRemoteEdit) getActivity()).TableName, ((UniversalRemoteEdit) getActivity()).name_array.get(k), ((UniversalRemoteEdit) getActivity()).ir_array.get(k), ((UniversalRemoteEdit) getActivity()).backgroundcolor_array.get(k), ((UniversalRemoteEdit) getActivity()).textcolor_array.get(k), ((UniversalRemoteEdit) getActivity()).position_array.get(k), ((UniversalRemoteEdit) getActivity()).remotebackground_array.get(k), ((UniversalRemoteEdit) getActivity()).textsize_array.get(k));
                                    } catch (Exception e) {
                                    }
                                }

                                //Restart the editor with the new layout
                                try {
                                    // Relaunching in SWAP mode on the same page rebuilds every
                                    // fragment from the rewritten table.
                                    Intent intent = new Intent();
                                    intent.setClass(getActivity().getBaseContext(), UniversalRemoteEdit.class);
                                    intent.putExtra("FragPosition", ((UniversalRemoteEdit) getActivity()).pager.getCurrentItem());
                                    intent.putExtra("TABLENAME", ((UniversalRemoteEdit) getActivity()).TableName);
                                    intent.putExtra("EDITTYPE", "SWAP");
                                    startActivity(intent);
                                    getActivity().finish();
                                } catch (Exception e) { Log.d("CRASH","we crashed in the intent "); }
                            }
                        } catch (Exception e) {}
                    }
                    // The TEXT, COLOR and IRCODE modes pass b+22 as the button id, so the first
                    // button (b=0) is sent as "22", whereas the lookups above used b+21.
                    if(((UniversalRemoteEdit) getActivity()).EditType.equals("TEXT")) {
                        ((UniversalRemoteEdit) getActivity()).openDialogForText(String.valueOf(b+22));
                    }
                    if(((UniversalRemoteEdit) getActivity()).EditType.equals("COLOR")) {
                        ((UniversalRemoteEdit) getActivity()).newColorPickerButton(String.valueOf(b+22));
                    }
                    // The IRCODE dialog offers three routes: "Add Custom" for a code typed by
                    // hand, "Prev Search" to reopen the last search, and "Search" to look up the
                    // typed manufacturer.
                    if(((UniversalRemoteEdit) getActivity()).EditType.equals("IRCODE")) {
                        // The dialog's text field, read later by the Search button.
                        final EditText manufacturerInput= new EditText(getActivity());
                        final AlertDialog.Builder builder1a = new AlertDialog.Builder(getActivity(),R.style.PurpleDialog);
                        builder1a.setView(manufacturerInput);
                        builder1a.setTitle("Update IR Code");
                        builder1a.setMessage("Enter a manufacturer name and select Search. Or you can tap Add Custom Code to add your own code.");
                        builder1a.setCancelable(true);
                        // "Add Custom" closes this dialog and opens a second one with its own
                        // input field.
                        builder1a.setPositiveButton("Add Custom", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                                builder1.setMessage("Paste or type the IR code in the provided space and select OK. Both hex and decimal formats are accepted.");
                                builder1.setCancelable(true);
                                final EditText input = new EditText(getActivity());
                                builder1.setView(input);
                                // On OK, the typed code with trailing whitespace removed is
                                // written straight to the table for this button; the database call
                                // decides what an empty entry does.
                                builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        ((UniversalRemoteEdit) getActivity()).remoteDB.UpdateButtonIRCODE(((UniversalRemoteEdit) getActivity()).TableName, input.getText().toString().replaceFirst("\\s+$", ""), String.valueOf(b+22));
                                        // The toast is shown after the update call returns without
                                        // throwing.
                                        Toast.makeText(getActivity().getBaseContext(), "Button Mapped Successfully", Toast.LENGTH_LONG).show();
                                        dialog.cancel();
                                    }
                                });
                                builder1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                                AlertDialog alert11 = builder1.create();
                                alert11.show();
                            }
                        });
                        try {
                            // "LastRemoteSearch" holds the values of an earlier search; spCODE
                            // being present is what decides whether "Prev Search" is offered.
                            final SharedPreferences pref = getActivity().getSharedPreferences("LastRemoteSearch", Context.MODE_PRIVATE);
                            if (pref.getString("spCODE", null) != null) {
                                // Reopens IRUDB3 with the saved code, device, code array and
                                // manufacturer, along with this button's id, the table name and
                                // the pager page.
                                builder1a.setNeutralButton("Prev Search", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        Intent intent = new Intent();
                                        intent.setClass(getActivity(), IRUDB3.class);
                                        intent.putExtra("CODE", pref.getString("spCODE", null));
                                        intent.putExtra("DEVICE", pref.getString("spDEVICE", null));
                                        intent.putExtra("DEVICE", pref.getString("spDEVICE", null));
                                        intent.putExtra("CODEARRAY", pref.getString("spCODEARRAY", null));
                                        intent.putExtra("MANUFACTURER", pref.getString("spMANUFACTURER", null));
                                        intent.putExtra("BUTTONTOMAP", String.valueOf(b+22));
                                        intent.putExtra("TABLENAME", ((UniversalRemoteEdit) getActivity()).TableName);
                                        intent.putExtra("FragPosition", ((UniversalRemoteEdit) getActivity()).pager.getCurrentItem());
                                        startActivity(intent);
                                    }
                                });
                            }
                        } catch (Exception e) { }
                        // The Search action sits on the dialog's negative button.
                        builder1a.setNegativeButton("Search", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // An empty manufacturer field does nothing, and the dialog closes
                                // without an action.
                                if (!manufacturerInput.getText().toString().equals("") && !manufacturerInput.getText().toString().equals(null)) {
                                    try {
                                        Intent intent = new Intent();
                                        intent.setClass(getActivity(), IRUDB0.class);
                                        intent.putExtra("FragPosition", ((UniversalRemoteEdit) getActivity()).pager.getCurrentItem());
                                        // Trailing whitespace is stripped so that "Sony " and
                                        // "Sony" search the same way.
                                        intent.putExtra("MANUFACTURER", manufacturerInput.getText().toString().replaceFirst("\\s+$", ""));
                                        intent.putExtra("BUTTONTOMAP", String.valueOf(b+22));
                                        intent.putExtra("TABLENAME", ((UniversalRemoteEdit) getActivity()).TableName);
                                        startActivity(intent);
                                    } catch(Exception e3) { }
                                }
                            }
                        });
                        AlertDialog alert11a = builder1a.create();
                        alert11a.show();
                    }
                }
            });
            //set button opacity:
            String opacityValue = null;
            try {
                // Opacity is stored per remote under the table name plus "opacity"; a failed read
                // leaves it null.
                opacityValue = ((UniversalRemoteEdit) getActivity()).prefs.getString(((UniversalRemoteEdit) getActivity()).TableName+"opacity", null);
            } catch(Exception e) {}
            if (opacityValue != null) {
                // The stored text is parsed as an int and used as the drawable's alpha, which
                // Drawable takes on a 0–255 scale. A value of null skips this step.
                buttons[b].getBackground().setAlpha(Integer.valueOf(opacityValue));
            }
        }
        return v;
    }

    /**
     * Stores the text under "msg" in the fragment's arguments; onCreateView here does not read it.
     */
    public static SecondFragmentUniversalEdit newInstance(String text) {

        SecondFragmentUniversalEdit f = new SecondFragmentUniversalEdit();
        Bundle b = new Bundle();
        b.putString("msg", text);
        f.setArguments(b);

        return f;
    }


    /**
     * Loads an image in two passes, first reading only its size and then decoding it at a reduced
     * power-of-two scale. It returns null if the file cannot be opened or read.
     */
    private Bitmap decodeFile(File f){
        Bitmap b = null;

        try {
            //Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            // With inJustDecodeBounds set, no pixels are allocated, and only outWidth and
            // outHeight are filled in.
            o.inJustDecodeBounds = true;
            FileInputStream fis = new FileInputStream(f);
            BitmapFactory.decodeStream(fis, null, o);
            fis.close();

            //double the sample size while both halved sides stay at least 70px
            int scale = 1;
            // For example, with 600x400: scale 1 checks 300 and 200, giving 2; then 150 and 100
            // give 4; then 75 and 50 stop the loop because 50 is under 70. The result is scale 4,
            // a 150x100 bitmap.
            while (o.outWidth / scale / 2 >= 70 && o.outHeight / scale / 2 >= 70) {
                scale *= 2;
            }

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            // A fresh Options object is needed so that inJustDecodeBounds is off and real pixels
            // are decoded.
            o2.inSampleSize = scale;
            fis = new FileInputStream(f);
            // The file is opened again because the first stream was read by the bounds pass and
            // then closed.
            b = BitmapFactory.decodeStream(fis, null, o2);
            fis.close();
        } catch (IOException e) {}

        return b;
    }

}
