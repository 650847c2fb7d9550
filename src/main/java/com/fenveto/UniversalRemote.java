/*
 * Runs a saved IR remote. onCreate reads the table name and start page from the intent. It derives
 * the page count from preferences, styles the bar from the database and picks an IR transport by
 * API level and maker. irSend turns a code, either Pronto hex or "frequency,count,..." text, into
 * a transmit call. The pager shows numberOfPanels fragments. The drawer and menu edit colours,
 * opacity or buttons, open settings or delete the remote, and most of these actions relaunch this
 * screen or another one and then finish.
 */
package com.fenveto;

import Classes.CustomColorListAdapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.ConsumerIrManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.htc.circontrol.CIRControl;
import com.htc.htcircontrol.HtcIrData;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import caltanex.FirstFragmentUniversal;
import caltanex.SecondFragmentUniversal;
import caltanex.ThirdFragmentUniversal;

/**
 * The screen of a saved IR remote, opened with the extras TABLENAME and FragPosition.
 */
public class UniversalRemote extends CodeSearchActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Looked up through reflection in irInit. It stays null if the irda service has no
     * write_irsend(String) method. irSend uses it only on levels that are neither KitKat nor
     * Lollipop and later.
     */
    Method irWrite;
    Object irdaService;
    /**
     * Fetched in onCreate only on KitKat and later. irSend uses it on KitKat, and on Lollipop and
     * later except on devices whose manufacturer is HTC.
     */
    ConsumerIrManager IR;
    /**
     * Created and started in onCreate only when the manufacturer is HTC, and stopped in onDestroy.
     * irSend's HTC path gives it each code wrapped as an HtcIrData.
     */
    public CIRControl mControl;
    public HtcIrData mLearntKey;
    /**
     * Set to 1 while an HTC transmit thread runs. irSend starts no new thread until that thread
     * sets it back to 0, so presses made in the meantime are dropped, not queued.
     */
    public int run = 0;
    int currentapiVersion = android.os.Build.VERSION.SDK_INT;

    public ViewPager pager;
    DrawerLayout mDrawerLayout;
    RelativeLayout layout;
    /**
     * The page from the FragPosition extra. restartRemote and startEdit pass
     * pager.getCurrentItem() onward, so a relaunch comes back to the same page.
     */
    int fragPosition = 0;
    /**
     * The pager's page count. It is 1 for a list-style remote and otherwise the key_number
     * preference, which defaults to 3.
     */
    int numberOfPanels = 3;
    String[] theme_colors;

    /**
     * The database table of the remote shown. Its underscores stand for spaces and become spaces
     * again in the title.
     */
    public String TableName = "";
    /**
     * A preference file separate from the inherited preferences. It holds each remote's button
     * opacity under the key TableName + "opacity".
     */
    public SharedPreferences prefs;
    public boolean listorguiprefs = false;
    public boolean buttonlongpress = false;

    public Thread chatService;

    /**
     * Converts a space-separated Pronto hex string into the comma-separated decimal form that
     * irSend splits: the carrier frequency first, then every pulse count.
     */
    protected String hex2dec(String irData) {
        List<String> item = new ArrayList<String>(Arrays.asList(irData.split(" ")));
        // Example: "0000 006D 0001 0000 0157 00AC" gives "38028,343,172,". The first word is
        // dropped and 006D becomes the frequency word. The two pair counts are then dropped, and
        // the remaining words are parsed as hex. Fewer than four words throws
        // IndexOutOfBoundsException, which irSend catches.
        item.remove(0);
        int frequency = Integer.parseInt(item.remove(0), 16);
        item.remove(0);
        item.remove(0);

        for (int i = 0; i < item.size(); i++) item.set(i, Integer.toString(Integer.parseInt(item.get(i), 16)));

        // The carrier in Hz is 1000000 / (word * 0.241246). For 0x6D = 109 that is 1000000 /
        // 26.2958 = 38028.9, which truncates to 38028. It is inserted at index 0 so the frequency
        // leads.
        item.add(0, Integer.toString((int) (1000000 / (frequency * 0.241246))));

        // The trailing comma does no harm, because String.split(",") drops trailing empty strings.
        String intString = "";
        for (String s : item) {
            intString += (s + ",");
        }
        return intString;
    }

    public void irInit() {
        irdaService = getSystemService("irda");
        Class<? extends Object> serviceClass = irdaService.getClass();
        Class<?>[] paramTypes = new Class[1];
        paramTypes[0] = String.class;
        try {
            irWrite = serviceClass.getMethod("write_irsend", paramTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one IR code, choosing the transport by API level and maker; a bad code sends nothing.
     */
    public void irSend(String data) {
        try {
            // Any code containing a space is taken as Pronto hex and converted first. Text already
            // in "frequency,count,count..." form is used as it is.
            if (data.contains(" ")) {
                data = hex2dec(data);
            }
            if (currentapiVersion == Build.VERSION_CODES.KITKAT) {
                String[] strarray = data.split(",");
                // Index 0 of strarray is the carrier in Hz, so the array holds one entry fewer
                // than the split text.
                int[] intarray = new int[strarray.length - 1];
                int frequency = Integer.valueOf(strarray[0]);
                // The part after the last dot of the release string picks the unit. "4.4.2" gives
                // 2, and the counts are passed unchanged. "4.4.4" gives 4, and so does "4.4", so
                // the counts are converted to microseconds.
                int lastidx = android.os.Build.VERSION.RELEASE.lastIndexOf(".");
                Integer currentversion = Integer.valueOf(android.os.Build.VERSION.RELEASE.substring(lastidx + 1));
                if (currentversion < 3) {
                    for (int conv = 0; conv < intarray.length; conv++) {
                        intarray[conv] = Integer.valueOf(strarray[conv + 1]);
                    }
                } else {
                    for (int conv = 0; conv < intarray.length; conv++) {
                        intarray[conv] = Integer.valueOf(strarray[conv + 1]);
                        // This turns cycles into microseconds: at 38028 Hz, 343 cycles become
                        // (int)(26.2964 * 343) = 9019.
                        intarray[conv] = (int) (1000000.0 / frequency * intarray[conv]);
                    }
                }
                IR.transmit(frequency, intarray);
            } else if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP) {
                String[] strarray = data.split(",");
                int[] intarray = new int[strarray.length - 1];
                final int frequency = Integer.valueOf(strarray[0]);

                // HTC devices send through the HTC CIR service with raw cycle counts.
                if (android.os.Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                    for (int conv = 0; conv < intarray.length; conv++) {
                        intarray[conv] = Integer.valueOf(strarray[conv + 1]);
                    }
                    // Only one transmit thread at a time; if run is already 1, this press sends
                    // nothing.
                    if (run == 0) {
                        run = 1;
                        (new Thread(new Runnable() {
                            public void run() {
                                try {
                                    mLearntKey = new HtcIrData(1, frequency, intarray);
                                    if (mLearntKey != null) {
                                        mControl.transmitIRCmd(mLearntKey, false);
                                    }
                                    // run is reset on success and on any exception, including a
                                    // null mControl, so the next press can send again.
                                    run = 0;
                                } catch (Exception sendErr) {
                                    run = 0;
                                }
                            }
                        })).start();
                    }
                } else {
                    // Other makers on Lollipop and later get microseconds, computed the same way
                    // as on later KitKat releases.
                    for (int conv = 0; conv < intarray.length; conv++) {
                        intarray[conv] = Integer.valueOf(strarray[conv + 1]);
                        intarray[conv] = (int) (1000000.0 / frequency * intarray[conv]);
                    }
                    IR.transmit(frequency, intarray);
                }
            } else {
                // Every remaining level, below KitKat or API 20, looks up the irda service again
                // on each send and writes the comma text unchanged.
                irInit();
                if (data != null) {
                    try {
                        irWrite.invoke(irdaService, data);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception err) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vallavan_new);

        // The colour list that newColorPicker offers.
        theme_colors = getResources().getStringArray(R.array.themecolors);
        prefs = getApplicationContext().getSharedPreferences("com.freeirtv", Context.MODE_PRIVATE);
        openStorage();

        // When the intent has no extras, TableName stays "" and page 0 opens.
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                TableName = extras.getString("TABLENAME");
                fragPosition = extras.getInt("FragPosition");
            }
        } catch (Exception err) {

        }

        try {
            // MainRemote.saveRemote writes this key: it is true unless the search ended with
            // LISTORGUI "GUI".
            listorguiprefs = preferences.getBoolean(TableName + "listorgui", false);
        } catch (Exception e) {

        }
        buttonlongpress = preferences.getBoolean("buttonlongpress", false);

        // A list-style remote gets a single page; otherwise key_number sets the count, with 3 as
        // the default.
        if (listorguiprefs == false) {
            numberOfPanels = preferences.getInt("key_number", 3);
        } else {
            numberOfPanels = 1;
        }

        View decorView = getWindow().getDecorView();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        layout = (RelativeLayout) findViewById(R.id.mainlayout);
        setSupportActionBar(toolbar);
        setTitle(TableName.replaceAll("_", " "));
        try {
            // The action bar colour is stored in the text-size column of button 0.
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(remoteDB.GetButtonTextSize(TableName, String.valueOf(0)))));
        } catch (Exception err) {
            // Any failure reading or parsing the stored colour falls back to red.
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ff0000")));
        }

        // A tap on the toolbar toggles views. While neither the saved-remotes flag nor the
        // create-remote flag is set, it hides the pager and lists saved remotes; otherwise
        // showPages brings the pager back.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (savedRemotesShowing == false && createRemoteShowing == false) {
                        pager.setVisibility(View.GONE);
                        new LoadSavedRemotes().execute("");
                    } else {
                        showPages();
                    }
                } catch (Exception e) {
                }
            }
        });

        Handler mHandler = new Handler() {
            public void handleMessage(Message msg) {
                // events from the HTC IR service are not acted on
                switch (msg.what) {
                    case 1:
                        break;
                    case 2:
                        break;
                    case 6:
                        break;
                    default:
                        super.handleMessage(msg);
                }
            }
        };

        try {
            // If creating CIRControl fails, mControl stays null. irSend's HTC thread and onDestroy
            // both cope with that.
            if (Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                mControl = new CIRControl(getApplicationContext(), mHandler);
                mControl.start();
            }
        } catch (Exception err) {

        }

        // Records this remote as the current one under WhatTable, the same key that saveRemote and
        // DeleteRemote write.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("WhatTable", TableName);
        editor.apply();

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, mDrawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        pager = (ViewPager) findViewById(R.id.viewPager);
        pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        // In landscape several pages show at once, so the offscreen limit is raised to twice the
        // page count. With 3 panels the limit is 6, which keeps every page's fragment alive.
        if (getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            pager.setOffscreenPageLimit(numberOfPanels * 2);
        }

        if (currentapiVersion >= Build.VERSION_CODES.KITKAT) {
            IR = (ConsumerIrManager) getSystemService(Context.CONSUMER_IR_SERVICE);
        }

        // This runs after the adapter is set, so FragPosition selects an existing page.
        pager.setCurrentItem(fragPosition);

        try {
            Tracker mTracker = ((NEWIRREMOTE) getApplication()).getDefaultTracker();
            mTracker.setScreenName("Universal Remote");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
        }
    }

    /**
     * Serves numberOfPanels pages. Positions 0 and 1 get the first and second fragments, and every
     * higher position gets a ThirdFragmentUniversal.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public float getPageWidth(int position) {
            // In landscape each page takes 1/numberOfPanels of the width, so 3 panels show side by
            // side at a third each. In portrait and square it is one full-width page.
            return getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE ? (1f / numberOfPanels) : 1f;
        }

        @Override
        public Fragment getItem(int pos) {
            switch (pos) {
                case 0:
                    return FirstFragmentUniversal.newInstance("FirstFragment, Instance 1");
                case 1:
                    return SecondFragmentUniversal.newInstance("SecondFragment, Instance 1");
                default:
                    return ThirdFragmentUniversal.newInstance("ThirdFragment, Default");
            }
        }

        @Override
        public int getCount() {
            return numberOfPanels;
        }
    }

    /**
     * Decided from the default display's current width and height, not from the configuration.
     * Equal sides give SQUARE, narrower than tall gives PORTRAIT, and anything else gives
     * LANDSCAPE. The UNDEFINED start value is always overwritten.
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
     * Opens this remote again on the current page, so that a changed setting is shown.
     */
    void restartRemote() {
        Intent intent = new Intent();
        intent.setClass(UniversalRemote.this, UniversalRemote.class);
        intent.putExtra("TABLENAME", TableName);
        intent.putExtra("FragPosition", pager.getCurrentItem());
        startActivity(intent);
        // finish() leaves only the relaunched instance on the back stack, and its onCreate reads
        // the changed colour or opacity again.
        finish();
    }

    /**
     * Undoes the saved-remotes or create-remote view. It clears both flags, replaces whatever
     * mainlayout holds with the pager and fades the pager in.
     */
    void showPages() {
        toolbar.setTitle(TableName.replaceAll("_", " "));
        savedRemotesShowing = false;
        createRemoteShowing = false;
        layout.removeAllViews();
        layout.addView(pager);
        Animation animation_in = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_in_new);
        animation_in.setStartOffset(0);
        pager.startAnimation(animation_in);
        pager.setVisibility(View.VISIBLE);
    }

    /**
     * Hands this remote to UniversalRemoteEdit along with the current page. editType is SWAP,
     * TEXT, COLOR or IRCODE, set by the drawer. This screen then finishes.
     */
    void startEdit(String editType) {
        Intent intent = new Intent();
        intent.setClass(getBaseContext(), UniversalRemoteEdit.class);
        intent.putExtra("TABLENAME", TableName);
        intent.putExtra("FragPosition", pager.getCurrentItem());
        intent.putExtra("EDITTYPE", editType);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_action_bar_color:
                newColorPicker(true);
                break;
            case R.id.nav_remote_background_color:
                newColorPicker(false);
                break;
            case R.id.nav_button_opacity:
                getButtonOpacityDialog();
                break;
            case R.id.nav_button_position:
                startEdit("SWAP");
                break;
            case R.id.nav_button_text:
                startEdit("TEXT");
                break;
            case R.id.nav_button_color:
                startEdit("COLOR");
                break;
            case R.id.nav_button_ir_code:
                startEdit("IRCODE");
                break;
            default:
                // Ids not listed here go to onOptionsItemSelected, and the drawer stays open.
                return super.onOptionsItemSelected(item);
        }
        mDrawerLayout.closeDrawer(Gravity.START);
        return true;
    }

    /**
     * Lets the user pick a colour from themecolors for the action bar or the remote background.
     */
    public void newColorPicker(final boolean actionBar) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.newcolorpickerpc);
        final ListView colorlistview = (ListView) dialog.findViewById(R.id.listViewcolors);
        final CustomColorListAdapter adapter = new CustomColorListAdapter(UniversalRemote.this, R.layout.colorlistview, theme_colors);
        colorlistview.setAdapter(adapter);
        colorlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                // The chosen entry of themecolors goes to UpdateActionBarColor when actionBar is
                // true and to UpdateRemoteColor otherwise. The restart after this then shows it.
                String chosenColor = adapter.getItem(position);
                if (actionBar) {
                    remoteDB.UpdateActionBarColor(TableName, chosenColor);
                } else {
                    remoteDB.UpdateRemoteColor(TableName, chosenColor);
                }
                dialog.dismiss();
                restartRemote();
            }
        });
        dialog.show();
    }

    public void getButtonOpacityDialog() {
        final AlertDialog.Builder popDialog = new AlertDialog.Builder(this, R.style.PurpleDialog);

        final SeekBar seek = new SeekBar(this);
        // The slider runs from 0 to 255 in steps of 1.
        seek.setMax(255);
        seek.setKeyProgressIncrement(1);
        // A missing or non-numeric stored value makes Integer.valueOf throw, and the slider starts
        // at 255.
        String opacityValue = prefs.getString(TableName + "opacity", null);
        try {
            seek.setProgress(Integer.valueOf(opacityValue));
        } catch (Exception e) {
            seek.setProgress(seek.getMax());
        }

        popDialog.setTitle("Adjust Visibility");
        popDialog.setView(seek);
        popDialog.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The value is stored as a string in prefs, not in the database, and the
                        // restart then applies it.
                        prefs.edit().putString(TableName + "opacity", String.valueOf(seek.getProgress())).apply();
                        dialog.dismiss();
                        restartRemote();
                    }
                });
        popDialog.create();
        popDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // "Connect" belongs to the Samsung Wi-Fi remote that shares this menu
        menu.findItem(R.id.action_connect).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Settings opens with FragPosition 0 and this table's name, and this screen finishes.
        switch (item.getItemId()) {
            case R.id.settings:
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), SettingsActivityNew.class);
                intent.putExtra("FragPosition", 0);
                intent.putExtra("TABLENAME", TableName);
                startActivity(intent);
                finish();
                return true;
            case R.id.action_saved_remotes:
                // The pager is hidden before the list loads, the same as on a toolbar tap.
                pager.setVisibility(View.GONE);
                new LoadSavedRemotes().execute("");
                return true;
            case R.id.action_create_saved_remote:
                showCategories();
                return true;
            case R.id.action_delete_saved_remote:
                // Deletion runs only after "Yes"; "No" just cancels the dialog.
                final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.PurpleDialog);
                builder.setMessage("Are you sure you want to delete this remote?");
                builder.setCancelable(true);
                builder.setTitle("Deleting Remote");
                builder.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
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
                builder.create().show();
                return true;
            case R.id.exit_app:
                finishAffinity();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Uses reflection on the action bar's MenuBuilder to call setOptionalIconsVisible(true),
        // so overflow items show icons. If the method is missing, that is only logged; any other
        // reflection failure is rethrown as a RuntimeException.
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

    @Override
    public void onDestroy() {
        // Closes the database, ignoring errors, then stops the CIR service if one was started.
        super.onDestroy();
        try {
            remoteDB.CloseDB();
        } catch (Exception e) {
        }
        if (mControl != null) mControl.stop();
    }

    /**
     * onPreExecute shows the progress dialog. doInBackground drops this table and collects the
     * remaining ones. onPostExecute picks the next remote, dismisses the dialog, opens that remote
     * and finishes this screen.
     */
    private class DeleteRemote extends AsyncTask<String, Void, String> {
        /**
         * Filled on the background thread and read only in onPostExecute, which runs after it.
         */
        ArrayList<String> remotes = new ArrayList<String>();

        @Override
        protected String doInBackground(String... strings) {
            remoteDB.DeleteTable(TableName);
            for (String table : remoteDB.listTables()) {
                // The "Remote Search" and "PC Remote" tables are never picked. Spaces become
                // underscores so the names match the checks in onPostExecute.
                if (!table.equals("Remote Search") && !table.equals("PC Remote")) {
                    remotes.add(table.replaceAll(" ", "_"));
                }
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            Intent intent = new Intent();
            // The first remaining table becomes current. With none left, "" is written to both the
            // file and WhatTable, and the home screen opens.
            String next = remotes.isEmpty() ? "" : remotes.get(0);
            SaveRemoteNametoFile(next);
            preferences.edit().putString("WhatTable", next).apply();
            if (next.equals("")) {
                intent.setClass(getBaseContext(), MainRemote.class);
            } else if (next.equals("Roku") || next.equals("Chromecast") || next.equals("Android_TV")
                    || next.equals("LG_Smart_TV") || next.equals("Fire_TV") || next.equals("Xbox_One")) {
                intent.setClass(getBaseContext(), WiFiRemote.class);
                intent.putExtra("TABLENAME", next);
            } else if (next.equals("PC_Mouse")) {
                intent.setClass(getBaseContext(), MainActivity.class);
                intent.putExtra("TABLENAME", next);
            } else if (next.equals("Samsung_Smart_TV")) {
                intent.setClass(getBaseContext(), vallavan.app.cSeries.WiFiSamsungCD.class);
            } else {
                intent.setClass(getBaseContext(), UniversalRemote.class);
                intent.putExtra("TABLENAME", next);
                intent.putExtra("FragPosition", 0);
            }
            dismissProgress();
            Toast.makeText(UniversalRemote.this, "Remote Deleted", Toast.LENGTH_SHORT).show();
            startActivity(intent);
            finish();
        }

        @Override
        protected void onPreExecute() {
            // Assigns the inherited progress field, which dismissProgress closes in onPostExecute.
            progress = new ProgressDialog(UniversalRemote.this, R.style.ProgressTheme);
            progress.setMessage("Deleting Remote");
            progress.show();
        }
    }
}
