/*
 * Holds the screen state and helpers shared by two remote screens: swapping a single view into
 * mainlayout, the saved-remote and category grids, an HTTP form post, and a three-task lookup in
 * the online IR code database. executeMethod starts the lookup with NewDeviceType. Each task's
 * onPostExecute starts the next task from the fields the previous pick set: searchDevice,
 * SearchManufacturer, then searchCodeset. The last task writes the found names and codes into the
 * main_samsung2 table and opens MainRemote, unless wizard sends the model list to IRUDBWizard
 * instead. openStorage must run before anything uses preferences, prefs_device_icon or remoteDB.
 */
package com.fenveto;

import Classes.CategoryListAdapter;
import Classes.DeviceListAdapterSavedRemotes;
import Classes.Manufacturer;
import Classes.RemoteDB;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;

/**
 * What the home screen (MainRemote) and the IR remote screen (UniversalRemote) share: the fields
 * the adapters set, the category and saved-remotes grids in mainlayout, and the code-database
 * search that fills main_samsung2 and ends in MainRemote's save prompt.
 */
public abstract class CodeSearchActivity extends AppCompatActivity {
    public Toolbar toolbar;
    public RemoteDB remoteDB;
    public String NewDeviceType = "";
    public boolean comboClicked = false;
    public boolean CategoryClicked = false;
    public SharedPreferences prefs_device_icon;
    public ProgressDialog progress;
    /**
     * Button names and IR codes of the last completed search, matched by index; the final task
     * replaces both lists and passes them to MainRemote.
     */
    public ArrayList<String> buttoncodearray = new ArrayList<>(), buttonnamearray = new ArrayList<>();
    SharedPreferences preferences;
    /**
     * Read from the default preferences in openStorage, default true; when set, the model list
     * goes to IRUDBWizard instead of the model dialog.
     */
    boolean wizard = true;
    /**
     * Marks that the saved-remotes grid fills mainlayout; createRemoteShowing does the same for
     * the category grid.
     */
    boolean savedRemotesShowing = false;
    boolean createRemoteShowing = false;
    /**
     * Search keys for the code-database tasks, each set by a pick; _Device and _Manufacturer copy
     * the chosen pair for the wizard intent extras.
     */
    String searchDevice, SearchManufacturer, searchCodeset, _Device = "", _Manufacturer;
    /**
     * Model names from the second task; the wizard branch casts it to ArrayList, which holds
     * because that task always assigns an ArrayList.
     */
    List<String> modelNames;

    /** Opens the preferences and the database; called from onCreate. */
    void openStorage() {
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        wizard = preferences.getBoolean("wizard", true);
        try {
            // If the resource or preferences can't be read, the exception is swallowed and
            // prefs_device_icon stays null.
            prefs_device_icon = getApplicationContext().getSharedPreferences(getResources().getString(R.string.remote_icons), MODE_PRIVATE);
        } catch (Exception e) {}
        // RemoteDB receives the application context and a file named IRRemoteDB at the
        // external-storage root.
        File backupDB = new File(Environment.getExternalStorageDirectory(), "IRRemoteDB");
        remoteDB = new RemoteDB(getApplicationContext(), backupDB);
    }

    /** Makes the view the only content of mainlayout, fading it in. */
    void showInMainLayout(View view) {
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.mainlayout);
        // Wrap-content params replace whatever the view had, so every swapped-in view is sized to
        // its content.
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // Clearing first keeps exactly one child, so the grid, list or category view shown before
        // is dropped.
        layout.removeAllViews();
        layout.addView(view);
        Animation animation_in = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_in_new);
        // A zero offset starts the fade at once instead of after any delay set in the animation
        // resource.
        animation_in.setStartOffset(0);
        view.startAnimation(animation_in);
    }

    void showCategories() {
        createRemoteShowing = true;
        toolbar.setTitle(getResources().getString(R.string.choose_category));
        GridView gv = new GridView(this);
        gv.setNumColumns(1);
        // The two labels pair by index with the two icons below: first the infrared entry, second
        // the WiFi one.
        String[] stringArray = {"Infared", "WiFi"};
        gv.setAdapter(new CategoryListAdapter(this, stringArray, new int[]{R.drawable.ic_settings_remote_black_48dp, R.drawable.ic_wifi_black_48dp}));
        ((RelativeLayout) findViewById(R.id.mainlayout)).setGravity(Gravity.CENTER);
        showInMainLayout(gv);
    }

    public void SaveRemoteNametoFile(String name) {
        // Overwrites (append is false) TV_Remote/TBLNAME.txt under external storage with just the
        // name, in the platform default charset, then refreshes the widget.
        File file = new File(Environment.getExternalStorageDirectory(), "TV_Remote/TBLNAME.txt");
        DataOutputStream outstream = null;
        try {
            outstream = new DataOutputStream(new FileOutputStream(file, false));
        } catch (FileNotFoundException e2) {
            e2.printStackTrace();
        }
        // The file could not be opened, so nothing is written and the widget is not refreshed.
        if (outstream == null) {
            return;
        }
        try {
            outstream.write(name.getBytes());
            outstream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Widget.refresh(this);
    }

    public void executeMethod() {
        // The lookup reads NewDeviceType, so callers set it first; the string argument is ignored.
        new GetManufacturerByDevice().execute("");
    }

    /**
     * After the first call progress is null, so later calls do nothing; any error from dismiss is
     * swallowed and the field is still cleared.
     */
    void dismissProgress() {
        try {
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }
        } catch (Exception e) {
        } finally {
            progress = null;
        }
    }

    /**
     * Maps a stored device type to its grid icon: "Roku" gives the movie icon, and null or any
     * type not listed, such as "Projector", gives the TV icon.
     */
    int iconFor(String deviceType) {
        if (deviceType == null) return R.drawable.ic_tv_black_48dp;
        if (deviceType.equals("Cable") || deviceType.equals("Satellite") || deviceType.equals("AV Receiver") || deviceType.equals("Video Accessory")) return R.drawable.ic_settings_input_hdmi_black_48dp;
        if (deviceType.equals("Bluray") || deviceType.equals("DVD") || deviceType.equals("Roku") || deviceType.equals("Android_TV") || deviceType.equals("Chromecast") || deviceType.equals("Xbox_One") || deviceType.equals("Fire_TV")) return R.drawable.ic_movie_black_48dp;
        if (deviceType.equals("VCR") || deviceType.equals("Laser Disc")) return R.drawable.ic_settings_input_composite_black_48dp;
        if (deviceType.equals("Sound Bar") || deviceType.equals("Audio Amplifier") || deviceType.equals("Sound Card")) return R.drawable.ic_speaker_black_48dp;
        if (deviceType.equals("CD")) return R.drawable.ic_radio_black_48dp;
        if (deviceType.equals("Game Console")) return R.drawable.ic_videogame_asset_black_48dp;
        if (deviceType.equals("Home Control")) return R.drawable.ic_lightbulb_outline_black_48dp;
        if (deviceType.equals("A/C")) return R.drawable.ic_ac_unit_black_48dp;
        if (deviceType.equals("TV/DVD") || deviceType.equals("TV/VCR")) return R.drawable.combo_device_image;
        if (deviceType.equals("CD/AUX")) return R.drawable.combo_device_cdaux_image;
        if (deviceType.equals("CD/DVD")) return R.drawable.combo_device_cddvd_image;
        if (deviceType.equals("DVD/AUX")) return R.drawable.combo_device_dvdaux_image;
        if (deviceType.equals("VCR/DVR")) return R.drawable.combo_device_vcrdvr_image;
        if (deviceType.equals("PC")) return R.drawable.ic_keyboard_black_48dp;
        return R.drawable.ic_tv_black_48dp;
    }

    /**
     * Builds the saved-remotes grid: table names and icons are gathered off the UI thread, and the
     * grid replaces mainlayout's content on it.
     */
    class LoadSavedRemotes extends AsyncTask<String, Void, String> {
        /**
         * Parallel lists: remimg.get(i) is the icon for remname.get(i).
         */
        ArrayList<String> remname = new ArrayList<>();
        ArrayList<Integer> remimg = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            progress = new ProgressDialog(CodeSearchActivity.this, R.style.ProgressTheme);
            progress.setMessage(getResources().getString(R.string.loading_remotes));
            progress.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The "Remote Search" and "PC Remote" tables are left out of the grid; every other
                // table is listed.
                for (String table : remoteDB.listTables()) {
                    if (!table.equals("Remote Search") && !table.equals("PC Remote")) {
                        remname.add(table);
                        // Icon types are stored with spaces turned into underscores, so table
                        // "Living Room" is looked up as "Living_Room"; no stored type gives null
                        // and so the TV icon.
                        remimg.add(iconFor(prefs_device_icon.getString(table.replaceAll(" ", "_"), null)));
                    }
                }
            } catch (Exception e) {
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            // The adapter takes int[], so the boxed list is unboxed; if listing stopped part way,
            // only the tables read so far are shown.
            int[] images = new int[remimg.size()];
            for (int i = 0; i < images.length; i++) {
                images[i] = remimg.get(i);
            }
            toolbar.setTitle("Saved Remotes");
            GridView gv = new GridView(CodeSearchActivity.this);
            gv.setNumColumns(3);
            gv.setAdapter(new DeviceListAdapterSavedRemotes(CodeSearchActivity.this, remname.toArray(new String[0]), images));
            gv.setPadding(0, 70, 0, 30);
            showInMainLayout(gv);
            savedRemotesShowing = true;
            dismissProgress();
        }
    }

    /**
     * Sends param as a form-encoded POST body and returns the whole reply with its lines joined
     * without separators; on an I/O failure it returns whatever was read before it, usually an
     * empty string.
     */
    static String post(String address, String param) {
        String response = "";
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            // The fixed length must equal the bytes the PrintWriter sends; callers URL-encode
            // their values so the body is ASCII, e.g. "device=TV" is 9 bytes either way.
            conn.setFixedLengthStreamingMode(param.getBytes().length);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            PrintWriter out = new PrintWriter(conn.getOutputStream());
            out.print(param);
            out.close();
            Scanner inStream = new Scanner(conn.getInputStream());
            while (inStream.hasNextLine())
                response += (inStream.nextLine());
            inStream.close();
            conn.disconnect();
        } catch (IOException e) {
        }
        return response;
    }

    private class GetManufacturerByDevice extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                // Only URLEncoder.encode can throw here, since post already turns network errors
                // into an empty string.
                return post("http://ir-codes.example/ReadIRUDB_Get_Manufacturer_by_ID.php", "device=" + URLEncoder.encode(NewDeviceType, "UTF-8"));
            } catch (IOException e) {
                return "";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                List<String> manufacturers = new ArrayList<>();
                // An empty or malformed reply makes the parse or the loop throw, and the catch
                // shows the no-results toast.
                Manufacturer[] manufacturer_list = new Gson().fromJson(result, Manufacturer[].class);
                for (int k = 0; k < manufacturer_list.length; k++) {
                    manufacturers.add(manufacturer_list[k].getManufacturer());
                }
                // Natural String order is case-sensitive: "Sony", "LG", "acme" sort to "LG",
                // "Sony", "acme".
                Collections.sort(manufacturers);
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getBaseContext(), R.layout.listview_text, R.id.label, manufacturers);
                ListView lv = new ListView(CodeSearchActivity.this);
                lv.setAdapter(arrayAdapter);
                // The spinner goes before the list replaces mainlayout's content.
                dismissProgress();
                showInMainLayout(lv);
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                        searchDevice = NewDeviceType;
                        SearchManufacturer = arrayAdapter.getItem(position);
                        // The chosen manufacturer is also kept in the icon preferences under
                        // tmpmanufacturerholder.
                        prefs_device_icon.edit().putString("tmpmanufacturerholder", SearchManufacturer).apply();
                        // _Manufacturer and _Device keep this pick for the wizard extras in the
                        // next task.
                        _Manufacturer = SearchManufacturer;
                        _Device = searchDevice;
                        new GetModelsByManufacturer().execute("");
                    }
                });
            } catch (final Exception e) {
                dismissProgress();
                Toast.makeText(getBaseContext(), "There were no results. Please check your spelling and try again.", Toast.LENGTH_LONG).show();
            }
        }
    }

    private class GetModelsByManufacturer extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                return post("http://ir-codes.example/ReadIRUDB_Level2_2.php", "manufacturer=" + URLEncoder.encode(SearchManufacturer, "UTF-8") + "&device=" + URLEncoder.encode(searchDevice, "UTF-8"));
            } catch (IOException e) {
                return "";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                List<String> names = new ArrayList<>();
                // Each entry's "Model" field is one code-set name; an empty reply fails to parse
                // and ends in the toast below.
                JSONArray models = new JSONArray(result);
                for (int i = 0; i < models.length(); i++) {
                    names.add(models.getJSONObject(i).getString("Model"));
                }
                modelNames = names;
            } catch (final Exception e) {
                dismissProgress();
                Toast.makeText(getBaseContext(), "There were no results. Please check your spelling and try again.", Toast.LENGTH_LONG).show();
                return;
            }
            if (wizard) {
                // Records main_samsung2 as the remote name in the widget file before the wizard
                // starts on the full model list, with CodePosition and FragPosition at 0.
                SaveRemoteNametoFile("main_samsung2");
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), IRUDBWizard.class);
                intent.putStringArrayListExtra("CODE", (ArrayList<String>) modelNames);
                intent.putExtra("CodePosition", 0);
                intent.putExtra("DEVICE", _Device);
                intent.putExtra("MANUFACTURER", _Manufacturer);
                intent.putExtra("FragPosition", 0);
                startActivity(intent);
            } else {
                // Without the wizard, the models are offered in a dialog whose pick starts the
                // last task.
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getBaseContext(), R.layout.listview_text, R.id.label, modelNames);
                TextView title = new TextView(CodeSearchActivity.this);
                title.setText(getResources().getString(R.string.search_results));
                title.setTypeface(null, Typeface.BOLD);
                title.setGravity(Gravity.CENTER);
                title.setTextColor(Color.WHITE);
                title.setTextSize(25);
                AlertDialog.Builder builderSingle = new AlertDialog.Builder(CodeSearchActivity.this, R.style.PurpleDialog);
                // Cancel closes the dialog and any spinner still shown; no further task starts.
                builderSingle.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dismissProgress();
                    }
                });
                builderSingle.setCustomTitle(title);
                builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The picked model becomes the code set the last task asks for.
                        searchCodeset = arrayAdapter.getItem(which);
                        new GetButtonNamesAndCodes().execute("");
                    }
                });
                AlertDialog dialog = builderSingle.create();
                // A transparent window lets the PurpleDialog style show without the default dialog
                // frame.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
            }
        }
    }

    // Button names (Level3), then their codes (Level4), then main_samsung2 is filled and the save prompt opens.
    private class GetButtonNamesAndCodes extends AsyncTask<String, Void, String[]> {
        @Override
        protected String[] doInBackground(String... params) {
            try {
                // One form body serves both requests: manufacturer, device and the chosen code
                // set.
                String param = "manufacturer=" + URLEncoder.encode(SearchManufacturer, "UTF-8") + "&device=" + URLEncoder.encode(searchDevice, "UTF-8") + "&code=" + URLEncoder.encode(searchCodeset, "UTF-8");
                // The two posts run one after the other on the same background thread; result[0]
                // is the names reply and result[1] the codes reply.
                return new String[]{post("http://ir-codes.example/ReadIRUDB_Level3_2.php", param), post("http://ir-codes.example/ReadIRUDB_Level4_2.php", param)};
            } catch (IOException e) {
                return new String[]{"", ""};
            }
        }

        @Override
        protected void onPostExecute(String[] result) {
            // Fresh lists replace the old ones, so MainRemote receives only this search's data.
            buttonnamearray = new ArrayList<>();
            buttoncodearray = new ArrayList<>();
            try {
                JSONArray names = new JSONArray(result[0]);
                for (int i = 0; i < names.length(); i++) {
                    buttonnamearray.add(names.getJSONObject(i).getString("NAME"));
                }
                JSONArray ircodes = new JSONArray(result[1]);
                for (int i = 0; i < ircodes.length(); i++) {
                    buttoncodearray.add(ircodes.getJSONObject(i).getString("IR"));
                }
            } catch (final Exception e) {
                // No names or codes came back: nothing is saved or opened.
                dismissProgress();
                return;
            }
            remoteDB.CreateNewRemoteTable("main_samsung2");
            remoteDB.DeleteAllTableContents("main_samsung2");
            // There are always 69 rows, positions 0 to 68; where either list runs out, get throws
            // and the catch writes a placeholder with an empty name and code "1". E.g. 40 names
            // and 45 codes give rows 0 to 39 from the search and 40 to 68 as placeholders.
            for (int i = 0; i < 69; i++) {
                try {
                    remoteDB.InsertIntoRemoteDB("main_samsung2", buttonnamearray.get(i), buttoncodearray.get(i), "default", "white", String.valueOf(i), "default", "default");
                } catch (final Exception e) {
                    remoteDB.InsertIntoRemoteDB("main_samsung2", "", "1", "default", "white", String.valueOf(i), "default", "default");
                }
            }
            // Stores main_samsung2 under WhatTable in the default preferences before MainRemote
            // starts.
            preferences.edit().putString("WhatTable", "main_samsung2").apply();
            dismissProgress();
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), MainRemote.class);
            // The same lists that filled the table go along as extras.
            intent.putExtra("NAME", buttonnamearray);
            intent.putExtra("IR", buttoncodearray);
            startActivity(intent);
            // This screen finishes, so back from MainRemote does not return to the search.
            finish();
        }
    }
}
