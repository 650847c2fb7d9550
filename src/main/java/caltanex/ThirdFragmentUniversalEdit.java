/*
 * Builds one page of a remote-editing screen: 24 buttons whose background, tint, label and opacity
 * come from the host activity's database and preferences for its current table, over a page
 * background that is either a stored color or an image file. The host must be a
 * UniversalRemoteEdit, because every step casts getActivity() to it and reads its TableName,
 * remoteDB, pager, EditType and lists. A click does different things depending on the host's
 * EditType at that moment. SWAP uses two clicks to exchange two entries in the host's lists,
 * rewrite the table and restart the host. TEXT and COLOR hand off to host methods. IRCODE opens
 * dialogs that store a typed code or start one of two search activities.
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

/**
 * Fragment page holding 24 editable remote buttons; its state beyond the views lives in the host
 * activity.
 */
public class ThirdFragmentUniversalEdit extends Fragment {

    /**
     * Root layout of the page; its background is set in onCreateView from the stored remote
     * background.
     */
    RelativeLayout fragbackground;

    /**
     * size receives the table's row count during a swap and bounds the loop that re-inserts rows.
     */
    int k, size = 0;
    /**
     * One slot per entry of idArray, filled in onCreateView in the same order.
     */
    Button[] buttons = new Button[24];
    /**
     * View ids in display order; index z pairs with stored button number z + 45 in the database
     * lookups, so index 0 is button45 and index 23 is button68.
     */
    private static final int[] idArray = {
            R.id.button45, R.id.button46, R.id.button47, R.id.button48, R.id.button49, R.id.button50, R.id.button51,
            R.id.button52, R.id.button53, R.id.button54, R.id.button55, R.id.button56, R.id.button57, R.id.button58, R.id.button59, R.id.button60, R.id.button61, R.id.button62,
            R.id.button63, R.id.button64, R.id.button65, R.id.button66, R.id.button67, R.id.button68};

    /**
     * Creates the fragment and stores text in its arguments under the key "msg".
     */
    public static ThirdFragmentUniversalEdit newInstance(String text) {
        ThirdFragmentUniversalEdit f = new ThirdFragmentUniversalEdit();
        Bundle b = new Bundle();
        b.putString("msg", text);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.third_frag, container, false);
        fragbackground = (RelativeLayout) v.findViewById(R.id.mainrl3);

        // A stored value of "default" leaves the layout's own background. Any other value is tried
        // as a color; if Color.parseColor rejects it, the catch treats the same value as an image
        // file path.
        try {
            //background color for the whole remote page
            if (!((UniversalRemoteEdit) getActivity()).remoteDB.GetRemoteBackground(((UniversalRemoteEdit) getActivity()).TableName).equals("default")) {
                fragbackground.setBackgroundColor(Color.parseColor(((UniversalRemoteEdit) getActivity()).remoteDB.GetRemoteBackground(((UniversalRemoteEdit) getActivity()).TableName)));
            }
        } catch (Exception e) {
            //Else Set the Background to the CURRENT UNIVERSALREMOTE ITEM SAVED IMAGE STRING/ PATH ON CLIENT
            try {
                Log.d("second","hiya");
                // Reads the stored background again, this time as a file path.
                final String pathName = ((UniversalRemoteEdit) getActivity()).remoteDB.GetRemoteBackground(((UniversalRemoteEdit) getActivity()).TableName);

                try {
                    BitmapFactory.Options bounds = new BitmapFactory.Options();
                    // A sample size of 4 decodes at a quarter of each dimension, so a 2000x1600
                    // image becomes 500x400 and uses a sixteenth of the memory.
                    bounds.inSampleSize = 4;
                    Bitmap imgBitmap = BitmapFactory.decodeFile(pathName, bounds);
                    Drawable backgroundImage = new BitmapDrawable(getResources(), imgBitmap);
                    // In landscape the image is not used and the background is left transparent.
                    if (((UniversalRemoteEdit) getActivity()).getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                        // The string is a fully transparent ARGB color, so the window behind the
                        // page shows through.
                        fragbackground.setBackgroundColor(Color.parseColor("#00000000"));
                    } else {
                        fragbackground.setBackground(backgroundImage);

                    }
                } catch (Exception e2) {
                    // If the image cannot be used, the host is restarted on the same pager page
                    // and table in COLOR edit mode, and the current host instance is finished.
                    Intent intent = new Intent();
                    intent.setClass(getActivity().getBaseContext(), UniversalRemoteEdit.class);
                    intent.putExtra("FragPosition", ((UniversalRemoteEdit) getActivity()).pager.getCurrentItem());
                    intent.putExtra("TABLENAME", ((UniversalRemoteEdit) getActivity()).TableName);
                    intent.putExtra("EDITTYPE", "COLOR");
                    startActivity(intent);
                    getActivity().finish();
                }
            } catch (Exception e2) {
            }
        }

        // b is a final copy of z so that the click listener created in this iteration keeps its
        // own index.
        for (int z = 0; z < idArray.length; z++) {
            final int b = z;
            buttons[b] = (Button) v.findViewById(idArray[b]);

            try {

                // Button number b + 45 with "default" gets the shaded drawable tinted #596174.
                // SRC_ATOP keeps the drawable's shape and recolors only its visible pixels.
                if (((UniversalRemoteEdit) getActivity()).remoteDB.GetButtonBackgroundColor(((UniversalRemoteEdit) getActivity()).TableName, String.valueOf(b + 45)).equals("default")) {
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.button_shaded);
                    drawable.setColorFilter(Color.parseColor("#596174"), PorterDuff.Mode.SRC_ATOP);
                    buttons[b].setBackgroundDrawable(drawable);
                    buttons[b].setPadding(2, 2, 2, 2);
                } else if (((UniversalRemoteEdit) getActivity()).remoteDB.GetButtonBackgroundColor(((UniversalRemoteEdit) getActivity()).TableName, String.valueOf(b + 45)).equals("#00000000")) {
                    buttons[b].setBackgroundColor(Color.parseColor("#00000000"));
                    buttons[b].setPadding(2, 2, 2, 2);
                } else {
                    // Any other stored value is used as the tint. If it does not parse, the
                    // exception is swallowed and the button keeps its layout background.
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.button_shaded);
                    drawable.setColorFilter(Color.parseColor(((UniversalRemoteEdit) getActivity()).remoteDB.GetButtonBackgroundColor(((UniversalRemoteEdit) getActivity()).TableName, String.valueOf(b + 45))), PorterDuff.Mode.SRC_ATOP);
                    buttons[b].setBackgroundDrawable(drawable);
                    buttons[b].setPadding(2, 2, 2, 2);
                }
            } catch (Exception e) {
            }

            //BUTTON NAME
            try {
                // Underscores in the stored name become spaces, so "Vol_Up" shows as "Vol Up". Any
                // failure, including a missing name, leaves the label empty.
                buttons[b].setText(((UniversalRemoteEdit) getActivity()).remoteDB.GetButtonName(((UniversalRemoteEdit) getActivity()).TableName, String.valueOf(b + 45)).replaceAll("_", " "));
            } catch (Exception e) {
                buttons[b].setText("");
            }

            if (((UniversalRemoteEdit) getActivity()).EditType.equals("SWAP")) {

            }

            // EditType is read when the click happens, not when the button is built.
            buttons[b].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (((UniversalRemoteEdit) getActivity()).EditType.equals("SWAP")) {

                        try {
                            // The host's buttonsclicked counter makes swapping two-step. At 0, the
                            // click records button number b + 45 as the first choice and logs
                            // name_array before the change.
                            if (((UniversalRemoteEdit) getActivity()).buttonsclicked == 0) {
                                ((UniversalRemoteEdit) getActivity()).buttonsclicked++;
                                ((UniversalRemoteEdit) getActivity()).firstbuttonclicked = (b + 45);
                                for (int i = 0; i < ((UniversalRemoteEdit) getActivity()).name_array.size(); i++) {
                                    Log.d("array before", ((UniversalRemoteEdit) getActivity()).name_array.get(i));
                                }
                            } else if (((UniversalRemoteEdit) getActivity()).buttonsclicked == 1) {
                                ((UniversalRemoteEdit) getActivity()).buttonsclicked++;
                                ((UniversalRemoteEdit) getActivity()).secondbuttonclicked = (b + 45);

                                // On the second click, every parallel list swaps the entries at
                                // the two recorded button numbers, which are used directly as list
                                // indexes. Each swap has its own try, so an out-of-range index
                                // skips only that list and logs it.
                                try {
                                    java.util.Collections.swap(((UniversalRemoteEdit) getActivity()).name_array, ((UniversalRemoteEdit) getActivity()).firstbuttonclicked, ((UniversalRemoteEdit) getActivity()).secondbuttonclicked);
                                } catch (Exception e) {
                                    Log.d("Crash @", "namearray");
                                }

                                try {
                                    java.util.Collections.swap(((UniversalRemoteEdit) getActivity()).ir_array, ((UniversalRemoteEdit) getActivity()).firstbuttonclicked, ((UniversalRemoteEdit) getActivity()).secondbuttonclicked);
                                } catch (Exception e) {
                                    Log.d("Crash @", "irarray");
                                }

                                try {
                                    java.util.Collections.swap(((UniversalRemoteEdit) getActivity()).remotebackground_array, ((UniversalRemoteEdit) getActivity()).firstbuttonclicked, ((UniversalRemoteEdit) getActivity()).secondbuttonclicked);
                                } catch (Exception e) {
                                    Log.d("Crash @", "remotebackground");
                                }

                                try {

                                    java.util.Collections.swap(((UniversalRemoteEdit) getActivity()).textsize_array, ((UniversalRemoteEdit) getActivity()).firstbuttonclicked, ((UniversalRemoteEdit) getActivity()).secondbuttonclicked);
                                } catch (Exception e) {
                                    Log.d("Crash @", "textsize");
                                }

                                try {
                                    java.util.Collections.swap(((UniversalRemoteEdit) getActivity()).backgroundcolor_array, ((UniversalRemoteEdit) getActivity()).firstbuttonclicked, ((UniversalRemoteEdit) getActivity()).secondbuttonclicked);
                                } catch (Exception e) {
                                    Log.d("Crash @", "backcolorarray");
                                }

                                try {

                                    java.util.Collections.swap(((UniversalRemoteEdit) getActivity()).textcolor_array, ((UniversalRemoteEdit) getActivity()).firstbuttonclicked, ((UniversalRemoteEdit) getActivity()).secondbuttonclicked);

                                } catch (Exception e) {
                                    Log.d("Crash @", "textcolorarray");
                                }

                                try {
                                    // If the count cannot be read, size keeps its earlier value,
                                    // which starts at 0.
                                    size = ((UniversalRemoteEdit) getActivity()).remoteDB.getTableSize(((UniversalRemoteEdit) getActivity()).TableName);
                                } catch (Exception e) {
                                    Log.d("CRASH", "");
                                }


                                ((UniversalRemoteEdit) getActivity()).remoteDB.DeleteAllTableContents(((UniversalRemoteEdit) getActivity()).TableName);

                                // Rows are re-inserted from index 0 up to size in the new list
                                // order. position_array is not swapped, so every other field moves
                                // while each row keeps its position value. A failed insert skips
                                // only that row.
                                for (int k = 0; k < size; k++) {
                                    try {
                                        ((UniversalRemoteEdit) getActivity()).remoteDB.InsertIntoRemoteDB(((UniversalRemoteEdit) getActivity()).TableName, ((UniversalRemoteEdit) getActivity()).name_array.get(k), ((UniversalRemoteEdit) getActivity()).ir_array.get(k), ((UniversalRemoteEdit) getActivity()).backgroundcolor_array.get(k), ((UniversalRemoteEdit) getActivity()).textcolor_array.get(k), ((UniversalRemoteEdit) getActivity()).position_array.get(k), ((UniversalRemoteEdit) getActivity()).remotebackground_array.get(k), ((UniversalRemoteEdit) getActivity()).textsize_array.get(k));
                                    } catch (Exception e) {
                                    }
                                }

                                // Restarting the host in SWAP mode on the same page rebuilds the
                                // buttons from the rewritten table.
                                try {
                                    Intent intent = new Intent();
                                    intent.setClass(getActivity().getBaseContext(), UniversalRemoteEdit.class);
                                    intent.putExtra("FragPosition", ((UniversalRemoteEdit) getActivity()).pager.getCurrentItem());
                                    intent.putExtra("TABLENAME", ((UniversalRemoteEdit) getActivity()).TableName);
                                    intent.putExtra("EDITTYPE", "SWAP");
                                    startActivity(intent);
                                    getActivity().finish();
                                } catch (Exception e) {
                                    Log.d("CRASH", "we crashed in the intent ");
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                    // TEXT and COLOR modes pass button number b + 46 to the host's own dialog
                    // methods.
                    if (((UniversalRemoteEdit) getActivity()).EditType.equals("TEXT")) {
                        ((UniversalRemoteEdit) getActivity()).openDialogForText(String.valueOf(b + 46));
                    }

                    if (((UniversalRemoteEdit) getActivity()).EditType.equals("COLOR")) {
                        ((UniversalRemoteEdit) getActivity()).newColorPickerButton(String.valueOf(b + 46));
                    }


                    // IRCODE mode shows a dialog with a manufacturer field and up to three
                    // actions: Add Custom, Prev Search and Search.
                    if (((UniversalRemoteEdit) getActivity()).EditType.equals("IRCODE")) {

                        //display dialog
                        final EditText manufacturerInput = new EditText(getActivity());

                        AlertDialog.Builder builder1a = new AlertDialog.Builder(getActivity(), R.style.PurpleDialog);
                        builder1a.setView(manufacturerInput);
                        builder1a.setTitle("Update IR Code");
                        builder1a.setMessage("Enter a manufacturer name and select Search. Or you can tap Add Custom Code to add your own code.");
                        builder1a.setCancelable(true);
                        // Add Custom closes this dialog and opens a second one where the code is
                        // typed in directly.
                        builder1a.setPositiveButton(
                                "Add Custom",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();

                                        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                                        builder1.setMessage("Paste or type the IR code in the provided space and select OK. Both hex and decimal formats are accepted.");
                                        builder1.setCancelable(true);
                                        final EditText input = new EditText(getActivity());
                                        builder1.setView(input);

                                        builder1.setPositiveButton(
                                                "OK",
                                                new DialogInterface.OnClickListener() {
                                                    // replaceFirst("\\s+$", "") strips only trailing
                                                    // whitespace, so "0x20DF 10EF  " is stored as
                                                    // "0x20DF 10EF". The toast is shown after the update
                                                    // call returns.
                                                    public void onClick(DialogInterface dialog, int id) {

                                                        ((UniversalRemoteEdit) getActivity()).remoteDB.UpdateButtonIRCODE(((UniversalRemoteEdit) getActivity()).TableName, input.getText().toString().replaceFirst("\\s+$", ""), String.valueOf(b + 46));
                                                        Toast.makeText(getActivity().getBaseContext(), "Button Mapped Successfully", Toast.LENGTH_LONG).show();

                                                        dialog.cancel();
                                                    }
                                                });

                                        builder1.setNegativeButton(
                                                "Cancel",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.cancel();
                                                    }
                                                });

                                        AlertDialog alert11 = builder1.create();
                                        alert11.show();
                                    }
                                });

                        try {
                            // Prev Search is offered only when the "LastRemoteSearch" preferences
                            // hold an "spCODE" value. pref is final so the listener can read it
                            // later.
                            final SharedPreferences pref = getActivity().getSharedPreferences("LastRemoteSearch", Context.MODE_PRIVATE);
                            if (pref.getString("spCODE", null) != null) {
                                builder1a.setNeutralButton(
                                        "Prev Search",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {

                                                // Passes the saved search's code, device, code array
                                                // and manufacturer to IRUDB3, together with the
                                                // button to map, the table and the current pager
                                                // page.
                                                Intent intent = new Intent();
                                                intent.setClass(getActivity(), IRUDB3.class);
                                                intent.putExtra("CODE", pref.getString("spCODE", null));
                                                intent.putExtra("DEVICE", pref.getString("spDEVICE", null));
                                                intent.putExtra("DEVICE", pref.getString("spDEVICE", null));
                                                intent.putExtra("CODEARRAY", pref.getString("spCODEARRAY", null));
                                                intent.putExtra("MANUFACTURER", pref.getString("spMANUFACTURER", null));
                                                intent.putExtra("BUTTONTOMAP", String.valueOf(b + 46));
                                                intent.putExtra("TABLENAME", ((UniversalRemoteEdit) getActivity()).TableName);
                                                intent.putExtra("FragPosition", ((UniversalRemoteEdit) getActivity()).pager.getCurrentItem());
                                                startActivity(intent);


                                            }
                                        });
                            }
                        } catch (Exception e) {

                        }

                        // Search uses the negative-button slot and acts only when the field is not
                        // empty.
                        builder1a.setNegativeButton(
                                "Search",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        if (!manufacturerInput.getText().toString().equals("") && !manufacturerInput.getText().toString().equals(null)) {

                                            try {
                                                Intent intent = new Intent();
                                                intent.setClass(getActivity(), IRUDB0.class);
                                                intent.putExtra("FragPosition", ((UniversalRemoteEdit) getActivity()).pager.getCurrentItem());
                                                // Trailing whitespace is removed from the
                                                // manufacturer name before it goes to IRUDB0, the
                                                // same way as for custom codes.
                                                intent.putExtra("MANUFACTURER", manufacturerInput.getText().toString().replaceFirst("\\s+$", ""));
                                                intent.putExtra("BUTTONTOMAP", String.valueOf(b + 46));
                                                intent.putExtra("TABLENAME", ((UniversalRemoteEdit) getActivity()).TableName);
                                                startActivity(intent);

                                            } catch (Exception e) {
                                            }
                                        }
                                    }
                                });

                        // The Prev Search button is added before create(), so it appears only when
                        // the saved search existed while the dialog was being built.
                        AlertDialog alert11a = builder1a.create();
                        alert11a.show();
                    }


                }
            });


            // The opacity is stored per table under the table name plus "opacity"; a table "TV"
            // uses the key "TVopacity". If the host's prefs cannot be read, the value stays null.
            String opacityValue = null;
            try {
                opacityValue = ((UniversalRemoteEdit) getActivity()).prefs.getString(((UniversalRemoteEdit) getActivity()).TableName + "opacity", null);


            } catch (Exception e) {
            }

            if (opacityValue != null) {
                // The stored string is parsed as an integer and applied to the button's background
                // drawable, where 0 is transparent and 255 is opaque.
                buttons[b].getBackground().setAlpha(Integer.valueOf(opacityValue));
            }
        }

        return v;
    }

    /**
     * Decodes in two passes. The first pass reads only the image size. The second decodes at the
     * largest power-of-8 sample size that keeps both dimensions at least 70 times 8 after one more
     * step. An IOException returns null.
     */
    private Bitmap decodeFile(File f) {
        Bitmap b = null;

        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeStream fills outWidth and outHeight without
            // allocating pixels.
            o.inJustDecodeBounds = true;

            FileInputStream fis = new FileInputStream(f);
            BitmapFactory.decodeStream(fis, null, o);
            fis.close();
            int scale = 1;
            while (true) {
                // Integer division, traced for 4000x3000: at scale 1, 500 and 375 are both at
                // least 70, so scale becomes 8. At scale 8, 4000/8/8 is 62, which stops the loop.
                // The image then decodes at 500x375.
                if ((o.outWidth / scale / 8 < 70) || (o.outHeight / scale / 8 < 70))
                    break;
                scale *= 8;
            }
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            // A new stream is opened because the first pass has already read the previous one.
            fis = new FileInputStream(f);
            b = BitmapFactory.decodeStream(fis, null, o2);
            fis.close();
        } catch (IOException e) {
        }
        return b;
    }
}
