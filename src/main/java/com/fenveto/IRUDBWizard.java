/*
 * Shows one downloaded IR code set for a chosen manufacturer and device, lets the user test each
 * button by tapping it, and lets them step to a neighbouring code set or save the current one.
 * onCreate reads the code-set list and position from the launching intent, then runs
 * GetButtonCodes and GetButtonNames; together they fill the drawer list, whose taps go through
 * irSend. Next and Previous never reload in place: each relaunches this activity with a shifted
 * CodePosition and finishes the current instance. Use, or a storage grant after Use asked for one,
 * runs GetButtonNamesToSave and then GetButtonCodesAndSave. These fill the *2 lists, write them
 * into the local remote database and hand off to MainRemote. irSend picks a transmit path from the
 * API level and the device manufacturer.
 */
package com.fenveto;

import Classes.IR;
import Classes.Name;
import Classes.RemoteDB;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.ConsumerIrManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.htc.circontrol.CIRControl;
import com.htc.htcircontrol.HtcIrData;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/**
 * Every piece of state here is rebuilt from intent extras in onCreate, so moving between code sets
 * means starting a new instance with new extras rather than changing fields in place.
 */
public class IRUDBWizard extends AppCompatActivity {

    TextView tv;
    /**
     * Opened in onCreate and opened again in GetButtonCodesAndSave before writing; stays null if
     * opening fails in onCreate.
     */
    public RemoteDB remoteDB;
    ProgressDialog progress;
    /**
     * device and manufacturer come from the intent and are sent as form fields in every request;
     * res is overwritten by the doInBackground of whichever task runs and holds that task's reply
     * body.
     */
    String device, manufacturer, res, tablename;
    /**
     * Identifiers of all code sets for this device; codeset_count indexes into it, and the
     * selected entry is sent as the code field.
     */
    ArrayList<String> codes = new ArrayList<>();
    /**
     * Created only on devices whose Build.MANUFACTURER matches the check in onCreate, and left
     * null there if construction or start throws.
     */
    CIRControl mControl;
    /**
     * buttoncodearray holds the codes parsed by GetButtonCodes; buttonnamearray and
     * filteredcodearray are filled together by GetButtonNames, so row i of the drawer list sends
     * filteredcodearray.get(i).
     */
    ArrayList<String> buttoncodearray, buttonnamearray, filteredcodearray;
    /**
     * Filled only on the save path: names by GetButtonNamesToSave, codes by GetButtonCodesAndSave,
     * then written to the database row by row at matching indexes.
     */
    ArrayList<String> buttoncodearray2, buttonnamearray2, filteredcodearray2;
    SparseArray<String> irData;
    private ListView mDrawerList;
    Button next, prev, use;
    ProgressBar progressBar;
    int currentapiVersion = android.os.Build.VERSION.SDK_INT;
    /**
     * Used only below KitKat: the write_irsend(String) method found by reflection on the irda
     * system service object kept in irdaService.
     */
    Method irWrite;
    LinearLayout progressBarHolder;
    Object irdaService;
    /**
     * Built from the current code by the CIRControl branch of irSend just before it is sent; the
     * handler in onCreate also reads it.
     */
    HtcIrData mLearntKey;
    /**
     * Set only on KitKat and later; stays null on older releases, which use the reflection path
     * instead.
     */
    ConsumerIrManager IR;
    /**
     * Zero-based position in codes, read from the CodePosition extra; the action bar shows it plus
     * one.
     */
    int codeset_count = 0;
    /**
     * Requested together under permsRequestCode, and onRequestPermissionsResult matches that same
     * value of 200 to resume the save.
     */
    String[] perms = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    int permsRequestCode = 200;
    /**
     * prefs is a named private file that holds the orientation setting; preferences is the default
     * file, where the save path records the chosen table.
     */
    private SharedPreferences prefs;
    SharedPreferences preferences;
    String[] tmp007 = new String[200];
    /**
     * run is 1 while the CIRControl send thread is working and 0 otherwise, so a tap during a send
     * is dropped. fragPosition is only passed on to the next instance.
     */
    int run = 0, fragPosition = 0;
    String ThemeColor = "";
    ArrayList<Integer> selectedcodes = new ArrayList<>();
    /**
     * Holds "on" or "off"; onCreate replaces a missing stored value with "off".
     */
    String orientation_lock = "off";
    ActionBar ab;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Both window settings must be made before setContentView, because a window feature can't
        // be requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        // Without extras, codes keeps the empty list from its field and device and manufacturer
        // stay null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            codes = extras.getStringArrayList("CODE");
            manufacturer = extras.getString("MANUFACTURER");
            device = extras.getString("DEVICE");
            // Bundle.getInt returns 0 for an absent key, so an intent without CodePosition opens
            // the first code set.
            codeset_count = extras.getInt("CodePosition");
            fragPosition = extras.getInt("FragPosition");

            try{
                ThemeColor = extras.getString("THEMECOLOR");
            }catch(Exception e){
            }

        }

        // Because Next and Previous start a new instance each time, this fade is what the user
        // sees on every change of code set.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        setContentView(R.layout.activity_irudb_quick);
        ab = getSupportActionBar();
        mDrawerList = (ListView) findViewById(R.id.left_drawer_child);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBarHolder = (LinearLayout) findViewById(R.id.progressBarHolder);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The list stays hidden behind the spinner until GetButtonNames has filled it and reversed
        // these three visibility settings.
        mDrawerList.setVisibility(View.GONE);
        progressBarHolder.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        // Passed to CIRControl to receive its messages. Cases 1, 2 and 6 return without doing
        // anything, and any other what falls through to Handler's default handling.
        Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {

                    case 1: {
                        if (mLearntKey == null) {
                            switch (msg.arg1) {

                                default:
                                    break;
                            }
                        }
                    }
                    return;

                    case 2:
                        return;

                    case 6:
                        return;
                }
                super.handleMessage(msg);
            }

        };

        // Other devices never create mControl, so irSend's CIRControl branch is reached only where
        // this check matched.
        if (Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
            try {
                mControl = new CIRControl(getApplicationContext(), mHandler);
                mControl.start();
            } catch (Exception e) {

            }
        }

        // The database file is IRRemoteDB at the root of external storage. A failure here is
        // ignored, because the save path opens the database again before writing.
        String backupDBPath = "IRRemoteDB";
        File backupDB = new File(Environment.getExternalStorageDirectory(), backupDBPath);
        try {
            remoteDB = new RemoteDB(IRUDBWizard.this, backupDB);
        } catch (Exception e) {

        }

        next = (Button) findViewById(R.id.buttonNext);
        prev = (Button) findViewById(R.id.buttonPrevious);
        use = (Button) findViewById(R.id.buttonOk);


        try {
            ColorDrawable cd = new ColorDrawable(Color.parseColor("#232730"));
            ab.setBackgroundDrawable(cd);
        } catch (Exception e) {
            ColorDrawable cd = new ColorDrawable(Color.parseColor("#232730"));
            ab.setBackgroundDrawable(cd);
        }

        // Moves forward and wraps round. With 5 code sets and codeset_count at 4, it shows the
        // toast and goes back to 0, then starts a fresh instance for that set.
        next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (codeset_count < codes.size() - 1) {
                    codeset_count++;
                } else {
                    Toast.makeText(IRUDBWizard.this,
                            "Back at beginning of list",
                            Toast.LENGTH_SHORT).show();
                    codeset_count = 0;

                }
                // Every extra that onCreate reads is copied so that the new instance can rebuild
                // the same screen; finish runs first so that only one wizard instance stays on the
                // back stack.
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), IRUDBWizard.class);
                intent.putStringArrayListExtra("CODE", codes);
                intent.putExtra("CodePosition", codeset_count);
                intent.putExtra("DEVICE", device);
                intent.putExtra("MANUFACTURER", manufacturer);
                intent.putExtra("FragPosition", fragPosition);
                try {
                    intent.putExtra("THEMECOLOR", ThemeColor);
                } catch (Exception e) {

                }
                finish();
                startActivity(intent);

            }
        });

        // Moves back and wraps round. From 0 with 5 code sets, it jumps to index 4 and shows the
        // toast.
        prev.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (codeset_count > 0) {
                    codeset_count--;
                } else {
                    Toast.makeText(IRUDBWizard.this,
                            "At end of list",
                            Toast.LENGTH_SHORT).show();
                    codeset_count = codes.size() - 1;

                }
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), IRUDBWizard.class);
                intent.putStringArrayListExtra("CODE", codes);
                intent.putExtra("CodePosition", codeset_count);
                intent.putExtra("DEVICE", device);
                intent.putExtra("MANUFACTURER", manufacturer);
                intent.putExtra("FragPosition", fragPosition);
                try {
                    intent.putExtra("THEMECOLOR", ThemeColor);
                } catch (Exception e) {

                }
                finish();
                startActivity(intent);
            }
        });

        use.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // From Marshmallow on, both storage permissions must be granted at run time before
                // the database on external storage is written. Older releases grant them at
                // install, so they go straight to saving.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasPermission("android.permission.READ_EXTERNAL_STORAGE") && hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {

                        // Fades out the code-set screen and shows the progress container. The
                        // names task is started before the codes task so that the *2 name list is
                        // filled by the time the codes task writes rows.
                        LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
                        RelativeLayout rl = (RelativeLayout) findViewById(R.id.progressbarcontainer);
                        rl.setVisibility(RelativeLayout.VISIBLE);
                        Animation animation_out = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_out_new_slow);
                        animation_out.setStartOffset(0);
                        ll.startAnimation(animation_out);
                        new GetButtonNamesToSave().execute("");
                        new GetButtonCodesAndSave().execute("");
                    } else {
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(IRUDBWizard.this);
                        builder1.setMessage("Welcome to IR Universal Remote! As of Android 6.0 (Marshmallow) permissions must be granted for external storage use. This application stores saved remotes on your device's external sd card inside of an sqlite database. The permission is also required for adding background images to your remotes from your external sd card. The sdcard permission is not used for any other reason. Would you like to continue?");
                        builder1.setCancelable(true);
                        builder1.setPositiveButton(
                                "Continue",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();

                                        // requestPermissions exists only from Marshmallow, so the
                                        // call keeps its own version check even though this dialog
                                        // is built only on that branch.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                            requestPermissions(perms, permsRequestCode);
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
                } else {
                    LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
                    RelativeLayout rl = (RelativeLayout) findViewById(R.id.progressbarcontainer);
                    rl.setVisibility(RelativeLayout.VISIBLE);
                    Animation animation_out = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_out_new_slow);
                    animation_out.setStartOffset(0);
                    ll.startAnimation(animation_out);
                    new GetButtonNamesToSave().execute("");
                    new GetButtonCodesAndSave().execute("");
                }
            }
        });

        // For codeset_count 2 and 10 code sets the title reads "Code Set 3 out of 10"; if codes is
        // null, size throws and the fallback "1 out of 1" is shown.
        try {
            ab.setTitle("Code Set " + String.valueOf(codeset_count + 1) + " out of " + String.valueOf(codes.size()));
        } catch (Exception e) {
            ab.setTitle("Code Set " + String.valueOf(1) + " out of " + String.valueOf(1));
        }

        buttoncodearray = new ArrayList<String>();
        buttonnamearray = new ArrayList<String>();
        filteredcodearray = new ArrayList<String>();


        buttoncodearray2 = new ArrayList<String>();
        buttonnamearray2 = new ArrayList<String>();
        filteredcodearray2 = new ArrayList<String>();


        // ConsumerIrManager is available as a system service only from KitKat, which is why IR is
        // null on older releases.
        if (currentapiVersion >= android.os.Build.VERSION_CODES.KITKAT) {
            IR = (ConsumerIrManager) getSystemService(Context.CONSUMER_IR_SERVICE);
        }

        // With the default serial executor, execute runs these tasks one after the other, so
        // buttoncodearray is filled before GetButtonNames pairs codes with names by index.
        new GetButtonCodes().execute("");
        new GetButtonNames().execute("");

        try {

            prefs = getSharedPreferences("com.freeirtv", MODE_PRIVATE);
            orientation_lock = prefs.getString("orientation", null);

        } catch (Exception e) {
        }

        // A first run has no stored value, so "off" is both used and saved for later runs.
        if (orientation_lock == null) {

            orientation_lock = "off";
            prefs.edit().putString("orientation", "off").apply();
        }
        // Fixes the orientation to the current rotation: 0 gives portrait, 90 landscape, 180
        // reverse portrait, and any other value, such as 270, reverse landscape.
        if (orientation_lock.equals("on")) {
            // Lock the screen to its current orientation
            this.getRequestedOrientation();
            switch (((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_0:
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                case Surface.ROTATION_90:
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case Surface.ROTATION_180:
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    break;
                default:
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    break;
            }

        }

        try {
            if (progress != null && progress.isShowing()) {

                progress.dismiss();
            }
        } catch (IllegalArgumentException ex) {

        } catch (Exception e2) {

        } finally {
            progress = null;
        }

    }

    /**
     * Takes space-separated hex words and returns comma-separated decimals, with a computed
     * frequency first. For "0000 006D 0002 0000 0157 00AC" it drops 0000, reads 0x6D = 109, drops
     * the next two words and converts 343 and 172. It then prepends (int)(1000000.0 / (109 *
     * 0.241246)) = 38028, giving "38028,343,172,".
     */
    protected String hex2dec(String irData) {

        // Fewer than four words makes a remove throw, and a word that isn't hex makes parseInt
        // throw; irSend's outer catch absorbs either, and nothing is sent.
        List<String> list = new ArrayList<String>(Arrays.asList(irData.split(" ")));
        // Throw away the first word, then read the frequency word
        list.remove(0);
        int frequency = Integer.parseInt(list.remove(0), 16);


        // Throw away non-repeat data length
        list.remove(0);

        // The fourth word is dropped too, so the decimal values start with the fifth word of the
        // input.
        list.remove(0);

        // Convert the rest of the numbers to decimal
        for (int i = 0; i < list.size(); i++) {
            list.set(i, Integer.toString(Integer.parseInt(list.get(i), 16)));
        }

        // Add the carrier frequency as the first element
        list.add(0, Integer.toString((int) (1000000.0 / (frequency * 0.241246))));
        // The result ends with a comma; String.split drops trailing empty strings, so irSend gets
        // no empty element when it splits on commas.
        String s = "";
        for (String c : list) {
            s += c + ",";
        }
        return s;
    }

    /**
     * Called here only from irSend, on every send below KitKat. If the service lacks write_irsend,
     * irWrite stays null and the invoke in irSend throws; the outer catch there absorbs that.
     */
    public void irInit() {
        irdaService = getSystemService("irda");
        Class<?> irdaClass = irdaService.getClass();
        Class[] paramTypes = new Class[1];
        paramTypes[0] = String.class;


        try {
            irWrite = irdaClass.getMethod("write_irsend", paramTypes);
        } catch (NoSuchMethodException e) {

            e.printStackTrace();
        }
    }

    /**
     * data is either comma-separated decimals with the frequency first or hex words that contain
     * spaces. Every exception is swallowed at the end, so a code that can't be parsed or sent does
     * nothing.
     */
    public void irSend(View view, String data) {

        try {
            if (data.contains(" ")) {
                data = hex2dec(data);
            }


            // Exactly KitKat: the patch number is read from the release string, for example
            // "4.4.2" gives 2 and "4.4.4" gives 4.
            if (currentapiVersion == android.os.Build.VERSION_CODES.KITKAT) {


                String[] strarray = data.split(",");
                // Every value after the first is part of the pattern, so the array is one shorter
                // than the split result.
                final int[] intarray = new int[strarray.length - 1];
                final int frequency = Integer.valueOf(strarray[0]);

                int lastidx = Build.VERSION.RELEASE.lastIndexOf(".");
                int patchVersion = Integer.valueOf(Build.VERSION.RELEASE.substring(lastidx + 1));

                // Below patch 3 the values are passed unchanged. From patch 3 each value is
                // multiplied by 1000000 / frequency, which turns a count of carrier periods into
                // microseconds. At 38028 Hz a value of 343 becomes (int)(26.2964 * 343) = 9019.
                if (patchVersion < 3) {
                    for (int i = 0; i < intarray.length; i++) {


                        intarray[i] = Integer.valueOf(strarray[i + 1]);

                    }
                } else {
                    for (int i = 0; i < intarray.length; i++) {


                        intarray[i] = Integer.valueOf(strarray[i + 1]);


                        intarray[i] = (int) (1000000.0 / frequency * intarray[i]);

                    }
                }

                IR.transmit(frequency, intarray);

            } else if (currentapiVersion >= android.os.Build.VERSION_CODES.LOLLIPOP) {


                String[] strarray = data.split(",");
                final int[] intarray = new int[strarray.length - 1];
                final int frequency = Integer.valueOf(strarray[0]);

                // The CIRControl path passes the values unconverted to HtcIrData and sends them on
                // a worker thread so the tap doesn't block the UI thread.
                if (Build.MANUFACTURER.equalsIgnoreCase("HTC")) {

                    try {

                        for (int i = 0; i < intarray.length; i++) {
                            intarray[i] = Integer.valueOf(strarray[i + 1]);

                        }


                        // While a send is running, run is 1 and further taps are ignored. The
                        // thread sets run back to 0 on success and on any exception, including a
                        // null mControl.
                        if (run == 0) {

                            Log.d("we made it","here");

                            run = 1;


                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {

                                    try {

                                        mLearntKey = new HtcIrData(1,
                                                frequency,
                                                intarray);
                                        if (mLearntKey != null) {

                                            mControl.transmitIRCmd(mLearntKey, false);

                                        }

                                        run = 0;

                                    } catch (Exception e) {
                                        run =0;
                                    }
                                }
                            }
                            );

                            thread.start();
                        }

                    } catch (Exception e) {


                    }
                } else {

                    // Other devices on Lollipop and later use the same conversion as KitKat from
                    // patch 3, turning each period count into microseconds before
                    // ConsumerIrManager.transmit.
                    for (int i = 0; i < intarray.length; i++) {


                        intarray[i] = Integer.valueOf(strarray[i + 1]);


                        intarray[i] = (int) (1000000.0 / frequency * intarray[i]);

                    }
                    IR.transmit(frequency, intarray);

                }

            } else {
                // Below KitKat, and on API 20, which no earlier branch matches, the whole string,
                // trailing comma included, is handed to the reflected irda method.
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
        } catch (Exception e) {


        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.irudb1, menu);
        return true;
    }

    /**
     * The help item shows the wizard instructions and returns true; any other item is passed to
     * the superclass, whose result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean returnVal = true;
        int id = item.getItemId();
        if (id == R.id.action_help) {

            AlertDialog.Builder builder1 = new AlertDialog.Builder(this);

            builder1.setMessage(getResources().getString(R.string.wizard_how_to));
            builder1.setTitle(getResources().getString(R.string.help));
            builder1.setIcon(R.drawable.ic_help_outline_white_36dp);
            builder1.setCancelable(true);

            builder1.setNegativeButton(
                    getResources().getString(R.string.close),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            AlertDialog alert11 = builder1.create();

            alert11.show();
        } else {
            returnVal = super.onOptionsItemSelected(item);
        }

        return returnVal;

    }

    /**
     * Fetches the codes of the current code set again and, on the main thread, writes the names
     * and codes to the local database before opening MainRemote.
     */
    private class GetButtonCodesAndSave extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // A failed request returns null, not the response of an earlier task.
            res = null;
            try {

                // Posts manufacturer, device and the selected code-set identifier as a URL-encoded
                // form to the code endpoint, the same request GetButtonCodes makes.
                URL url = new URL(
                        "http://db-host.example/ReadIRUDB_Level4_2.php");

                String param = "manufacturer="

                        + URLEncoder.encode(manufacturer, "UTF-8") + "&device="
                        + URLEncoder.encode(device, "UTF-8") + "&code="
                        + URLEncoder.encode(codes.get(codeset_count), "UTF-8");

                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();

                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // After URL encoding the form is plain ASCII, so its byte count equals its length
                // and matches the fixed streaming length.
                conn.setFixedLengthStreamingMode(param

                        .getBytes().length);

                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");

                PrintWriter out = new PrintWriter(conn.getOutputStream());

                out.print(param);

                out.close();
                String response = "";
                // The reply lines are joined without separators, so onPostExecute sees the body as
                // a single line.
                Scanner inStream = new Scanner(conn.getInputStream());
                while (inStream.hasNextLine()) {

                    response += (inStream.nextLine());
                }

                Log.d("POST!@#", response);

                inStream.close();
                conn.disconnect();
                res = response;

            } catch (MalformedURLException e) {



            } catch (IOException ae) {



            }
            return res;

        }

        @Override
        protected void onPreExecute() {


        }

        // A Use that can't save ends its loading, the code set stays on screen, and the half-loaded
        // lists are emptied so that Use can run again from the start.
        private void endFailedUse() {
            findViewById(R.id.progressbarcontainer).setVisibility(View.GONE);
            buttonnamearray2.clear();
            buttoncodearray2.clear();
            findViewById(R.id.ll).clearAnimation();
        }

        @Override
        protected void onPostExecute(String result) {

            if (result == null) {
                // The request failed.
                endFailedUse();
                return;
            }
            // Parses the reply by position, not as JSON. For [{"IR":"A"},{"IR":"B"}], splitting on
            // colons and dropping quotes gives "[{IR", "A},{IR" and "B}]". Inner pieces lose four
            // characters and any brace, the last piece loses two, and the first piece is then
            // removed, which leaves A and B.
            String[] strarray = result.split(":");
            for (int i = 0; i < strarray.length; i++) {
                String tmpstr = strarray[i].replace("\"", "");
                if (i != strarray.length - 1) {

                    tmpstr = tmpstr.substring(0, tmpstr.length() - 4).replace("}", "");
                } else {
                    tmpstr = tmpstr.substring(0, tmpstr.length() - 2);
                }
                buttoncodearray2.add(tmpstr);


            }

            // The text before the first colon never holds a code, so dropping index 0 aligns code
            // i with name i.
            buttoncodearray2.remove(0);


            try {
                String backupDBPath = "IRRemoteDB";
                File backupDB = new File(Environment.getExternalStorageDirectory(), backupDBPath);
                remoteDB = new RemoteDB(IRUDBWizard.this, backupDB);
            } catch (Exception e) {
                // The database can't be opened.
                endFailedUse();
                return;
            }

            // The fixed table is created if needed and emptied, so each save replaces the previous
            // remote instead of adding to it.
            remoteDB.CreateNewRemoteTable("main_samsung2");
            remoteDB.DeleteAllTableContents("main_samsung2");


            // Writes exactly 69 rows at positions 0 to 68. Where a name or code index is missing,
            // get throws and a placeholder row with an empty name and code "1" is written, and any
            // entries past 68 are not stored.
            for (int i = 0; i < 69; i++) {
                try {
                    remoteDB.InsertIntoRemoteDB("main_samsung2", buttonnamearray2.get(i), buttoncodearray2.get(i), "default", "white", String.valueOf(i), "default", "default");
                } catch (Exception ie) {

                    remoteDB.InsertIntoRemoteDB("main_samsung2", "", "1", "default", "white", String.valueOf(i), "default", "default");
                }
            }

            // Records the fixed table name under WhatTable in the default preferences after the
            // rows are written.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("WhatTable", "main_samsung2");
            editor.apply();

            try {
                remoteDB.CloseDB();
            } catch (Exception e) {

            }

            try {
                // Passes both lists, the code-set identifier, device and manufacturer to
                // MainRemote with LISTORGUI set to GUI, then finishes so the wizard is not left on
                // the back stack.
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), MainRemote.class);
                intent.putExtra("NAME", buttonnamearray2);
                intent.putExtra("IR", buttoncodearray2);
                intent.putExtra("CODE", codes.get(codeset_count));
                intent.putExtra("DEVICE", device);
                intent.putExtra("MANUFACTURER", manufacturer);
                intent.putExtra("LISTORGUI", "GUI");
                try {
                    if (progress != null && progress.isShowing()) {

                        progress.dismiss();
                    }
                } catch (IllegalArgumentException ex) {

                } catch (Exception e2) {

                } finally {
                    progress = null;
                }
                startActivity(intent);
                finish();
            } catch (Exception e3) {

            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Fetches the button names of the current code set for the save path; its results land in
     * buttonnamearray2, which GetButtonCodesAndSave reads when it saves.
     */
    private class GetButtonNamesToSave extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // A failed request returns null, not the response of an earlier task.
            res = null;
            try {

                URL url = new URL("http://db-host.example/ReadIRUDB_Level3_2.php");

                // Sends the same three form fields as the code request, but to the names endpoint.
                String param =

                        "manufacturer="

                                + URLEncoder.encode(manufacturer, "UTF-8") + "&device="
                                + URLEncoder.encode(device, "UTF-8") + "&code="
                                + URLEncoder.encode(codes.get(codeset_count), "UTF-8");

                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();

                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setFixedLengthStreamingMode(param

                        .getBytes().length);

                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");

                PrintWriter out = new PrintWriter(conn.getOutputStream());

                out.print(param);

                out.close();
                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());
                while (inStream.hasNextLine()) {

                    response += (inStream.nextLine());
                }

                Log.d("POST!@#", response);

                inStream.close();
                conn.disconnect();
                res = response;


            } catch (MalformedURLException e) {


            } catch (IOException ae) {

            }
            return res;

        }

        @Override
        protected void onPreExecute() {


        }

        @Override
        protected void onPostExecute(String result) {

            String[] strarray;
            try {
                List<String> your_array_list = new ArrayList<>();
                // Parses the reply by position. For ["NAME":"Power"] split on commas, each piece
                // loses its braces and its first 8 characters, then brackets, backslashes and
                // quotes, which leaves Power. Entries that come out as UNKNOWN are skipped.
                strarray = result.split(",");
                // The loop sits inside the try, so a piece shorter than 8 characters, or a null
                // reply, ends parsing there and keeps only the names added so far.
                for (int i = 0; i < strarray.length; i++) {

                    if (!strarray[i].replace("{", "").replace("}", "").substring(8).replace("[", "").replace("]", "").replace("\\", "").replace("\"", "").equals("UNKNOWN")) {

                        buttonnamearray2.add(strarray[i].replace("{", "").replace("}", "").substring(8).replace("[", "").replace("]", "").replace("\\", "").replace("\"", ""));
                    }

                }

                ArrayAdapter<String> arrayAdapter =
                        new ArrayAdapter<>(
                                getApplicationContext(),
                                R.layout.listview_text,
                                R.id.label,
                                your_array_list);


                mDrawerList.setAdapter(arrayAdapter);


                mDrawerList.setOnItemClickListener(new ListView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    }
                });
            } catch (Exception e) {

            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Fetches the codes of the current code set for display; onPostExecute only fills
     * buttoncodearray, which GetButtonNames later pairs with names.
     */
    private class GetButtonCodes extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // A failed request returns null, not the response of an earlier task.
            res = null;
            try {

                URL url = new URL(
                        "http://db-host.example/ReadIRUDB_Level4_2.php");

                String param = "manufacturer="

                        + URLEncoder.encode(manufacturer, "UTF-8") + "&device="
                        + URLEncoder.encode(device, "UTF-8") + "&code="
                        + URLEncoder.encode(codes.get(codeset_count), "UTF-8");

                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();

                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setFixedLengthStreamingMode(param

                        .getBytes().length);

                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");

                PrintWriter out = new PrintWriter(conn.getOutputStream());

                out.print(param);

                out.close();
                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());
                while (inStream.hasNextLine()) {

                    response += (inStream.nextLine());
                }

                Log.d("POST!@#", response);

                inStream.close();
                conn.disconnect();
                res = response;

            } catch (MalformedURLException e) {



            } catch (IOException ae) {


            }
            return res;

        }

        @Override
        protected void onPreExecute() {


        }

        @Override
        protected void onPostExecute(String result) {

            // The list is made transparent while it waits; GetButtonNames later gives it a solid
            // background.
            mDrawerList = (ListView) findViewById(R.id.left_drawer_child);
            mDrawerList.setBackgroundColor(Color.parseColor("#00000000"));
            Gson gson = new Gson();
            try {
                // Gson returns null for a null reply, so ir_list.length throws; that and malformed
                // JSON are both caught, and buttoncodearray is left empty or partly filled.
                IR[] ir_list = gson.fromJson(result, IR[].class);


                for (int k = 0; k < ir_list.length; k++) {

                    buttoncodearray.add(ir_list[k].getIR());


                }
            } catch (Exception e) {

            }

            try {
                if (progress != null && progress.isShowing()) {

                    progress.dismiss();
                }
            } catch (IllegalArgumentException ex) {
            } catch (Exception e2) {
            } finally {
                progress = null;
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Fetches the names of the current code set, pairs them with the codes already parsed, and
     * shows the list that the user taps to test codes.
     */
    private class GetButtonNames extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // A failed request returns null, not the response of an earlier task.
            res = null;
            try {

                URL url = new URL(
                        "http://db-host.example/ReadIRUDB_Level3_2.php");

                String param = "manufacturer="

                        + URLEncoder.encode(manufacturer, "UTF-8") + "&device="
                        + URLEncoder.encode(device, "UTF-8") + "&code="
                        + URLEncoder.encode(codes.get(codeset_count), "UTF-8");

                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();

                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setFixedLengthStreamingMode(param

                        .getBytes().length);

                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");

                PrintWriter out = new PrintWriter(conn.getOutputStream());

                out.print(param);

                out.close();
                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());
                while (inStream.hasNextLine()) {

                    response += (inStream.nextLine());
                }

                Log.d("POST!@#", response);

                inStream.close();
                conn.disconnect();
                res = response;


            } catch (MalformedURLException e) {


            } catch (IOException ae) {

            }
            return res;

        }

        @Override
        protected void onPreExecute() {


        }

        @Override
        protected void onPostExecute(String result) {
            // Gives the list a solid dark background once its rows are about to be shown.
            mDrawerList.setBackgroundColor(Color.parseColor("#212121"));
            Gson gson = new Gson();

            Name[] name_list = gson.fromJson(result, Name[].class);
            if (name_list == null) {
                // No answer: Gson gives null, and the list stays empty.
                name_list = new Name[0];
            }

            // Pairing stops contributing once the codes run out. With 3 names and 2 codes, index 2
            // throws before its name is added, so both lists hold 2 entries and codes with no name
            // are never shown.
            for (int k = 0; k < name_list.length; k++) {
                try {
                    // The code first: a name without a code is not listed.
                    filteredcodearray.add(buttoncodearray.get(k));
                    buttonnamearray.add(name_list[k].getNAME());
                } catch (Exception e) {

                }

            }


            ArrayAdapter<String> arrayAdapter =
                    new ArrayAdapter<>(
                            getApplicationContext(),
                            R.layout.listview_text,
                            R.id.label,
                            buttonnamearray);


            mDrawerList.setAdapter(arrayAdapter);


            try {

                if (progress != null && progress.isShowing()) {

                    progress.dismiss();
                }
            } catch (IllegalArgumentException ex) {
            } catch (Exception e2) {
            } finally {
                progress = null;
            }


            // A tap and a long tap send the same code; row position i is valid for
            // filteredcodearray because both lists grow together.
            mDrawerList.setOnItemLongClickListener(new ListView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {

                    irSend(view, filteredcodearray.get(i));
                    return true;
                }
            });

            mDrawerList.setOnItemClickListener(new ListView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    irSend(view, filteredcodearray.get(i));

                }
            });

            // Reverses the loading state set in onCreate, which shows the list and hides the
            // spinner.
            mDrawerList.setVisibility(View.VISIBLE);
            progressBarHolder.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);

        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Runs after the storage request made from the Use dialog. The parameter hides the field of
     * the same name, but the case value 200 is the same.
     */
    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {

        switch (permsRequestCode) {

            case 200:
                // Only the first result, the read permission, is checked. If it is denied, nothing
                // happens and the user stays on the code set.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)
                    break;

                // On a grant, the save starts exactly as a direct tap on Use would, with the names
                // task started first.
                LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
                RelativeLayout rl = (RelativeLayout) findViewById(R.id.progressbarcontainer);
                rl.setVisibility(RelativeLayout.VISIBLE);
                Animation animation_out = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_out_new_slow);
                animation_out.setStartOffset(0);
                ll.startAnimation(animation_out);
                new GetButtonNamesToSave().execute("");
                new GetButtonCodesAndSave().execute("");

                break;

            // Any other request code sends the user to MainRemote with a toast and closes the
            // wizard.
            default:

                Intent intent = new Intent(IRUDBWizard.this, MainRemote.class);
                startActivity(intent);

                Toast.makeText(IRUDBWizard.this, "You have been brought back to the home screen.", Toast.LENGTH_SHORT).show();

                finish();

                break;

        }

    }

    /**
     * Below Marshmallow, permissions are granted at install, so this returns true without
     * checking.
     */
    private boolean hasPermission(String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
        }
        return true;
    }
}
