/*
 * Runs the PC mouse screen: it shows a themed keyboard, keeps a PC_Mouse table in the remote
 * database, and lets the user change theme colors, key roundness and the target IP address. Each
 * of those changes is saved and then this same activity is restarted, so onCreate reads the new
 * values again. Menu, drawer and Back handlers swap in other screens: the saved-remotes grid, a
 * category chooser or a device grid, with the CategoryClicked and comboClicked flags deciding
 * where Back goes. Four network tasks form a lookup chain over HTTP POST: manufacturers for a
 * device type, then models, then button names and button codes. They share the res field and the
 * search fields, and the last step writes 69 buttons to a table and opens MainRemote. The current
 * table name is kept both in the WhatTable preference and in a file on external storage.
 */
package com.fenveto;

import Classes.AppRater;
import Classes.CategoryListAdapter;
import Classes.CustomColorListAdapter;
import Classes.DeviceListAdapter;
import Classes.DeviceListAdapterSavedRemotes;
import Classes.Manufacturer;
import Classes.RemoteDB;

import AlleVo.keyboard.KeyBoardTheme;
import AlleVo.keyboard.Keyboard;
import AlleVo.keyboard.Settings;
import AlleVo.keyboard.TCPSocketConnection;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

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
import java.util.Locale;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself as the navigation drawer's item listener in onCreate, so drawer taps arrive in
 * onNavigationItemSelected rather than in onOptionsItemSelected.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener{
    /**
     * Lookup state shared by the network tasks. SearchManufacturer, searchDevice and searchCodeset
     * are the POST parameters those tasks read. res holds the raw response body of whichever
     * request finished last. _Manufacturer and _Device carry the chosen pair into the wizard
     * intent. In this class, manufacturer, device and code are only read, when the MainRemote
     * intent is built.
     */
    String manufacturer, device, code, _Device = "", res, searchDevice, SearchManufacturer, searchCodeset, _Manufacturer;
    /**
     * Model names parsed by GetModelsByManufacturer, then passed to the wizard or listed in a
     * selection dialog.
     */
    List<String> modelNames;
    LinearLayout layout, layout2;
    private DrawerLayout mDrawerLayout = null;
    /**
     * Holds the picker buttons inflated by setupColorDialog. Each button's label text is used as
     * the color value when it is tapped.
     */
    private final ArrayList<Button> colorButtons = new ArrayList<>();
    private View dialoglayout;
    private LayoutInflater inflater;
    private Keyboard keyboard;
    /**
     * Request code passed to startActivityForResult so that onActivityResult can pick out the
     * speech recognizer's reply.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    /**
     * Color strings loaded from a resource array. They fill the list shown by
     * newColorPickerActionBar.
     */
    String[] theme_colors;
    RelativeLayout layout_parent;
    SharedPreferences preferences;
    private KeyBoardTheme keyboardTheme;
    /**
     * Set once the saved-remotes grid has been requested from the menu.
     */
    boolean savedRemotesShowing = false;
    public Toolbar toolbar;
    public RemoteDB remoteDB;
    private Settings setting;
    public String NewDeviceType = "";
    /**
     * Together with CategoryClicked, decides what onBackPressed shows. comboClicked wins over
     * CategoryClicked, and when both are false Back quits the app.
     */
    public boolean comboClicked = false;
    public boolean CategoryClicked = false;
    ArrayList<String> actions = new ArrayList<>(),
            actions_copy = new ArrayList<>();
    int clicks = 0;
    /**
     * Button names and IR codes filled by GetButtonNames and GetButtonCodes. They are paired by
     * index when GetButtonCodes writes the table, so entry i of one belongs with entry i of the
     * other.
     */
    public ArrayList<String> buttoncodearray = new ArrayList<>(), buttonnamearray = new ArrayList<>();
    /**
     * Read from the "wizard" preference (default true). It picks between the wizard screen and a
     * model dialog after the model lookup.
     */
    boolean wizard = true;
    boolean createRemoteShowing = false;
    /**
     * Gates the drawer's theme items. onCreate sets it to true, so those items open their pickers.
     */
    boolean isUpgraded = true;
    /**
     * Maps a table name, with spaces replaced by underscores, to a device type string that
     * LoadSavedRemotes reads. It also holds the manufacturer picked last, under
     * tmpmanufacturerholder.
     */
    public SharedPreferences prefs_device_icon;
    /**
     * Shared progress dialog that several tasks dismiss. Each dismissal is wrapped in try/catch
     * because the dialog may be null or already detached from its window.
     */
    public ProgressDialog progress;
    String backupDBPath = "IRRemoteDB";
    private NavigationView navigationView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is added before setContentView, so the first layout pass already
        // runs without the status bar.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
        setContentView(R.layout.activity_main_pc_new);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to true when the key was never written, so the wizard path is taken on a fresh
        // install.
        wizard = preferences.getBoolean("wizard", true);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor("#502f82"));
        toolbar.setTitle("PC Mouse");
        setSupportActionBar(toolbar);
        theme_colors = getResources().getStringArray(R.array.themecolors);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        layout = (LinearLayout) findViewById(R.id.board_view);
        layout_parent = (RelativeLayout) findViewById(R.id.mainlayout);
        layout_parent.setBackgroundColor(Color.parseColor("#2c3240"));
        // Forced on here, so every theme entry in the drawer opens its editor instead of showing
        // the upgrade toast.
        isUpgraded = true;
        // If this lookup throws, the exception is ignored and prefs_device_icon stays null. Any
        // later use then fails inside the callers' own try blocks.
        try {
            prefs_device_icon = getApplicationContext().getSharedPreferences(getResources().getString(R.string.remote_icons), MODE_PRIVATE);
        } catch (Exception e) {}
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, mDrawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.setDrawerListener(toggle);
        toggle.syncState();
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The database file sits at the root of external storage. This local variable holds the
        // same value as the backupDBPath field.
        final String backupDBPath = "IRRemoteDB";
        File backupDB = new File(Environment.getExternalStorageDirectory(), backupDBPath);
        remoteDB = new RemoteDB(getApplicationContext(),backupDB);
        setting = new Settings(this);
        keyboardTheme = new KeyBoardTheme(this);
        boolean hasPCMouse = false;
        // Scans every table name for the PC mouse table. listTables is called again on each pass,
        // so the loop sees the list as it is at that moment.
        for(int i = 0; i < remoteDB.listTables().size(); i++) {
            if(remoteDB.listTables().get(i).equals("PC Mouse"))
                hasPCMouse = true;
        }
        // When the table is missing, it is created with a single Power row at position "0" and
        // marked as current. Marking it means writing it to the WhatTable preference and, through
        // SaveRemoteNametoFile, to the name file read by the widget.
        if (!hasPCMouse) {
            remoteDB.CreateNewRemoteTable("PC_Mouse");
            remoteDB.InsertIntoRemoteDB("PC_Mouse", "Power", "WIFIDEVICEPCMOUSE", "default", "white", "0", "default", "default");
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("WhatTable", "PC_Mouse");
            editor.apply();
            SaveRemoteNametoFile("PC_Mouse");
        }
        // A non-empty theme preference means a theme was saved before, so it is applied as is.
        // Otherwise a default theme is written and the IP is set to the "null" text value.
        // setupIPAddress then opens, and because it sees "null" it also shows the setup
        // instructions.
        if(keyboardTheme.getPref().getAll().size() > 0) {
            toolbar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(keyboardTheme.getActionbarcolor())));
            keyboard = new Keyboard(MainActivity.this);
             } else {
            keyboardTheme = new KeyBoardTheme(MainActivity.this, "#6666ff","#3232ff", "#7f7fff","#ffffff","default",3,"#4c4cff");
            toolbar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(keyboardTheme.getActionbarcolor())));
            keyboard = new Keyboard(MainActivity.this);
            setting.setIP("null");
            setupIPAddress();
        }
            // Color.parseColor throws IllegalArgumentException on a malformed color string. In
            // that case the drawer falls back to a fixed blue instead of leaving the screen
            // unstyled.
            try {
                navigationView.setBackgroundColor(Color.parseColor(keyboardTheme.getActionbarcolor()));
            } catch (Exception e) {
                navigationView.setBackgroundColor(Color.parseColor("#3232ff"));
            }
        // Sends an analytics screen view. The cast to the application class or the send may throw,
        // and any failure is swallowed so that it cannot stop the screen from opening.
        try {
            NEWIRREMOTE application = (NEWIRREMOTE) getApplication();
            Tracker mTracker = application.getDefaultTracker();
            mTracker.setScreenName("PC Mouse");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
        }
        // AppRater decides whether to ask this time. "Yes!" leads to a second dialog offering the
        // store page, and "Not Really" leads to one offering an email chooser for feedback. Every
        // dialog is cancelable, and dismissing one does nothing further.
        if (AppRater.showRateDialogIfNeeded(this)) {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(this, R.style.PurpleDialog);
            builder1.setMessage("Are you enjoying IR Universal Remote?");
            builder1.setCancelable(true);
            builder1.setPositiveButton(
                    "Yes!",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(MainActivity.this, R.style.PurpleDialog);
                            builder1.setMessage("How about a rating on the Google Play Store? Every little bit really helps.");
                            builder1.setCancelable(true);
                            builder1.setPositiveButton(
                                    "Ok, sure",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                            String appPackage = getPackageName();
                                            // Opens the store listing for this app's own package
                                            // name, so the link follows the package if it is
                                            // renamed.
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

                            AlertDialog alert11 = builder1.create();
                            alert11.show();
                        }
                    });

            builder1.setNegativeButton(
                    "Not Really",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(MainActivity.this, R.style.PurpleDialog);
                            builder1.setMessage("Would you mind giving some valuable feedback?");
                            builder1.setCancelable(true);
                            builder1.setPositiveButton(
                                    "Ok, sure",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                            // ACTION_SENDTO with a mailto Uri limits the chooser
                                            // to email apps. The subject line is pre-filled and
                                            // the body starts empty.
                                            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                                    "mailto", "feedback@remote-support.example", null));
                                            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "IR Universal Remote Feedback");
                                            emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                                            emailIntent.putExtra(Intent.EXTRA_EMAIL, "feedback@remote-support.example");
                                            startActivity(Intent.createChooser(emailIntent, "Send email..."));
                                        }
                                    });
                            builder1.setNegativeButton(
                                    "No, Thanks",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });

                            AlertDialog alert11 = builder1.create();
                            alert11.show();
                        }
                    });
            AlertDialog alert11 = builder1.create();
            alert11.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);

        return true;
    }

    /**
     * Home leaves for UniversalRemote on the Remote_Search table and closes this screen. The
     * saved-remotes, IP and voice items return true straight away. The delete, settings, exit and
     * create items act first and then still fall through to super, whose result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
       int id = item.getItemId();
        boolean handled;
        if (id == android.R.id.home) {
                // The name file is rewritten before the new screen starts, so the widget already
                // points at Remote_Search when UniversalRemote opens.
                Intent intent = new Intent();
                intent.setClass(getBaseContext(), UniversalRemote.class);
                intent.putExtra("TABLENAME", "Remote_Search");
                intent.putExtra("FragPosition", 0);
                SaveRemoteNametoFile("Remote_Search");
                startActivity(intent);
                finish();
            handled = true;
        } else {
            if (id == R.id.action_delete_saved_remote) {
                // Asks for confirmation first. Only "Yes" runs DeleteRemote, which removes the
                // PC_Mouse table in the background and then opens another remote.
                AlertDialog.Builder builder2 = new AlertDialog.Builder(this, R.style.PurpleDialog);
                builder2.setMessage("Are you sure you want to delete this remote?");
                builder2.setCancelable(true);
                builder2.setTitle("Deleting Remote");
                builder2.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                new DeleteRemote().execute("");
                                dialog.dismiss();
                            }
                        }
                );
                builder2.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        }
                );
                AlertDialog alert2 = builder2.create();
                alert2.show();
            } else if (id == R.id.settings) {
                // Opens the settings screen for the PC_Mouse table and finishes this activity, so
                // returning from settings cannot land on a stale copy of this screen.
                Intent intent = new Intent();
                intent.setClass(this, SettingsActivityNew.class);
                intent.putExtra("FragPosition", 0);
                intent.putExtra("TABLENAME", "PC_Mouse");
                startActivity(intent);
                finish();
            } else if (id == R.id.exit_app) {
                showExitDialog();
            } else if (id == R.id.action_create_saved_remote) {
                // Replaces the board view's contents with a single-column grid of two categories.
                // CategoryListAdapter receives the label and icon arrays paired by index, so both
                // arrays must have the same length.
                createRemoteShowing = true;
                toolbar.setTitle(getResources().getString(R.string.choose_category));
                GridView gv = new GridView(this);
                gv.setNumColumns(1);
                String[] stringArray = {"Infared", "WiFi"};
                gv.setAdapter(new CategoryListAdapter(this, stringArray, new int[]{R.drawable.ic_settings_remote_black_48dp, R.drawable.ic_wifi_black_48dp}));
                Animation animation_out = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_out_new);
                animation_out.setStartOffset(0);
                layout.setGravity(Gravity.CENTER);
                gv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                layout.removeAllViews();
                layout.addView(gv);
                Animation animation_in = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_in_new);
                animation_in.setStartOffset(0);
                gv.startAnimation(animation_in);
            } else if (id == R.id.action_saved_remotes) {
                // The board is hidden at once. LoadSavedRemotes then replaces the parent layout's
                // contents with the grid when it finishes.
                savedRemotesShowing = true;
                layout.setVisibility(View.GONE);
                new LoadSavedRemotes().execute("");
                return true;
            } else if (id == R.id.action_settings) {
                setupIPAddress();
                return true;
            } else if (id == R.id.voice_recognition) {
                promptSpeechInput();
                return true;
            } else if (id == R.id.exit_app) {
                showExitDialog();
            }
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
    /**
     * Shows no dialog despite its name. On API 16 and later it finishes every activity in this
     * task's affinity, on older versions only this one, and then ends the process with
     * System.exit(0).
     */
    public void showExitDialog(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            finishAffinity();
        else
            finish();
        System.exit(0);
    }
    /**
     * Binds 32 color buttons from color_layout. A tap stores the tapped button's text in the theme
     * slot named by itemToColor and restarts the activity so the new color is applied. The
     * accepted keys are "key_buttons", "board_background", "mouse_buttons", "action_bar" and
     * "text_color". Any other key saves nothing but still restarts.
     */
    public void setupColorDialog(final String itemToColor)
    {
        inflater = this.getLayoutInflater();
        dialoglayout = inflater.inflate(R.layout.color_layout, null);
        colorButtons.add((Button) dialoglayout.findViewById(R.id.button0));
        colorButtons.add((Button) dialoglayout.findViewById(R.id.button1));
        colorButtons.add((Button) dialoglayout.findViewById(R.id.button2));
        colorButtons.add((Button) dialoglayout.findViewById(R.id.button3));
        colorButtons.add((Button) dialoglayout.findViewById(R.id.button4));
        colorButtons.add((Button) dialoglayout.findViewById(R.id.button5));
        colorButtons.add((Button) dialoglayout.findViewById(R.id.button6));
        colorButtons.add((Button) dialoglayout.findViewById(R.id.button7));
        colorButtons.add((Button) dialoglayout.findViewById(R.id.button8));
        colorButtons.add((Button) dialoglayout.findViewById(R.id.button9));
        colorButtons.add((Button) dialoglayout.findViewById(R.id.button10));
        colorButtons.add((Button) dialoglayout.findViewById(R.id.button11));
        colorButtons.add((Button) dialoglayout.findViewById(R.id.button12));
        colorButtons.add((Button) dialoglayout.findViewById(R.id.button13));
        colorButtons.add((Button) dialoglayout.findViewById(R.id.button14));
        colorButtons.add((Button) dialoglayout.findViewById(R.id.button15));
        colorButtons.add((Button) dialoglayout.findViewById(R.id.button16));
        colorButtons.add((Button) dialoglayout.findViewById(R.id.button17));
        colorButtons.add((Button) dialoglayout.findViewById(R.id.button18));
        colorButtons.add((Button) dialoglayout.findViewById(R.id.button19));
        colorButtons.add((Button) dialoglayout.findViewById(R.id.button20));
        colorButtons.add((Button) dialoglayout.findViewById(R.id.button21));
        colorButtons.add((Button) dialoglayout.findViewById(R.id.button22));
        colorButtons.add((Button) dialoglayout.findViewById(R.id.button23));
        colorButtons.add((Button) dialoglayout.findViewById(R.id.button24));
        colorButtons.add((Button) dialoglayout.findViewById(R.id.button25));
        colorButtons.add((Button) dialoglayout.findViewById(R.id.button26));
        colorButtons.add((Button) dialoglayout.findViewById(R.id.button27));
        colorButtons.add((Button) dialoglayout.findViewById(R.id.button28));
        colorButtons.add((Button) dialoglayout.findViewById(R.id.button29));
        colorButtons.add((Button) dialoglayout.findViewById(R.id.button30));
        colorButtons.add((Button) dialoglayout.findViewById(R.id.button31));
        // buttonIndex is a final copy of i so each anonymous listener keeps its own index. The
        // loop variable itself cannot be captured by the listener.
        for(int i = 0; i < colorButtons.size(); i++)
        {
            final int buttonIndex = i;
            colorButtons.get(i).setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            if(itemToColor.equals("key_buttons"))
                                keyboardTheme.setKeysColor(colorButtons.get(buttonIndex).getText().toString());
                            else if(itemToColor.equals("board_background"))
                                keyboardTheme.setBoardBackgroundColor(colorButtons.get(buttonIndex).getText().toString());
                            else if(itemToColor.equals("mouse_buttons"))
                                keyboardTheme.setMousebuttoncolors(colorButtons.get(buttonIndex).getText().toString());
                            else if(itemToColor.equals("action_bar"))
                                keyboardTheme.setActionbarcolor(colorButtons.get(buttonIndex).getText().toString());
                            else if(itemToColor.equals("text_color"))
                                keyboardTheme.setTextcolor(colorButtons.get(buttonIndex).getText().toString());
                            // Restarting is how every theme change takes effect. The new
                            // instance's onCreate rebuilds the toolbar, the drawer background and
                            // the keyboard from the saved theme.
                            Intent intent = new Intent(MainActivity.this, MainActivity.class);
                            startActivity(intent);
                            MainActivity.this.finish();
                        }
                    });
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setView(dialoglayout);
        builder.show();
    }
    /**
     * Lets the user pick a key roundness from 0 to 5. The value is saved as a string through
     * Settings only when OK is pressed, and then the activity restarts.
     */
    public void setupButtonRadius()
    {
        inflater = this.getLayoutInflater();
        dialoglayout = inflater.inflate(R.layout.seekbar_dialog, null);
        Button SeekOK = (Button)dialoglayout.findViewById(R.id.buttonOK);
        // SRC_ATOP tints only the opaque pixels of the button background, so the OK button keeps
        // its shape but takes the theme's key color.
        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(Color.parseColor(keyboardTheme.getKeysColor()), PorterDuff.Mode.SRC_ATOP);
        SeekOK.getBackground().setColorFilter(colorFilter);
        SeekOK.setTextColor(Color.parseColor(keyboardTheme.getTextcolor()));
        final SeekBar seek = (SeekBar) dialoglayout.findViewById(R.id.seekBar);
        // A stored radius that is not a number makes Integer.valueOf throw NumberFormatException.
        // The stored value is then reset to "0" and the bar keeps its initial progress.
        try {
            seek.setProgress(Integer.valueOf(setting.getRadius()));
        } catch (Exception e) {
            setting.setRadius("0");
        }
        // setMax runs after setProgress, and the progress bar clamps any progress above the new
        // maximum. For example, a stored "9" is set first and then shown as 5.
        seek.setMax(5);
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setView(dialoglayout);
        final AlertDialog ad = builder.show();
        // All three callbacks are empty. The bar's position is read only when OK is pressed, so
        // dragging alone changes nothing stored.
        seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        SeekOK.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        setting.setRadius(String.valueOf(seek.getProgress()));
                        ad.dismiss();
                        Intent intent = new Intent(MainActivity.this, MainActivity.class);
                        startActivity(intent);
                        MainActivity.this.finish();
                    }
                });
    }
    /**
     * Builds a theme-colored dialog for the computer's IP address. Submitting stores the text
     * exactly as typed through Settings and restarts the activity. If the stored IP is still the
     * "null" text value set on first run, a setup dialog is shown as well.
     */
    public void setupIPAddress()
    {
        inflater = this.getLayoutInflater();
        dialoglayout = inflater.inflate(R.layout.ip_dialog, null);
        LinearLayout ll = (LinearLayout)dialoglayout.findViewById(R.id.ipMainLayout);
        ll.setBackgroundColor(Color.parseColor(keyboardTheme.getBoardBackgroundColor()));
        TextView ipTitle = (TextView)dialoglayout.findViewById(R.id.textViewIPTitle);
        ipTitle.setBackgroundColor(Color.parseColor(keyboardTheme.getActionbarcolor()));
        ipTitle.setTextColor(Color.parseColor(keyboardTheme.getTextcolor()));
        Button IPButton = (Button)dialoglayout.findViewById(R.id.buttonSubmitIP);
        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(Color.parseColor(keyboardTheme.getKeysColor()), PorterDuff.Mode.SRC_ATOP);
        IPButton.getBackground().setColorFilter(colorFilter);
        IPButton.setTextColor(Color.parseColor(keyboardTheme.getTextcolor()));
        final EditText editTextIP = (EditText)dialoglayout.findViewById(R.id.editTextIP);
        editTextIP.setBackgroundColor(Color.parseColor(keyboardTheme.getBoardBackgroundColor()));
        editTextIP.setTextColor(Color.parseColor(keyboardTheme.getTextcolor()));
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setView(dialoglayout);
        final AlertDialog ad = builder.show();
        IPButton.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        setting.setIP(editTextIP.getText().toString());
                        ad.dismiss();
                        Intent intent = new Intent(MainActivity.this, MainActivity.class);
                        startActivity(intent);
                        MainActivity.this.finish();
                    }
                });
        // This compares against the four-character text "null" that onCreate writes when no theme
        // exists yet, not against a null reference.
        if(setting.getIP().equals("null"))
        {
            final android.support.v7.app.AlertDialog.Builder builder21 = new android.support.v7.app.AlertDialog.Builder(this);
            builder21.setTitle("Setup Instructions");
            builder21.setIcon(R.drawable.ic_launcher);
            builder21.setMessage("Visit: http://www.pc-companion.example/allevo.html on your desktop to download the Windows companion application.\n\nFrom there you can view the setup instructions.\n\nOr view the Google Play page for more information.");
            builder21.setPositiveButton("OK", new DialogInterface.OnClickListener() {


                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // "OK" asks the input method to show the keyboard for the IP field, so the
                    // user can start typing once the instructions close.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editTextIP, InputMethodManager.SHOW_IMPLICIT);
                }

            });
            builder21.setNegativeButton("Open Link", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.pc-companion.example/allevo.html"));
                    startActivity(intent);
                }
            });
            builder21.show();
        }
    }


    /**
     * Starts the platform speech recognizer with the free-form model and the device's default
     * locale. When no activity can handle the intent, ActivityNotFoundException is caught and a
     * toast is shown instead.
     */
    private void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), getString(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                // A cancelled recognition or a missing data intent skips typing entirely. Only the
                // first, best-ranked phrase in EXTRA_RESULTS is used.
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Each character becomes its own message. For example, "hi you" sends "h",
                    // "i", "SPACE", "y", "o" and "u", which is six TCPSocketConnection tasks, and
                    // each character is also appended to the keyboard's text view.
                    for (int i = 0; i < result.get(0).length(); i++) {
                        this.keyboard.setMessage(String.valueOf(result.get(0).charAt(i)));
                        this.keyboard.getMainTextView().append(this.keyboard.getMessage());
                        // A space character is sent as the token "SPACE". Every other character is
                        // sent as itself.
                        if (this.keyboard.getMessage().equals(" "))
                            new TCPSocketConnection("SPACE", this).execute("");
                        else
                            new TCPSocketConnection(this.keyboard.getMessage(), this).execute("");
                        // The keyboard's clearing thread is interrupted and dropped before
                        // ClearText. When no thread is set, the resulting exception is swallowed
                        // so typing continues.
                        try {
                            this.keyboard.getClearingThread().interrupt();
                            this.keyboard.setClearingThread(null);
                        } catch (Exception e) {
                        }
                        keyboard.ClearText();
                    }
                }
                break;
            }

        }
    }

    /**
     * Records the current table name in TV_Remote/TBLNAME.txt on external storage and then
     * refreshes the widget so that it picks up the new name.
     */
    public void SaveRemoteNametoFile(String name) {
        File dir = Environment.getExternalStorageDirectory();
        File file = new File(dir, "TV_Remote/TBLNAME.txt");
        DataOutputStream outstream = null;
        try {
            // Passing false to FileOutputStream truncates the file, so it only ever holds the
            // latest name. For example, saving "PC_Mouse" after "Roku" leaves just "PC_Mouse".
            outstream = new DataOutputStream(new FileOutputStream(file, false));
        } catch (FileNotFoundException e2) {
            e2.printStackTrace();
        }
        // If the file cannot be opened, for example because the TV_Remote folder does not exist,
        // the method returns before writing and the widget is not refreshed.
        if (outstream == null) {
            return;
        }
        try {
            // Writes the name in the platform default charset with no trailing newline. An empty
            // name leaves an empty file.
            outstream.write(name.getBytes());
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        try {
            outstream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The refresh comes after close, so the widget reads the fully written name.
        Widget.refresh(this);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        boolean  handled = true;
        switch(item.getItemId()) {
            case R.id.nav_action_bar_color:
                if (isUpgraded)
                    newColorPickerActionBar("action_bar");
                else
                    Toast.makeText(this, "This feature requires upgrading first", Toast.LENGTH_LONG).show();
                break;
            case R.id.nav_mousebutton_color:
                if (isUpgraded)
                    newColorPickerActionBar("mouse_buttons");
                else
                    Toast.makeText(this, "This feature requires upgrading first", Toast.LENGTH_LONG).show();
                break;
            case R.id.nav_key_roundness:
                if (isUpgraded)
                    setupButtonRadius();
                else
                    Toast.makeText(this, "This feature requires upgrading first", Toast.LENGTH_LONG).show();
                break;
            case R.id.nav_keytext_color:
                if (isUpgraded)
                    newColorPickerActionBar("text_color");
                else
                    Toast.makeText(this, "This feature requires upgrading first", Toast.LENGTH_LONG).show();
                break;

            case R.id.nav_mousepad_color:
                if (isUpgraded)
                    newColorPickerActionBar("board_background");
                else
                    Toast.makeText(this, "This feature requires upgrading first", Toast.LENGTH_LONG).show();
                break;
            case R.id.nav_key_color:
                if (isUpgraded)
                    newColorPickerActionBar("key_buttons");
                else
                    Toast.makeText(this, "This feature requires upgrading first", Toast.LENGTH_LONG).show();
                break;

            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    /**
     * Shows a title-less dialog that lists the theme_colors strings. The clicked item's toString
     * is stored in the slot named by itemToColor, using the same keys as setupColorDialog, and the
     * activity then restarts to apply it.
     */
    public void newColorPickerActionBar(final String itemToColor)
    {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.newcolorpickerpc);
        LinearLayout cp = (LinearLayout)dialog.findViewById(R.id.colorpicker);
        try {
            cp.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } catch (Exception e) {}
        final ListView colorlistview = (ListView) dialog.findViewById(R.id.listViewcolors);
        CustomColorListAdapter adapter = new CustomColorListAdapter(MainActivity.this, R.layout.colorlistview, theme_colors);
        colorlistview.setAdapter(adapter);
        colorlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {
                String selectedFromList = (colorlistview.getItemAtPosition(position)).toString();
                if(itemToColor.equals("key_buttons"))
                    keyboardTheme.setKeysColor(selectedFromList);
                else if(itemToColor.equals("board_background"))
                    keyboardTheme.setBoardBackgroundColor(selectedFromList);
                else if(itemToColor.equals("mouse_buttons"))
                    keyboardTheme.setMousebuttoncolors(selectedFromList);
                else if(itemToColor.equals("action_bar"))
                    keyboardTheme.setActionbarcolor(selectedFromList);
                else if(itemToColor.equals("text_color"))
                    keyboardTheme.setTextcolor(selectedFromList);
                // The restart is what makes the new color visible. Nothing on the current screen
                // is re-colored in place.
                Intent intent = new Intent(MainActivity.this, MainActivity.class);
                startActivity(intent);
                MainActivity.this.finish();
            }
        });
        dialog.show();
    }
    /**
     * Starts the manufacturer lookup. The request URL-encodes NewDeviceType, so that field must be
     * set before this is called.
     */
    public void executeMethod() {
        new GetManufacturerByDevice().execute("");
    }
    /**
     * Back walks through three states. With only CategoryClicked set, it returns to the two-entry
     * category grid. With comboClicked set, it returns to the 17-entry device grid. With neither
     * set, it quits the app through showExitDialog.
     */
    @Override
    public void onBackPressed() {
        if (CategoryClicked && !comboClicked) {
            // The flag is cleared first, so a second Back press falls through to the exit branch.
            CategoryClicked = false;
            toolbar.setTitle(getResources().getString(R.string.choose_category));
            GridView gv = new GridView(this);
            gv.setNumColumns(1);
            String[] stringArray = {"Infared", "WiFi"};
            gv.setAdapter(new CategoryListAdapter(this, stringArray, new int[]{R.drawable.ic_settings_remote_black_48dp, R.drawable.ic_wifi_black_48dp}));
            Animation animation_out = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_out_new);
            animation_out.setStartOffset(0);
            // This branch fills the whole main layout, not the board view held in the layout
            // field. The local variable hides that field.
            RelativeLayout layout = (RelativeLayout) findViewById(R.id.mainlayout);
            layout.setGravity(Gravity.CENTER);
            gv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            layout.removeAllViews();
            layout.addView(gv);
            Animation animation_in = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_in_new);
            animation_in.setStartOffset(0);
            gv.startAnimation(animation_in);
        } else if (comboClicked) {
            // Clearing comboClicked means the next Back press follows the CategoryClicked flag
            // instead of rebuilding this grid.
            comboClicked = false;
            GridView gv = new GridView(this);
            gv.setNumColumns(3);
            // The 17 labels and the 17 icons are paired by index inside DeviceListAdapter, so
            // adding a device type means adding to both arrays.
            String[] stringArray = {getResources().getString(R.string.television), getResources().getString(R.string.cable_box), getResources().getString(R.string.satellite_receiver), getResources().getString(R.string.bluray), getResources().getString(R.string.dvd), getResources().getString(R.string.vcr), getResources().getString(R.string.sound_bar), getResources().getString(R.string.cd), getResources().getString(R.string.audio_amp), getResources().getString(R.string.av_receiver), getResources().getString(R.string.video_accessory), getResources().getString(R.string.game_console), getResources().getString(R.string.home_control), getResources().getString(R.string.air_conditioner), getResources().getString(R.string.sound_card), getResources().getString(R.string.laser_disc), getResources().getString(R.string.device_combos)};
            gv.setAdapter(new DeviceListAdapter(this, stringArray, new int[]{R.drawable.ic_power_settings_new_white_36dp, R.drawable.ic_power_settings_new_white_36dp, R.drawable.ic_power_settings_new_white_36dp, R.drawable.ic_power_settings_new_white_36dp, R.drawable.ic_power_settings_new_white_36dp, R.drawable.ic_power_settings_new_white_36dp, R.drawable.ic_power_settings_new_white_36dp, R.drawable.ic_power_settings_new_white_36dp, R.drawable.ic_power_settings_new_white_36dp, R.drawable.ic_power_settings_new_white_36dp, R.drawable.ic_power_settings_new_white_36dp, R.drawable.ic_power_settings_new_white_36dp, R.drawable.ic_power_settings_new_white_36dp, R.drawable.ic_power_settings_new_white_36dp, R.drawable.ic_power_settings_new_white_36dp, R.drawable.ic_power_settings_new_white_36dp, R.drawable.ic_power_settings_new_white_36dp}));
            gv.setVisibility(View.VISIBLE);
            RelativeLayout layout = (RelativeLayout) findViewById(R.id.mainlayout);
            layout.removeAllViews();
            layout.addView(gv);
        } else {
            showExitDialog();
            try {
                if (progress != null && progress.isShowing()) {
                    progress.dismiss();
                }
            } catch (final IllegalArgumentException e) {
            } catch (final Exception e) {
            }
        }
    }
    /**
     * Deletes the PC_Mouse table on a background thread, then lists the tables that remain,
     * excluding "Remote Search" and "PC Remote". onPostExecute picks which screen to open next
     * from that list.
     */
    private class DeleteRemote extends AsyncTask<String, Void, String> {
        ArrayList<String> remotes = new ArrayList<>();
        @Override
        protected String doInBackground(String... params) {

            for (int i = 0; i < remoteDB.listTables().size(); i++) {
                if (!remoteDB.listTables().get(i).equals("Remote Search") && !remoteDB.listTables().get(i).equals("PC Remote")) {
                    remotes.add(remoteDB.listTables().get(i));
                }
            }
            // The list is rebuilt after the deletion, so onPostExecute sees only the tables that
            // are left.
            remoteDB.DeleteTable("PC_Mouse");
            remotes.clear();
            remotes = new ArrayList<>();
            for (int i = 0; i < remoteDB.listTables().size(); i++) {
                if (!remoteDB.listTables().get(i).equals("Remote Search") && !remoteDB.listTables().get(i).equals("PC Remote")) {
                    remotes.add(remoteDB.listTables().get(i));
                }
            }

            return "";
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            // Names are compared with spaces replaced by underscores. For example, a table listed
            // as "Fire TV" becomes "Fire_TV" and opens WiFiRemote, while an unmatched name opens
            // UniversalRemote at fragment 0.
            Intent intent = new Intent();
            if (remotes != null) {
                if (remotes.size() != 0) {
                    // When the first remaining table is not PC_Mouse, it becomes the current
                    // table, both in the name file and in the WhatTable preference, before the
                    // intent is chosen.
                    if (!remotes.get(0).replaceAll(" ", "_").equals("PC_Mouse")) {
                        SaveRemoteNametoFile(remotes.get(0).replaceAll(" ", "_"));
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("WhatTable", remotes.get(0).replaceAll(" ", "_"));
                        editor.apply();
                        if(remotes.get(0).replaceAll(" ","_").equals("Roku")||remotes.get(0).replaceAll(" ","_").equals("Chromecast")||remotes.get(0).replaceAll(" ","_").equals("Android_TV")||remotes.get(0).replaceAll(" ","_").equals("LG_Smart_TV")||remotes.get(0).replaceAll(" ","_").equals("Fire_TV")||remotes.get(0).replaceAll(" ","_").equals("Xbox_One")) {
                            intent.setClass(getBaseContext(), WiFiRemote.class);
                            intent.putExtra("TABLENAME", remotes.get(0).replaceAll(" ", "_"));
                        } else if(remotes.get(0).replaceAll(" ","_").equals("PC_Mouse")) {
                            intent.setClass(getBaseContext(), MainActivity.class);
                            intent.putExtra("TABLENAME", remotes.get(0).replaceAll(" ", "_"));
                        } else if (remotes.get(0).replaceAll(" ", "_").equals("Samsung_Smart_TV")) {
                            // The Samsung smart TV screen receives no TABLENAME extra. It gets no
                            // table name from this intent.
                            intent.setClass(getBaseContext(), vallavan.app.cSeries.WiFiSamsungCD.class);
                        } else {
                            intent.setClass(getBaseContext(),UniversalRemote.class);
                            intent.putExtra("TABLENAME", remotes.get(0).replaceAll(" ", "_"));
                            intent.putExtra("FragPosition", 0);
                        }
                    } else {
                        // Runs when the first entry is still PC_Mouse. With exactly one table,
                        // that table is opened in WiFiRemote. Otherwise the second entry becomes
                        // current and is routed by the same name rules. Any exception here is
                        // swallowed.
                        try {
                            if (remotes.size() == 1) {
                                intent.setClass(getBaseContext(), WiFiRemote.class);
                                intent.putExtra("TABLENAME", remotes.get(0).replaceAll(" ", "_"));
                                Toast.makeText(MainActivity.this, "Remote Deleted", Toast.LENGTH_SHORT).show();
                                startActivity(intent);
                                finish();
                            } else  {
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
                        } catch (Exception e) {}
                    }
                } else {

                    // With no remotes left, MainRemote is opened and the current table is cleared
                    // to an empty string in both the file and the preference.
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
            // The chosen screen is started and this one finished. The shared progress dialog is
            // dismissed and set to null, so later tasks cannot dismiss a stale dialog.
            Toast.makeText(MainActivity.this, "Remote Deleted", Toast.LENGTH_SHORT).show();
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

    }
    /**
     * Builds the saved-remotes grid. onPreExecute sizes the arrays on the UI thread,
     * doInBackground fills names and icons, and onPostExecute shows them in a three-column grid
     * inside the parent layout.
     */
    private class LoadSavedRemotes extends AsyncTask<String, Void, String> {
        /**
         * The arrays are allocated in onPreExecute with length remoteCount. doInBackground grows
         * the two lists first and copies them into the arrays at the end.
         */
        String[] RemoteNames;
        int[] RemoteImages;
        ArrayList<String> remname;
        ArrayList<Integer> remimg;
        int remoteCount;
        ProgressDialog progressSaved;
        @Override
        protected String doInBackground(String... params) {
            try {
                for (int i = 0; i < remoteDB.listTables().size(); i++) {
                    if (!remoteDB.listTables().get(i).equals("Remote Search") && !remoteDB.listTables().get(i).equals("PC Remote")) {
                        // The same two table names that onPreExecute left out of remoteCount are
                        // skipped here, so both counts match while the table list does not change
                        // in between.
                        remname.add(remoteDB.listTables().get(i));
                        try {
                            // The lookup key is the table name with spaces replaced by
                            // underscores. A missing key returns null, so the equals call throws.
                            // The catch below still adds an icon.
                            String deviceType = prefs_device_icon.getString(remoteDB.listTables().get(i).replaceAll(" ", "_"), null);
                            // Every branch, including the catch, adds exactly one icon. This keeps
                            // remimg index-aligned with remname, so name i always has icon i.
                            if (deviceType.equals("TV")) {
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
                            } else if (deviceType.equals("Roku") || deviceType.equals("Android_TV") || deviceType.equals("Chromecast") ||
                                    deviceType.equals("Xbox_One") || deviceType.equals("Xbox One") || deviceType.equals("Fire_TV")) {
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
                // Copies the lists into the fixed-size arrays. If more names were found than
                // remoteCount allowed for, the index error is caught by the outer catch and the
                // copying stops.
                for (int i = 0; i < remname.size(); i++) {
                    RemoteNames[i] = remname.get(i);
                    RemoteImages[i] = remimg.get(i);
                }
            } catch (Exception e) {
            }
            return "";
        }

        @Override
        protected void onPreExecute() {
            // Counts how many of the two excluded tables exist and subtracts that from the table
            // count. For example, six tables that include both "Remote Search" and "PC Remote"
            // give remoteCount 4, and six with only one of them give 5.
            boolean remoteSearchFound = false;
            boolean alleVoFound = false;
            for(int i = 0; i < remoteDB.listTables().size(); i++) {
                if (remoteDB.listTables().get(i).equals("Remote Search"))
                    remoteSearchFound = true;
                if (remoteDB.listTables().get(i).equals("PC Remote"))
                    alleVoFound = true;
            }

            if (remoteSearchFound && alleVoFound) {
                remoteCount = remoteDB.listTables().size() - 2;
            } else if (remoteSearchFound && !alleVoFound) {
                remoteCount = remoteDB.listTables().size() - 1;
            } else if (!remoteSearchFound && alleVoFound) {
                remoteCount = remoteDB.listTables().size() - 1;
            } else {
                remoteCount = remoteDB.listTables().size();
            }
            Log.d("hereistmp", String.valueOf(remoteCount));

            RemoteNames = new String[remoteCount];
            RemoteImages = new int[remoteCount];
            // The lists are created here, before doInBackground runs, because the background loop
            // adds to them directly.
            remname = new ArrayList<>();
            remimg = new ArrayList<>();
            // The progress dialog is shown on the UI thread before the background work starts, and
            // onPostExecute dismisses it.
            progressSaved = new ProgressDialog(MainActivity.this, R.style.ProgressTheme);
            progressSaved.setMessage("Loading Remotes");
            progressSaved.show();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                toolbar.setTitle("Saved Remotes");
                GridView gv = new GridView(MainActivity.this);
                gv.setNumColumns(3);
                gv.setAdapter(new DeviceListAdapterSavedRemotes(MainActivity.this, RemoteNames, RemoteImages));
                gv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                // Padding is in pixels: 70 at the top and 30 at the bottom, with none on the
                // sides.
                gv.setPadding(0,70,0,30);
                layout_parent.removeAllViews();
                layout_parent.addView(gv);
                layout_parent.setBackgroundColor(Color.parseColor("#2c3240"));
                Animation animation_in = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_in_new);
                animation_in.setStartOffset(0);
                gv.startAnimation(animation_in);
                gv.setVisibility(View.VISIBLE);
                try {
                    if (progressSaved != null && progressSaved.isShowing()) {
                        progressSaved.dismiss();
                    }
                } catch (final IllegalArgumentException e) {
                } catch (final Exception e) {
                } finally {
                    // The dialog field is set to null in finally, so it is cleared whether or not
                    // dismissing it threw.
                    progressSaved = null;
                }


            } catch (Exception e) {
                Toast.makeText(MainActivity.this,
                        "I'm sorry but something went wrong loading your saved remotes. Have you created a Saved Remote yet? If problem persists please contact us.",
                        Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Fetches IR codes for the chosen manufacturer, device and codeset. It then writes 69 button
     * rows to the main_samsung2 table, pairing names and codes by index, and opens MainRemote.
     */
    private class GetButtonCodes extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // A failed request returns null, not the response of an earlier task.
            res = null;
            try {
                URL url = new URL("http://ir-codes.example/ReadIRUDB_Level4_2.php");

                // Every value is URL-encoded as UTF-8, so the body contains only ASCII. Its
                // character count therefore equals the byte count given to
                // setFixedLengthStreamingMode.
                String param = "manufacturer=" + URLEncoder.encode(SearchManufacturer, "UTF-8") + "&device=" + URLEncoder.encode(searchDevice, "UTF-8") + "&code=" + URLEncoder.encode(searchCodeset, "UTF-8");

                // Send data
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Fixed-length streaming mode requires exactly that many bytes to be written. A
                // body of a different length makes the connection fail with an IOException.
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();

                //this is where we get back from the php file
                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());

                // Lines are joined with no separator. A JSON body survives this unless a line
                // break falls inside a string value.
                while (inStream.hasNextLine())
                    response += (inStream.nextLine());
                Log.d("POST!@#", response);

                inStream.close();
                conn.disconnect();
                res = response;

            } catch (final MalformedURLException e) {
            } catch (final IOException e) {
            }
            return res;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // Wraps the bare array so that it can be read with getJSONArray. For example,
                // [{"IR":"x"}] becomes {"data":{"ircodes":[{"IR":"x"}]}}. A null result becomes
                // {"data":{"ircodes":null}}, which throws and lands in the catch.
                result = "{\"data\":{\"ircodes\":" + result + "}}";
                JSONArray ircodes = new JSONObject(result).getJSONObject("data").getJSONArray("ircodes");
                for (int i = 0; i < ircodes.length(); i++) {
                    // Codes are appended to whatever the shared list already holds. Entries are
                    // not replaced.
                    buttoncodearray.add(ircodes.getJSONObject(i).getString("IR"));
                }
            } catch (final Exception e) {
                try {
                    if (progress != null && progress.isShowing()) {
                        progress.dismiss();
                    }
                } catch (final IllegalArgumentException e1) {
                } catch (final Exception e1) {
                }
                // No codes came back: nothing is saved or opened.
                return;
            }
            // The table is created and then emptied, so the 69 inserts always start from an empty
            // table, whatever an earlier lookup left in it.
            remoteDB.CreateNewRemoteTable("main_samsung2");
            remoteDB.DeleteAllTableContents("main_samsung2");
            // Positions run from 0 to 68. For example, with 40 names, getting entry 40 throws, so
            // rows 40 to 68 are stored as placeholders with an empty name and code "1".
            for (int i = 0; i < 69; i++) {
                try {
                    remoteDB.InsertIntoRemoteDB("main_samsung2", buttonnamearray.get(i), buttoncodearray.get(i), "default", "white", String.valueOf(i),"default","default");
                } catch (final Exception e) {
                    // Missing name or code: store an empty placeholder button
                    remoteDB.InsertIntoRemoteDB("main_samsung2", "", "1", "default", "white", String.valueOf(i), "default", "default");
                }

            }
            // main_samsung2 becomes the current table, and the database is closed before the new
            // screen is launched.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("WhatTable", "main_samsung2");
            editor.apply();
            remoteDB.CloseDB();
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), MainRemote.class);
            // The full name and code lists travel as intent extras alongside the table, together
            // with the code, device and manufacturer fields.
            intent.putExtra("NAME", buttonnamearray);
            intent.putExtra("IR", buttoncodearray);
            intent.putExtra("CODE", code);
            intent.putExtra("DEVICE", device);
            intent.putExtra("MANUFACTURER", manufacturer);

            try {
                if (progress != null && progress.isShowing()) {
                    progress.dismiss();
                }
            } catch (final IllegalArgumentException e) {
            } catch (final Exception e) {
            }
            startActivity(intent);
            finish();
        }

    }

    /**
     * Posts the same three parameters as GetButtonCodes to the names endpoint and appends each
     * entry's NAME to buttonnamearray. On success it changes no screen. On failure it only
     * dismisses the progress dialog.
     */
    private class GetButtonNames extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // A failed request returns null, not the response of an earlier task.
            res = null;
            try {
                URL url = new URL("http://ir-codes.example/ReadIRUDB_Level3_2.php");

                String param = "manufacturer=" + URLEncoder.encode(SearchManufacturer, "UTF-8") + "&device=" + URLEncoder.encode(searchDevice, "UTF-8") + "&code=" + URLEncoder.encode(searchCodeset, "UTF-8");

                // Send data
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();

                //this is where we get back from the php file
                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());

                while (inStream.hasNextLine())
                    response += (inStream.nextLine());
                Log.d("POST!@#", response);

                inStream.close();
                conn.disconnect();
                res = response;

            } catch (final MalformedURLException e) {
            } catch (final IOException e) {
            }
            return res;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            // String.valueOf turns a null result into the text "null" for the log, instead of
            // throwing.
            Log.d("res1IS", String.valueOf(result));
            try {
                // Uses the same wrapping as the codes task. For example, [{"NAME":"Power"}]
                // becomes {"data":{"names":[{"NAME":"Power"}]}}.
                result = "{\"data\":{\"names\":" + result + "}}";
                JSONArray names = new JSONObject(result).getJSONObject("data").getJSONArray("names");
                for (int i = 0; i < names.length(); i++) {
                    buttonnamearray.add(names.getJSONObject(i).getString("NAME"));
                }
            } catch (final Exception e) {
                try {
                    if (progress != null && progress.isShowing()) {
                        progress.dismiss();
                    }
                } catch (final IllegalArgumentException e1) {
                } catch (final Exception e1) {
                }
            }
        }

    }
    /**
     * Looks up the models for the chosen manufacturer and device. It then either opens the wizard
     * or shows a list where picking a model starts the names and codes lookups.
     */
    private class GetModelsByManufacturer extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // A failed request returns null, not the response of an earlier task.
            res = null;
            try {
                URL url = new URL("http://ir-codes.example/ReadIRUDB_Level2_2.php");

                // Only manufacturer and device are sent here. The codeset is chosen from this
                // request's result.
                String param = "manufacturer=" + URLEncoder.encode(SearchManufacturer, "UTF-8") + "&device=" + URLEncoder.encode(searchDevice, "UTF-8");

                // Send data
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();

                //this is where we get back from the php file
                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());

                while (inStream.hasNextLine())
                    response += (inStream.nextLine());
                Log.d("POST!@#", response);
                inStream.close();
                conn.disconnect();
                res = response;
            } catch (final MalformedURLException e) {
            } catch (final IOException e) {
            }
            // Returns a fixed "done", so onPostExecute reads the body from the res field rather
            // than from its argument.
            return "done";
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                List<String> modelList = new ArrayList<>();
                // res is overwritten with the wrapped text. For example, [{"Model":"A1"}] becomes
                // {"data":{"models":[{"Model":"A1"}]}}. A failed request leaves res null, which
                // produces a null array, throws, and shows the no-results toast.
                res = "{\"data\":{\"models\":" + res + "}}";
                JSONArray models = new JSONObject(res).getJSONObject("data").getJSONArray("models");
                for (int i = 0; i < models.length(); i++) {
                    modelList.add(models.getJSONObject(i).getString("Model"));
                }
                modelNames = modelList;
            } catch (final Exception e) {
                try {
                    if (progress != null && progress.isShowing()) {
                        progress.dismiss();
                    }
                } catch (final IllegalArgumentException e1) {
                } catch (final Exception e1) {
                }
                Toast.makeText(getBaseContext(), "There were no results. Please check your spelling and try again.2", Toast.LENGTH_LONG).show();
                return;
            }
            // The wizard path closes the drawer and marks main_samsung2 in the name file. It then
            // opens IRUDBWizard with the model list as CODE, starting at position 0, together with
            // the chosen device and manufacturer.
            if (wizard) {
                mDrawerLayout.closeDrawer(Gravity.START);
                SaveRemoteNametoFile("main_samsung2");
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), IRUDBWizard.class);
                // The raw cast works because modelList was built as an ArrayList.
                intent.putStringArrayListExtra("CODE", (ArrayList) modelNames);
                intent.putExtra("CodePosition", 0);
                intent.putExtra("DEVICE", _Device);
                intent.putExtra("MANUFACTURER", _Manufacturer);
                intent.putExtra("FragPosition", 0);
                startActivity(intent);
            } else {
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getBaseContext(), R.layout.listview_text, R.id.label, modelNames);
                TextView title = new TextView(MainActivity.this);
                title.setText(getResources().getString(R.string.search_results));
                title.setTypeface(null, Typeface.BOLD);
                title.setGravity(Gravity.CENTER);
                title.setTextColor(Color.WHITE);
                title.setTextSize(25);
                AlertDialog.Builder builderSingle = new AlertDialog.Builder(MainActivity.this, R.style.PurpleDialog);
                builderSingle.setNegativeButton(
                        "cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builderSingle.setCustomTitle(title);
                builderSingle.setAdapter(arrayAdapter,
                        new DialogInterface.OnClickListener() {
                            // Picking a model sets the codeset that both following requests send,
                            // then starts the names task and the codes task. GetButtonCodes pairs
                            // the two filled lists when it finishes.
                            public void onClick(DialogInterface dialog, int which) {
                                String item = arrayAdapter.getItem(which);
                                searchCodeset = item;
                                new GetButtonNames().execute("");
                                new GetButtonCodes().execute("");
                            }
                        });
                AlertDialog dialog = builderSingle.create();
                // The second setBackgroundDrawable call replaces the first, so the dialog window
                // ends up transparent around the custom content.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.RED));
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
            }
        }
    }
    /**
     * Starts the lookup chain. It posts the device type, lists the returned manufacturers in
     * sorted order, and on a tap runs GetModelsByManufacturer for that manufacturer and device.
     */
    private class GetManufacturerByDevice extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // A failed request returns null, not the response of an earlier task.
            res = null;
            try {
                URL url = new URL("http://ir-codes.example/ReadIRUDB_Get_Manufacturer_by_ID.php");

                // Only the device type is sent. URLEncoder.encode throws on a null value, which is
                // why NewDeviceType starts as an empty string.
                String param = "device=" + URLEncoder.encode(NewDeviceType, "UTF-8");

                // Send data
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();

                //this is where we get back from the php file
                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());

                while (inStream.hasNextLine())
                    response += (inStream.nextLine());
                Log.d("POST!@#", response);

                inStream.close();
                conn.disconnect();
                res = response;

            } catch (final MalformedURLException e) {
            } catch (final IOException e) {
            }
            return res;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            try {

                Gson gson = new Gson();
                List<String> manufacturers = new ArrayList<>();
                // Gson returns null for a null input, so a failed request throws at the length
                // check below and ends in the no-results toast.
                Manufacturer[] manufacturer_list = gson.fromJson(result, Manufacturer[].class);

                for (int k = 0; k < manufacturer_list.length; k++) {
                    manufacturers.add(manufacturer_list[k].getManufacturer());
                }
                // Natural String order is case-sensitive. For example, "Zenith" sorts before
                // "acme" because uppercase letters come first.
                Collections.sort(manufacturers);
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getBaseContext(),R.layout.listview_text, R.id.label,manufacturers);
                TextView title = new TextView(MainActivity.this);
                title.setText(getResources().getString(R.string.search_results));
                title.setTypeface(null, Typeface.BOLD);
                title.setGravity(Gravity.CENTER);
                title.setTextColor(Color.WHITE);
                title.setTextSize(25);
                ListView lv = new ListView(MainActivity.this);
                lv.setAdapter(arrayAdapter);
                // The progress dialog is dismissed and the field set to null before the list
                // appears, so the list is not covered by a spinner.
                try {
                    if (progress != null && progress.isShowing()) {
                        progress.dismiss();
                    }
                } catch (final IllegalArgumentException e) {
                } catch (final Exception e) {
                } finally {
                    progress = null;
                }
                Animation animation_out = AnimationUtils.loadAnimation(MainActivity.this, R.anim.fade_out_new);
                animation_out.setStartOffset(0);
                RelativeLayout layout = (RelativeLayout) findViewById(R.id.mainlayout);
                lv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                // The manufacturer list replaces everything in the parent layout. The
                // RelativeLayout looked up just above is not used for this.
                layout_parent.removeAllViews();
                layout_parent.addView(lv);
                Animation animation_in = AnimationUtils.loadAnimation(MainActivity.this, R.anim.fade_in_new);
                animation_in.setStartOffset(0);
                lv.startAnimation(animation_in);
                lv.setOnItemClickListener(
                        new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                                // The search fields are set before execute, because the background
                                // request reads them. The manufacturer is also saved under
                                // tmpmanufacturerholder and copied to _Manufacturer and _Device
                                // for the wizard intent.
                                String item = arrayAdapter.getItem(position);
                                searchDevice = NewDeviceType;
                                SearchManufacturer = item;
                                GetModelsByManufacturer modelSearch = new GetModelsByManufacturer();
                                prefs_device_icon.edit().putString("tmpmanufacturerholder", SearchManufacturer).apply();
                                _Manufacturer = SearchManufacturer;
                                _Device = searchDevice;
                                modelSearch.execute("");
                            }
                        }
                );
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
                Toast.makeText(getBaseContext(), "There were no results. Please check your spelling and try again.1", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Reads TV_Remote/RemotID.txt and returns its last line. For example, a file with lines "a"
     * and "b" gives "b". A missing file, or an IOException while reading, returns an empty string.
     */
    public String readFile() {
        String line = "";
        String whatString = "";
        File dir = Environment.getExternalStorageDirectory();
        File file = new File(dir, "TV_Remote/RemotID.txt");
        if (file.exists()) {
            StringBuilder text = new StringBuilder();
            // try-with-resources closes the reader even when readLine throws.
            try (BufferedReader br = new BufferedReader(new FileReader(file))) {
                while ((line = br.readLine()) != null) {
                    text.append(line);
                    text.append('n');
                    whatString = line;
                }
                return whatString;
            } catch (IOException e) {

            }
        }
        return whatString;
    }
    /**
     * Uses the same last-line logic as readFile, but on TV_Remote/NewId.txt. It also returns an
     * empty string when the file is missing or cannot be read.
     */
    public String readFileNEWONLY() {
        String line = "";
        String whatString = "";
        File dir = Environment.getExternalStorageDirectory();
        File file = new File(dir, "TV_Remote/NewId.txt");
        if (file.exists()) {
            StringBuilder text = new StringBuilder();
            try (BufferedReader br = new BufferedReader(new FileReader(file))) {
                while ((line = br.readLine()) != null) {
                    text.append(line);
                    text.append('n');
                    whatString = line;
                }
                return whatString;
            } catch (IOException e) {

            }
        }
        return whatString;
    }
}
