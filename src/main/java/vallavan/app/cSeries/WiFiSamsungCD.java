/*
 * Runs a Samsung smart TV remote screen: a two-page fragment pager under a toolbar, backed by a
 * local RemoteDB of saved remotes and by a key-code sender whose host and port live in the default
 * SharedPreferences. On creation it fills any missing connection preferences, starts network
 * discovery when no host is stored, and seeds a Samsung_Smart_TV table if none exists; every
 * resume rebuilds the sender on a background thread. The toolbar title and the options menu swap
 * the contents of the main layout between the pager, a grid of saved remotes, a category chooser
 * and a manufacturer list. A chain of AsyncTasks queries a codes server step by step
 * (manufacturers for a device type, models for a manufacturer, then button names and codes for one
 * codeset), sharing the search fields and the res string, and finally writes a main_samsung2 table
 * and opens another remote screen.
 */
package vallavan.app.cSeries;

import Classes.CategoryListAdapter;
import Classes.DeviceListAdapterSavedRemotes;
import Classes.IR;
import Classes.Manufacturer;
import Classes.Model;
import Classes.Name;
import Classes.RemoteDB;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.fenveto.IRUDBWizard;
import com.fenveto.MainActivity;
import com.fenveto.MainRemote;
import com.fenveto.NEWIRREMOTE;
import com.fenveto.R;
import com.fenveto.SettingsActivityNew;
import com.fenveto.UniversalRemote;
import com.fenveto.WiFiRemote;
import com.fenveto.Widget;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import vallavan.app.cSeries.upnp.Discovery;

import caltanex.FirstFragmentSamsungWiFiCD;
import caltanex.SecondFragmentSamsungWiFiCD;
import caltanex.ThirdFragmentSamsungWiFiCD;

/**
 * Also receives navigation-drawer item selections, although onCreate locks the drawer closed, so
 * the user cannot swipe it open.
 */
public class WiFiSamsungCD extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * The pager is taken out of and put back into the main layout by the toolbar click handler, so
     * it must stay a field rather than be looked up again each time.
     */
    public ViewPager pager;
    DrawerLayout mDrawerLayout = null;
    boolean orientation_lock = false;
    /**
     * Page index the pager shows first; onCreate passes it to setCurrentItem after the adapter is
     * attached.
     */
    int fragPosition = 0;
    /**
     * Serves both as the number of pager pages and as the divisor for page width in landscape, so
     * changing it changes both at once.
     */
    int numberOfPanels = 2;
    String _Device = "";
    String _Manufacturer;
    public boolean CategoryClicked = false;
    public boolean comboClicked = false;
    /**
     * True while the saved-remotes grid occupies the layout; the toolbar click reads it to decide
     * whether to go back to the pager or to load the grid.
     */
    boolean savedRemotesShowing = false;
    public int currentContentView;
    /**
     * Device type posted to the manufacturer lookup; it starts empty, so it must be set before
     * executeMethod for the server to receive a real device.
     */
    public String NewDeviceType = "";
    public RemoteDB remoteDB;
    /**
     * Read from the "wizard" preference in onCreate; it chooses whether a model lookup hands off
     * to IRUDBWizard or shows a codeset picker dialog here.
     */
    boolean wizard = true;
    public int contentView;
    /**
     * Set when the category chooser is shown; while it is true and the saved remotes are not
     * showing, a toolbar click restores the pager instead of loading the saved remotes.
     */
    boolean createRemoteShowing = false;
    /**
     * Activity-level progress dialog. GetButtonCodes, GetButtonNames, GetModelsByManufacturer and
     * GetManufacturerByDevice declare no dialog of their own, so they dismiss and null this one,
     * while LoadSavedRemotes and DeleteRemote shadow it with their own field.
     */
    public ProgressDialog progress;
    Context ctx;
    /**
     * Scratch holder for the latest server response; each lookup task resets it and fills it in
     * doInBackground, then returns it, so tasks running on other threads all write the same field.
     */
    String res;
    /**
     * Created during construction of the activity, so it is bound to the main thread's looper and
     * can post work from background tasks to the UI.
     */
    public Handler mHandler = new Handler();
    SharedPreferences preferences;
    public Toolbar toolbar;
    RelativeLayout layout;
    public LayoutManager layoutManager;

    /**
     * Result of the last background initializeConnection call, written on the UI thread by the
     * onPostExecute of the task that ran it.
     */
    public boolean initialized;
    /**
     * Current key-code sender; initializeConnection uninitializes any previous one before
     * replacing it.
     */
    public Sender mSender;

    /**
     * The keys and defaults below are shared with the preference screen and the sender factory;
     * initPrefs writes the defaults only for keys that are missing.
     */
    public final static String PREFS_SERVER_HOST_KEY = "serverHost";
    public final static String PREFS_SERVER_HOST_DEFAULT = "";
    public final static String PREFS_SERVER_PORT_KEY = "serverPort";
    /**
     * The port is kept as a string preference, so initPrefs also treats a blank or whitespace-only
     * value as missing and rewrites it to this default.
     */
    public final static String PREFS_SERVER_PORT_DEFAULT = "2345";
    public final static String PREFS_SENDER_FACTORY_KEY = "keyCodeSenderFactory";
    /**
     * The canonical class name of the C-series factory, stored as a string so the factory can be
     * chosen from preferences.
     */
    public final static String PREFS_SENDER_FACTORY_DEFAULT = CSeriesKeyCodeSenderFactory.class.getCanonicalName();
    public final static String PREFS_LAYOUT_KEY = "layout";
    public final static String PREFS_LAYOUT_DEFAULT = "";
    private final static String PREFS_ABOUT_DIALOG_SHOWN_KEY = "aboutDialogShown";
    private final static boolean PREFS_ABOUT_DIALOG_SHOWN_DEFAULT = false;

    String[] theme_colors;

    /**
     * Maps a remote's table name, with spaces turned into underscores, to a device-type string
     * used by LoadSavedRemotes to pick an icon; the manufacturer picker also stores its last
     * choice here under "tmpmanufacturerholder".
     */
    public SharedPreferences prefs_device_icon;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initPrefs runs before the views exist; that is safe because its discovery callback only
        // touches preferences and the sender, never the layout.
        super.onCreate(savedInstanceState);
        initPrefs();

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        setContentView(R.layout.activity_vallavan_new);
        try {
            // The database file sits at the root of external storage. Any failure here is
            // swallowed and leaves remoteDB null, which is why later database steps in onCreate
            // sit inside try blocks.
            String backupDBPath = "IRRemoteDB";
            File backupDB = new File(
                    Environment.getExternalStorageDirectory(), backupDBPath);
            remoteDB = new RemoteDB(WiFiSamsungCD.this, backupDB);
        } catch (Exception e) {
        }

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferences.edit();
        try {
            // Read once here and again in LoadSavedRemotes.onPreExecute; if the string resource
            // lookup fails, the field stays null and icon lookups fall back to the default icon.
            prefs_device_icon = this.getSharedPreferences(getResources().getString(R.string.remote_icons), Context.MODE_PRIVATE);
        } catch (Exception e) {
        }
        SharedPreferences prefsnew = PreferenceManager.getDefaultSharedPreferences(WiFiSamsungCD.this);
        try {
            // Defaults to true, so without a stored preference the model lookup goes to the wizard
            // screen.
            wizard = prefsnew.getBoolean("wizard", true);
        } catch (Exception e) {

        }


        // The button name and code lists are created once per activity instance; GetButtonNames
        // and GetButtonCodes only ever append to them.
        buttoncodearray = new ArrayList<>();
        buttonnamearray = new ArrayList<>();
        buttoncolorarray = new ArrayList<>();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        layout = (RelativeLayout) findViewById(R.id.mainlayout);


        // The toolbar colour is fixed here and does not use the theme_colors array that is loaded
        // next.
        toolbar.setBackgroundColor(Color.parseColor("#263238"));
        theme_colors = getResources().getStringArray(R.array.themecolors);
        toolbar.setTitle("Samsung Smart TV");

        // A click on the toolbar moves between three states: the pager, the saved-remotes grid and
        // the category chooser. Whatever happens, exceptions are swallowed so a tap can never
        // crash the screen.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (savedRemotesShowing == false) {
                        //go to saved remotes
                        if (createRemoteShowing == true) {
                            // Replacing underscores with spaces turns the table name into the
                            // display title "Samsung Smart TV".
                            toolbar.setTitle("Samsung_Smart_TV".replaceAll("_", " "));
                            savedRemotesShowing = false;
                            layout.removeAllViews();
                            layout.addView(pager);
                            Animation animation_in = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_in_new);
                            animation_in.setStartOffset(0);
                            pager.startAnimation(animation_in);
                            pager.setVisibility(View.VISIBLE);
                        } else {
                            // The pager is only hidden, not removed;
                            // LoadSavedRemotes.onPostExecute later clears the layout and adds its
                            // grid in its place.
                            pager.setVisibility(View.GONE);
                            new LoadSavedRemotes().execute("");
                        }
                    } else {
                        //return to the remote pages
                        toolbar.setTitle("Samsung_Smart_TV".replaceAll("_", " "));
                        // Coming back from the saved remotes: the flag is cleared first so that
                        // the next tap loads the grid again.
                        savedRemotesShowing = false;
                        layout.removeAllViews();
                        layout.addView(pager);
                        Animation animation_in = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_in_new);
                        animation_in.setStartOffset(0);
                        pager.startAnimation(animation_in);
                        pager.setVisibility(View.VISIBLE);

                    }
                } catch (Exception e) {
                }
            }
        });


        if (this.orientation_lock == true) {
            try {
                // NOSENSOR keeps the activity from turning with the device. The rotation read on
                // the following statement is not stored.
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
                ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
            } catch (Exception e) {
            }
        }
        View decorView = getWindow().getDecorView();

        // Full screen is requested twice, as a window flag and as a system UI visibility flag on
        // the decor view, so the status bar stays hidden even after the decor view resets its
        // visibility.
        int uiOptions = decorView.SYSTEM_UI_FLAG_FULLSCREEN;

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        decorView.setSystemUiVisibility(uiOptions);

        // ---------------- toolbar part
        setSupportActionBar(toolbar);

        ctx = this;
        // Kept in a field for use with the soft keyboard; it is fetched through the base context's
        // service constant.
        imm = (InputMethodManager) getSystemService(getBaseContext().INPUT_METHOD_SERVICE);

        // This local variable shadows the layout field but holds the same view, found by the same
        // id.
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.mainlayout);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // LOCK_MODE_LOCKED_CLOSED stops the user from opening the drawer with a swipe.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


        pager = (ViewPager) findViewById(R.id.viewPager);
        // The adapter is attached before setCurrentItem, because the pager can only move to a page
        // once it has an adapter.
        pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));

        if (getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            // With numberOfPanels at 2, four pages on each side are kept alive, more than the two
            // that exist, so no page fragment is destroyed while in landscape.
            pager.setOffscreenPageLimit(numberOfPanels * 2);
        }

        pager.setCurrentItem(fragPosition);


        boolean hasSamSmartCD = false;
        try {

            // Records a screen view through the application's analytics tracker; a failed cast or
            // send is ignored so that startup carries on.
            NEWIRREMOTE application = (NEWIRREMOTE) getApplication();
            Tracker tracker = application.getDefaultTracker();
            tracker.setScreenName("Samsung WiFi Remote");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {

        }

        try {
            int i = 0;
            // Table names are compared with underscores turned into spaces, so a stored table
            // "Samsung_Smart_TV" matches and no second copy is seeded.
            while (i < remoteDB.listTables().size()) {
                if (remoteDB.listTables().get(i).replaceAll("_", " ").equals("Samsung Smart TV")) {
                    hasSamSmartCD = true;
                }
                i = i + 1;
            }
            if (hasSamSmartCD == false) {
                // Seeds a table with a single "Power" row whose code field holds a fixed marker
                // string instead of an IR code. The table is then made the current one through the
                // "WhatTable" preference and through the name file read by the widget.
                String userCommand = "Power";
                remoteDB.CreateNewRemoteTable("Samsung_Smart_TV");
                remoteDB.InsertIntoRemoteDB("Samsung_Smart_TV", userCommand, "WIFIDEVICESAMSUNGSMARTTV_CD", "default", "white", "0", "default", "default");

                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("WhatTable", "Samsung_Smart_TV");
                editor.apply();
                SaveRemoteNametoFile("Samsung_Smart_TV");
            }
        } catch (Exception e) {

        }

    }

    /**
     * On API 16 and above, finishAffinity closes every activity in this task affinity first;
     * finish plus System.exit then ends the process, and the catch makes sure exit runs even if
     * finish throws.
     */
    public void showExitDialog() {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            this.finishAffinity();

        }
        try {
            this.finish();
            System.exit(0);
        } catch (Exception e) {
            System.exit(0);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Of the drawer items, only the opacity entry does anything; the others are consumed with
        // no action, and unknown ids are passed to the superclass's options-item handler.
        switch (item.getItemId()) {
            case R.id.nav_action_bar_color:
                break;
            case R.id.nav_remote_background_color:
                break;
            case R.id.nav_button_text:
                break;
            case R.id.nav_button_color:
                break;
            case R.id.nav_button_ir_code:
                break;
            case R.id.nav_button_opacity:
                getButtonOpacityDialog();
                break;
            case R.id.nav_button_position:
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Opens settings on the first fragment for the Samsung_Smart_TV table and finishes
            // this activity, so Back from settings does not come back to this instance.
            case com.connectsdk.R.id.settings:
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), SettingsActivityNew.class);
                intent.putExtra("FragPosition", 0);
                intent.putExtra("TABLENAME", "Samsung_Smart_TV");
                startActivity(intent);
                finish();
                return true;


            // The same path as a toolbar tap while the pager is showing: hide the pager, then load
            // the grid in the background.
            case R.id.action_saved_remotes:
                pager.setVisibility(View.GONE);
                new LoadSavedRemotes().execute("");

                return true;
            // Sets createRemoteShowing so that the next toolbar tap returns to the pager. The
            // one-column grid offers the two labels below, each with its own icon.
            case R.id.action_create_saved_remote:
                createRemoteShowing = true;
                toolbar.setTitle(getResources().getString(R.string.choose_category));
                GridView gv = new GridView(this);
                int numberColumns = 1;

                gv.setNumColumns(numberColumns);
                String[] RemoteNames = {"Infared", "WiFi"};
                int[] RemoteImages = {R.drawable.ic_settings_remote_black_48dp, R.drawable.ic_wifi_black_48dp};
                gv.setAdapter(new CategoryListAdapter(this, RemoteNames, RemoteImages));


                Animation animation_out = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_out_new);
                animation_out.setStartOffset(0);
                // Gravity CENTER together with wrap_content sizing keeps the small grid in the
                // middle of the layout.
                layout.setGravity(Gravity.CENTER);
                gv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                layout.removeAllViews();
                layout.addView(gv);
                Animation animation_in = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_in_new);
                animation_in.setStartOffset(0);
                gv.startAnimation(animation_in);

                return true;
            // Asks for confirmation first; only "Yes" runs DeleteRemote, which removes the
            // Samsung_Smart_TV table and then moves on to another remote.
            case R.id.action_delete_saved_remote:
                final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.PurpleDialog);
                builder.setMessage("Are you sure you want to delete this remote?");
                builder.setCancelable(true);
                builder.setTitle("Deleting Remote");
                builder.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                //delete this remote and switch to another saved remote
                                new DeleteRemote().execute("");
                                dialog.dismiss();

                            }
                        });
                builder.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alert = builder.create();
                alert.show();
                return true;

            // Opens the connection preferences; when the user comes back, onResume rebuilds the
            // sender from whatever was saved.
            case R.id.action_connect:
                Intent prefsActivity = new Intent(this, MainPreferencesActivity.class);
                startActivity(prefsActivity);
                return true;

            case R.id.exit_app:
                showExitDialog();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Works out orientation from raw display size rather than from the configuration. For example,
     * 1080 by 1920 gives PORTRAIT, 1920 by 1080 gives LANDSCAPE, and equal sides give SQUARE.
     */
    public int getScreenOrientation() {
        Display display = getWindowManager().getDefaultDisplay();
        int orientation = Configuration.ORIENTATION_UNDEFINED;
        if (display.getWidth() == display.getHeight()) {
            orientation = Configuration.ORIENTATION_SQUARE;
        } else {
            if (display.getWidth() < display.getHeight()) {
                orientation = Configuration.ORIENTATION_PORTRAIT;
            } else {
                orientation = Configuration.ORIENTATION_LANDSCAPE;
            }
        }
        return orientation;
    }

    /**
     * The fragment pager adapter that manages the fragments
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * In landscape each page takes 1/numberOfPanels of the width; with 2 panels that is 0.5,
         * so both pages are visible side by side.
         */
        @Override
        public float getPageWidth(int position) {
            if (getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                return 1.0f / numberOfPanels;
            } else {
                return 1.0f;
            }

        }

        @Override
        public Fragment getItem(int pos) {
            switch (pos) {

                case 0:
                    return FirstFragmentSamsungWiFiCD.newInstance("FirstFragment, Instance 1");
                case 1:
                    return SecondFragmentSamsungWiFiCD.newInstance("SecondFragment, Instance 1");
                default:
                    return ThirdFragmentSamsungWiFiCD.newInstance("ThirdFragment, Default");
            }
        }

        @Override
        public int getCount() {
            // Returns numberOfPanels, so the pager holds exactly that many pages.
            return numberOfPanels;
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setupChat() {
    }

    /**
     * Uses reflection to call MenuBuilder's hidden setOptionalIconsVisible(true) so that overflow
     * menu items show their icons. A missing method is only logged, while any other reflection
     * failure is rethrown as a RuntimeException.
     */
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        if (featureId == Window.FEATURE_ACTION_BAR && menu != null) {
            if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                try {
                    Method m = menu.getClass().getDeclaredMethod(
                            "setOptionalIconsVisible", Boolean.TYPE);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                } catch (NoSuchMethodException e) {
                    Log.e("TAG", "onMenuOpened", e);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return super.onMenuOpened(featureId, menu);
    }

    public void getButtonOpacityDialog() {
        // Shows a 0 to 255 seek bar that starts at its maximum, 255. OK dismisses the dialog and
        // starts a fresh instance of this activity on the page the pager currently shows.
        final AlertDialog.Builder popDialog = new AlertDialog.Builder(this, R.style.PurpleDialog);

        SeekBar seek = new SeekBar(this);

        seek.setMax(255);
        seek.setKeyProgressIncrement(1);
        String opacityValue = null;
        if (opacityValue != null) {
            seek.setProgress(Integer.valueOf(opacityValue));
        } else {
            seek.setProgress(seek.getMax());
        }

        popDialog.setTitle("Adjust Visibility");
        popDialog.setView(seek);
        seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Button OK
        popDialog.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        Intent intent = new Intent();
                        intent.setClass(WiFiSamsungCD.this, WiFiSamsungCD.class);
                        intent.putExtra("FragPosition", pager.getCurrentItem());
                        startActivity(intent);
                    }

                });

        popDialog.create();
        popDialog.show();

    }

    /**
     * Creates and initializes the key code sender
     *
     * @return boolean
     */
    public boolean initializeConnection() {
        // Tears down the old sender before building a new one from the current preferences, so
        // host, port or factory changes take effect. It returns true only if initialize finishes
        // without an IOException and is meant to be called off the UI thread, as onResume and the
        // discovery callback do.
        if (this.mSender != null)
            this.mSender.uninitialize();

        this.mSender = null;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(WiFiSamsungCD.this);
        // Which sender class gets created depends on the factory name stored under
        // PREFS_SENDER_FACTORY_KEY, which discovery may overwrite.
        this.mSender = SenderFactory.createKeyCodeSender(this, prefs);


        try {
            this.mSender.initialize();
            return true;
        } catch (IOException e) {
            // On failure an empty Runnable is posted to the UI thread, and the method returns
            // false.
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                }

            });
        }
        return false;
    }

    /**
     * Writes defaults only for missing keys and commits once, only if something changed. When no
     * host is stored, it then runs discovery, saves the address it finds and connects in the
     * background.
     */
    private void initPrefs() {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences((WiFiSamsungCD.this));

        final SharedPreferences.Editor edit = prefs.edit();

        boolean changes = false;

        if (!prefs.contains(PREFS_SERVER_HOST_KEY)) {
            changes = true;
            edit.putString(PREFS_SERVER_HOST_KEY, PREFS_SERVER_HOST_DEFAULT);
        }

        // A port that is present but blank, for example "  ", is also reset to "2345", because
        // trim() turns it into an empty string.
        if (!prefs.contains(PREFS_SERVER_PORT_KEY)
                || prefs.getString(PREFS_SERVER_PORT_KEY, "").trim().equals("")) {
            changes = true;
            edit.putString(PREFS_SERVER_PORT_KEY, PREFS_SERVER_PORT_DEFAULT);
        }

        if (!prefs.contains(PREFS_LAYOUT_KEY)) {
            changes = true;
            edit.putString(PREFS_LAYOUT_KEY, PREFS_LAYOUT_DEFAULT);
        }

        if (!prefs.contains(PREFS_ABOUT_DIALOG_SHOWN_KEY)) {
            changes = true;
            edit.putBoolean(PREFS_ABOUT_DIALOG_SHOWN_KEY, PREFS_ABOUT_DIALOG_SHOWN_DEFAULT);
        }

        if (changes) {
            edit.commit();
        }


        // An empty host, whether it is the default or was saved that way, triggers a discovery
        // run; the callback below runs on the UI thread once the search ends.
        if (prefs.getString(PREFS_SERVER_HOST_KEY, "").equals("")) {
            Discovery discovery = new Discovery() {

                @Override
                protected void onPostExecute(InetAddress addr) {

                    // A null address means nothing was found; the preferences stay unchanged and
                    // no connection is attempted.
                    if (addr == null) {
                        return;
                    }

                    edit.putString(PREFS_SERVER_HOST_KEY, addr.getHostAddress());

                    // When discovery marks the device as C-series, the factory preference is
                    // pointed at the C-series factory so the next sender built matches the device.
                    if (this.isCSeries) {
                        edit.putString(PREFS_SENDER_FACTORY_KEY, CSeriesKeyCodeSenderFactory.class.getCanonicalName());
                    }

                    // The editor captured before is reused; commit has to complete before
                    // initializeConnection runs, because that method reads the host back from the
                    // same preferences.
                    edit.commit();

                    new AsyncTask<Void, Void, Boolean>() {

                        @Override
                        protected Boolean doInBackground(Void... params) {

                            return initializeConnection();

                        }

                        @Override
                        protected void onPostExecute(Boolean result) {
                            initialized = result;
                        }

                    }.execute();


                }

            };

            discovery.execute();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        PreferenceManager.getDefaultSharedPreferences(this);

        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {

                return initializeConnection();

            }

            @Override
            protected void onPostExecute(Boolean result) {
                initialized = result;
            }

        }.execute();

    }

    /**
     * Method used to restart this Activity
     */
    private void restartActivity() {
        // Reuses the launching intent, so the new instance gets the same extras; finish comes
        // first so the old instance leaves the back stack.
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    /**
     * Overwrites TV_Remote/TBLNAME.txt on external storage with the raw bytes of the name (append
     * is false) and then asks the widget to refresh. If the file cannot be opened, for example
     * because the folder does not exist, it returns before refreshing; an empty name leaves an
     * empty file.
     */
    public void SaveRemoteNametoFile(String name) {
        File myFile = null;
        DataOutputStream outstream;
        File dir = Environment.getExternalStorageDirectory();
        String location = "TV_Remote/TBLNAME.txt";

        myFile = new File(dir, location);
        outstream = null;
        try {
            outstream = new DataOutputStream(new FileOutputStream(myFile, false));
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        if (outstream == null) {
            return;
        }
        try {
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
     * Entry point of the server lookup chain; NewDeviceType has to be set first, since it is the
     * only value GetManufacturerByDevice sends.
     */
    public void executeMethod() {
        new GetManufacturerByDevice().execute("");
    }

    /**
     * Returns the last line of TV_Remote/NewId.txt, or "" if the file is missing, empty or
     * unreadable. For the lines "12" and "34" it returns "34". An IOException partway through
     * returns the last line read before the failure.
     */
    public String readFileNEWONLY() {
        String lastline = "";
        File sdcard = Environment.getExternalStorageDirectory();

        //Get the text file
        File file = new File(sdcard, "TV_Remote/NewId.txt");
        if (file.exists()) {
            StringBuilder text = new StringBuilder();


            try (BufferedReader br = new BufferedReader(new FileReader(file))) {
                String line;

                while ((line = br.readLine()) != null) {
                    text.append(line);
                    text.append('n');
                    lastline = line;
                }
            } catch (IOException e) {
            }

            return lastline;
        }
        return lastline;
    }

    /**
     * The same last-line read as readFileNEWONLY, but from TV_Remote/RemotID.txt.
     */
    public String readFile() {
        String lastline = "";
        File sdcard = Environment.getExternalStorageDirectory();

        //Get the text file
        File file = new File(sdcard, "TV_Remote/RemotID.txt");
        if (file.exists()) {
            StringBuilder text = new StringBuilder();


            try (BufferedReader br = new BufferedReader(new FileReader(file))) {
                String line;

                while ((line = br.readLine()) != null) {
                    text.append(line);
                    text.append('n');
                    lastline = line;
                }
            } catch (IOException e) {
            }

            return lastline;
        }
        return lastline;
    }

    /**
     * Builds the saved-remotes grid: the background step pairs each table name with an icon, and
     * the UI step swaps the grid into the layout.
     */
    private class LoadSavedRemotes extends AsyncTask<String, Void, String> {
        ProgressDialog progress;

        /**
         * Sizes the output arrays when the task is constructed: the table count minus one for each
         * of "Remote Search" and "PC Remote" that exists. For the tables [Samsung_Smart_TV, Remote
         * Search, Den TV] this gives 2.
         */
        int remoteCount = remoteDB.listTables().size() - (remoteDB.listTables().contains("Remote Search") ? 1 : 0) - (remoteDB.listTables().contains("PC Remote") ? 1 : 0);

        String[] RemoteNames = new String[remoteCount];
        int[] RemoteImages = new int[remoteCount];
        ArrayList<String> remname = new ArrayList<String>();
        ArrayList<Integer> remimg = new ArrayList<Integer>();

        @Override
        protected String doInBackground(String... strings) {
            try {
                for (int i = 0; i < remoteDB.listTables().size(); i++) {
                    {
                        // These two tables are never listed as remotes; skipping them here keeps
                        // remname in step with remoteCount.
                        if (remoteDB.listTables().get(i).equals("Remote Search") || remoteDB.listTables().get(i).equals("PC Remote")) {

                        } else {
                            remname.add(remoteDB.listTables()
                                    .get(i));
                            try {
                                // The key is the table name with spaces turned into underscores. A
                                // missing key returns null, the first equals call then throws, and
                                // the catch adds the default TV icon, so remimg always stays the
                                // same length as remname.
                                String deviceType = prefs_device_icon
                                        .getString(remoteDB.listTables().get(i)
                                                .replaceAll(" ", "_"), null);
                                // Maps each device-type string to a drawable. Several types share
                                // an icon, and any unmatched type gets the TV icon.
                                if (deviceType.equals("TV")) {
                                    remimg.add(R.drawable.ic_tv_black_48dp);
                                } else if (deviceType.equals("Cable")) {
                                    remimg.add(R.drawable.ic_settings_input_hdmi_black_48dp);
                                } else if (deviceType.equals("Satellite")) {
                                    remimg.add(R.drawable.ic_settings_input_hdmi_black_48dp);
                                } else if (deviceType.equals("Bluray")) {
                                    remimg.add(R.drawable.ic_movie_black_48dp);
                                } else if (deviceType.equals("DVD")) {
                                    remimg.add(R.drawable.ic_movie_black_48dp);
                                } else if (deviceType.equals("VCR")) {
                                    remimg.add(R.drawable.ic_settings_input_composite_black_48dp);
                                } else if (deviceType.equals("Sound Bar")) {
                                    remimg.add(R.drawable.ic_speaker_black_48dp);
                                } else if (deviceType.equals("CD")) {
                                    remimg.add(R.drawable.ic_radio_black_48dp);
                                } else if (deviceType.equals("Audio Amplifier")) {
                                    remimg.add(R.drawable.ic_speaker_black_48dp);
                                } else if (deviceType.equals("AV Receiver")) {
                                    remimg.add(R.drawable.ic_settings_input_hdmi_black_48dp);
                                } else if (deviceType.equals("Video Accessory")) {
                                    remimg.add(R.drawable.ic_settings_input_hdmi_black_48dp);
                                } else if (deviceType.equals("Game Console")) {
                                    remimg.add(R.drawable.ic_videogame_asset_black_48dp);
                                } else if (deviceType.equals("Home Control")) {
                                    remimg.add(R.drawable.ic_lightbulb_outline_black_48dp);
                                } else if (deviceType.equals("A/C")) {
                                    remimg.add(R.drawable.ic_ac_unit_black_48dp);
                                } else if (deviceType.equals("Sound Card")) {
                                    remimg.add(R.drawable.ic_speaker_black_48dp);
                                } else if (deviceType.equals("Laser Disc")) {
                                    remimg.add(R.drawable.ic_settings_input_composite_black_48dp);
                                } else if (deviceType.equals("TV/DVD")) {
                                    remimg.add(R.drawable.combo_device_image);
                                } else if (deviceType.equals("TV/VCR")) {
                                    remimg.add(R.drawable.combo_device_image);
                                } else if (deviceType.equals("CD/AUX")) {
                                    remimg.add(R.drawable.combo_device_cdaux_image);
                                } else if (deviceType.equals("CD/DVD")) {
                                    remimg.add(R.drawable.combo_device_cddvd_image);
                                } else if (deviceType.equals("DVD/AUX")) {
                                    remimg.add(R.drawable.combo_device_dvdaux_image);
                                } else if (deviceType.equals("VCR/DVR")) {
                                    remimg.add(R.drawable.combo_device_vcrdvr_image);
                                } else if (deviceType.equals("PC")) {
                                    remimg.add(R.drawable.ic_keyboard_black_48dp);
                                } else if (deviceType.equals("LG_Smart_TV")) {
                                    remimg.add(R.drawable.ic_tv_black_48dp);
                                } else if (deviceType.equals("Roku")) {
                                    remimg.add(R.drawable.ic_movie_black_48dp);
                                } else if (deviceType.equals("Android_TV")) {
                                    remimg.add(R.drawable.ic_movie_black_48dp);
                                } else if (deviceType.equals("Chromecast")) {
                                    remimg.add(R.drawable.ic_movie_black_48dp);
                                } else if (deviceType.equals("Xbox_One")) {
                                    remimg.add(R.drawable.ic_movie_black_48dp);
                                } else if (deviceType.equals("Fire_TV")) {
                                    remimg.add(R.drawable.ic_movie_black_48dp);
                                } else if (deviceType.equals(null)) {
                                    remimg.add(R.drawable.ic_tv_black_48dp);
                                } else {
                                    remimg.add(R.drawable.ic_tv_black_48dp);
                                }
                            } catch (Exception e) {
                                remimg.add(R.drawable.ic_tv_black_48dp);
                            }
                        }


                    }
                }
                // Copies the two parallel lists into the fixed arrays the adapter needs; index i
                // of the names array matches index i of the images array.
                for (int i = 0; i < remname.size(); i++) {
                    RemoteNames[i] = remname.get(i);
                    RemoteImages[i] = remimg.get(i);

                }

            } catch (Exception e) {
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                toolbar.setTitle("Saved Remotes");
                GridView gv = new GridView(WiFiSamsungCD.this);

                int numberColumns = 3;

                gv.setNumColumns(numberColumns);
                gv.setAdapter(new DeviceListAdapterSavedRemotes(WiFiSamsungCD.this, RemoteNames, RemoteImages));

                layout.removeAllViews();
                layout.addView(gv);
                Animation animation_in = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_in_new);
                animation_in.setStartOffset(0);
                gv.startAnimation(animation_in);
                gv.setVisibility(View.VISIBLE);

                savedRemotesShowing = true;


                // The dialog is dismissed only if it is still showing, and the field is always
                // cleared afterwards, so a dialog that is already detached cannot cause an error.
                try {
                    if (progress != null && progress.isShowing()) {
                        progress.dismiss();

                    }
                } catch (final IllegalArgumentException e) {

                } catch (final Exception e) {

                } finally {
                    progress = null;
                }

            } catch (Exception e) {
                Toast.makeText(WiFiSamsungCD.this, "I'm sorry but something " +
                        "went wrong loading your saved remotes. Have you created a Saved Remote yet? " +
                        "If problem persists please contact us.", Toast.LENGTH_SHORT).show();
            }
        }

        // 4. onPre, onPost, onProgressupdate both run on the UI thread
        @Override
        protected void onPreExecute() {
            // Shows a progress dialog, then reloads the device-icon preferences through the
            // application context so that the icons reflect types saved since onCreate.
            progress = new ProgressDialog(WiFiSamsungCD.this, R.style.ProgressTheme);
            progress.setMessage(WiFiSamsungCD.this.getResources().getString(R.string.loading_remotes));
            progress.show();
            try {
                prefs_device_icon = getApplicationContext().getSharedPreferences(
                        getResources().getString(R.string.remote_icons), Context.MODE_PRIVATE);
            } catch (Exception e) {

            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Deletes the Samsung_Smart_TV table, then opens the first remaining remote in the screen that
     * suits its type, or the main remote screen if none are left.
     */
    private class DeleteRemote extends AsyncTask<String, Void, String> {
        ProgressDialog progress;
        ArrayList<String> remotes = new ArrayList<String>();

        @Override
        protected String doInBackground(String... strings) {

            // The list gathered before deletion is cleared straight after; only the list rebuilt
            // after DeleteTable decides where to go next.
            for (int i = 0; i < remoteDB.listTables().size(); i++) {
                if (remoteDB.listTables().get(i).equals("Remote Search") || remoteDB.listTables().get(i).equals("PC Remote")) {

                } else {
                    remotes.add(remoteDB.listTables().get(i));
                }
            }
            // The table name is fixed: this screen always deletes its own Samsung_Smart_TV table,
            // whichever remote was shown.
            remoteDB.DeleteTable("Samsung_Smart_TV");
            remotes.clear();
            remotes = new ArrayList<>();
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

                    // If Samsung_Smart_TV still heads the list after deletion, the next entry is
                    // used instead, so the screen does not reopen the remote that was just
                    // deleted.
                    if (!remotes.get(0).replaceAll(" ", "_").equals("Samsung_Smart_TV")) {
                        SaveRemoteNametoFile(remotes.get(0).replaceAll(" ", "_"));

                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("WhatTable", remotes.get(0).replaceAll(" ", "_"));
                        editor.apply();

                        // These six names are opened in WiFiRemote, PC_Mouse in MainActivity, and
                        // any other table in UniversalRemote on its first fragment. Each is passed
                        // the table name with underscores.
                        if (remotes.get(0).replaceAll(" ", "_").equals("Roku")
                                || remotes.get(0).replaceAll(" ", "_").equals("Chromecast")
                                || remotes.get(0).replaceAll(" ", "_").equals("Android_TV")
                                || remotes.get(0).replaceAll(" ", "_").equals("LG_Smart_TV")
                                || remotes.get(0).replaceAll(" ", "_").equals("Fire_TV")
                                || remotes.get(0).replaceAll(" ", "_").equals("Xbox_One")) {
                            intent.setClass(getBaseContext(), WiFiRemote.class);
                            intent.putExtra("TABLENAME", remotes.get(0).replaceAll(" ", "_"));
                        } else if (remotes.get(0).replaceAll(" ", "_").equals("PC_Mouse")) {
                            intent.setClass(getBaseContext(), MainActivity.class);
                            intent.putExtra("TABLENAME", remotes.get(0).replaceAll(" ", "_"));
                        } else {
                            intent.setClass(getBaseContext(), UniversalRemote.class);
                            intent.putExtra("TABLENAME", remotes.get(0).replaceAll(" ", "_"));
                            intent.putExtra("FragPosition", 0);
                        }
                    } else {
                        try {
                            // With Samsung_Smart_TV as the only entry left, it is opened in
                            // WiFiRemote right away, and this activity finishes.
                            if (remotes.size() == 1) {
                                intent.setClass(getBaseContext(), WiFiRemote.class);
                                intent.putExtra("TABLENAME", remotes.get(0).replaceAll(" ", "_"));

                                Toast.makeText(WiFiSamsungCD.this, "Remote Deleted", Toast.LENGTH_SHORT).show();
                                startActivity(intent);
                                finish();
                            } else {
                                // With at least two entries, the second one becomes the current
                                // remote and goes through the same type-based routing as the
                                // first.
                                SaveRemoteNametoFile(remotes.get(1).replaceAll(" ", "_"));

                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("WhatTable", remotes.get(1).replaceAll(" ", "_"));
                                editor.apply();

                                if (remotes.get(1).replaceAll(" ", "_").equals("Roku")
                                        || remotes.get(1).replaceAll(" ", "_").equals("Chromecast")
                                        || remotes.get(1).replaceAll(" ", "_").equals("Android_TV")
                                        || remotes.get(1).replaceAll(" ", "_").equals("LG_Smart_TV")
                                        || remotes.get(1).replaceAll(" ", "_").equals("Fire_TV")
                                        || remotes.get(1).replaceAll(" ", "_").equals("Xbox_One")) {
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
                        } catch (Exception e) {

                        }
                    }
                } else {
                    // No remotes are left: the current table is cleared in both the file and the
                    // preference, and the main remote screen opens.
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
            // The toast, startActivity and finish run for every branch; the progress dialog is
            // dismissed only after the navigation has started.
            Toast.makeText(WiFiSamsungCD.this, "Remote Deleted", Toast.LENGTH_SHORT).show();
            startActivity(intent);
            finish();
            try {
                if (progress != null && progress.isShowing()) {
                    progress.dismiss();

                }
            } catch (final IllegalArgumentException e) {

            } catch (final Exception e) {

            } finally {
                progress = null;
            }
        }

        // 4. onPre, onPost, onProgressupdate both run on the UI thread
        @Override
        protected void onPreExecute() {
            progress = new ProgressDialog(WiFiSamsungCD.this, R.style.ProgressTheme);
            progress.setMessage("Deleting Remote");
            progress.show();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Filled by GetButtonNames and GetButtonCodes; GetButtonCodes then reads them by index to
     * build the main_samsung2 table and passes them both on to MainRemote.
     */
    ArrayList<String> buttoncodearray;
    ArrayList<String> buttonnamearray;
    ArrayList<String> buttoncolorarray;
    InputMethodManager imm;

    public SharedPreferences prefs;

    /**
     * Final step of the lookup chain: it fetches the IR codes for the chosen manufacturer, device
     * and codeset, then writes the main_samsung2 table and opens MainRemote.
     */
    private class GetButtonCodes extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // A failed request returns null, not the response of an earlier task.
            res = null;
            try {
                // Sends a form-encoded POST whose manufacturer, device and code values come from
                // the shared search fields; those fields must be set first, because
                // URLEncoder.encode rejects null.
                URL url = new URL("http://codes-server.example/ReadIRUDB_Level4_2.php");
                String param = "manufacturer="
                        + URLEncoder.encode(SearchManufacturer, "UTF-8") +
                        "&device="
                        + URLEncoder.encode(searchDevice, "UTF-8") +
                        "&code="
                        + URLEncoder.encode(searchCodeset, "UTF-8");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);


                conn.setRequestMethod("POST");

                // Fixed-length streaming needs the exact byte count up front. Because URL encoding
                // leaves only ASCII in the body, its byte length equals the string length.
                conn.setFixedLengthStreamingMode(param.getBytes().length);

                //make some HTTP header nicety
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                //setup send

                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();
                String response = "";

                // The response lines are joined with no separator, so the lines "[{" and "}]"
                // become "[{}]". That is enough for JSON, whose structure does not depend on line
                // breaks.
                Scanner inStream = new Scanner(conn.getInputStream());

                //process the stuff
                while (inStream.hasNextLine())
                    response += (inStream.nextLine());
                Log.d("POST!@#", response);
                inStream.close();
                conn.disconnect();
                res = response;


            } catch (MalformedURLException e) {
            } catch (IOException e) {
            }
            return res;

        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Gson gson = new Gson();
                // Gson maps the JSON array onto IR[], and each element's getIR() value is appended
                // in server order. A null result gives a null array, its length then throws, and
                // the catch branch runs.
                IR[] ir_list = gson.fromJson(result, IR[].class);
                for (int k = 0; k < ir_list.length; k++) {
                    buttoncodearray.add(ir_list[k].getIR());
                }

            } catch (final Exception e) {
                try {
                    if (progress != null && progress.isShowing()) {
                        progress.dismiss();

                    }
                } catch (final IllegalArgumentException e1) {

                } catch (final Exception e1) {

                } finally {
                    progress = null;
                }
                // No codes came back: nothing is saved or opened.
                return;
            }

            // refill the remote table, using blank entries where a button is missing
            remoteDB.CreateNewRemoteTable("main_samsung2");
            // The table is created if needed and then emptied, so rows from an earlier run never
            // mix with the new ones.
            remoteDB.DeleteAllTableContents("main_samsung2");
            // Always writes 69 rows, numbered by position 0 to 68. If the server returned 40 names
            // and 40 codes, rows 0 to 39 get real data and rows 40 to 68 get an empty name with
            // code "1".
            for (int i = 0; i < 69; i++) {
                try {
                    remoteDB.InsertIntoRemoteDB("main_samsung2", buttonnamearray.get(i), buttoncodearray.get(i), "default", "white", String.valueOf(i), "default", "ff0000");
                } catch (Exception e) {
                    remoteDB.InsertIntoRemoteDB("main_samsung2", "", "1", "default", "white", String.valueOf(i), "default", "ff0000");
                }
            }
            // Makes main_samsung2 the current table for screens that read the "WhatTable"
            // preference.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("WhatTable", "main_samsung2");
            editor.apply();


            Intent intent = new Intent();
            // The database is closed before MainRemote starts, so this activity holds no open
            // handle while the next screen uses it.
            remoteDB.CloseDB();
            intent.setClass(getApplicationContext(), MainRemote.class);
            String code = "";
            String device = "";
            String manufacture = "";

            // The name and code lists go along as extras; the code, device and manufacturer extras
            // are empty strings.
            intent.putExtra("NAME", buttonnamearray);
            intent.putExtra("IR", buttoncodearray);
            intent.putExtra("CODE", code);
            intent.putExtra("DEVICE", device);
            intent.putExtra("MANUFACTURER", manufacture);

            try {
                if (progress != null && progress.isShowing()) {
                    progress.dismiss();

                }
            } catch (final IllegalArgumentException e) {

            } catch (final Exception e) {

            } finally {
                progress = null;
            }
            startActivity(intent);
            finish();
        }

        // 4. onPre, onPost, onProgressupdate both run on the UI thread
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Fetches the button names for the chosen codeset. It is started alongside GetButtonCodes, and
     * on failure it only dismisses the progress dialog, so any missing names become blank rows in
     * the table.
     */
    private class GetButtonNames extends AsyncTask<String, Void, String> {


        @Override
        protected String doInBackground(String... params) {
            // A failed request returns null, not the response of an earlier task.
            res = null;
            try {
                // The same POST as GetButtonCodes, sent to the names endpoint with the same three
                // parameters.
                URL url = new URL("http://codes-server.example/ReadIRUDB_Level3_2.php");
                String param = "manufacturer="
                        + URLEncoder.encode(SearchManufacturer, "UTF-8") +
                        "&device="
                        + URLEncoder.encode(searchDevice, "UTF-8") +
                        "&code="
                        + URLEncoder.encode(searchCodeset, "UTF-8");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);


                conn.setRequestMethod("POST");

                conn.setFixedLengthStreamingMode(param.getBytes().length);

                //make some HTTP header nicety
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                //setup send

                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();
                String response = "";

                Scanner inStream = new Scanner(conn.getInputStream());

                //process the stuff
                while (inStream.hasNextLine())
                    response += (inStream.nextLine());
                Log.d("POST!@#", response);
                inStream.close();
                conn.disconnect();
                res = response;


            } catch (MalformedURLException e) {
            } catch (IOException e) {
            }
            return res;

        }

        @Override
        protected void onPostExecute(String result) {

            try {
                Gson gson = new Gson();
                // Each element's getNAME() value is appended to buttonnamearray; a null or
                // malformed response throws, and the catch branch runs instead.
                Name[] name_list = gson.fromJson(result, Name[].class);
                for (int k = 0; k < name_list.length; k++) {
                    buttonnamearray.add(name_list[k].getNAME());
                }

            } catch (final Exception e) {
                try {
                    if (progress != null && progress.isShowing()) {
                        progress.dismiss();

                    }
                } catch (final IllegalArgumentException e1) {

                } catch (final Exception e1) {

                } finally {
                    progress = null;
                }
            }
        }

        // 4. onPre, onPost, onProgressupdate both run on the UI thread
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Models returned by GetModelsByManufacturer, later offered as codesets.
     */
    List<String> searchResults;
    String searchDevice;
    /**
     * Set when a model is picked in the dialog, and read by the names and codes requests.
     */
    String searchCodeset;
    String searchName;


    /**
     * Looks up the models for the chosen manufacturer and device type, then either hands the list
     * to the wizard or lets the user pick one here.
     */
    private class GetModelsByManufacturer extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // A failed request returns null, not the response of an earlier task.
            res = null;
            try {
                URL url = new URL("http://codes-server.example/ReadIRUDB_Level2_2.php");
                // Sends only manufacturer and device; the codeset is not known yet at this stage.
                String param = "manufacturer="
                        + URLEncoder.encode(SearchManufacturer, "UTF-8") +
                        "&device="
                        + URLEncoder.encode(searchDevice, "UTF-8");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);


                conn.setRequestMethod("POST");

                conn.setFixedLengthStreamingMode(param.getBytes().length);

                //make some HTTP header nicety
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                //setup send

                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();
                String response = "";

                Scanner inStream = new Scanner(conn.getInputStream());

                //process the stuff
                while (inStream.hasNextLine())
                    response += (inStream.nextLine());
                Log.d("POST!@#", response);
                inStream.close();
                conn.disconnect();
                res = response;


            } catch (MalformedURLException e) {
            } catch (IOException e) {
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
                // searchResults is replaced only after every element has been read, so a failed
                // parse leaves the previous list in place and shows the "no results" toast.
                searchResults = models;

            } catch (final Exception e) {
                try {
                    if (progress != null && progress.isShowing()) {
                        progress.dismiss();

                    }
                } catch (final IllegalArgumentException e1) {

                } catch (final Exception e1) {

                } finally {
                    progress = null;
                }
                Toast.makeText(getBaseContext(), "There were no results. Please check your spelling and try again.", Toast.LENGTH_LONG).show();
                return;
            }
            // In wizard mode, the progress dialog is dismissed and the full model list goes to
            // IRUDBWizard starting at position 0, together with the device, the manufacturer and a
            // fixed theme colour.
            if (wizard == true) {
                try {
                    if (progress != null && progress.isShowing()) {
                        progress.dismiss();

                    }
                } catch (final IllegalArgumentException e) {

                } catch (final Exception e) {

                } finally {
                    progress = null;
                }

                // main_samsung2 is written to the name file before the wizard starts, so the
                // widget points at the table the codes will fill.
                SaveRemoteNametoFile("main_samsung2");
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), IRUDBWizard.class);
                // The cast holds because searchResults is always set from an ArrayList in this
                // task.
                intent.putStringArrayListExtra("CODE", (ArrayList<String>) searchResults);
                intent.putExtra("CodePosition", 0);
                intent.putExtra("DEVICE", _Device);
                intent.putExtra("MANUFACTURER", _Manufacturer);
                intent.putExtra("FragPosition", "0");
                try {
                    intent.putExtra("THEMECOLOR", "#FF0000");
                } catch (final Exception ex) {

                }

                startActivity(intent);
            } else {
                // Without the wizard, the models are listed in a dialog with a bold, centred
                // title; picking one starts the final fetch.
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getBaseContext(), R.layout.listview_text, R.id.label, searchResults);

                TextView title = new TextView(WiFiSamsungCD.this);
                // You Can Customise your Title here
                title.setText(getResources().getString(R.string.search_results));
                title.setTypeface(null, Typeface.BOLD);
                title.setGravity(Gravity.CENTER);
                title.setTextColor(Color.WHITE);
                title.setTextSize(25);

                AlertDialog.Builder builderSingle = new AlertDialog.Builder(WiFiSamsungCD.this, R.style.PurpleDialog);
                builderSingle.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        try {
                            if (progress != null && progress.isShowing()) {
                                progress.dismiss();

                            }
                        } catch (final IllegalArgumentException e1) {

                        } catch (final Exception e1) {

                        } finally {
                            progress = null;
                        }
                    }
                });
                builderSingle.setCustomTitle(title);


                builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Choosing a model sets the codeset, then starts the names and codes tasks
                        // one right after the other; both read the search fields set before this
                        // point.
                        searchCodeset = arrayAdapter.getItem(which);

                        new GetButtonNames().execute("");
                        new GetButtonCodes().execute("");
                    }
                });
                AlertDialog dialog = builderSingle.create();
                // The coloured background is set first and then replaced by a transparent one, so
                // the dialog's window ends up transparent.
                ColorDrawable cd = new ColorDrawable(0xff502f82);
                // c is any color in integer format
                dialog.getWindow().setBackgroundDrawable(cd);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                // use any color you want to use as window background

                dialog.show();
            }

        }

        // 4. onPre, onPost, onProgressupdate both run on the UI thread
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Manufacturer chosen from the list; it is also copied into _Manufacturer and into the
     * device-icon preferences.
     */
    String SearchManufacturer;
    /**
     * First network step: it fetches the manufacturers that have codes for NewDeviceType and shows
     * them as a tappable list in place of the layout's contents.
     */
    private class GetManufacturerByDevice extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // A failed request returns null, not the response of an earlier task.
            res = null;
            try {
                URL url = new URL("http://codes-server.example/ReadIRUDB_Get_Manufacturer_by_ID.php");
                // The device type is the only parameter; an empty NewDeviceType is sent as an
                // empty value.
                String param = "device="
                        + URLEncoder.encode(NewDeviceType, "UTF-8");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);


                conn.setRequestMethod("POST");

                conn.setFixedLengthStreamingMode(param.getBytes().length);

                //make some HTTP header nicety
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                //setup send

                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();
                String response = "";

                Scanner inStream = new Scanner(conn.getInputStream());

                //process the stuff
                while (inStream.hasNextLine())
                    response += (inStream.nextLine());
                Log.d("POST!@#", response);
                inStream.close();
                conn.disconnect();
                res = response;


            } catch (MalformedURLException e) {
            } catch (IOException e) {
            }
            return res;

        }

        @Override
        protected void onPostExecute(String result) {

            try {
                Gson gson = new Gson();
                List<String> manufacturers = new ArrayList<String>();
                Manufacturer[] manufacturer_list = gson.fromJson(result, Manufacturer[].class);
                for (int k = 0; k < manufacturer_list.length; k++) {
                    manufacturers.add(manufacturer_list[k].getManufacturer());
                }
                // Sorted alphabetically, using String's natural order, before display, whatever
                // order the server returned.
                Collections.sort(manufacturers);


                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getBaseContext(), R.layout.listview_text, R.id.label, manufacturers);


                TextView title = new TextView(WiFiSamsungCD.this);
                // You Can Customise your Title here
                title.setText(getResources().getString(R.string.search_results));
                title.setTypeface(null, Typeface.BOLD);
                title.setGravity(Gravity.CENTER);
                title.setTextColor(Color.WHITE);
                title.setTextSize(25);


                final ListView lv = new ListView(WiFiSamsungCD.this);
                lv.setAdapter(arrayAdapter);

                try {
                    if (progress != null && progress.isShowing()) {
                        progress.dismiss();

                    }
                } catch (final IllegalArgumentException e) {

                } catch (final Exception e) {

                } finally {
                    progress = null;
                }

                //listview
                Animation animation_out = AnimationUtils.loadAnimation(WiFiSamsungCD.this, R.anim.fade_out_new);
                animation_out.setStartOffset(0);
                lv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                // The list replaces everything in the main layout, including the pager, and does
                // not change the savedRemotesShowing or createRemoteShowing flags.
                layout.removeAllViews();
                layout.addView(lv);
                Animation animation_in = AnimationUtils.loadAnimation(WiFiSamsungCD.this, R.anim.fade_in_new);
                animation_in.setStartOffset(0);
                lv.startAnimation(animation_in);
                //END listview
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view,
                                            int position, long id) {
                        final String item = arrayAdapter.getItem(position);

                        // A tap fixes the search to the current device type and the tapped
                        // manufacturer, keeps copies for the wizard intent, saves the manufacturer
                        // in preferences, and then runs the model lookup.
                        searchDevice = NewDeviceType;
                        SearchManufacturer = item;
                        prefs_device_icon.edit()
                                .putString("tmpmanufacturerholder", SearchManufacturer).apply();
                        _Manufacturer = SearchManufacturer;
                        _Device = searchDevice;

                        new GetModelsByManufacturer().execute("");

                    }

                });
            } catch (final Exception e) {
                try {
                    if (progress != null && progress.isShowing()) {
                        progress.dismiss();

                    }
                } catch (final IllegalArgumentException e1) {

                } catch (final Exception e1) {

                } finally {
                    progress = null;
                }
                // A failed request or bad JSON ends here: the progress dialog is dismissed and a
                // toast asks the user to try again.
                Toast.makeText(getBaseContext(), "There were no results. Please check your spelling and try again.", Toast.LENGTH_LONG).show();
            }

        }

        // 4. onPre, onPost, onProgressupdate both run on the UI thread
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }


}
