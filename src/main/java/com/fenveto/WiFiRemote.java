/*
 * Hosts the network-remote screen for one saved device table and wires it to Connect SDK
 * discovery, device pairing and a set of remote-code lookups. onCreate reads the TableName extra,
 * opens the RemoteDB file on external storage, starts discovery and builds the pager. A short
 * delayed check then makes sure the table exists before the pager is shown. Connection state lives
 * in mTV and pickedDevice: the picker dialog, the pairing dialogs and deviceListener set and clear
 * these fields and push the device into the pager fragments. The AsyncTask chain (manufacturers,
 * models, button names, button codes) passes its request values through shared fields and ends by
 * filling a working table and opening MainRemote. The menu and back key swap the contents of the
 * main layout between the pager, a category grid and a saved-remotes grid.
 */
package com.fenveto;

import Classes.AppRater;
import Classes.CategoryListAdapter;
import Classes.DeviceListAdapter;
import Classes.DeviceListAdapterSavedRemotes;
import Classes.IR;
import Classes.Manufacturer;
import Classes.Model;
import Classes.Name;
import Classes.RemoteDB;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.device.ConnectableDeviceListener;
import com.connectsdk.device.DevicePicker;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.service.DIALService;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.command.ServiceCommandError;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

public class WiFiRemote extends AppCompatActivity {
    /**
     * Supplies the pager pages; the connect toggles walk it by index with getFragment(i) to hand
     * the connected device to each fragment, or to clear it.
     */
    SectionsPagerAdapter mSectionsPagerAdapter;
    ViewPager mViewPager;
    /**
     * Progress dialog shared by every task in this class. Each one dismisses it and then sets it
     * to null, so later code only needs a null check to know whether a dialog is up.
     */
    public ProgressDialog progress;
    TextView progressText;
    public Toolbar toolbar;
    /**
     * Filled by GetButtonCodes and GetButtonNames and read together by index when the working
     * table is built. Both lists are only appended to here, never cleared.
     */
    ArrayList<String> buttoncodearray;
    ArrayList<String> buttonnamearray;
    ArrayList<String> buttoncolorarray;
    /**
     * Response buffer shared by all four lookup tasks. Each doInBackground resets it, then sets it
     * only after the whole response has been read.
     */
    String res;
    /**
     * SearchManufacturer, searchDevice and searchCodeset carry the user's choices from one lookup
     * task to the next. Each later request encodes all of the earlier values as form parameters.
     */
    String SearchManufacturer;
    public SharedPreferences prefs_device_icon;
    String searchDevice;
    String searchCodeset;
    String searchName;
    public RemoteDB remoteDB;
    List<String> searchResults;
    String _Manufacturer;
    String _Device = "";
    Bundle extras;
    public SharedPreferences prefs;
    ProgressBar pb;
    /**
     * Saved-remote table this screen shows, taken from the TABLENAME extra. It picks the toolbar
     * colour, the page titles, the table-existence check and the table that DeleteRemote removes.
     */
    public String TableName;
    Animation animation_in;
    Animation animation_out, animation_out_fast;
    RelativeLayout layout;
    ListView lv;
    /**
     * CategoryClicked and comboClicked record how deep the user is in the create-remote grids.
     * onBackPressed reads them to choose which grid to rebuild.
     */
    public boolean CategoryClicked = false;
    public boolean comboClicked = false;
    EditText etSave;
    Button buttonSave;
    View decorView;
    int uiOptions;
    TextView tvSave;
    InputMethodManager imm2;

    /**
     * Device category sent as the device parameter by GetManufacturerByDevice. It also becomes
     * searchDevice when a manufacturer is picked, so it must be set before executeMethod runs.
     */
    public String NewDeviceType = "";

    Gson gson;
    SharedPreferences preferences;
    SharedPreferences.Editor prefsEditor;
    SharedPreferences mPrefs;

    /**
     * Device that is currently connecting or connected, or null. hConnectToggle and
     * hConnectToggle2 treat a non-null value as "connected" whatever its real link state.
     */
    ConnectableDevice mTV;
    /**
     * Picker built in setupPicker and rebuilt in hConnectToggle2. The Cancel buttons of the
     * pairing dialogs call its cancelPicker.
     */
    DevicePicker dp;
    /**
     * Device-list dialog from setupPicker; hConnectToggle shows it when there is no current
     * device.
     */
    AlertDialog dialog;
    /**
     * Menu entry whose title shows "Connect" or the device's friendly name. It is null until
     * onCreateOptionsMenu runs, and the toggles and listener callbacks write to it without
     * checking.
     */
    MenuItem connectItem;
    AlertDialog pairingAlertDialog;
    AlertDialog pairingCodeDialog;

    /**
     * Read from the default preferences in onCreate. When true, GetModelsByManufacturer hands the
     * code list to IRUDBWizard; otherwise it shows its own picker dialog.
     */
    boolean wizard = true;

    /**
     * Last device chosen in the picker dialog, kept after mTV is cleared. hConnectToggle2 uses it
     * to reconnect to the same device without showing the dialog.
     */
    ConnectableDevice pickedDevice;


    /**
     * Order matters in this method. Window flags and the layout come first, because the view
     * lookups need the content view. DiscoveryManager.init must come before any getInstance call.
     * The picker and pairing dialogs are built before discovery starts, so deviceListener has
     * dialogs to show.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        decorView = getWindow().getDecorView();
// Hide the status bar.
        uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
        imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SOFT_INPUT_STATE_ALWAYS_HIDDEN keeps the keyboard closed whenever this window gains
        // focus; onWindowFocusChanged applies it again.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        decorView.setSystemUiVisibility(uiOptions);

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        setContentView(R.layout.activity_main_wifi);

        // This local copy hides the extras field, which stays unset. If the extra is missing,
        // TableName stays null and the first equals call below throws.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            TableName = extras.getString("TABLENAME");
        }
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(WiFiRemote.this);

        try {
            // The wizard flag defaults to true when the preference has never been written.
            wizard = defaultSharedPreferences.getBoolean("wizard", true);

        } catch (Exception e) {
        }

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();
        // Writes the WhatTable preference with a fixed table name on every start. The delayed
        // branches below change it only when they have to create a missing table.
        editor.putString("WhatTable", "Roku");
        editor.apply();
        buttoncodearray = new ArrayList<String>();
        buttonnamearray = new ArrayList<String>();
        buttoncolorarray = new ArrayList<String>();

        layout = (RelativeLayout) findViewById(R.id.mainlayout);
        String backupDBPath;
        File backupDB;

        // Opens the remote database file IRRemoteDB in the external storage root. If that fails,
        // remoteDB stays null, and the delayed checks below swallow the exception their first DB
        // call throws.
        try {
            backupDBPath = "IRRemoteDB";
            backupDB = new File(Environment.getExternalStorageDirectory(), backupDBPath);
            remoteDB = new RemoteDB(this, backupDB);
        } catch (Exception e) {

        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Only the listed table names, with underscores or spaces, get the toolbar colour; any
        // other name keeps the layout's default background.
        if (TableName.equals("Roku")) {
            toolbar.setBackgroundColor(Color.parseColor("#232730"));
        } else if (TableName.equals("Chromecast")) {
            toolbar.setBackgroundColor(Color.parseColor("#232730"));
        } else if (TableName.equals("Android_TV") || TableName.equals("Android TV")) {
            toolbar.setBackgroundColor(Color.parseColor("#232730"));
        } else if (TableName.equals("Fire_TV") || TableName.equals("Fire TV")) {
            toolbar.setBackgroundColor(Color.parseColor("#232730"));
        } else if (TableName.equals("LG_Smart_TV") || TableName.equals("LG Smart TV")) {
            toolbar.setBackgroundColor(Color.parseColor("#232730"));
        } else if (TableName.equals("Xbox_One") || TableName.equals("Xbox One")) {
            toolbar.setBackgroundColor(Color.parseColor("#232730"));
        }
        setSupportActionBar(toolbar);

        // Registers an application name with the DIAL service before the discovery manager is set
        // up.
        DIALService.registerApp("Levak");

        // Must run before any DiscoveryManager.getInstance() call, including those in
        // getImageDevices and hConnectToggle2.
        DiscoveryManager.init(getApplicationContext());

        // Create the adapter that will return a fragment for each of the
        // primary sections of the activity.
        mSectionsPagerAdapter = new SectionsPagerAdapter(this, getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // Keeps up to five pages on each side of the current one alive, so the toggles can still
        // reach fragments for pages that are not on screen.
        mViewPager.setOffscreenPageLimit(5);

        animation_out = AnimationUtils.loadAnimation(this, R.anim.fade_out_new);
        animation_out.setStartOffset(0);
        animation_out_fast = AnimationUtils.loadAnimation(this, R.anim.fade_out_new);
        animation_out_fast.setStartOffset(0);
        animation_in = AnimationUtils.loadAnimation(this, R.anim.fade_in_new);
        animation_in.setStartOffset(0);
        pb = (ProgressBar) findViewById(R.id.progressDialog);
        progressText = (TextView) findViewById(R.id.progressText);
        etSave = (EditText) findViewById(R.id.saveRemoteEditText);
        buttonSave = (Button) findViewById(R.id.saveRemoteButton);
        tvSave = (TextView) findViewById(R.id.saveRemoteText);
        // The pager starts hidden and the save-remote widgets start gone. Only the delayed table
        // check makes the pager visible, with a fade-in.
        mViewPager.setVisibility(View.INVISIBLE);

        etSave.setVisibility(View.GONE);
        buttonSave.setVisibility(View.GONE);
        tvSave.setVisibility(View.GONE);
        etSave.startAnimation(animation_out_fast);
        buttonSave.startAnimation(animation_out_fast);
        tvSave.startAnimation(animation_out_fast);
        Handler handler = new Handler();
        // The page listener is attached from a posted Runnable, so it is installed on the main
        // loop's next pass, after onCreate has returned.
        handler.post(new Runnable() {
            public void run() {

                mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {



                        // Titles depend on both the table and the page index. An index with no
                        // entry for the current table leaves the previous title in place; for
                        // example, index 3 only has a title for the four-page table.
                        if (TableName.equals("Roku")) {
                            if (position == 0) {
                                toolbar.setTitle("Remote");
                            } else if (position == 1) {
                                toolbar.setTitle("Cast");
                            } else if (position == 2) {
                                toolbar.setTitle("Apps");
                            }
                        } else if (TableName.equals("Chromecast")) {
                            if (position == 0) {
                                toolbar.setTitle("Cast");
                            }
                        } else if (TableName.equals("Android_TV")) {
                            if (position == 0) {
                                toolbar.setTitle("Cast");
                            }
                        } else if (TableName.equals("Xbox_One")) {
                            if (position == 0) {
                                toolbar.setTitle("Cast");
                            }
                        } else if (TableName.equals("Fire_TV")) {
                            if (position == 0) {
                                toolbar.setTitle("Cast");
                            }
                        } else if (TableName.equals("LG_Smart_TV")) {
                            if (position == 0) {
                                toolbar.setTitle("Remote");
                            } else if (position == 1) {
                                toolbar.setTitle("Channels");
                            } else if (position == 2) {
                                toolbar.setTitle("Cast");
                            } else if(position ==3){
                                toolbar.setTitle("Apps");
                            }
                        }
                        // A page change drops the connection and rebuilds it. When mTV is
                        // connected, the first hConnectToggle2 call disconnects and clears mTV;
                        // the call 200 ms later finds mTV null and reconnects to pickedDevice.
                        // When mTV is set but not connected, a single call clears it.
                        if (mTV!=null) {
                            if (mTV.isConnected()) {
                                hConnectToggle2();
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        try {
                                            hConnectToggle2();
                                        } catch (Exception e) {
                                        }
                                    }
                                }, 200);
                            } else {
                                hConnectToggle2();
                            }
                        }

                    }

                });
            }
        });
        Log.d("made it here", "1");
        // Must precede discovery so that dialog, pairingAlertDialog and pairingCodeDialog exist
        // before any device callback.
        setupPicker();
        try {
            // Errors while registering the default device types are ignored, and discovery still
            // starts afterwards.
            DiscoveryManager.getInstance().registerDefaultDeviceTypes();
        } catch (Exception e) {

        }
        // Pairing level ON lets discovery include services that need pairing; deviceListener's
        // onPairingRequired then shows the matching dialog.
        DiscoveryManager.getInstance().setPairingLevel(DiscoveryManager.PairingLevel.ON);
        DiscoveryManager.getInstance().start();



        // Each branch waits 100 ms, then checks whether the table is in RemoteDB. If it is
        // missing, the branch creates it with a single Power row, points WhatTable at it and
        // writes its name to the table-name file. Either way the progress bar fades out and the
        // pager fades in.
        if (TableName.equals("Roku")) {
            Handler handler0 = new Handler();
            handler0.postDelayed(new Runnable() {
                public void run() {
                    try {
                        boolean hasRoku = false;
                        // Linear scan of the table list; hasRoku becomes true if any entry matches
                        // exactly, with case and spaces significant.
                        for (int i = 0; i < remoteDB.listTables().size(); i++) {
                            if (remoteDB.listTables().get(i).equals("Roku")) {
                                hasRoku = true;
                            }
                        }
                        if (!hasRoku) {
                            pb.startAnimation(animation_out);
                            mViewPager.startAnimation(animation_in);
                            mViewPager.setVisibility(View.VISIBLE);
                            // Creating the table before inserting matters: InsertIntoRemoteDB
                            // writes into the table just made.
                            remoteDB.CreateNewRemoteTable("Roku");
                            remoteDB.InsertIntoRemoteDB("Roku", "Power", "WIFIDEVICEROKU", "default", "white", "0", "default", "default");
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("WhatTable", "Roku");
                            editor.apply();
                            SaveRemoteNametoFile("Roku");
                        } else {
                            pb.startAnimation(animation_out);
                            mViewPager.startAnimation(animation_in);
                            mViewPager.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                    }
                }
            }, 100);
            // Sends a single screen-view hit named after the table. A failure here, such as the
            // application not being a NEWIRREMOTE, is caught so it cannot stop onCreate.
            try {
                NEWIRREMOTE application = (NEWIRREMOTE) getApplication();
                Tracker mTracker = application.getDefaultTracker();
                mTracker.setScreenName("Roku");
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());
            } catch (Exception e) {
            }
        } else if (TableName.equals("Chromecast")) {
            Handler handler0 = new Handler();
            handler0.postDelayed(new Runnable() {
                public void run() {
                    try {
                        boolean hasChromeCast = false;
                        for (int i = 0; i < remoteDB.listTables().size(); i++) {
                            if (remoteDB.listTables().get(i).equals("Chromecast")) {
                                hasChromeCast = true;
                            }
                        }
                        if (!hasChromeCast) {
                            pb.startAnimation(animation_out);
                            mViewPager.startAnimation(animation_in);
                            mViewPager.setVisibility(View.VISIBLE);
                            remoteDB.CreateNewRemoteTable("Chromecast");
                            remoteDB.InsertIntoRemoteDB("Chromecast", "Power", "WIFIDEVICEROKU", "default", "white", "0", "default", "default");
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("WhatTable", "Chromecast");
                            editor.apply();
                            SaveRemoteNametoFile("Chromecast");
                        } else {
                            pb.startAnimation(animation_out);
                            mViewPager.startAnimation(animation_in);
                            mViewPager.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                    }
                }
            }, 100);
            try {
                NEWIRREMOTE application = (NEWIRREMOTE) getApplication();
                Tracker mTracker = application.getDefaultTracker();
                mTracker.setScreenName("Chromecast");
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());
            } catch (Exception e) {
            }
        }else if (TableName.equals("Android_TV")) {
            // Same create-if-missing pattern as the branches above, using this branch's table
            // names.
            Handler handler0 = new Handler();
            handler0.postDelayed(new Runnable() {
                public void run() {
                    try {
                        boolean hasAndroidTV = false;
                        for (int i = 0; i < remoteDB.listTables().size(); i++) {
                            if (remoteDB.listTables().get(i).equals("Android TV")) {
                                hasAndroidTV = true;
                            }
                        }
                        if (!hasAndroidTV) {
                            pb.startAnimation(animation_out);
                            mViewPager.startAnimation(animation_in);
                            mViewPager.setVisibility(View.VISIBLE);
                            remoteDB.CreateNewRemoteTable("Android_TV");
                            remoteDB.InsertIntoRemoteDB("Android_TV", "Power", "WIFIDEVICEROKU", "default", "white", "0", "default", "default");
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("WhatTable", "Android_TV");
                            editor.apply();
                            SaveRemoteNametoFile("Android_TV");
                        } else {
                            pb.startAnimation(animation_out);
                            mViewPager.startAnimation(animation_in);
                            mViewPager.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                    }
                }
            }, 100);
            try {
                NEWIRREMOTE application = (NEWIRREMOTE) getApplication();
                Tracker mTracker = application.getDefaultTracker();
                mTracker.setScreenName("Android_TV");
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());
            } catch (Exception e) {
            }
        }else if (TableName.equals("Xbox_One")) {
            Handler handler0 = new Handler();
            handler0.postDelayed(new Runnable() {
                public void run() {
                    try {
                        boolean hasXbox = false;
                        for (int i = 0; i < remoteDB.listTables().size(); i++) {
                            if (remoteDB.listTables().get(i).equals("Xbox One")) {
                                hasXbox = true;
                            }
                        }
                        if (!hasXbox) {
                            pb.startAnimation(animation_out);
                            mViewPager.startAnimation(animation_in);
                            mViewPager.setVisibility(View.VISIBLE);
                            remoteDB.CreateNewRemoteTable("Xbox_One");
                            remoteDB.InsertIntoRemoteDB("Xbox_One", "Power", "WIFIDEVICEROKU", "default", "white", "0", "default", "default");
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("WhatTable", "Xbox_One");
                            editor.apply();
                            SaveRemoteNametoFile("Xbox_One");
                        } else {
                            pb.startAnimation(animation_out);
                            mViewPager.startAnimation(animation_in);
                            mViewPager.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                    }
                }
            }, 100);
            try {
                NEWIRREMOTE application = (NEWIRREMOTE) getApplication();
                Tracker mTracker = application.getDefaultTracker();
                mTracker.setScreenName("Xbox_One");
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());
            } catch (Exception e) {
            }
        }
        else if (TableName.equals("Fire_TV")) {
            Handler handler0 = new Handler();
            handler0.postDelayed(new Runnable() {
                public void run() {
                    try {
                        boolean hasFireTV = false;
                        for (int i = 0; i < remoteDB.listTables().size(); i++) {
                            if (remoteDB.listTables().get(i).equals("Fire TV")) {
                                hasFireTV = true;
                            }
                        }
                        if (!hasFireTV) {
                            pb.startAnimation(animation_out);
                            mViewPager.startAnimation(animation_in);
                            mViewPager.setVisibility(View.VISIBLE);
                            remoteDB.CreateNewRemoteTable("Fire_TV");
                            remoteDB.InsertIntoRemoteDB("Fire_TV", "Power", "WIFIDEVICEROKU", "default", "white", "0", "default", "default");
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("WhatTable", "Fire_TV");
                            editor.apply();
                            SaveRemoteNametoFile("Fire_TV");
                        } else {
                            pb.startAnimation(animation_out);
                            mViewPager.startAnimation(animation_in);
                            mViewPager.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                    }
                }
            }, 100);
            try {
                NEWIRREMOTE application = (NEWIRREMOTE) getApplication();
                Tracker mTracker = application.getDefaultTracker();
                mTracker.setScreenName("Fire_TV");
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());
            } catch (Exception e) {
            }
        }else if (TableName.equals("LG_Smart_TV")) {
            Handler handler0 = new Handler();
            handler0.postDelayed(new Runnable() {
                public void run() {
                    try {
                        boolean hasLGSmartTV = false;
                        for (int i = 0; i < remoteDB.listTables().size(); i++) {
                            if (remoteDB.listTables().get(i).equals("LG Smart TV")) {
                                hasLGSmartTV = true;
                            }
                        }
                        if (!hasLGSmartTV) {
                            pb.startAnimation(animation_out);
                            mViewPager.startAnimation(animation_in);
                            mViewPager.setVisibility(View.VISIBLE);
                            remoteDB.CreateNewRemoteTable("LG_Smart_TV");
                            remoteDB.InsertIntoRemoteDB("LG_Smart_TV", "Power", "WIFIDEVICEROKU", "default", "white", "0", "default", "default");
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("WhatTable", "LG_Smart_TV");
                            editor.apply();
                            SaveRemoteNametoFile("LG_Smart_TV");
                        } else {
                            pb.startAnimation(animation_out);
                            mViewPager.startAnimation(animation_in);
                            mViewPager.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                    }
                }
            }, 100);
            try {
                NEWIRREMOTE application = (NEWIRREMOTE) getApplication();
                Tracker mTracker = application.getDefaultTracker();
                mTracker.setScreenName("LG_Smart_TV");
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());
            } catch (Exception e) {
            }
        }
        try {
            // AppRater.onStart runs on every launch and showRateDialogIfNeeded decides whether to
            // prompt. "Yes!" leads to a prompt to rate the app in the store; "Not Really" leads to
            // a prompt to send feedback by email.
            AppRater.onStart(this);
            if (AppRater.showRateDialogIfNeeded(this)) {
                android.support.v7.app.AlertDialog.Builder builder1 = new android.support.v7.app.AlertDialog.Builder(this, R.style.PurpleDialog);
                builder1.setMessage("Are you enjoying IR Universal Remote?");
                builder1.setCancelable(true);

                builder1.setPositiveButton(
                        "Yes!",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                android.support.v7.app.AlertDialog.Builder builder1 = new android.support.v7.app.AlertDialog.Builder(WiFiRemote.this, R.style.PurpleDialog);
                                builder1.setMessage("How about a rating on the Google Play Store? Every little bit really helps."
                                );
                                builder1.setCancelable(true);

                                builder1.setPositiveButton(
                                        "Ok, sure",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                                final String appPackage = getPackageName();
                                                // Opens the store page for this app's own package
                                                // name; startActivity throws if nothing can handle
                                                // the view intent, and the outer catch absorbs that.
                                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage));
                                                startActivity(intent);

                                            }
                                        });
                                builder1.setNegativeButton(
                                        "No, thanks",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });

                                android.support.v7.app.AlertDialog alert11 = builder1.create();
                                alert11.show();


                            }
                        });
                builder1.setNegativeButton(
                        "Not Really",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                android.support.v7.app.AlertDialog.Builder builder1 = new android.support.v7.app.AlertDialog.Builder(WiFiRemote.this, R.style.PurpleDialog);
                                builder1.setMessage("Would you mind giving some valuable feedback?");
                                builder1.setCancelable(true);

                                builder1.setPositiveButton(
                                        "Ok, sure",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                                // ACTION_SENDTO with a mailto URI limits the chooser
                                                // to email apps, and the subject extra is filled in
                                                // ahead of time.
                                                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                                        "mailto", "feedback@remote-app.example", null));
                                                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "IR Universal Remote Feedback");
                                                emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                                                emailIntent.putExtra(Intent.EXTRA_EMAIL, "feedback@remote-app.example");
                                                startActivity(Intent.createChooser(emailIntent,
                                                        "Send email..."));
                                            }
                                        });
                                builder1.setNegativeButton(
                                        "No, Thanks",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });

                                android.support.v7.app.AlertDialog alert11 = builder1.create();
                                alert11.show();
                            }
                        });

                android.support.v7.app.AlertDialog alert11 = builder1.create();
                alert11.show();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns the discovered compatible devices that report the Display_Image capability, in the
     * map's iteration order. The list is empty when none do or when discovery has found nothing
     * yet.
     */
    public List<ConnectableDevice> getImageDevices() {
        List<ConnectableDevice> imageDevices = new ArrayList<ConnectableDevice>();
        for (ConnectableDevice device : DiscoveryManager.getInstance().getCompatibleDevices().values()) {
            if (device.hasCapability(MediaPlayer.Display_Image)) {
                imageDevices.add(device);
            }
        }
        return imageDevices;
    }

    /**
     * Dismissing the picker dialog keeps a window from outliving the activity. A thrown exception
     * is caught, so the disconnect is skipped without crashing teardown.
     */
    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            if (dialog != null)
                dialog.dismiss();
            if (mTV != null) {
                mTV.disconnect();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Connect button behaviour: with a current device, it disconnects, removes the listener,
     * resets the menu title and clears the TV in every live fragment. Without one, it shows the
     * picker dialog. It needs connectItem from onCreateOptionsMenu and dialog from setupPicker.
     */
    public void hConnectToggle() {
        if (this.isFinishing()) { return; }

        if (mTV != null) // our TV is connected, disconnect
        {
            if (mTV.isConnected())
                mTV.disconnect();
            connectItem.setTitle("Connect");
            // The listener is removed before mTV is cleared, so late callbacks from the old device
            // do not act on the new state.
            mTV.removeListener(deviceListener);
            mTV = null;
            for (int i = 0; i < mSectionsPagerAdapter.getCount(); i++) {
                if (mSectionsPagerAdapter.getFragment(i) != null) {
                    mSectionsPagerAdapter.getFragment(i).setTv(null);
                }
            }
        } else
            dialog.show();
    }

    /**
     * Same teardown as hConnectToggle, but with no current device it reconnects to pickedDevice,
     * if discovery still lists it, instead of opening the dialog. If pickedDevice is null or no
     * longer listed, nothing connects.
     */
    public void hConnectToggle2() {



        if (this.isFinishing()) { return; }

        if (mTV != null) // our TV is connected, disconnect
        {

            if (mTV.isConnected())
                mTV.disconnect();
            connectItem.setTitle("Connect");
            mTV.removeListener(deviceListener);
            mTV = null;
            for (int i = 0; i < mSectionsPagerAdapter.getCount(); i++) {
                if (mSectionsPagerAdapter.getFragment(i) != null) {
                    mSectionsPagerAdapter.getFragment(i).setTv(null);
                }
            }
        } else {

            // i tracks the index of the device just added, so deviceList.get(i) is always the
            // current loop device. If more than one device equals pickedDevice, the last match
            // wins.
            ArrayList<ConnectableDevice> deviceList = new ArrayList<ConnectableDevice>();
            int i = 0;
            ConnectableDevice deviceinfo = null;
            boolean found = false;
            try {
                for (ConnectableDevice device : DiscoveryManager.getInstance().getCompatibleDevices().values()) {
                    deviceList.add(device);
                    try {
                        if (deviceList.get(i).equals(pickedDevice)) {
                            found = true;
                            deviceinfo = deviceList.get(i);
                        }
                    } catch (Exception e) {

                    }
                    i++;
                }
            } catch (Exception e) {

            }

            // A fresh picker is built on every call, replacing the one whose cancelPicker the
            // pairing dialogs may call.
            dp = new DevicePicker(this);

            if (found) {
                mTV = deviceinfo;
                mTV.addListener(deviceListener);
                // Clears any pairing type set on the device before connecting; deviceListener then
                // receives the outcome through its callbacks.
                mTV.setPairingType(null);
                mTV.connect();
                connectItem.setTitle(mTV.getFriendlyName());
                dp.pickDevice(mTV);
            }

        }
    }

    /**
     * Builds the three dialogs the connection flow uses: the device picker, a confirm-on-TV alert
     * and a pairing-code prompt. Choosing a device stores it in both mTV and pickedDevice and
     * starts connecting.
     */
    private void setupPicker() {
        dp = new DevicePicker(this);
        dialog = dp.getPickerDialog("Device List", new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mTV = (ConnectableDevice) parent.getItemAtPosition(position);
                // Kept separately because mTV is cleared on disconnect while pickedDevice must
                // survive for hConnectToggle2.
                pickedDevice = mTV;
                mTV.addListener(deviceListener);
                mTV.setPairingType(null);
                mTV.connect();


                connectItem.setTitle(mTV.getFriendlyName());
                dp.pickDevice(mTV);

                try {
                    // The toast appears as soon as connect() has been called, before onDeviceReady
                    // confirms the device.
                    Toast.makeText(WiFiRemote.this, "Connected to: " + mTV.getFriendlyName(), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
            }
        });

        // "Okay" just closes the alert and leaves pairing to finish on the TV. "Cancel" closes the
        // picker and calls hConnectToggle, which tears down the device that is still set in mTV.
        pairingAlertDialog = new AlertDialog.Builder(this)
                .setTitle("Pairing with TV")
                .setMessage("Please confirm the connection on your TV")
                .setPositiveButton("Okay", null)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dp.cancelPicker();

                        hConnectToggle();
                    }
                })
                .create();

        // One EditText is shared by every showing of pairingCodeDialog, so text typed earlier
        // stays there until it is replaced.
        final EditText input = new EditText(this);

// Specify the type of input expected
        input.setInputType(InputType.TYPE_CLASS_TEXT);

        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        pairingCodeDialog = new AlertDialog.Builder(this)
                .setTitle("Enter Pairing Code on TV")
                .setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The code is trimmed before sending, so spaces around it do not reach the
                        // device. The keyboard is hidden afterwards because the window runs in
                        // always-hidden input mode.
                        if (mTV != null) {
                            String value = input.getText().toString().trim();
                            mTV.sendPairingKey(value);
                            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {


                        dp.cancelPicker();

                        hConnectToggle();
                        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                    }
                })
                .create();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Connection callbacks for mTV. The ready, failure and disconnect callbacks ignore their
     * device argument and act on mTV, so they assume mTV is still the device that raised them.
     */
    private ConnectableDeviceListener deviceListener = new ConnectableDeviceListener() {
        @Override
        public void onPairingRequired(ConnectableDevice device, DeviceService service, DeviceService.PairingType pairingType) {
            // Reads mTV rather than the device argument, so it depends on mTV still being set when
            // pairing is requested.
            Log.d("2ndScreenAPP", "Connected to " + mTV.getIpAddress());

            // A first-screen pairing waits for confirmation on the TV; a PIN or mixed pairing asks
            // for a code; NONE and any other value show nothing.
            switch (pairingType) {
                case FIRST_SCREEN:
                    Log.d("2ndScreenAPP", "First Screen");
                    pairingAlertDialog.show();
                    break;
                case PIN_CODE:
                case MIXED:
                    Log.d("2ndScreenAPP", "Pin Code");
                    pairingCodeDialog.show();
                    break;
                case NONE:
                default:
                    break;
            }
        }

        @Override
        public void onConnectionFailed(ConnectableDevice device, ServiceCommandError error) {
            Log.d("2ndScreenAPP", "onConnectFailed");
            connectFailed(mTV);
        }

        @Override
        public void onDeviceReady(ConnectableDevice device) {
            Log.d("2ndScreenAPP", "onPairingSuccess");
            // Either pairing dialog may still be open once the device is ready, so both are
            // checked and closed before the device is handed to a fragment.
            if (pairingAlertDialog.isShowing()) {
                pairingAlertDialog.dismiss();
            }
            if (pairingCodeDialog.isShowing()) {
                pairingCodeDialog.dismiss();
            }
            registerSuccess(mTV);
        }

        @Override
        public void onDeviceDisconnected(ConnectableDevice device) {
            Log.d("2ndScreenAPP", "Device Disconnected");
            connectEnded(mTV);
            connectItem.setTitle("Connect");
            // Only the fragment on the current page is told. Its buttons are disabled, and the
            // toast shows only when that fragment exists.
            BaseFragment frag = mSectionsPagerAdapter.getFragment(mViewPager.getCurrentItem());
            if (frag != null) {
                Toast.makeText(WiFiRemote.this.getApplicationContext(), "Device Disconnected", Toast.LENGTH_SHORT).show();
                frag.disableButtons();
            }
        }

        @Override
        public void onCapabilityUpdated(ConnectableDevice device, List<String> added, List<String> removed) {

        }


    };

    /**
     * Gives the connected device to the fragment on the current page only. Other pages get it
     * later, through the toggles or another ready callback.
     */
    void registerSuccess(ConnectableDevice device) {
        Log.d("2ndScreenAPP", "successful register");

        BaseFragment frag = mSectionsPagerAdapter.getFragment(mViewPager.getCurrentItem());
        if (frag != null) {
            frag.setTv(mTV);
        }
    }

    /**
     * Disconnects and forgets mTV after a failed connect. pickedDevice is left alone, so a later
     * hConnectToggle2 can try the same device again.
     */
    void connectFailed(ConnectableDevice device) {
        if (device != null)
            Log.d("2ndScreenAPP", "Failed to connect to " + device.getIpAddress());

        if (mTV != null) {
            mTV.removeListener(deviceListener);
            mTV.disconnect();
            mTV = null;
        }
    }

    /**
     * Unlike connectFailed, this does not call disconnect, since the device has already gone. It
     * expects mTV to be non-null when called.
     */
    void connectEnded(ConnectableDevice device) {
        if (pairingAlertDialog.isShowing())
            pairingAlertDialog.dismiss();
        if (pairingCodeDialog.isShowing())
            pairingCodeDialog.dismiss();

        mTV.removeListener(deviceListener);
        mTV = null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.mainwifi, menu);
        // The connect entry is taken by position, so it is the fourth item of R.menu.mainwifi.
        // Reordering that menu changes which item the connection code retitles.
        connectItem = menu.getItem(3);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();


        //noinspection SimplifiableIfStatement
        if (id == R.id.action_exit) {
            showExitDialog();
            return true;
        } else if (id == R.id.action_saved_remotes) {

            // The pager is hidden before the saved-remotes task replaces the layout contents with
            // its grid.
            mViewPager.setVisibility(View.GONE);

            new LoadSavedRemotes().execute("");

            return true;
        } else if (id == R.id.action_create_saved_remote) {
            // removeAllViews clears everything in the main layout, pager included, and puts a
            // one-column category grid in its place. Reaching the pager again takes a new launch
            // of the activity.
            createRemoteShowing = true;
            toolbar.setTitle(this.getResources().getString(R.string.choose_category));

            GridView gv = new GridView(this);
            gv.setNumColumns(1);
            String[] categoryArray = new String[]{
                    "Infared",
                    "WiFi"};
            int[] imageResources = new int[]{
                    R.drawable.ic_settings_remote_black_48dp,
                    R.drawable.ic_wifi_black_48dp};
            gv.setAdapter(new CategoryListAdapter(this, categoryArray, imageResources));


            final Animation animation_out = AnimationUtils.loadAnimation(this.getBaseContext(), R.anim.fade_out_new);
            animation_out.setStartOffset(0);
            layout.setGravity(Gravity.CENTER);
            gv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            layout.removeAllViews();
            layout.addView(gv);
            final Animation animation_in = AnimationUtils.loadAnimation(this.getBaseContext(), R.anim.fade_in_new);
            animation_in.setStartOffset(0);
            gv.startAnimation(animation_in);

            return true;
        } else if (id == R.id.action_delete_saved_remote) {


            // The confirmation dialog runs DeleteRemote only after "Yes"; "No" just cancels.
            android.support.v7.app.AlertDialog.Builder builder2 = new android.support.v7.app.AlertDialog.Builder(this, R.style.PurpleDialog);
            builder2.setMessage("Are you sure you want to delete this remote?");
            builder2.setCancelable(true);
            builder2.setTitle("Deleting Remote");


            builder2.setPositiveButton(
                    "Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            new DeleteRemote().execute("");
                            dialog.dismiss();


                        }

                    });
            builder2.setNegativeButton(
                    "No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();

                        }
                    });

            android.support.v7.app.AlertDialog alert2 = builder2.create();
            alert2.show();

            return true;
        } else if (id == R.id.action_connect) {


            final Animation animation_out = AnimationUtils.loadAnimation(this.getBaseContext(), R.anim.fade_out_new);
            animation_out.setStartOffset(0);
            progressText.startAnimation(animation_out);
            // Fades out the progress text, then runs hConnectToggle, which disconnects or opens
            // the picker depending on whether mTV is set.
            if (!connectItem.equals("Connected")) {
                hConnectToggle();

            }
            return true;
        }  else if (id == R.id.action_set) {
            // Opens settings with the current table and page 0, then finishes this screen, so
            // returning from settings does not come back to this instance.
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), SettingsActivityNew.class);
            intent.putExtra("FragPosition", 0);
            intent.putExtra("TABLENAME", TableName);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reapplies the fullscreen flag and hidden keyboard mode each time the window regains focus,
     * because the system can clear the fullscreen flag while the window is in the background.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            decorView = getWindow().getDecorView();
// Hide the status bar.
            uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Shows no dialog. It finishes this activity's task affinity where the API level allows it,
     * then finishes the activity and ends the process with System.exit(0), even if finish throws.
     */
    public void showExitDialog() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            finishAffinity();
        }
        try {
            finish();
            System.exit(0);
        } catch (Exception e) {
            System.exit(0);
        }

    }

    boolean createRemoteShowing = false, savedRemotesShowing = false;

    /**
     * Three states: inside a category, rebuild the category grid; inside the device grid, rebuild
     * the 17-item device grid; otherwise leave the app through showExitDialog.
     */
    @Override
    public void onBackPressed() {

        if (CategoryClicked && !comboClicked) {
            // Only CategoryClicked is reset here; comboClicked is already false on this path.
            CategoryClicked = false;

            toolbar.setTitle(this.getResources().getString(R.string.choose_category));

            GridView gv = new GridView(this);
            gv.setNumColumns(1);
            final Animation animation_out;
            String[] categoryArray = {
                    "Infared",
                    "WiFi"};
            int[] imageResources = new int[]{
                    R.drawable.ic_settings_remote_black_48dp,
                    R.drawable.ic_wifi_black_48dp
            };
            gv.setAdapter(new CategoryListAdapter(this, categoryArray, imageResources));


            animation_out = AnimationUtils.loadAnimation(this.getBaseContext(), R.anim.fade_out_new);
            animation_out.setStartOffset(0);
            RelativeLayout layout = (RelativeLayout) findViewById(R.id.mainlayout);
            layout.setGravity(Gravity.CENTER);
            gv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            layout.removeAllViews();
            layout.addView(gv);
            final Animation animation_in = AnimationUtils.loadAnimation(this.getBaseContext(), R.anim.fade_in_new);
            animation_in.setStartOffset(0);
            gv.startAnimation(animation_in);
        } else if (comboClicked) {
            comboClicked = false;
            GridView gv = new GridView(this);
            gv.setNumColumns(3);
            // deviceArray and imageResources must keep the same length (17) and order, because the
            // adapter pairs a label with the icon at the same index.
            final String[] deviceArray = new String[]{
                    this.getResources().getString(R.string.television),
                    this.getResources().getString(R.string.cable_box),
                    this.getResources().getString(R.string.satellite_receiver),
                    this.getResources().getString(R.string.bluray),
                    this.getResources().getString(R.string.dvd),
                    this.getResources().getString(R.string.vcr),
                    this.getResources().getString(R.string.sound_bar),
                    this.getResources().getString(R.string.cd),
                    this.getResources().getString(R.string.audio_amp),
                    this.getResources().getString(R.string.av_receiver),
                    this.getResources().getString(R.string.video_accessory),
                    this.getResources().getString(R.string.game_console),
                    this.getResources().getString(R.string.home_control),
                    this.getResources().getString(R.string.air_conditioner),
                    this.getResources().getString(R.string.sound_card),
                    this.getResources().getString(R.string.laser_disc),
                    this.getResources().getString(R.string.device_combos)
            };
            int[] imageResources = new int[]{
                    R.drawable.ic_tv_black_48dp,
                    R.drawable.ic_settings_input_hdmi_black_48dp,
                    R.drawable.ic_settings_input_hdmi_black_48dp,
                    R.drawable.ic_movie_black_48dp,
                    R.drawable.ic_movie_black_48dp,
                    R.drawable.ic_settings_input_composite_black_48dp,
                    R.drawable.ic_speaker_black_48dp,
                    R.drawable.ic_radio_black_48dp,
                    R.drawable.ic_speaker_black_48dp,
                    R.drawable.ic_settings_input_hdmi_black_48dp,
                    R.drawable.ic_settings_input_hdmi_black_48dp,
                    R.drawable.ic_videogame_asset_black_48dp,
                    R.drawable.ic_lightbulb_outline_black_48dp,
                    R.drawable.ic_ac_unit_black_48dp,
                    R.drawable.ic_speaker_black_48dp,
                    R.drawable.ic_settings_input_composite_black_48dp,
                    R.drawable.combo_device_image
            };
            gv.setAdapter(new DeviceListAdapter(this, deviceArray, imageResources));
            gv.setVisibility(View.VISIBLE);
            RelativeLayout layout = (RelativeLayout) findViewById(R.id.mainlayout);
            layout.removeAllViews();
            layout.addView(gv);
        } else {
            // showExitDialog has already ended the process by System.exit by this point, so the
            // progress cleanup after it does not run.
            showExitDialog();
            try {
                if (progress != null) {
                    if (progress.isShowing()) {
                        progress.dismiss();
                    }
                }

            } catch (final IllegalArgumentException e) {
                // Do nothing.
            } catch (final Exception e) {
                // Do nothing.
            }
        }
    }

    /**
     * Overwrites TV_Remote/TBLNAME.txt on external storage with the name's bytes in the platform
     * default charset, then refreshes the widget. An empty name leaves a zero-length file. If the
     * file cannot be opened, for example because the TV_Remote folder is missing, the method
     * returns before the widget refresh.
     */
    public void SaveRemoteNametoFile(String name) {
        File dir = Environment.getExternalStorageDirectory();
        File file = new File(dir, "TV_Remote/TBLNAME.txt");
        DataOutputStream outstream = null;
        try {
            outstream = new DataOutputStream(new FileOutputStream(file, false));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // The file could not be opened, nothing to write to
        if (outstream == null) {
            return;
        }
        try {
            // A failed write is logged and the stream is still closed, so the widget refresh still
            // runs after a partial write.
            outstream.write(name.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            outstream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Widget.refresh(this);
    }

    /**
     * Entry point for the manufacturer lookup; NewDeviceType must already hold the category to
     * search.
     */
    public void executeMethod() {
        new GetManufacturerByDevice().execute("");
    }

    /**
     * First step of the lookup chain. It posts the device category, turns the JSON reply into a
     * sorted list of manufacturers and shows it in the main layout. Tapping one fills the search
     * fields and starts GetModelsByManufacturer.
     */
    private class GetManufacturerByDevice extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected String doInBackground(String... params) {
            // A failed request returns null, not the response of an earlier task.
            res = null;
            try {
                URL url = new URL("http://irdb.example/ReadIRUDB_Get_Manufacturer_by_ID.php");
                // URLEncoder output is plain ASCII, so the byte count given to
                // setFixedLengthStreamingMode equals what the PrintWriter writes. The fixed length
                // must match the body exactly, or the connection rejects the write.
                String param = "device=" + URLEncoder.encode(NewDeviceType, "UTF-8");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setFixedLengthStreamingMode(
                        param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
//send the POST out
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();

//build the string to store the response text from the server
                String response = "";
//start listening to the stream
                Scanner inStream = new Scanner(conn.getInputStream());
//process the stream
                while (inStream.hasNextLine())
                    response += (inStream.nextLine());

//print out the response
                Log.d("POST!@#", response);
                inStream.close();
                conn.disconnect();
                res = response;
            } catch (MalformedURLException ex) {

            } catch (IOException ex) {

            }

            return res;
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                Gson gson = new Gson();
                List<String> manufacturers = new ArrayList<String>();
                // When the request failed, result is null, Gson returns null and reading length
                // throws. The catch below then dismisses the progress dialog and shows the
                // no-results toast instead of a list.
                Manufacturer[] manufacturer_list = gson.fromJson(result, Manufacturer[].class);
                for (int k = 0; k < manufacturer_list.length; k++) {
                    manufacturers.add(manufacturer_list[k].getManufacturer());
                }
                // Sorted alphabetically by String order, so uppercase names come before lowercase
                // ones.
                Collections.sort(manufacturers);
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getBaseContext(), R.layout.listview_text, R.id.label, manufacturers);
                TextView title = new TextView(WiFiRemote.this);
                title.setText(WiFiRemote.this.getResources().getString(R.string.search_results));

                title.setTypeface(null, Typeface.BOLD);
                title.setGravity(Gravity.CENTER);
                title.setTextColor(Color.WHITE);
                title.setTextSize(25);

                ListView lv = new ListView(WiFiRemote.this);

                lv.setAdapter(arrayAdapter);
                try {
                    if (progress != null) {
                        if (progress.isShowing()) {
                            progress.dismiss();
                        }
                    }

                } catch (final IllegalArgumentException e) {

                } catch (final Exception e) {

                } finally {
                    progress = null;
                }

                final Animation animation_out = AnimationUtils.loadAnimation(WiFiRemote.this, R.anim.fade_out_new);
                animation_out.setStartOffset(0);
                lv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                // The list replaces whatever the main layout held, either the pager or a grid.
                layout.removeAllViews();
                layout.addView(lv);

                final Animation animation_in = AnimationUtils.loadAnimation(WiFiRemote.this, R.anim.fade_in_new);
                animation_in.setStartOffset(0);
                lv.startAnimation(animation_in);

                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                        final String item = arrayAdapter.getItem(position);


                        // These fields feed the model request. The manufacturer is also saved to
                        // the icon preferences under a temporary key, and that call needs
                        // prefs_device_icon to be set.
                        searchDevice = NewDeviceType;
                        SearchManufacturer = item;
                        prefs_device_icon.edit().putString("tmpmanufacturerholder", SearchManufacturer).apply();
                        _Manufacturer = SearchManufacturer;
                        _Device = searchDevice;
                        new GetModelsByManufacturer().execute("");


                    }

                });
            } catch (Exception e) {
                try {
                    if (progress != null) {
                        if (progress.isShowing()) {
                            progress.dismiss();
                        }
                    }

                } catch (final IllegalArgumentException e2) {

                } catch (final Exception e2) {

                } finally {
                    progress = null;
                }
                Toast.makeText(getBaseContext(), "There were no results. Please check your spelling and try again.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Second step of the chain. It posts manufacturer and device, collects model codes into
     * searchResults, then either opens the wizard or shows a picker of codes, depending on the
     * wizard flag.
     */
    private class GetModelsByManufacturer extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected String doInBackground(String... params) {
            // A failed request returns null, not the response of an earlier task.
            res = null;
            try {
                URL url = new URL("http://irdb.example/ReadIRUDB_Level2_2.php");
                String param = "manufacturer=" + URLEncoder.encode(SearchManufacturer, "UTF-8") + "&device=" + URLEncoder.encode(searchDevice, "UTF-8");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setFixedLengthStreamingMode(
                        param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
//send the POST out
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();

//build the string to store the response text from the server
                String response = "";
//start listening to the stream
                Scanner inStream = new Scanner(conn.getInputStream());
//process the stream
                while (inStream.hasNextLine())
                    response += (inStream.nextLine());

//print out the response
                Log.d("POST!@#", response);
                inStream.close();
                conn.disconnect();
                res = response;
            } catch (MalformedURLException ex) {

            } catch (IOException ex) {

            }

            return res;
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                Gson gson = new Gson();
                List<String> models = new ArrayList<String>();
                Model[] model_list = gson.fromJson(result, Model[].class);
                for (int k = 0; k < model_list.length; k++) {
                    models.add(model_list[k].getModel());
                }
                // searchResults is set only when parsing succeeds; the catch returns early, so
                // neither branch below runs on a failed or empty reply.
                searchResults = models;
            } catch (Exception e) {
                try {
                    if (progress != null) {
                        if (progress.isShowing()) {
                            progress.dismiss();
                        }
                    }

                } catch (final IllegalArgumentException e2) {

                } catch (final Exception e2) {

                } finally {
                    progress = null;
                }
                Toast.makeText(getBaseContext(), "There were no results. Please check your spelling and try again.", Toast.LENGTH_LONG).show();
                return;
            }

            // In wizard mode, the working table's name is written to the table-name file first,
            // and then IRUDBWizard receives the whole code list, starting at position 0, along
            // with device and manufacturer.
            if (wizard) {
                try {
                    if (progress != null) {
                        if (progress.isShowing()) {
                            progress.dismiss();
                        }
                    }

                } catch (final IllegalArgumentException e2) {

                } catch (final Exception e2) {

                } finally {
                    progress = null;
                }
                SaveRemoteNametoFile("main_samsung2");

                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), IRUDBWizard.class);
                // The cast holds because searchResults was just assigned the ArrayList built
                // above.
                intent.putStringArrayListExtra("CODE", (ArrayList<String>) searchResults);
                intent.putExtra("CodePosition", 0);
                intent.putExtra("DEVICE", _Device);
                intent.putExtra("MANUFACTURER", _Manufacturer);
                intent.putExtra("FragPosition", "0");
                try {

                    intent.putExtra("THEMECOLOR", "#FF0000");
                } catch (Exception e) {

                }
                startActivity(intent);
            } else {

                // Outside wizard mode, the codes are shown in a single-choice dialog. Choosing one
                // sets searchCodeset and starts both button lookups; cancelling dismisses the
                // dialog and any progress dialog.
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getBaseContext(), R.layout.listview_text, R.id.label, searchResults);
                TextView title = new TextView(WiFiRemote.this);
                title.setText(WiFiRemote.this.getResources().getString(R.string.search_results));

                title.setTypeface(null, Typeface.BOLD);
                title.setGravity(Gravity.CENTER);
                title.setTextColor(Color.WHITE);
                title.setTextSize(25);
                android.support.v7.app.AlertDialog.Builder builderSingle = new android.support.v7.app.AlertDialog.Builder(WiFiRemote.this, R.style.PurpleDialog);
                builderSingle.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        try {
                            if (progress != null) {
                                if (progress.isShowing()) {
                                    progress.dismiss();
                                }
                            }

                        } catch (final IllegalArgumentException e) {

                        } catch (final Exception e) {

                        } finally {
                            progress = null;
                        }
                    }
                });
                builderSingle.setCustomTitle(title);
                builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String item = arrayAdapter.getItem(which);
                        searchCodeset = item;
                        // Both tasks read searchCodeset, so it is set before either starts.
                        // GetButtonCodes builds the table from buttonnamearray, so it relies on
                        // the names having been appended by then.
                        new GetButtonNames().execute("");
                        new GetButtonCodes().execute("");
                    }
                });
                android.support.v7.app.AlertDialog dialog = builderSingle.create();
// Set background drawable here
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0xff502f82));
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
            }
        }
    }

    /**
     * Third step of the chain. It posts manufacturer, device and code set, and appends each
     * returned button name to buttonnamearray. It does nothing more unless parsing fails, in which
     * case it only clears the progress dialog.
     */
    private class GetButtonNames extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected String doInBackground(String... params) {
            // A failed request returns null, not the response of an earlier task.
            res = null;
            try {
                URL url = new URL("http://irdb.example/ReadIRUDB_Level3_2.php");
                String param = "manufacturer=" + URLEncoder.encode(SearchManufacturer, "UTF-8") + "&device=" + URLEncoder.encode(searchDevice, "UTF-8") + "&code=" + URLEncoder.encode(searchCodeset, "UTF-8");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setFixedLengthStreamingMode(
                        param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
//send the POST out
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();

//build the string to store the response text from the server
                String response = "";
//start listening to the stream
                Scanner inStream = new Scanner(conn.getInputStream());
//process the stream
                while (inStream.hasNextLine())
                    response += (inStream.nextLine());

//print out the response
                Log.d("POST!@#", response);
                inStream.close();
                conn.disconnect();
                res = response;
            } catch (MalformedURLException ex) {

            } catch (IOException ex) {

            }

            return res;
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                Gson gson = new Gson();
                Name[] name_list = gson.fromJson(result, Name[].class);
                for (int k = 0; k < name_list.length; k++) {
                    buttonnamearray.add(name_list[k].getNAME());
                }

            } catch (Exception e) {
                try {
                    if (progress != null) {
                        if (progress.isShowing()) {
                            progress.dismiss();
                        }
                    }

                } catch (final IllegalArgumentException e2) {

                } catch (final Exception e2) {

                } finally {
                    progress = null;
                }
            }
        }
    }

    /**
     * Final step. It appends the returned codes, rebuilds the working table with 69 rows, points
     * WhatTable at that table, closes the database and opens MainRemote with the name and code
     * lists.
     */
    private class GetButtonCodes extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected String doInBackground(String... params) {
            // A failed request returns null, not the response of an earlier task.
            res = null;
            try {
                URL url = new URL("http://irdb.example/ReadIRUDB_Level4_2.php");
                String param = "manufacturer=" + URLEncoder.encode(SearchManufacturer, "UTF-8") + "&device=" + URLEncoder.encode(searchDevice, "UTF-8") + "&code=" + URLEncoder.encode(searchCodeset, "UTF-8");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setFixedLengthStreamingMode(
                        param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
//send the POST out
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();

//build the string to store the response text from the server
                String response = "";
//start listening to the stream
                Scanner inStream = new Scanner(conn.getInputStream());
//process the stream
                while (inStream.hasNextLine())
                    response += (inStream.nextLine());

//print out the response
                Log.d("POST!@#", response);
                inStream.close();
                conn.disconnect();
                res = response;
            } catch (MalformedURLException ex) {

            } catch (IOException ex) {

            }

            return res;
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                Gson gson = new Gson();
                IR[] ir_list = gson.fromJson(result, IR[].class);
                for (int k = 0; k < ir_list.length; k++) {
                    buttoncodearray.add(ir_list[k].getIR());
                }

            } catch (Exception e) {
                try {
                    if (progress != null) {
                        if (progress.isShowing()) {
                            progress.dismiss();
                        }
                    }

                } catch (final IllegalArgumentException e2) {

                } catch (final Exception e2) {

                } finally {
                    progress = null;
                }
                // No codes came back: nothing is saved or opened.
                return;
            }

            // The table is created if needed and then emptied, so each run starts from zero rows
            // and never appends to a previous remote.
            remoteDB.CreateNewRemoteTable("main_samsung2");
            remoteDB.DeleteAllTableContents("main_samsung2");
            // Writes exactly 69 rows, with positions 0 to 68. When either list runs out, get
            // throws and a placeholder row with an empty name and code "1" takes that slot.
            // Example: with 40 names and 50 codes, rows 0–39 are real and rows 40–68 (29 rows) are
            // placeholders.
            for (int i = 0; i < 69; i++) {
                try {
                    remoteDB.InsertIntoRemoteDB("main_samsung2", buttonnamearray.get(i), buttoncodearray.get(i), "default", "white", String.valueOf(i), "default", "ff0000");
                } catch (Exception e) {
                    remoteDB.InsertIntoRemoteDB("main_samsung2", "", "1", "default", "white", String.valueOf(i), "default", "ff0000");

                }
            }
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("WhatTable", "main_samsung2");
            editor.apply();

            Intent intent = new Intent();
            // The database is closed before the next activity opens, and this activity finishes
            // just after, so nothing here uses remoteDB again.
            remoteDB.CloseDB();
            intent.setClass(getApplicationContext(), MainRemote.class);
            String code = "";
            String device = "";
            String manufacturer = "";
            // The lists travel as serializable extras; the code, device and manufacturer extras
            // are empty strings on this path.
            intent.putExtra("NAME", buttonnamearray);
            intent.putExtra("IR", buttoncodearray);
            intent.putExtra("CODE", code);
            intent.putExtra("DEVICE", device);
            intent.putExtra("MANUFACTURER", manufacturer);

            try {
                if (progress != null) {
                    if (progress.isShowing()) {
                        progress.dismiss();
                    }
                }

            } catch (final IllegalArgumentException ed) {

            } catch (final Exception ed) {

            } finally {
                progress = null;
            }

            startActivity(intent);
            finish();
        }
    }

    /**
     * Returns the last line of TV_Remote/NewId.txt on external storage, or an empty string when
     * the file is missing, empty or unreadable.
     */
    public String readFileNEWONLY() {
        String result = "";
        File dir = Environment.getExternalStorageDirectory();
        //Getting a file within the dir.
        File file = new File(dir, "TV_Remote/NewId.txt");
        if (file.exists()) {
            StringBuilder text = new StringBuilder();

            try (BufferedReader br = new BufferedReader(new FileReader(file))) {
                String line;

                while ((line = br.readLine()) != null) {
                    text.append(line);
                    text.append('n');

                    result = line;

                }
            } catch (IOException e) {
            }
        }
        return result;
    }

    /**
     * Same last-line read as readFileNEWONLY, for TV_Remote/RemotID.txt: a missing, empty or
     * unreadable file gives an empty string.
     */
    public String readFile() {
        String result = "";
        File dir = Environment.getExternalStorageDirectory();
        //Getting a file within the dir.
        File file = new File(dir, "TV_Remote/RemotID.txt");
        if (file.exists()) {
            StringBuilder text = new StringBuilder();

            try (BufferedReader br = new BufferedReader(new FileReader(file))) {
                String line;

                while ((line = br.readLine()) != null) {
                    text.append(line);
                    text.append('n');

                    result = line;

                }
            } catch (IOException e) {
            }
        }
        return result;
    }

    /**
     * Builds the saved-remotes grid. onPreExecute sizes the arrays and shows progress on the UI
     * thread, doInBackground fills names and icons from RemoteDB, and onPostExecute swaps the grid
     * into the main layout.
     */
    private class LoadSavedRemotes extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {

            // The two helper tables are left out of the count. Example: tables [Den, Remote
            // Search, Porch, PC Remote] give size 4 with both found, so remoteCount is 2.
            boolean remoteSearchFound = false, alleVoFound = false;
            for (int i = 0; i < remoteDB.listTables().size(); i++) {
                if (remoteDB.listTables().get(i).equals("Remote Search")) {
                    remoteSearchFound = true;
                }
                if (remoteDB.listTables().get(i).equals("PC Remote")) {
                    alleVoFound = true;
                }
            }
            if (remoteSearchFound && alleVoFound) {
                remoteCount = remoteDB.listTables().size() - 2;
            } else if (remoteSearchFound && alleVoFound == false) {
                remoteCount = remoteDB.listTables().size() - 1;
            } else if (remoteSearchFound == false && alleVoFound) {
                remoteCount = remoteDB.listTables().size() - 1;
            } else {
                remoteCount = remoteDB.listTables().size();
            }
            Log.d("hereistmp", String.valueOf(remoteCount));
            RemoteNames = new String[remoteCount];
            RemoteImages = new int[remoteCount];
            remname = new ArrayList<String>();
            remimg = new ArrayList<Integer>();

            progress = new ProgressDialog(WiFiRemote.this, R.style.ProgressTheme);
            progress.setMessage("Loading Remotes");
            progress.show();

        }
        /**
         * Per-task state shared between its three callbacks; RemoteNames and RemoteImages are
         * sized once, in onPreExecute.
         */
        int remoteCount;
        String[] RemoteNames;
        int[] RemoteImages;
        ArrayList<String> remname;
        ArrayList<Integer> remimg;

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected String doInBackground(String... params) {

            try {

                // Uses the same exclusion rule as onPreExecute, so remname ends with exactly
                // remoteCount entries and the copy loop below stays inside the arrays.
                for (int i = 0; i < remoteDB.listTables().size(); i++) {
                    if (remoteDB.listTables().get(i).equals("Remote Search") || remoteDB.listTables().get(i).equals("PC Remote")) {
                    } else {
                        remname.add(remoteDB.listTables().get(i));

                        try {

                            // Icon preferences are keyed by table name with spaces turned into
                            // underscores; for example, "Living Room" reads key "Living_Room".
                            String deviceType = prefs_device_icon.getString(remoteDB.listTables().get(i).replaceAll(" ", "_"), null);
                            if (deviceType.equals("TV")) {
                                // Each branch adds exactly one icon, and so does the catch, which
                                // runs when no preference is stored and deviceType.equals throws
                                // on null. That keeps remimg index-aligned with remname.
                                remimg.add(R.drawable.ic_power_settings_new_white_36dp);
                            } else if (deviceType.equals("Cable")) {
                                remimg.add(R.drawable.ic_power_settings_new_white_36dp);
                            } else if (deviceType.equals("Satellite")) {
                                remimg.add(R.drawable.ic_power_settings_new_white_36dp);
                            } else if (deviceType.equals("Bluray")) {
                                remimg.add(R.drawable.ic_power_settings_new_white_36dp);
                            } else if (deviceType.equals("DVD")) {
                                remimg.add(R.drawable.ic_power_settings_new_white_36dp);
                            } else if (deviceType.equals("VCR")) {
                                remimg.add(R.drawable.ic_power_settings_new_white_36dp);
                            } else if (deviceType.equals("Sound Bar")) {
                                remimg.add(R.drawable.ic_power_settings_new_white_36dp);
                            } else if (deviceType.equals("CD")) {
                                remimg.add(R.drawable.ic_power_settings_new_white_36dp);
                            } else if (deviceType.equals("Audio Amplifier")) {
                                remimg.add(R.drawable.ic_power_settings_new_white_36dp);
                            } else if (deviceType.equals("AV Receiver")) {
                                remimg.add(R.drawable.ic_power_settings_new_white_36dp);
                            } else if (deviceType.equals("Video Accessory")) {
                                remimg.add(R.drawable.ic_power_settings_new_white_36dp);
                            } else if (deviceType.equals("Game Console")) {
                                remimg.add(R.drawable.ic_power_settings_new_white_36dp);
                            } else if (deviceType.equals("Home Control")) {
                                remimg.add(R.drawable.ic_power_settings_new_white_36dp);
                            } else if (deviceType.equals("A/C")) {
                                remimg.add(R.drawable.ic_power_settings_new_white_36dp);
                            } else if (deviceType.equals("Sound Card")) {
                                remimg.add(R.drawable.ic_power_settings_new_white_36dp);
                            } else if (deviceType.equals("Laser Disc")) {
                                remimg.add(R.drawable.ic_power_settings_new_white_36dp);
                            } else if (deviceType.equals("TV/DVD")) {
                                remimg.add(R.drawable.ic_power_settings_new_white_36dp);
                            } else if (deviceType.equals("TV/VCR")) {
                                remimg.add(R.drawable.ic_power_settings_new_white_36dp);
                            } else if (deviceType.equals("CD/AUX")) {
                                remimg.add(R.drawable.ic_power_settings_new_white_36dp);
                            } else if (deviceType.equals("CD/DVD")) {
                                remimg.add(R.drawable.ic_power_settings_new_white_36dp);
                            } else if (deviceType.equals("DVD/AUX")) {
                                remimg.add(R.drawable.ic_power_settings_new_white_36dp);
                            } else if (deviceType.equals("VCR/DVR")) {
                                remimg.add(R.drawable.ic_power_settings_new_white_36dp);
                            } else if (deviceType.equals("PC")) {
                                remimg.add(R.drawable.ic_power_settings_new_white_36dp);
                            } else if (deviceType.equals("LG_Smart_TV")) {
                                remimg.add(R.drawable.ic_power_settings_new_white_36dp);
                            } else if (deviceType.equals("Roku") || deviceType.equals("Android_TV") || deviceType.equals("Chromecast") || deviceType.equals("Xbox_One") || deviceType.equals("Xbox One") || deviceType.equals("Fire_TV")) {
                                remimg.add(R.drawable.ic_power_settings_new_white_36dp);
                            } else if (deviceType.equals(null)) {
                                remimg.add(R.drawable.ic_power_settings_new_white_36dp);
                            } else {
                                remimg.add(R.drawable.ic_power_settings_new_white_36dp);
                            }

                        } catch (Exception e) {

                            remimg.add(R.drawable.ic_power_settings_new_white_36dp);

                        }

                    }

                }
                // Copies the lists into the fixed arrays the adapter expects, keeping name i
                // paired with icon i.
                for (int i = 0; i < remname.size(); i++) {

                    RemoteNames[i] = remname.get(i);
                    RemoteImages[i] = remimg.get(i);
                }
            } catch (Exception e) {

            }
            return "";
        }

        /**
         * Any failure while building the grid leaves the progress dialog showing and only raises
         * the error toast.
         */
        @Override
        protected void onPostExecute(String result) {
            try {
                toolbar.setTitle("Saved Remotes");
                GridView gv = new GridView(WiFiRemote.this);
                gv.setBackgroundColor(Color.parseColor("#2c3240"));
                gv.setNumColumns(3);
                gv.setAdapter(new DeviceListAdapterSavedRemotes(WiFiRemote.this, RemoteNames, RemoteImages));
                layout.removeAllViews();
                layout.addView(gv);
                Animation animation_in = AnimationUtils.loadAnimation(WiFiRemote.this.getBaseContext(), R.anim.fade_in_new);
                animation_in.setStartOffset(0);
                gv.startAnimation(animation_in);
                gv.setVisibility(View.VISIBLE);
                // Set once the saved-remotes grid is on screen, after the progress dialog has been
                // dismissed.
                savedRemotesShowing = true;
                try {
                    if (progress != null) {
                        if (progress.isShowing()) {
                            progress.dismiss();
                        }
                    }

                } catch (final IllegalArgumentException e) {
                    // Do nothing.
                } catch (final Exception e) {
                    // Do nothing.
                } finally {
                    progress = null;
                }
            } catch (Exception e) {
                Toast.makeText(WiFiRemote.this, "I'm sorry but something went wrong loading your saved remotes. Have you created a Saved Remote yet? If problem persists please contact us.", Toast.LENGTH_SHORT).show();

            }
        }
    }


    /**
     * Deletes the current table, then chooses which saved remote to open next and routes to the
     * activity for its kind. With nothing left, it opens MainRemote and blanks the stored table
     * name.
     */
    private class DeleteRemote extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            progress = new ProgressDialog(WiFiRemote.this, R.style.ProgressTheme);
            progress.setMessage("Deleting Remote");
            progress.show();
        }
        ArrayList<String> remotes = new ArrayList<String>();

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected String doInBackground(String... params) {

            for (int i = 0; i < remoteDB.listTables().size(); i++) {
                if (remoteDB.listTables().get(i).equals("Remote Search") || remoteDB.listTables().get(i).equals("PC Remote")) {

                } else {
                    remotes.add(remoteDB.listTables().get(i));
                }
            }
            // Only TableName is deleted; the list gathered above is then cleared and rebuilt from
            // the tables that remain.
            remoteDB.DeleteTable(TableName);

            remotes.clear();
            remotes = new ArrayList<String>();
            for (int i = 0; i < remoteDB.listTables().size(); i++) {
                if (remoteDB.listTables().get(i).equals("Remote Search") || remoteDB.listTables().get(i).equals("PC Remote")) {

                } else {
                    remotes.add(remoteDB.listTables().get(i));
                }
            }

            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            Intent intent = new Intent();
            if (remotes != null) {
                if (remotes.size() != 0) {
                    // Table names are compared after spaces become underscores. Example: with
                    // TableName "Den_TV" and "Kitchen TV" first in the list, "Kitchen_TV" differs,
                    // so it is written to the file and to WhatTable and opens in UniversalRemote
                    // with page 0.
                    if (!remotes.get(0).replaceAll(" ","_").equals(TableName)) {
                        SaveRemoteNametoFile(remotes.get(0).replaceAll(" ", "_"));
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("WhatTable", remotes.get(0).replaceAll(" ", "_"));
                        editor.apply();
                        // WiFi-type names reopen this activity, one name opens MainActivity, one
                        // name opens the cSeries screen, and every other name opens
                        // UniversalRemote. The cSeries case exists only on this first-entry path.
                        if (remotes.get(0).replaceAll(" ", "_").equals("Roku") || remotes.get(0).replaceAll(" ", "_").equals("Chromecast") || remotes.get(0).replaceAll(" ", "_").equals("Android_TV") || remotes.get(0).replaceAll(" ", "_").equals("LG_Smart_TV") || remotes.get(0).replaceAll(" ", "_").equals("Fire_TV") || remotes.get(0).replaceAll(" ", "_").equals("Xbox_One")) {
                            intent.setClass(getBaseContext(), WiFiRemote.class);
                            intent.putExtra("TABLENAME", remotes.get(0).replaceAll(" ", "_"));
                        } else if (remotes.get(0).replaceAll(" ", "_").equals("PC_Mouse")) {
                            intent.setClass(getBaseContext(), MainActivity.class);
                            intent.putExtra("TABLENAME", remotes.get(0).replaceAll(" ", "_"));
                        } else if (remotes.get(0).replaceAll(" ", "_").equals("Samsung_Smart_TV")) {
                            intent.setClass(getBaseContext(), vallavan.app.cSeries.WiFiSamsungCD.class);
                        } else {
                            intent.setClass(getBaseContext(), UniversalRemote.class);
                            intent.putExtra("TABLENAME", remotes.get(0).replaceAll(" ", "_"));
                            intent.putExtra("FragPosition", 0);
                        }
                    } else {
                        try {
                        // When the first remaining name still equals TableName, a single remaining
                        // table reopens this screen. Otherwise the second table becomes the next
                        // remote, routed the same way as above.
                        if(remotes.size()==1) {
                            intent.setClass(getBaseContext(), WiFiRemote.class);
                            intent.putExtra("TABLENAME", remotes.get(0).replaceAll(" ", "_"));
                            Toast.makeText(WiFiRemote.this, "Remote Deleted", Toast.LENGTH_SHORT).show();
                            startActivity(intent);
                            finish();

                        }
                        else {
                            SaveRemoteNametoFile(remotes.get(1).replaceAll(" ", "_"));
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("WhatTable", remotes.get(1).replaceAll(" ", "_"));
                            editor.apply();
                            if (remotes.get(1).replaceAll(" ", "_").equals("Roku") || remotes.get(1).replaceAll(" ", "_").equals("Chromecast") || remotes.get(1).replaceAll(" ", "_").equals("Android_TV") || remotes.get(1).replaceAll(" ", "_").equals("LG_Smart_TV") || remotes.get(1).replaceAll(" ", "_").equals("Fire_TV") || remotes.get(1).replaceAll(" ", "_").equals("Xbox_One")) {
                                intent.setClass(getBaseContext(), WiFiRemote.class);
                                intent.putExtra("TABLENAME", remotes.get(1).replaceAll(" ", "_"));
                            } else if (remotes.get(1).replaceAll(" ", "_").equals("PC_Mouse")) {
                                intent.setClass(getBaseContext(), MainActivity.class);
                                intent.putExtra("TABLENAME", remotes.get(1).replaceAll(" ", "_"));
                            } else {
                                intent.setClass(getBaseContext(), UniversalRemote.class);
                                intent.putExtra("TABLENAME", remotes.get(1).replaceAll(" ", "_"));
                                intent.putExtra("FragPosition", 0);
                            }
                        }
                        }
                        catch (Exception e) {

                        }
                    }

                } else {
                    // No saved remotes remain, so MainRemote opens and both the table-name file
                    // and WhatTable are set to an empty string.
                    intent.setClass(getBaseContext(), MainRemote.class);
                    SaveRemoteNametoFile("");
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("WhatTable", "");
                    editor.apply();
                }
            } else {
                intent.setClass(getBaseContext(), MainRemote.class);
                SaveRemoteNametoFile("");
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("WhatTable", "");
                editor.apply();
            }
            // The chosen screen starts and this one finishes before the progress dialog is
            // dismissed and cleared.
            Toast.makeText(WiFiRemote.this, "Remote Deleted", Toast.LENGTH_SHORT).show();
            startActivity(intent);
            finish();
            try {
                if (progress != null) {
                    if (progress.isShowing()) {
                        progress.dismiss();
                    }
                }

            } catch (final IllegalArgumentException e) {

            } catch (final Exception e) {

            } finally {
                progress = null;
            }
        }
    }
}
