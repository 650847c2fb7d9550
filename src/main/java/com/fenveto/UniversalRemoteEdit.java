/*
 * Edits one stored remote layout (button colours, texts, positions or IR codes) and provides
 * irSend, which sends an IR code through whichever transmit path the device supports. onCreate
 * reads the table name, edit mode and page from the launching Intent. It loads each button's
 * attributes from RemoteDB into parallel public lists and builds a ViewPager of edit fragments.
 * The colour and text dialogs write each change to RemoteDB straight away, then restart this
 * activity with the same table, edit mode and page, because the lists are only filled in onCreate.
 * The finished menu item leaves for UniversalRemote, and onDestroy closes the database and stops
 * the CIRControl instance if one was started.
 */
package com.fenveto;

import Classes.CustomColorListAdapter;
import Classes.RemoteDB;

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
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.htc.circontrol.CIRControl;
import com.htc.htcircontrol.HtcIrData;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import caltanex.FirstFragmentUniversalEdit;
import caltanex.SecondFragmentUniversalEdit;
import caltanex.ThirdFragmentUniversalEdit;

public class UniversalRemoteEdit extends AppCompatActivity {

    ArrayList<String> buttonnamearray;
    ArrayList<String> buttoncodearray;

    InputMethodManager imm;

    ActionBar actionBar;
    /**
     * Set by irInit: the object from the "irda" system service and its write_irsend(String)
     * method, which irSend invokes below API 19 and on API 20.
     */
    Method irWrite;
    Object irdaService;
    Context ctx;
    DrawerLayout mDrawerLayout;
    RelativeLayout mainView;
    RelativeLayout drawerView;
    EditText et_customcolor;
    EditText et_search;
    Button search;
    ListView listView;
    String[] theme_colors;
    /**
     * Obtained in onCreate only when SDK_INT is KitKat or higher; irSend uses it on API 19, and on
     * API 21+ when the manufacturer check fails.
     */
    ConsumerIrManager IR;
    public SharedPreferences prefs;
    /**
     * Created and started in onCreate only when the manufacturer check passes, so it stays null on
     * other devices; onDestroy stops it when present.
     */
    public CIRControl mControl;
    public HtcIrData mLearntKey;


    public ViewPager pager;
    /**
     * Captured once per instance; irSend and onCreate compare it with KitKat and Lollipop to pick
     * the IR path.
     */
    int currentapiVersion = android.os.Build.VERSION.SDK_INT;
    /**
     * Page count for the ViewPager: the "key_number" preference (default 3), or 1 when this table
     * is set to list mode.
     */
    int numberOfPanels = 3;
    String [] tmp007 = new String[200];


    public ArrayList<String> ir = new ArrayList<String>();
    public ArrayList<String> name = new ArrayList<String>();
    ArrayList<String> results = new ArrayList<String>();
    /**
     * Table being edited, taken from the TABLENAME extra; it keys every RemoteDB lookup and update
     * and is passed back on each restart.
     */
    public String TableName = "";

    /**
     * Busy flag for irSend's background transmit thread, 0 when idle.
     */
    public int run=0;

    /**
     * Parallel lists filled in onCreate, where index i holds button position i for positions 0 to
     * 68.
     */
    public ArrayList<String> name_array=new ArrayList<String>();
    public ArrayList<String> ir_array=new ArrayList<String>();
    public ArrayList<String> backgroundcolor_array=new ArrayList<String>();
    public ArrayList<String> textcolor_array=new ArrayList<String>();
    public ArrayList<String> position_array=new ArrayList<String>();
    public ArrayList<String> remotebackground_array=new ArrayList<String>();
    public ArrayList<String> textsize_array=new ArrayList<String>();
    public int buttonsclicked = 0;
    /**
     * -1 means that no position has been chosen yet.
     */
    public int firstbuttonclicked = -1;
    public int secondbuttonclicked = -1;
    ProgressDialog progress,progress2;
    /**
     * Edit mode from the EDITTYPE extra; onCreate matches COLOR, SWAP, TEXT and IRCODE to pick the
     * title, and the dialogs pass COLOR or TEXT back on restart.
     */
    public String EditType = "";

    SharedPreferences prefsnew;



    public RemoteDB remoteDB;
    /**
     * Read per table from the default preferences under TableName + "listorgui"; true forces a
     * single page.
     */
    public boolean listorguiprefs = false;


    /**
     * Turns a space-separated hex code into the comma-separated decimal form that irSend parses,
     * with the frequency first and then each value. Fewer than four tokens, or a token that is not
     * hex, makes it throw.
     */
    protected String hex2dec(String irData) {
        List<String> item = new ArrayList<String>(Arrays.asList(irData.split(" ")));
        // The first token is discarded.
        item.remove(0);

        // get frequency code and convert to decimal
        int frequency = Integer.parseInt(item.remove(0),16);
        // The two tokens after the frequency code are discarded as well.
        item.remove(0);
        item.remove(0);

        //convert each hex value to decimal
        for (int i=0; i<item.size(); i++) item.set(i, Integer.toString( Integer.parseInt(item.get(i), 16)  ));

        // calculate frequency in decimal
        item.add(0, Integer.toString( (int) (1000000 / ( frequency * 0.241246 )) ) );

        String intString = "";
        for (String s : item)
        {
            // The result ends with a comma, as in "38028,342,171,"; String.split drops the
            // trailing empty field, so irSend still sees three values.
            intString += ( s + "," );
        }


        return intString;
    }

    /**
     * Looks up the "irda" system service and then, by reflection, its write_irsend(String) method,
     * storing both for irSend. If the method is missing, the stack trace is printed and irWrite is
     * left unchanged.
     */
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
     * Sends one code, choosing the path by SDK level and manufacturer. Input is either
     * comma-separated decimals with the carrier frequency first, or the space-separated hex form,
     * which hex2dec converts first. Every exception, including a malformed number, is swallowed by
     * the outer catch, so a failed send produces no feedback.
     */
    public void irSend(String data) {
        try {
            if (data.contains(" ")) {
                data = hex2dec(data);
            }
            // Only API 19 takes this branch; API 20 is neither this nor the 21+ branch and falls
            // through to the reflective path.
            if (currentapiVersion == Build.VERSION_CODES.KITKAT) {
                // trying to convert string using delimiter(s)
                String[] strarray = data.split(",");
                // One slot fewer than the fields, because field 0 holds the frequency.
                int[] intarray = new int[strarray.length - 1];

                int frequency = Integer.valueOf(strarray[0]); //frequency is always the first block of data

                // The last dot-separated part of the release string chooses the unit: "4.4.2"
                // gives 2, so the counts pass through unchanged, while "4.4.4" gives 4, so they
                // are converted to microseconds. A release with no dot parses the whole string.
                int lastidx = android.os.Build.VERSION.RELEASE.lastIndexOf(".");
                Integer currentversion = Integer.valueOf(android.os.Build.VERSION.RELEASE.substring(lastidx + 1));
                if (currentversion < 3) {
                    for (int conv = 0; conv < intarray.length; conv++) {
                        intarray[conv] = Integer.valueOf(strarray[conv + 1]);
                    }
                } else {
                    for (int conv = 0; conv < intarray.length; conv++) {
                        intarray[conv] = Integer.valueOf(strarray[conv + 1]);
                        // Cycles become microseconds as the period (1000000.0 / frequency) times
                        // the count; at 38000 Hz, 172 cycles become 4526.
                        intarray[conv] = (int) (1000000.0 / frequency * intarray[conv]);
                    }
                }

                IR.transmit(frequency, intarray);
            } else {
                // API 21 and above.
                if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP) {
                    String[] strarray = data.split(",");
                    int[] intarray = new int[strarray.length - 1];
                    final int frequency = Integer.valueOf(strarray[0]); //frequency is always the first block of data


                    // On devices matching this manufacturer, the counts go unconverted into
                    // HtcIrData and are sent through CIRControl on a new thread, so the caller
                    // does not wait for the transmission.
                    if ( android.os.Build.MANUFACTURER.equalsIgnoreCase("HTC") ) {
                        try {
                            for (int conv = 0; conv < intarray.length; conv++) {
                                intarray[conv] = Integer.valueOf(strarray[conv + 1]);

                            }
                            // Only one such send runs at a time: a call made while run is 1 starts
                            // nothing and is dropped rather than queued. run is cleared when the
                            // thread ends, whether or not transmitIRCmd throws.
                            if (run ==0) {
                                run = 1;
                                (new Thread(new Runnable() {
                                    public void run()
                                    {
                                        try {
                                            mLearntKey = new HtcIrData(1, frequency, intarray);

                                            if(mLearntKey != null)
                                            {
                                                mControl.transmitIRCmd(mLearntKey, false);
                                            }
                                            run = 0;
                                        }
                                        catch (Exception sendErr)
                                        {
                                            run = 0;
                                        }
                                    }
                                })).start();
                            }
                        } catch (Exception htcerr) {

                        }
                    }
                    else {
                        // Non-HTC devices on API 21+ always get microsecond durations, with the
                        // same conversion as above.
                        for (int conv = 0; conv < intarray.length; conv++) {
                            intarray[conv] = Integer.valueOf(strarray[conv + 1]);
                            intarray[conv] = (int) (1000000.0 / frequency * intarray[conv]);
                        }
                        IR.transmit(frequency, intarray);
                    }
                }
                else {
                    // The service and method are looked up again on every send, and write_irsend
                    // gets the whole decimal string, frequency included, with hex2dec's trailing
                    // comma when the input was hex.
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
            }
        } catch (Exception err) {

        }
    }




    /**
     * Reads the launch extras and preferences, opens RemoteDB, styles the action bar, loads the
     * button data and sets up the pager. TableName must be set first, because the listorgui key,
     * the action bar colour and every button lookup use it, and fragPosition is applied only after
     * the adapter is attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        theme_colors = getResources().getStringArray(R.array.themecolors);
        prefs = getApplicationContext().getSharedPreferences("com.freeirtv", Context.MODE_PRIVATE);
        prefsnew = PreferenceManager.getDefaultSharedPreferences(this);
        actionBar = getSupportActionBar();

        View decorView = getWindow().getDecorView();

        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;



        try {
            // With no extras the "" defaults and page 0 stand; extras that lack a key make
            // getString return null for that field.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                TableName = extras.getString("TABLENAME");
                EditType = extras.getString("EDITTYPE");
                fragPosition = extras.getInt("FragPosition");
            }
        } catch (Exception err)
        {

        }


        try {
            listorguiprefs = prefsnew.getBoolean(TableName+"listorgui", false);
        } catch (Exception err) {

        }


        if(listorguiprefs == false) {
            numberOfPanels = prefsnew.getInt("key_number", 3);
        }
        else
        {
            numberOfPanels = 1;
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);


        decorView.setSystemUiVisibility(uiOptions);

        try
        {
            String backupDBPath = "IRRemoteDB";
            // The database is the file IRRemoteDB at the root of external storage; if anything in
            // this block throws, the rest of the action bar and title setup is skipped.
            File backupDB = new File(Environment.getExternalStorageDirectory(), backupDBPath);
            remoteDB = new RemoteDB(getApplicationContext(), backupDB);

            try
            {
                // The action bar colour is whatever GetButtonTextSize returns for position 0,
                // parsed as a colour string; if the lookup or the parse throws, solid red is used.
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(remoteDB.GetButtonTextSize(TableName, String.valueOf(0)))));

            } catch (Exception err)
            {
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ff0000")));
            }

            if (getSupportActionBar() != null)
            {
                actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME
                        | ActionBar.DISPLAY_SHOW_TITLE);

                actionBar.setDisplayShowHomeEnabled(true);
                actionBar.setDisplayShowTitleEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeButtonEnabled(true);



                // A fully transparent indicator hides the up arrow while home stays enabled, so a
                // tap on it still reaches onOptionsItemSelected.
                actionBar.setHomeAsUpIndicator(new ColorDrawable(Color.parseColor("#00000000")));
            }

            try
            {
                // A null EditType makes equals throw, and the catch sets the plain "Edit Mode"
                // title; any unmatched value leaves the title unchanged.
                if(EditType.equals("COLOR"))
                {
                    setTitle("Edit Mode: Button Colors");
                }
                else if(EditType.equals("SWAP"))
                {
                    setTitle("Edit Mode: Button Positions");
                }
                else if(EditType.equals("TEXT"))
                {
                    setTitle("Edit Mode: Button Texts");
                }
                else if(EditType.equals("IRCODE"))
                {
                    setTitle("Edit Mode: Button IR Codes");
                }
            }
            catch (Exception editerr)
            {
                try
                {
                    setTitle("Edit Mode");
                } catch (Exception errtitle)
                {

                }
            }


        } catch (Exception err)
        {

        }

        Handler mHandler = new Handler() {
            public void handleMessage(Message msg)
            {
                // events from the HTC IR service are not acted on
                switch(msg.what)
                {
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
            // Any error here leaves mControl null.
            if (Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                mControl = new CIRControl(getApplicationContext(), mHandler);
                mControl.start();
            }
        } catch (Exception err) {

        }

        // Stores the edited table under "WhatTable" in the default preferences; apply writes it
        // asynchronously.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putString("WhatTable", TableName);

        editor.apply();



        imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);



        buttoncodearray = new ArrayList<String>();
        buttonnamearray = new ArrayList<String>();
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer cannot be swiped open; the home item in onOptionsItemSelected opens and
        // closes it in code.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        listView = (ListView) findViewById(R.id.listViewSearchResult);

        search = (Button) findViewById(R.id.buttonSearch);

        // actions gets every table name; the loop below removes each copy of TableName and of one
        // fixed table name, and TableName then goes back in once.
        actions = remoteDB.listTables();

        try
        {
            // The loop runs from the end, so a removal moves no entry that is still to be checked.
            for(int x = actions.size() - 1;x>=0;x--)
            {
                if(actions.get(x).equals(TableName))
                {
                    actions.remove(x);
                }
                else if(actions.get(x).equals("main_samsung2"))
                {
                    actions.remove(x);
                }
            }
            // The current table goes in front of the other tables.
            actions.add(0, TableName);
        }
        catch (Exception err)
        {

        }

        // Loads positions 0 to 68. Each attribute has its own try, so a failed lookup adds " " to
        // that list alone and every list keeps the same length, with index i still matching
        // position i.
        for(int i = 0; i<69;i++)
        {
            try {
                name_array.add(remoteDB.GetButtonName(TableName, String.valueOf(i)));
            } catch (Exception buttonnameerr) {
                try {
                    name_array.add(" ");


                } catch (Exception empty2) {

                }
            }

            try {
                ir_array.add(remoteDB.GetButtonIR(TableName, String.valueOf(i)));
            } catch (Exception buttonirerr) {
                try {
                    ir_array.add(" ");

                } catch (Exception empty2) {

                }
            }

            try {
                backgroundcolor_array.add(remoteDB.GetButtonBackgroundColor(TableName, String.valueOf(i)));
            } catch (Exception buttonirerr) {
                try {
                    backgroundcolor_array.add(" ");

                } catch (Exception empty2) {

                }
            }

            try {
                textcolor_array.add(remoteDB.GetButtonTextColor(TableName, String.valueOf(i)));
            } catch (Exception buttonirerr) {
                try {
                    textcolor_array.add(" ");

                } catch (Exception empty2) {

                }
            }

            try {
                // position_array holds each index as a string, "0" to "68".
                position_array.add(String.valueOf(i));
            } catch (Exception posarr) {
                try {
                    position_array.add(" ");

                } catch (Exception empty2) {

                }
            }

            try {
                // The remote background is stored per table, so every entry in this list is the
                // same value.
                remotebackground_array.add(remoteDB.GetRemoteBackground(TableName));
            } catch (Exception posarr) {
                try {
                    remotebackground_array.add(" ");

                } catch (Exception empty2) {

                }
            }

            try {
                // Index 0 here holds the same value that was parsed above as the action bar
                // colour.
                textsize_array.add(remoteDB.GetButtonTextSize(TableName, String.valueOf(i)));
            } catch (Exception posarr) {
                try {
                    textsize_array.add(" ");

                } catch (Exception empty2) {

                }
            }

        }





        // The search button only sets ctx, toggles the soft keyboard and shows a cancelable,
        // indeterminate "loading" dialog.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ctx = v.getContext();
                 imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

                progress = ProgressDialog.show(v.getContext(), "", "loading", true, true);

            }
        });

        pager = (ViewPager) findViewById(R.id.viewPager);
        pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));

        // In landscape several pages are visible at once, so the pager keeps up to twice the page
        // count alive on each side of the current page instead of the default one.
        if(getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            pager.setOffscreenPageLimit(numberOfPanels*2);
        }

        // Below KitKat, IR stays null and irSend uses the reflective service instead.
        if(currentapiVersion >= Build.VERSION_CODES.KITKAT) {
            IR = (ConsumerIrManager) getSystemService(NEWIRREMOTE.CONSUMER_IR_SERVICE);
        }

        // Returns to the page from the FragPosition extra, which is the page that was showing
        // before a restart.
        pager.setCurrentItem(fragPosition);
        // ctx is the context for the select-all progress dialogs in newColorPickerButton, so it is
        // set here and not only when search is clicked.
        ctx = this;
        // Sends one screen view to the application's analytics tracker each time the activity is
        // created, and so after every edit restart as well.
        Tracker mTracker = ((NEWIRREMOTE)getApplication()).getDefaultTracker();
        mTracker.setScreenName("Universal Remote Edit");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

    }



    /**
     * Supplies numberOfPanels pages, each a new fragment from caltanex chosen by position.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public float getPageWidth(int position) {
            // In landscape each page takes 1/numberOfPanels of the width so that all of them fit
            // side by side; with 3 pages each takes a third. Portrait and square give full-width
            // pages.
            return getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE ? (1f / numberOfPanels) : 1f;
        }

        @Override
        public Fragment getItem(int pos) {
            Fragment fragment = null;
            // Positions 0 and 1 get their own fragment classes; every later position, for example
            // 2 to 4 when key_number is 5, gets a new ThirdFragmentUniversalEdit.
            switch (pos) {
                case 0:
                    fragment = FirstFragmentUniversalEdit.newInstance("FirstFragment, Instance 1");
                    break;
                case 1:
                    fragment = SecondFragmentUniversalEdit.newInstance("SecondFragment, Instance 1");
                    break;
                default:
                    fragment = ThirdFragmentUniversalEdit.newInstance("ThirdFragment, Default");
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return numberOfPanels;
        }


    }

    int clicks = 0;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.mainuniversaledit, menu);
        return true;
    }

    int fragPosition = 0;

    /**
     * Home toggles the drawer, settings and save are consumed with no action, and finished opens
     * UniversalRemote on the same table, passing the current page as FragPosition, then closes
     * this activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId())
        {
            case android.R.id.home:
                if(!mDrawerLayout.isDrawerOpen(Gravity.START)){
                    mDrawerLayout.openDrawer(Gravity.START);
                }
                else
                {
                    mDrawerLayout.closeDrawer(Gravity.START);
                }
                break;
            case R.id.action_settings:
                break;

            case R.id.action_save:
                break;

            case R.id.action_finished:
                Intent i = new Intent();
                i.setClass(getBaseContext(), UniversalRemote.class);
                i.putExtra("TABLENAME", TableName);
                i.putExtra("FragPosition", pager.getCurrentItem());
                startActivity(i);

                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Back is consumed without calling super, so the activity stays open; the finished menu item
     * is the exit that this class provides.
     */
    @Override
    public void onBackPressed()
    {

    }



    /**
     * Works out the orientation from the default display's current pixel size, not from the
     * configuration: equal width and height give SQUARE, narrower than tall gives PORTRAIT, and
     * anything else LANDSCAPE. The page width and the offscreen limit both depend on this result.
     */
    public int getScreenOrientation(){
        Display display = getWindowManager().getDefaultDisplay();
        int orientation = Configuration.ORIENTATION_UNDEFINED;
        if(display.getWidth()==display.getHeight()){
            orientation = Configuration.ORIENTATION_SQUARE;
        } else{
            if(display.getWidth() < display.getHeight()){
                orientation = Configuration.ORIENTATION_PORTRAIT;
            }else {
                orientation = Configuration.ORIENTATION_LANDSCAPE;
            }
        }
        return orientation;
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();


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
        // Closes the database opened in onCreate; stop is called only when a CIRControl instance
        // was created.
        remoteDB.CloseDB();
        if (mControl != null) mControl.stop();

    }


    ArrayList<String> actions = new ArrayList<String>();






    String code;
    String manufacturer;
    String SearchManufacturer;
    String searchCodeset;
    String res;
    String searchDevice;
    String input;
    String device;

    SparseArray<String> irData;

    /**
     * Makes icons show beside overflow menu items by calling the hidden
     * setOptionalIconsVisible(true) on MenuBuilder through reflection. The class is matched by
     * simple name, so other menu implementations are left as they are. A missing method is logged
     * and the menu opens without icons; any other reflection failure is rethrown as
     * RuntimeException.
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

    /**
     * Shows the colour dialog for the button at pos, with a list of theme colours, a hex text
     * field and a switch that applies the choice to all positions instead of one. Each path writes
     * to RemoteDB and then restarts this activity in COLOR mode on the current page, so the new
     * colours are loaded in onCreate.
     */
    public void newColorPickerButton(final String pos)
    {
        final Dialog dialog2 = new Dialog(UniversalRemoteEdit.this);
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.newcolorpicker);



        TextView tv = (TextView)dialog2.findViewById(R.id.textView6);
        TextView tv1 = (TextView)dialog2.findViewById(R.id.textView4);
        TextView tv2 = (TextView)dialog2.findViewById(R.id.textView5);
        LinearLayout cp = (LinearLayout)dialog2.findViewById(R.id.colorpicker);

        // The dialog's header views take the same colour as the action bar, each with its own red
        // fallback.
        try {
            cp.setBackgroundColor(Color.parseColor(remoteDB.GetButtonTextSize(TableName, String.valueOf(0))));
        } catch (Exception err12) {
            cp.setBackgroundColor(Color.parseColor("#ff0000"));
        }
        try {
            tv1.setBackgroundColor(Color.parseColor(remoteDB.GetButtonTextSize(TableName, String.valueOf(0))));
        } catch (Exception err12) {
            tv1.setBackgroundColor(Color.parseColor("#ff0000"));
        }

        try {
            tv.setBackgroundColor(Color.parseColor(remoteDB.GetButtonTextSize(TableName, String.valueOf(0))));
        } catch (Exception err12) {
            tv.setBackgroundColor(Color.parseColor("#ff0000"));
        }

        try {
            tv2.setBackgroundColor(Color.parseColor(remoteDB.GetButtonTextSize(TableName, String.valueOf(0))));
        } catch (Exception err12) {
            tv2.setBackgroundColor(Color.parseColor("#ff0000"));
        }
        tv.setVisibility(View.GONE);

        final Switch colorswitch = (Switch)dialog2.findViewById(R.id.switchallcolors);
        try {
            colorswitch.setBackgroundColor(Color.parseColor(remoteDB.GetButtonTextSize(TableName, String.valueOf(0))));
        } catch (Exception err12) {
            colorswitch.setBackgroundColor(Color.parseColor("#ff0000"));
        }
        final ListView colorlistview = (ListView)dialog2.findViewById(R.id.listViewcolors);

        Button customcolorbutton = (Button)dialog2.findViewById(R.id.buttoncustomcolors);
        final EditText customcoloret = (EditText)dialog2.findViewById(R.id.editTextcustomcolors);
        customcoloret.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Focus is granted on touch, and returning false lets the EditText go on to handle
                // the touch itself.
                view.setFocusable(true);
                view.setFocusableInTouchMode(true);
                return false;
            }
        });
        ImageButton ib = (ImageButton)dialog2.findViewById(R.id.imageButtoncolor);
        ib.setVisibility(View.GONE);
        final CustomColorListAdapter adapter = new CustomColorListAdapter(UniversalRemoteEdit.this, R.layout.colorlistview, theme_colors);
        colorlistview.setAdapter(adapter);
        colorlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final String chosenColor = adapter.getItem(position);
                // Switch off: only pos is updated, and the restart happens on the UI thread.
                if (!colorswitch.isChecked())
                {
                    remoteDB.UpdateButtonColor(TableName, chosenColor, pos);
                    Intent i = new Intent();
                    i.setClass(getBaseContext(), UniversalRemoteEdit.class);
                    i.putExtra("FragPosition", pager.getCurrentItem());
                    i.putExtra("TABLENAME", TableName);
                    i.putExtra("EDITTYPE", "COLOR");
                    startActivity(i);
                    dialog2.dismiss();
                    finish();
                }
                else
                {
                    // Switch on: positions 0 to 69 are updated on a worker thread behind a
                    // non-cancelable progress dialog; a failed update for one position is skipped
                    // and the loop continues.
                    progress2 = ProgressDialog.show(ctx, "Applying Color", getResources().getString(R.string.please_wait), true);
                    Thread worker = new Thread(new Runnable() {
                        public void run() {
                            for (int x=0; x < 70; x++)
                            {
                                try
                                {
                                    remoteDB.UpdateButtonColor(TableName, chosenColor, String.valueOf(x));
                                } catch (Exception err)
                                {

                                }
                            }


                            // The restart and finish run on the worker thread once every update
                            // has been tried.
                            Intent i = new Intent();
                            i.setClass(getBaseContext(), UniversalRemoteEdit.class);
                            i.putExtra("FragPosition", pager.getCurrentItem());
                            i.putExtra("TABLENAME", TableName);
                            i.putExtra("EDITTYPE", "COLOR");
                            startActivity(i);


                            try {
                                progress2.dismiss();
                            } catch (Exception err123)
                            {

                            }
                            finish();
                        }
                    });
                    worker.start();

                }
            }
        });


        customcolorbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the text is read; the EditText still holds what was
                // typed.
                dialog2.dismiss();
                if (!colorswitch.isChecked())
                {

                    try {
                        // Text without "#" gets one added in front, so "ffffff" becomes "#ffffff";
                        // because the check looks for "#" anywhere, any text that already contains
                        // one is stored as typed.
                        if (!customcoloret.getText().toString().contains("#")) {
                            remoteDB.UpdateButtonColor(TableName, "#" + customcoloret.getText().toString(), pos);
                        } else {
                            remoteDB.UpdateButtonColor(TableName, customcoloret.getText().toString(), pos);
                        }
                    } catch (Exception err12) {
                        // The toast is shown when the update throws, and the activity still
                        // restarts below.
                        Toast.makeText(UniversalRemoteEdit.this, "Please enter a hex color. Example: #ffffff", Toast.LENGTH_LONG).show();


                    }

                    Intent i = new Intent();
                    i.setClass(getBaseContext(), UniversalRemoteEdit.class);
                    i.putExtra("FragPosition", pager.getCurrentItem());
                    i.putExtra("TABLENAME", TableName);
                    i.putExtra("EDITTYPE", "COLOR");
                    startActivity(i);

                    finish();
                }
                else
                {
                    progress2 = ProgressDialog.show(ctx, "Applying Color", getResources().getString(R.string.please_wait), true);
                    Thread worker = new Thread(new Runnable() {
                        public void run() {
                            // The text is read again for each of the 70 positions, from the worker
                            // thread.
                            for (int x=0; x < 70; x++)
                            {
                                try {
                                    if (!customcoloret.getText().toString().contains("#")) {
                                        remoteDB.UpdateButtonColor(TableName, "#" + customcoloret.getText().toString(), String.valueOf(x));
                                    } else {
                                        remoteDB.UpdateButtonColor(TableName, customcoloret.getText().toString(), String.valueOf(x));
                                    }
                                } catch (Exception err)
                                {

                                }
                            }

                            Intent i = new Intent();
                            i.setClass(getBaseContext(), UniversalRemoteEdit.class);
                            i.putExtra("FragPosition", pager.getCurrentItem());
                            i.putExtra("TABLENAME", TableName);
                            i.putExtra("EDITTYPE", "COLOR");
                            startActivity(i);

                            try {
                                progress2.dismiss();
                            } catch (Exception err123)
                            {

                            }

                            finish();
                        }
                    });
                    worker.start();

                }
            }
        });

        dialog2.show();
    }






    /**
     * Asks for a new label for the button at pos in an AlertDialog that holds a single EditText.
     */
    public void openDialogForText(String pos) {
        final EditText newtext = new EditText(UniversalRemoteEdit.this);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.PurpleDialog);
        builder.setView(newtext);
        builder.setTitle("Edit Text");
        builder.setMessage("Enter the new text for this button:");
        builder.setCancelable(true);


        builder.setPositiveButton(
                "Update",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {


                        // Any exception ends the handler quietly, with no restart.
                        try
                        {
                            // Spaces become underscores before storing: "Vol Up" is saved as
                            // "Vol_Up".
                            remoteDB.UpdateButtonText(TableName, newtext.getText().toString().replaceAll(" ", "_"), pos);

                            // The database is closed before the restart; the new activity opens
                            // its own RemoteDB in onCreate.
                            remoteDB.CloseDB();

                            Intent i = new Intent();
                            i.setClass(getBaseContext(), UniversalRemoteEdit.class);
                            i.putExtra("FragPosition", pager.getCurrentItem());
                            i.putExtra("TABLENAME", TableName);
                            i.putExtra("EDITTYPE", "TEXT");
                            startActivity(i);

                            finish();

                        } catch (Exception err99)
                        {

                        }

                    }
                });

        builder.setNegativeButton(
                "Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();



                    }
                });

        AlertDialog alert = builder.create();
        alert.show();


    }




}
