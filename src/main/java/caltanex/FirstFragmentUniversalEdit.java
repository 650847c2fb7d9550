/*
 * Builds the editing view for one page of a remote whose button names, colors and IR codes live in
 * a database table reached through the host activity. It first applies the remote's background,
 * which is a color string or an image file path. It then either creates a scrolling list with one
 * button per leading named row, or fills the 21 buttons of a fixed grid layout. Every button's
 * click is routed by the activity's EditType. SWAP pairs two clicks, exchanges entries in the
 * activity's parallel lists, rewrites the whole table and relaunches the activity; TEXT and COLOR
 * hand off to activity dialogs; IRCODE opens dialogs that store a typed code or start search
 * screens. All shared state (click counter, lists, database handle, table name, pager) lives on
 * the host cast to UniversalRemoteEdit, and a one-time tip per edit mode is tracked in default
 * preferences.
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
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.fenveto.IRUDB0;
import com.fenveto.IRUDB3;
import com.fenveto.NewUserDialog;
import com.fenveto.R;
import com.fenveto.UniversalRemoteEdit;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collections;

/**
 * Has a public no-argument constructor and a static factory, which the framework needs to
 * re-create the fragment. Every view it builds reads from and writes through the host activity
 * cast to UniversalRemoteEdit, so attaching it to any other activity makes those casts throw.
 */
public class FirstFragmentUniversalEdit extends Fragment {
    /**
     * Holds the grid buttons by index and is filled only in grid mode, for indices 0 to
     * idArray.length - 1 (0 to 20), so the last of the 22 slots stays null.
     */
    Button[] buttons = new Button[22];
    /**
     * Layout ids of the grid buttons in index order. The position in this array is the 0-based row
     * index used to read each button's name and color, and that index + 1 is the number passed to
     * the edit callbacks.
     */
    static final private int idArray[] = {R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9, R.id.button10, R.id.button11, R.id.button12, R.id.button13, R.id.button14, R.id.button15, R.id.button16, R.id.button17, R.id.button18, R.id.button19, R.id.button20};
    int k;
    /**
     * Default shared preferences, assigned near the end of onCreateView and used only for the
     * one-time hint flags.
     */
    SharedPreferences preferences;
    Button VolumePlus;
    Button VolumeMinus;
    Button ChannelUp;
    Button ChannelDown;
    Button MenuLeft;
    Button MenuUp;
    Button MenuSelect;
    Button MenuRight;
    Button MenuDown;
    Button Power;

    /**
     * Root layout of the inflated view. It receives the remote's background color or image, except
     * in landscape image mode, where the pager gets the image instead.
     */
    RelativeLayout fragbackground;
    /**
     * Row count read at the second swap click and used as the number of rows written back. As a
     * field it keeps its previous value (0 at first) if that read throws.
     */
    int size = 0;

    /**
     * Empty public constructor so the framework can re-create the fragment; newInstance attaches
     * arguments.
     */
    public FirstFragmentUniversalEdit() {

    }

    /**
     * Inflates the page, applies the remote background, and builds either the list or the grid of
     * buttons with their click handlers. It then may launch a one-time hint for the current edit
     * mode. The returned view is the inflated root in every case.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View v = inflater.inflate(R.layout.first_frag, container, false);
        fragbackground = (RelativeLayout) v.findViewById(R.id.mainrl);
        // The stored background is tried first as a color string. Color.parseColor throws
        // IllegalArgumentException for text it cannot parse, such as a file path, and that
        // exception sends control to the image branch below. The value "default" leaves the
        // layout's own background in place.
        try {
            if(!(((UniversalRemoteEdit) getActivity()).remoteDB.GetRemoteBackground(((UniversalRemoteEdit) getActivity()).TableName).equals("default"))){
                fragbackground.setBackgroundColor(Color.parseColor(((UniversalRemoteEdit) getActivity()).remoteDB.GetRemoteBackground(((UniversalRemoteEdit) getActivity()).TableName)));
            }
        }
        catch (Exception e) {
            try {
                Log.d("second", "hiya");
                // Reached when the stored value is not a color, so the same value is treated as a
                // path to an image file.
                String pathName = ((UniversalRemoteEdit) getActivity()).remoteDB.GetRemoteBackground(((UniversalRemoteEdit) getActivity()).TableName);

                try {
                    final BitmapFactory.Options bounds = new BitmapFactory.Options();
                    // Decodes at one quarter of each dimension, one sixteenth of the pixels, to
                    // limit memory for a full-page background; for example, a 2000x1200 image
                    // loads as 500x300.
                    bounds.inSampleSize = 4;
                    Bitmap imgBitmap = BitmapFactory.decodeFile(pathName, bounds);
                    Drawable backgroundImage = new BitmapDrawable(getResources(), imgBitmap);

                    // In landscape the image goes on the activity's pager rather than this page.
                    // The page itself is made fully transparent so the pager's image shows
                    // through.
                    if (((UniversalRemoteEdit) getActivity()).getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                        fragbackground.setBackgroundColor(Color.parseColor("#00000000"));
                        ((UniversalRemoteEdit) getActivity()).pager.setBackground(backgroundImage);
                    } else {
                        fragbackground.setBackground(backgroundImage);
                    }
                }
                catch(Exception w){
                    // If applying the image throws, the edit activity is relaunched in COLOR mode
                    // for the same table and pager page, and the current activity is finished.
                    Intent intent = new Intent();
                    intent.setClass(getActivity().getBaseContext(), UniversalRemoteEdit.class);
                    intent.putExtra("FragPosition", ((UniversalRemoteEdit) getActivity()).pager.getCurrentItem());
                    intent.putExtra("TABLENAME", ((UniversalRemoteEdit) getActivity()).TableName);
                    intent.putExtra("EDITTYPE", "COLOR");
                    startActivity(intent);
                    getActivity().finish();
                }
            }
            catch (Exception ee) {


            }


        }

        // List mode is chosen by the activity's listorguiprefs flag. The grid container is hidden
        // and buttons are created at run time inside the scroll view, so their count follows the
        // table rather than the layout.
        if(((UniversalRemoteEdit) getContext()).listorguiprefs== true){
            final LinearLayout gridLayout = (LinearLayout) v.findViewById(R.id.firstfragll);
            final LinearLayout listLayout = (LinearLayout) v.findViewById(R.id.svll);
            final ScrollView listScrollView = (ScrollView) v.findViewById(R.id.sv);
            listScrollView.setVisibility(View.VISIBLE);
            gridLayout.setVisibility(View.GONE);

            int rowCount = ((UniversalRemoteEdit) getContext()).remoteDB.getTableSize(((UniversalRemoteEdit) getContext()).TableName);
            // buttonCount is the index of the first row whose name is empty. That many list buttons
            // are created. If no row in the table has an empty name, buttonCount stays at the row
            // count and every row gets a button.
            int buttonCount = rowCount;
            //dynamically create buttons for button grid.
            for(int i = 0; i < rowCount; i++){
                // For example, with rows named A, B, "", D the scan stops at i = 2 and gives two
                // buttons, so D gets no button even though its row exists.
                if(((UniversalRemoteEdit) getContext()).remoteDB.GetButtonName(((UniversalRemoteEdit) getContext()).TableName, String.valueOf(i)).equals("")){
                    buttonCount = i;
                    break;

                }
            }
            Button[] listButtons = new Button[buttonCount];
            for(int i = 0; i < listButtons.length; i ++){
                listButtons[i] = new Button(getContext());
                // Each button fills the full width and wraps its text height, so the buttons stack
                // one per line in the scroll view's linear layout.
                listButtons[i].setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // The tag stores the button's index so the shared click handler can tell which
                // button fired. The index doubles as the database row and as the position in the
                // activity's parallel lists.
                listButtons[i].setTag(Integer.valueOf(i));

                try{
                    // "default" gives the shaded drawable tinted slate (#596174), and the fully
                    // transparent "#00000000" gets a plain transparent color. Any other value
                    // tints the shaded drawable with that color; SRC_ATOP keeps the drawable's own
                    // alpha shape and replaces its color. A value that fails to parse is caught,
                    // and the button keeps the platform's default background.
                    if(((UniversalRemoteEdit) getActivity()).remoteDB.GetButtonBackgroundColor(((UniversalRemoteEdit) getActivity()).TableName, String.valueOf(i)).equals("default")){
                        Drawable drawable = getActivity().getResources().getDrawable(R.drawable.button_shaded);
                        drawable.setColorFilter(Color.parseColor("#596174"), PorterDuff.Mode.SRC_ATOP);
                        listButtons[i].setBackgroundDrawable(drawable);
                    }
                    else if(((UniversalRemoteEdit) getActivity()).remoteDB.GetButtonBackgroundColor(((UniversalRemoteEdit) getActivity()).TableName, String.valueOf(i)).equals("#00000000")){
                        // Fully transparent buttons get a transparent color instead of a tinted
                        // drawable, so the shaded drawable is not shown at all.
                        listButtons[i].setBackgroundColor(Color.parseColor("#00000000"));
                    }
                    else{

                        Drawable drawable = getActivity().getResources().getDrawable(R.drawable.button_shaded);


                        drawable.setColorFilter(Color.parseColor(((UniversalRemoteEdit) getActivity()).remoteDB.GetButtonBackgroundColor(((UniversalRemoteEdit) getActivity()).TableName, String.valueOf(i))), PorterDuff.Mode.SRC_ATOP);

                        listButtons[i].setBackgroundDrawable(drawable);

                    }

                }
                catch(Exception ex){
                    //background color wasn't set
                }

                try {
                    // Underscores in stored names are shown as spaces; for example, "Vol_Up"
                    // displays as "Vol Up".
                    listButtons[i].setText(((UniversalRemoteEdit) getActivity()).remoteDB.GetButtonName(((UniversalRemoteEdit) getActivity()).TableName, String.valueOf(i)).replaceAll("_", " "));
                }
                catch(Exception eee){
                    //button name wasn't set
                }
                // Opacity is kept per table under TableName + "opacity" in the activity's prefs,
                // as a string holding an integer. setAlpha takes 0 (invisible) to 255 (opaque), so
                // "128" makes the background about half transparent. A missing key leaves full
                // opacity, and a non-numeric value is caught here.
                String opacityValue = null;
                try {
                    opacityValue = ((UniversalRemoteEdit) getActivity()).prefs.getString(((UniversalRemoteEdit) getActivity()).TableName + "opacity", null);
                }
                catch (Exception e){

                }
                if (opacityValue != null){
                    try {
                        listButtons[i].getBackground().setAlpha(Integer.valueOf(opacityValue));

                    }catch (Exception e){

                    }
                }

                listButtons[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Index recovered from the tag set above. It is 0-based for the swap and
                        // the lists, while the TEXT, COLOR and IRCODE branches pass b + 1 to the
                        // activity and database.
                        final int b = (Integer) v.getTag();


                        // Swap is a two-click state machine held on the activity. buttonsclicked
                        // at 0 records the first index, and at 1 it records the second and
                        // performs the swap. At 2 or more, this handler does nothing for SWAP
                        // clicks.
                        if (((UniversalRemoteEdit) getActivity()).EditType.equals("SWAP")) {
                            if (((UniversalRemoteEdit) getActivity()).buttonsclicked == 0) {
                                ((UniversalRemoteEdit) getActivity()).buttonsclicked++;
                                ((UniversalRemoteEdit) getActivity()).firstbuttonclicked = b;
                                // Logs the current name order before the second click changes it.
                                for (int i = 0; i < ((UniversalRemoteEdit) getActivity()).name_array.size(); i++) {
                                    Log.d("array before", ((UniversalRemoteEdit) getActivity()).name_array.get(i));
                                }
                            } else if(((UniversalRemoteEdit) getActivity()).buttonsclicked == 1){
                                ((UniversalRemoteEdit) getActivity()).buttonsclicked++;
                                ((UniversalRemoteEdit) getActivity()).secondbuttonclicked = b;
                                // Swaps the same two positions in six parallel lists, so a
                                // button's name, IR code, page background, text size, background
                                // color and text color move together. position_array is not
                                // swapped, so each slot keeps its position value while the
                                // contents trade places. Each swap has its own catch, so one
                                // failing list does not stop the rest. For example, clicks on 1
                                // then 4 exchange element 1 and element 4 of every list.
                                try{
                                    Collections.swap(((UniversalRemoteEdit) getActivity()).name_array,((UniversalRemoteEdit) getActivity()).firstbuttonclicked,((UniversalRemoteEdit) getActivity()).secondbuttonclicked);
                                }
                                catch(Exception e){

                                    Log.d("Crash @", "namearray");
                                }
                                try{
                                    Collections.swap(((UniversalRemoteEdit) getActivity()).ir_array,((UniversalRemoteEdit) getActivity()).firstbuttonclicked,((UniversalRemoteEdit) getActivity()).secondbuttonclicked);
                                }
                                catch(Exception e){

                                    Log.d("Crash @", "irarray");
                                }
                                try{
                                    Collections.swap(((UniversalRemoteEdit) getActivity()).remotebackground_array,((UniversalRemoteEdit) getActivity()).firstbuttonclicked,((UniversalRemoteEdit) getActivity()).secondbuttonclicked);
                                }
                                catch(Exception e){
                                    Log.d("Crash @", "remotebackground_array");
                                }
                                try {
                                    Collections.swap(((UniversalRemoteEdit) getActivity()).textsize_array, ((UniversalRemoteEdit) getActivity()).firstbuttonclicked, ((UniversalRemoteEdit) getActivity()).secondbuttonclicked);
                                }
                                catch (Exception e){
                                    Log.d("Crash @", "textsize");
                                }
                                try {
                                    Collections.swap(((UniversalRemoteEdit) getActivity()).backgroundcolor_array, ((UniversalRemoteEdit) getActivity()).firstbuttonclicked, ((UniversalRemoteEdit) getActivity()).secondbuttonclicked);
                                }
                                catch(Exception e){
                                    Log.d("Crash @", "backcolorarray");
                                }
                                try {
                                    Collections.swap(((UniversalRemoteEdit) getActivity()).textcolor_array, ((UniversalRemoteEdit)getActivity()).firstbuttonclicked, ((UniversalRemoteEdit) getActivity()).secondbuttonclicked);
                                }
                                catch(Exception e){
                                    Log.d("Crash @", "textcolorarray");
                                }
                                // The row count sets how many entries are written back. It is read
                                // before the table is emptied, because afterwards it would be
                                // zero.
                                try {
                                    size = ((UniversalRemoteEdit) getActivity()).remoteDB.getTableSize(((UniversalRemoteEdit) getActivity()).TableName);
                                }
                                catch(Exception e){
                                    Log.d("CRASH", "");
                                }
                                ((UniversalRemoteEdit) getActivity()).remoteDB.DeleteAllTableContents(((UniversalRemoteEdit) getActivity()).TableName);

                                // The table is rebuilt from the lists in index order, so row k
                                // takes element k of each list. A failed insert for one row is
                                // logged, and the loop moves on to the next row.
                                for (int k = 0; k < size; k++) {
                                    try {
                                        ((UniversalRemoteEdit) getActivity()).remoteDB.InsertIntoRemoteDB(((UniversalRemoteEdit) getActivity()).TableName, ((UniversalRemoteEdit) getActivity()).name_array.get(k), ((UniversalRemoteEdit) getActivity()).ir_array.get(k), ((UniversalRemoteEdit) getActivity()).backgroundcolor_array.get(k),  ((UniversalRemoteEdit)getActivity()).textcolor_array.get(k), ((UniversalRemoteEdit)getActivity()).position_array.get(k), ((UniversalRemoteEdit) getActivity()).remotebackground_array.get(k), ((UniversalRemoteEdit) getActivity()).textsize_array.get(k));
                                    } catch (Exception e) {
                                        Log.d("Crash @", "insert");
                                    }
                                }
                                // Relaunches the edit activity in SWAP mode on the same table and
                                // pager page and finishes the current one, so every page is
                                // rebuilt from the rewritten table.
                                try {
                                    Intent intent = new Intent();
                                    intent.setClass(getActivity().getBaseContext(), UniversalRemoteEdit.class);
                                    intent.putExtra("FragPosition", ((UniversalRemoteEdit) getActivity()).pager.getCurrentItem());
                                    intent.putExtra("TABLENAME", ((UniversalRemoteEdit) getActivity()).TableName);
                                    intent.putExtra("EDITTYPE", "SWAP");
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                                catch (Exception e){
                                    Log.d("CRASH", "we crashed in the intent ");
                                }

                            }
                        }

                        // TEXT and COLOR hand the 1-based button number to the activity's dialogs,
                        // for example "1" for the first button.
                        if (((UniversalRemoteEdit) getActivity()).EditType.equals("TEXT")) {
                            ((UniversalRemoteEdit) getActivity()).openDialogForText(String.valueOf(b + 1));
                        }
                        if (((UniversalRemoteEdit) getActivity()).EditType.equals("COLOR")) {
                            ((UniversalRemoteEdit) getActivity()).newColorPickerButton(String.valueOf(b + 1));
                        }
                        // IRCODE mode builds a dialog with a text field for a manufacturer name
                        // and up to three actions: Add Custom, Prev Search (only when a previous
                        // search is saved) and Search.
                        if (((UniversalRemoteEdit) getActivity()).EditType.equals("IRCODE")) {
                            final EditText manufacturerInput = new EditText(getActivity());
                            final AlertDialog.Builder builder1a = new AlertDialog.Builder(getActivity(), R.style.PurpleDialog);
                            builder1a.setView(manufacturerInput);
                            builder1a.setTitle("Update IR Code");
                            builder1a.setMessage("Enter a manufacturer name and select Search. Or you can tap Add Custom Code to add your own code.");
                            builder1a.setCancelable(true);
                            // pos is the 1-based button number, captured for the Prev Search
                            // handler.
                            final int pos = b+1;
                            builder1a.setPositiveButton(
                                    "Add Custom",
                                    new DialogInterface.OnClickListener() {
                                        // Closes the first dialog and opens a second one with a
                                        // free-text field for a raw code.
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();

                                            //manual tv remote input alert dialog.
                                            final AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                                            builder1.setMessage("Paste or type the IR code in the provided space and select OK. Both hex and decimal formats are accepted.");

                                            builder1.setCancelable(true);
                                            final EditText input = new EditText(getActivity());
                                            builder1.setView(input);


                                            builder1.setPositiveButton(
                                                    "OK",
                                                    new DialogInterface.OnClickListener() {
                                                        // Trailing whitespace is trimmed before the code is
                                                        // stored for button b + 1; for example, "0000 006D "
                                                        // is saved as "0000 006D". The text is stored as
                                                        // typed, and no hex or decimal parsing happens here.
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            ((UniversalRemoteEdit) getActivity()).remoteDB.UpdateButtonIRCODE(((UniversalRemoteEdit) getActivity()).TableName, input.getText().toString().replaceFirst("\\s+$", ""), String.valueOf(b + 1));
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
                            // The Prev Search button is added only when the LastRemoteSearch prefs
                            // hold an spCODE value. It has to be set on the builder before
                            // create() is called below.
                            try {
                                final SharedPreferences pref = getActivity().getSharedPreferences("LastRemoteSearch", Context.MODE_PRIVATE);
                                if(pref.getString("spCODE", null) != null){

                                    builder1a.setNeutralButton(
                                            "Prev Search",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {

                                                    //previous code if it exists...
                                                    Intent intent = new Intent();
                                                    // Opens IRUDB3 directly with the saved code, device,
                                                    // code array and manufacturer, plus the button
                                                    // number, table and page, so no new search runs
                                                    // first. This activity is not finished and stays
                                                    // underneath.
                                                    intent.setClass(getActivity(), IRUDB3.class);
                                                    intent.putExtra("CODE", pref.getString("spCODE", null));
                                                    intent.putExtra("DEVICE", pref.getString("spDEVICE", null));
                                                    intent.putExtra("DEVICE", pref.getString("spDEVICE", null));
                                                    intent.putExtra("CODEARRAY", pref.getString("spCODEARRAY", null));
                                                    intent.putExtra("MANUFACTURER", pref.getString("spMANUFACTURER", null));
                                                    intent.putExtra("BUTTONTOMAP", String.valueOf(pos));
                                                    intent.putExtra("TABLENAME",((UniversalRemoteEdit) getActivity()).TableName);
                                                    intent.putExtra("FragPosition", ((UniversalRemoteEdit) getActivity()).pager.getCurrentItem());
                                                    startActivity(intent);

                                                }
                                            });
                                }
                            }
                            catch(Exception e){

                            }
                            // The Search action uses the dialog's negative button slot.
                            builder1a.setNegativeButton(
                                    "Search",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // Search starts only for non-empty input. The empty
                                            // test runs on the untrimmed text, and trailing
                                            // whitespace is stripped before the name is passed to
                                            // IRUDB0.
                                            if (!manufacturerInput.getText().toString().equals("") && !manufacturerInput.getText().toString().equals(null)) {
                                                try {
                                                    Intent intent = new Intent();
                                                    intent.setClass(getActivity(), IRUDB0.class);
                                                    intent.putExtra("FragPosition", ((UniversalRemoteEdit) getActivity()).pager.getCurrentItem());
                                                    intent.putExtra("MANUFACTURER", manufacturerInput.getText().toString().replaceFirst("\\s+$", ""));
                                                    intent.putExtra("BUTTONTOMAP", String.valueOf(b + 1));
                                                    intent.putExtra("TABLENAME", ((UniversalRemoteEdit) getActivity()).TableName);
                                                    startActivity(intent);
                                                } catch (Exception e) {

                                                }
                                            }


                                        }
                                    });


                            // create() comes after every set call, because the builder's settings
                            // are copied into the dialog when it is built.
                            AlertDialog alert11a = builder1a.create();

                            alert11a.show();

                        }
                    }
                });

                // Buttons are appended in index order, so their top-to-bottom order matches the
                // row order.
                listLayout.addView(listButtons[i]);

            }
        }
        else{

            // Grid mode takes its buttons from the inflated layout instead of creating them. The
            // count is fixed at idArray.length (21), whatever the number of rows in the table.
            for (int z = 0; z < idArray.length; z++) { //setup each of the buttons and set the appropriate text values


                // Copied into a final local so each click listener captures its own iteration's
                // index.
                final int b = z;
                buttons[b] = (Button) v.findViewById(idArray[b]);

                try{
                    if(((UniversalRemoteEdit) getActivity()).remoteDB.GetButtonBackgroundColor(((UniversalRemoteEdit) getActivity()).TableName, String.valueOf(b)).equals("default")){


                        // With the "default" color, button 0 is tinted red (#FF0000) and every
                        // other button slate (#596174). Each branch sets 2-pixel padding on all
                        // sides.
                        if(b == 0){
                            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.button_shaded);
                            drawable.setColorFilter(Color.parseColor("#FF0000"), PorterDuff.Mode.SRC_ATOP);
                            buttons[b].setBackgroundDrawable(drawable);
                        }
                        else {
                            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.button_shaded);
                            drawable.setColorFilter(Color.parseColor("#596174"), PorterDuff.Mode.SRC_ATOP);
                            buttons[b].setBackgroundDrawable(drawable);
                        }

                        buttons[b].setPadding(2, 2, 2, 2);

                    }
                    else if(((UniversalRemoteEdit) getActivity()).remoteDB.GetButtonBackgroundColor(((UniversalRemoteEdit) getActivity()).TableName, String.valueOf(b)).equals("#00000000")){
                        buttons[b].setBackgroundColor(Color.parseColor("#00000000"));
                        buttons[b].setPadding(2,2,2,2);

                    }
                    else{
                        Drawable drawable = getActivity().getResources().getDrawable(R.drawable.button_shaded);

                        // A stored value that parseColor rejects throws here and is caught below.
                        // The button then keeps the background defined in the layout.
                        drawable.setColorFilter(Color.parseColor(((UniversalRemoteEdit) getActivity()).remoteDB.GetButtonBackgroundColor(((UniversalRemoteEdit) getActivity()).TableName, String.valueOf(b))), PorterDuff.Mode.SRC_ATOP);
                        buttons[b].setBackgroundDrawable(drawable);
                        buttons[b].setPadding(2,2,2,2);


                    }

                }
                catch(Exception ex){
                    //background color wasn't set
                }
                try {

                    // If the name lookup throws, the text is set to empty rather than left as
                    // defined in the layout.
                    buttons[b].setText(((UniversalRemoteEdit) getActivity()).remoteDB.GetButtonName(((UniversalRemoteEdit) getActivity()).TableName, String.valueOf(b)).replaceAll("_", " "));
                }
                catch(Exception eee){
                    //button name wasn't set
                    buttons[b].setText("");
                }


                // Uses the same handler logic as the list buttons, except that the index comes
                // from the captured b instead of a view tag.
                buttons[b].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (((UniversalRemoteEdit) getActivity()).EditType.equals("SWAP")) {
                            if (((UniversalRemoteEdit) getActivity()).buttonsclicked == 0) {
                                ((UniversalRemoteEdit) getActivity()).buttonsclicked++;
                                ((UniversalRemoteEdit) getActivity()).firstbuttonclicked = b;


                                for (int i = 0; i < ((UniversalRemoteEdit) getActivity()).name_array.size(); i++) {
                                    Log.d("array before", ((UniversalRemoteEdit) getActivity()).name_array.get(i));
                                }


                            } else if(((UniversalRemoteEdit) getActivity()).buttonsclicked == 1){
                                ((UniversalRemoteEdit) getActivity()).buttonsclicked++;
                                ((UniversalRemoteEdit) getActivity()).secondbuttonclicked = b;

                                // On the second grid click, the same six-list swap, table rewrite
                                // and relaunch run as in list mode.
                                try{
                                    Collections.swap(((UniversalRemoteEdit) getActivity()).name_array,((UniversalRemoteEdit) getActivity()).firstbuttonclicked,((UniversalRemoteEdit) getActivity()).secondbuttonclicked);
                                }
                                catch(Exception e){

                                    Log.d("Crash @", "namearray");
                                }
                                try{
                                    Collections.swap(((UniversalRemoteEdit) getActivity()).ir_array,((UniversalRemoteEdit) getActivity()).firstbuttonclicked,((UniversalRemoteEdit) getActivity()).secondbuttonclicked);
                                }
                                catch(Exception e){

                                    Log.d("Crash @", "irarray");
                                }
                                try{
                                    Collections.swap(((UniversalRemoteEdit) getActivity()).remotebackground_array,((UniversalRemoteEdit) getActivity()).firstbuttonclicked,((UniversalRemoteEdit) getActivity()).secondbuttonclicked);
                                }
                                catch(Exception e){
                                    Log.d("Crash @", "remotebackground_array");
                                }
                                try {
                                    Collections.swap(((UniversalRemoteEdit) getActivity()).textsize_array, ((UniversalRemoteEdit) getActivity()).firstbuttonclicked, ((UniversalRemoteEdit) getActivity()).secondbuttonclicked);
                                }
                                catch (Exception e){
                                    Log.d("Crash @", "textsize");
                                }
                                try {
                                    Collections.swap(((UniversalRemoteEdit) getActivity()).backgroundcolor_array, ((UniversalRemoteEdit) getActivity()).firstbuttonclicked, ((UniversalRemoteEdit) getActivity()).secondbuttonclicked);
                                }
                                catch(Exception e){
                                    Log.d("Crash @", "backcolorarray");
                                }
                                try {
                                    Collections.swap(((UniversalRemoteEdit) getActivity()).textcolor_array, ((UniversalRemoteEdit)getActivity()).firstbuttonclicked, ((UniversalRemoteEdit) getActivity()).secondbuttonclicked);
                                }
                                catch(Exception e){
                                    Log.d("Crash @", "textcolorarray");
                                }

                                // Read before DeleteAllTableContents, for the same reason as in
                                // list mode.
                                try {
                                    size = ((UniversalRemoteEdit) getActivity()).remoteDB.getTableSize(((UniversalRemoteEdit) getActivity()).TableName);
                                }
                                catch(Exception e){
                                    Log.d("CRASH", "");
                                }

                                ((UniversalRemoteEdit) getActivity()).remoteDB.DeleteAllTableContents(((UniversalRemoteEdit) getActivity()).TableName);
                                for (int k = 0; k < size; k++) {
                                    try {
                                        ((UniversalRemoteEdit) getActivity()).remoteDB.InsertIntoRemoteDB(((UniversalRemoteEdit) getActivity()).TableName, ((UniversalRemoteEdit) getActivity()).name_array.get(k), ((UniversalRemoteEdit) getActivity()).ir_array.get(k), ((UniversalRemoteEdit) getActivity()).backgroundcolor_array.get(k),  ((UniversalRemoteEdit) getActivity()).textcolor_array.get(k), ((UniversalRemoteEdit)getActivity()).position_array.get(k), ((UniversalRemoteEdit) getActivity()).remotebackground_array.get(k), ((UniversalRemoteEdit) getActivity()).textsize_array.get(k));
                                    } catch (Exception e) {
                                        Log.d("Crash @", "insert");
                                    }
                                }

                                try {
                                    Intent intent = new Intent();
                                    intent.setClass(getActivity().getBaseContext(), UniversalRemoteEdit.class);
                                    intent.putExtra("FragPosition", ((UniversalRemoteEdit) getActivity()).pager.getCurrentItem());
                                    intent.putExtra("TABLENAME", ((UniversalRemoteEdit) getActivity()).TableName);
                                    intent.putExtra("EDITTYPE", "SWAP");
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                                catch (Exception e){
                                    Log.d("CRASH", "we crashed in the intent ");
                                }

                            }
                        }

                        if (((UniversalRemoteEdit) getActivity()).EditType.equals("TEXT")) {
                            ((UniversalRemoteEdit) getActivity()).openDialogForText(String.valueOf(b + 1));
                        }
                        if (((UniversalRemoteEdit) getActivity()).EditType.equals("COLOR")) {
                            ((UniversalRemoteEdit) getActivity()).newColorPickerButton(String.valueOf(b + 1));
                        }
                        if (((UniversalRemoteEdit) getActivity()).EditType.equals("IRCODE")) {
                            final EditText manufacturerInput = new EditText(getActivity());
                            final AlertDialog.Builder builder1a = new AlertDialog.Builder(getActivity(), R.style.PurpleDialog);
                            builder1a.setView(manufacturerInput);
                            builder1a.setTitle("Update IR Code");
                            builder1a.setMessage("Enter a manufacturer name and select Search. Or you can tap Add Custom Code to add your own code.");
                            builder1a.setCancelable(true);
                            builder1a.setPositiveButton(
                                    "Add Custom",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();

                                            //manual tv remote input alert dialog.
                                            final AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                                            builder1.setMessage("Paste or type the IR code in the provided space and select OK. Both hex and decimal formats are accepted.");

                                            builder1.setCancelable(true);
                                            final EditText input = new EditText(getActivity());
                                            builder1.setView(input);


                                            builder1.setPositiveButton(
                                                    "OK",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            ((UniversalRemoteEdit) getActivity()).remoteDB.UpdateButtonIRCODE(((UniversalRemoteEdit) getActivity()).TableName, input.getText().toString().replaceFirst("\\s+$", ""), String.valueOf(b + 1));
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
                                final SharedPreferences pref = getActivity().getSharedPreferences("LastRemoteSearch", Context.MODE_PRIVATE);
                                if(pref.getString("spCODE", null) != null){

                                    builder1a.setNeutralButton(
                                            "Prev Search",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {

                                                    //previous code if it exists...
                                                    Intent intent = new Intent();
                                                    intent.setClass(getActivity(), IRUDB3.class);
                                                    intent.putExtra("CODE", pref.getString("spCODE", null));
                                                    intent.putExtra("DEVICE", pref.getString("spDEVICE", null));
                                                    intent.putExtra("DEVICE", pref.getString("spDEVICE", null));
                                                    intent.putExtra("CODEARRAY", pref.getString("spCODEARRAY", null));
                                                    intent.putExtra("MANUFACTURER", pref.getString("spMANUFACTURER", null));
                                                    // The button number is computed from b at click time
                                                    // rather than from a captured pos. b is final, so
                                                    // the value is the same 1-based number.
                                                    intent.putExtra("BUTTONTOMAP", String.valueOf(b+1));
                                                    intent.putExtra("TABLENAME",((UniversalRemoteEdit) getActivity()).TableName);
                                                    intent.putExtra("FragPosition", ((UniversalRemoteEdit) getActivity()).pager.getCurrentItem());
                                                    startActivity(intent);

                                                }
                                            });
                                }
                            }
                            catch(Exception e){

                            }
                            builder1a.setNegativeButton(
                                    "Search",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            if (!manufacturerInput.getText().toString().equals("") && !manufacturerInput.getText().toString().equals(null)) {
                                                try {
                                                    Intent intent = new Intent();
                                                    intent.setClass(getActivity(), IRUDB0.class);
                                                    intent.putExtra("FragPosition", ((UniversalRemoteEdit) getActivity()).pager.getCurrentItem());
                                                    intent.putExtra("MANUFACTURER", manufacturerInput.getText().toString().replaceFirst("\\s+$", ""));
                                                    intent.putExtra("BUTTONTOMAP", String.valueOf(b + 1));
                                                    intent.putExtra("TABLENAME", ((UniversalRemoteEdit) getActivity()).TableName);
                                                    startActivity(intent);
                                                } catch (Exception e) {

                                                }
                                            }


                                        }
                                    });


                            AlertDialog alert11a = builder1a.create();

                            alert11a.show();

                        }
                    }
                });
                // Opacity is applied after the listener is attached. Unlike list mode, there is no
                // catch around setAlpha, so a stored value that Integer.valueOf cannot parse
                // throws NumberFormatException out of onCreateView.
                String opacityValue = null;
                try {
                    opacityValue = ((UniversalRemoteEdit) getActivity()).prefs.getString(((UniversalRemoteEdit) getActivity()).TableName + "opacity", null);
                }
                catch (Exception e){

                }
                if (opacityValue != null){
                    buttons[b].getBackground().setAlpha(Integer.valueOf(opacityValue));
                }

            }
        }
        // Each edit mode has its own HINTSHOWN flag, saved as "TRUE" before the NewUserDialog
        // screen starts. The tip therefore appears at most once per mode, even if starting it
        // fails. apply() writes the flag asynchronously.
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
// The four blocks below test the same EditType value, so at most one tip is launched per view
// creation.
if(((UniversalRemoteEdit) getActivity()).EditType.equals("SWAP")) {
    String hasShown = preferences.getString("HINTSHOWNSWAP", "");
    if (!hasShown.equals("TRUE")) {
        SharedPreferences.Editor hinteditor = preferences.edit();
        hinteditor.putString("HINTSHOWNSWAP", "TRUE");
        hinteditor.apply();
        try {
            Intent intent = new Intent();
            intent.setClass(getActivity().getApplicationContext(), NewUserDialog.class);
            intent.putExtra("TITLE", "Quick Tip: Swap Buttons");
            intent.putExtra("LEFTORRIGHT", 1);
            intent.putExtra("MESSAGE", "\nTap buttons one after the other to swap their positions. \n\nWhen you are finished tap the check mark in the top right hand corner to exit edit mode.");

            startActivity(intent);
        } catch (Exception e) {

        }
    }
}
if(((UniversalRemoteEdit) getActivity()).EditType.equals("TEXT")) {
    String hasShown = preferences.getString("HINTSHOWNTEXT", "");
    if (!hasShown.equals("TRUE")) {
        SharedPreferences.Editor hinteditor = preferences.edit();
        hinteditor.putString("HINTSHOWNTEXT", "TRUE");
        hinteditor.apply();
        try {
            Intent intent = new Intent();
            intent.setClass(getActivity().getApplicationContext(), NewUserDialog.class);
            intent.putExtra("TITLE", "Quick Tip: Button Text");
            intent.putExtra("LEFTORRIGHT", 1);
            intent.putExtra("MESSAGE", "\nTap any button to edit the text for that button. \n\nWhen you are finished tap the check mark in the top right hand corner to exit edit mode.");

            startActivity(intent);
        } catch (Exception e) {

        }
    }
}
        if(((UniversalRemoteEdit) getActivity()).EditType.equals("COLOR")) {
            String hasShown = preferences.getString("HINTSHOWNCOLOR", "");
            if (!hasShown.equals("TRUE")) {
                SharedPreferences.Editor hinteditor = preferences.edit();
                hinteditor.putString("HINTSHOWNCOLOR", "TRUE");
                hinteditor.apply();
                try {
                    Intent intent = new Intent();
                    intent.setClass(getActivity().getApplicationContext(), NewUserDialog.class);
                    intent.putExtra("TITLE", "Quick Tip: Button Color");
                    intent.putExtra("LEFTORRIGHT", 1);
                    intent.putExtra("MESSAGE", "\nTap any button to edit the color for that button. \n\nWhen you are finished tap the check mark in the top right hand corner to exit edit mode.");

                    startActivity(intent);
                } catch (Exception e) {

                }
            }
        }
        if(((UniversalRemoteEdit) getActivity()).EditType.equals("IRCODE")) {
            String hasShown = preferences.getString("HINTSHOWNIRCODE", "");
            if (!hasShown.equals("TRUE")) {
                SharedPreferences.Editor hinteditor = preferences.edit();
                hinteditor.putString("HINTSHOWNIRCODE", "TRUE");
                hinteditor.apply();
                try {
                    Intent intent = new Intent();
                    intent.setClass(getActivity().getApplicationContext(), NewUserDialog.class);
                    intent.putExtra("TITLE", "Quick Tip: Button IR Code");
                    intent.putExtra("LEFTORRIGHT", 1);
                    intent.putExtra("MESSAGE", "\nTap any button to edit the IR code for that button. \n\nWhen you are finished tap the check mark in the top right hand corner to exit edit mode.");

                    startActivity(intent);
                } catch (Exception e) {

                }
            }
        }
        // The view is returned even when an earlier step has already started another activity and
        // finished this one.
        return v;

    }



    /**
     * Stores text under the "msg" argument key. The framework keeps arguments set this way when it
     * re-creates the fragment.
     */
    public static FirstFragmentUniversalEdit newInstance(String text) {

        FirstFragmentUniversalEdit f = new FirstFragmentUniversalEdit();
        Bundle b = new Bundle();
        b.putString("msg", text);

        f.setArguments(b);

        return f;
    }

    /**
     * Loads an image file scaled down by a power of two. The first pass reads only the dimensions
     * and the second decodes with the chosen inSampleSize. Returns null if the file cannot be
     * opened or read.
     */
    private Bitmap decodeFile(File f) {
        Bitmap b = null;

        //Decode image size
        int IMAGE_MAX_SIZE = 70;	// maximum dimension limit
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // inJustDecodeBounds fills outWidth and outHeight without allocating pixels, so the size
        // is known before any memory is spent on the image.
        bounds.inJustDecodeBounds = true;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(f);
            BitmapFactory.decodeStream(fis, null, bounds);
            fis.close();
            int scale = 1;
            // Doubles scale while halving both dimensions once more would still leave each at
            // least 70. For a 1000x800 image: 500/400 pass (scale 2), 250/200 pass (4), 125/100
            // pass (8), then 62 fails, so scale is 8 and the result is about 125x100. If the
            // bounds could not be read, outWidth is -1 and scale stays 1.
            while (true) {
                if ((bounds.outWidth / scale / 2 >= IMAGE_MAX_SIZE) && (bounds.outHeight / scale / 2 >= IMAGE_MAX_SIZE)) {
                    scale *= 2;
                } else {
                    break;
                }
            }
            //decode with sample size
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = scale;
            // A new stream is opened because the first one was consumed and closed by the bounds
            // pass.
            fis = new FileInputStream(f);
            b = BitmapFactory.decodeStream(fis, null, opts);
            fis.close();
        } catch (IOException e) {
        }
        return b;
    }


}
