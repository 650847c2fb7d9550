/*
 * Lets the user browse one code set of an online IR database, test-fire its buttons and copy their
 * codes into a saved remote. onCreate reads the code set, the target table and the button to map
 * from the intent extras, then two AsyncTasks POST the same manufacturer/device/code query to two
 * server scripts: one fills buttoncodearray, the other fills buttonnamearray and binds it to the
 * drawer ListView. A long press sends a code through the IR path this device supports
 * (ConsumerIrManager, the HTC library or a reflected "irda" service). A tap writes the code, and
 * optionally the name, into the local RemoteDB and opens UniversalRemoteEdit. Prev and Next
 * restart this activity on the neighbouring code set, wrapping at both ends.
 */
package com.fenveto;

import Classes.RemoteDB;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.ConsumerIrManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
 * Holds the code set being browsed, the lists filled by the two network tasks and the handles for
 * every IR transmit path; all fields are set up in onCreate or by the tasks it starts.
 */
public class IRUDB3 extends AppCompatActivity {
    String code;
    String tablename;
    String manufacturer;
    String device;
    String buttontomap;
    String codeArray;
    /**
     * The comma-separated CODEARRAY extra split into code set ids; Prev and Next step through it
     * by index.
     */
    String[] CodeSetArray;
    String res;
    ProgressDialog progress;
    int currentapiVersion = Build.VERSION.SDK_INT;
    private ListView mDrawerList;
    public RemoteDB remoteDB;
    /**
     * IR codes as parsed from the server; entry 0 is the text before the first colon of the reply,
     * so the list handlers read the code for list row p at index p + 1.
     */
    ArrayList<String> buttoncodearray;
    /**
     * Button labels shown in the ListView, with "UNKNOWN" entries left out; row positions index
     * this list directly.
     */
    ArrayList<String> buttonnamearray;
    ConsumerIrManager IR;
    Object irdaService;
    Method irWrite;
    String[] tmp007 = new String[200];
    /**
     * Busy flag for the HTC transmit thread: 1 while a send is in flight, so further long presses
     * are ignored until it resets to 0.
     */
    int run = 0;
    int fragPosition = 0;
    /**
     * Index in CodeSetArray of the code shown now; it stays 0 when the CODE extra is not in the
     * array.
     */
    int currentCodePosition = 0;
    CheckBox checkbox;
    CheckBox checkbox2;

    CIRControl mControl;
    HtcIrData mLearntKey;

    SparseArray<String> irData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so the no-title and fullscreen
        // setup comes ahead of super.onCreate and setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();

        // Without extras every field stays null, and codeArray.split further down needs CODEARRAY
        // to be present.
        if (extras != null) {
            code = extras.getString("CODE");
            manufacturer = extras.getString("MANUFACTURER");
            device = extras.getString("DEVICE");
            codeArray = extras.getString("CODEARRAY");
            buttontomap = extras.getString("BUTTONTOMAP");
            tablename = extras.getString("TABLENAME");
            fragPosition = extras.getInt("FragPosition");
        }
        Log.d("frag pos4", String.valueOf(fragPosition));

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        setContentView(R.layout.activity_irudb3);

        // Setup Htc IR Library
        Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Messages 1, 2 and 6 from the HTC IR library are consumed without further handling
                switch (msg.what) {
                    case 1:
                        break;
                    case 2:
                    case 6:
                        break;
                    default:
                        super.handleMessage(msg);
                }
            }
        };
        // The HTC IR library is started only on HTC hardware; any failure is swallowed and leaves
        // mControl null, which onDestroy checks before calling stop.
        try {
            if (Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                mControl = new CIRControl(getApplicationContext(), mHandler);
                mControl.start();
            }
        } catch (Exception e) {
        }
        String backupDBPath = "IRRemoteDB";
        // The saved remotes live in a database file named IRRemoteDB at the root of external
        // storage, and RemoteDB is opened on that file.
        File backupDB = new File(Environment.getExternalStorageDirectory(), backupDBPath);
        remoteDB = new RemoteDB(getApplicationContext(), backupDB);

        buttoncodearray = new ArrayList<>();
        buttonnamearray = new ArrayList<>();
        // Above API 9 this replaces the main thread's StrictMode policy with one that permits
        // everything, network and disk access included.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // ConsumerIrManager exists from API 19 onward; on older versions IR stays null and irSend
        // takes the reflected irda path.
        if (currentapiVersion >= Build.VERSION_CODES.KITKAT) {
            // Get a handle to the Consumer IR system service
            IR = (ConsumerIrManager) getSystemService(Context.CONSUMER_IR_SERVICE);
        }

        // ProgressDialog
        progress = ProgressDialog.show(IRUDB3.this, "", "loading..", true);

        checkbox = (CheckBox) findViewById(R.id.checkBoxAddButtonText);
        checkbox2 = (CheckBox) findViewById(R.id.checkBoxAddAllButtons);
        // Ticking "add all buttons" shows a warning; "No" unticks the box again, while "Yes" only
        // closes the dialog and leaves it ticked.
        checkbox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(IRUDB3.this, R.style.PurpleDialog);
                    builder.setMessage("Warning this may overwrite existing buttons on your Saved Remote.\n\nIn your Saved Remote.. This will replace the ir code for the button you selected plus any buttons following the button you selected.\n\nIn this List.. Codes will be copied starting with the button you select until the end of the list.\n\nYou may want to test this feature on a dummy saved remote before using.\n\nAre you sure you want to enable this?");
                    builder.setCancelable(true);
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            }
                    );
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            checkbox2.setChecked(false);
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        });

        Button bttnPrev = (Button) findViewById(R.id.buttonPrevCodeSet);
        Button bttnNext = (Button) findViewById(R.id.buttonNextCodeSet);

        TextView tv = (TextView) findViewById(R.id.textViewRemoteType);

        // Finds the current code in the set so Prev and Next know where they are; the heading is
        // only filled in when a match is found.
        CodeSetArray = codeArray.split(",");
        for (int i = 0; i < CodeSetArray.length; i++) {
            if (CodeSetArray[i].equals(code)) {
                tv.setText("Code Set: " + manufacturer + " " + device + " " + code);
                currentCodePosition = i;
            }
        }
        // Steps back one code set, wrapping to the end: with three codes and position 0, index 2
        // is chosen.
        bttnPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen code set and its context are saved under LastRemoteSearch so the
                // search can be resumed later; commit writes them synchronously before this
                // activity is replaced.
                SharedPreferences pref = getApplicationContext().getSharedPreferences(
                        "LastRemoteSearch",
                        MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                if (currentCodePosition > 0) {
                    editor.putString("spCODE", CodeSetArray[currentCodePosition - 1]);
                } else {
                    editor.putString("spCODE", CodeSetArray[CodeSetArray.length - 1]);
                }
                editor.putString("spDEVICE", device);
                editor.putString("spCODEARRAY", codeArray);
                editor.putString("spMANUFACTURER", manufacturer);
                editor.putString("spBUTTONTOMAP", buttontomap);
                editor.putString("spTABLENAME", tablename);
                editor.putInt("spFragPosition", fragPosition);
                editor.commit();
                Intent intent = new Intent();
                intent.setClass(IRUDB3.this, IRUDB3.class);
                if (currentCodePosition > 0) {
                    intent.putExtra("CODE", CodeSetArray[currentCodePosition - 1]);
                } else {
                    intent.putExtra("CODE", CodeSetArray[CodeSetArray.length - 1]);
                }
                intent.putExtra("DEVICE", device);
                intent.putExtra("CODEARRAY", codeArray);
                intent.putExtra("MANUFACTURER", manufacturer);
                intent.putExtra("BUTTONTOMAP", buttontomap);
                intent.putExtra("TABLENAME", tablename);
                intent.putExtra("FragPosition", fragPosition);

                // This activity finishes and a new instance is started with the neighbour code,
                // which reruns onCreate and both network tasks.
                finish();
                startActivity(intent);
            }
        });
        // Steps forward one code set, wrapping to the start: with three codes and position 2,
        // index 0 is chosen.
        bttnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences pref = getApplicationContext().getSharedPreferences(
                        "LastRemoteSearch",
                        MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                if (currentCodePosition < CodeSetArray.length - 1) {
                    editor.putString("spCODE", CodeSetArray[currentCodePosition + 1]);
                } else {
                    editor.putString("spCODE", CodeSetArray[0]);
                }
                editor.putString("spDEVICE", device);
                editor.putString("spCODEARRAY", codeArray);
                editor.putString("spMANUFACTURER", manufacturer);
                editor.putString("spBUTTONTOMAP", buttontomap);
                editor.putString("spTABLENAME", tablename);
                editor.putInt("spFragPosition", fragPosition);
                editor.commit();
                Intent intent = new Intent();
                intent.setClass(IRUDB3.this, IRUDB3.class);
                if (currentCodePosition < CodeSetArray.length - 1) {
                    intent.putExtra("CODE", CodeSetArray[currentCodePosition + 1]);
                } else {
                    intent.putExtra("CODE", CodeSetArray[0]);
                }
                intent.putExtra("DEVICE", device);
                intent.putExtra("CODEARRAY", codeArray);
                intent.putExtra("MANUFACTURER", manufacturer);
                intent.putExtra("BUTTONTOMAP", buttontomap);
                intent.putExtra("TABLENAME", tablename);
                intent.putExtra("FragPosition", fragPosition);

                finish();
                startActivity(intent);
            }
        });
        // Both tasks read code, manufacturer and device, so they run only after the extras are
        // loaded.
        new GetButtonCodes().execute("");
        new GetButtonNames().execute("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the HTC IR library only if it was started in onCreate.
        if (mControl != null) mControl.stop();
    }

    /**
     * Turns a space-separated hex code into the comma-separated decimal form irSend expects: the
     * first word is dropped, the second is read as a frequency divisor, the next two are dropped,
     * and every remaining word becomes a decimal cycle count. The frequency in Hz is 1000000 /
     * (divisor × 0.241246), placed first. Example: "0000 006D 0000 0022 0157 00AC" gives divisor
     * 109, 1000000 / 26.2958 = 38028, then 343 and 172, so the result is "38028,343,172,".
     */
    protected String hex2dec(String irData) {
        List<String> list = new ArrayList<String>(Arrays.asList(irData.split(" ")));
        list.remove(0);
        int frequency = Integer.parseInt(list.remove(0), 16);
        list.remove(0);
        list.remove(0);
        for (int i = 0; i < list.size(); i++) {
            list.set(i, Integer.toString(Integer.parseInt(list.get(i), 16)));
        }
        list.add(0, Integer.toString((int) (1000000 / (frequency * 0.241246))));
        String s = "";
        for (String item : list) {
            // Each value is followed by a comma, so the string ends with one; String.split drops
            // that trailing empty field in irSend.
            s += item + ",";

        }
        return s;

    }

    /**
     * Looks up the "irda" system service and its write_irsend(String) method by reflection; if the
     * method is absent the stack trace is printed and irWrite keeps its old value.
     */
    public void irInit() {
        irdaService = getSystemService("irda");
        Class<? extends Object> irdaClass = irdaService.getClass();
        Class<?>[] paramTypes = new Class[1];
        paramTypes[0] = String.class;
        try {
            irWrite = irdaClass.getMethod("write_irsend", paramTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one code given as "frequency,count,count,..." or as space-separated hex, which is
     * first converted by hex2dec. Any exception is swallowed by the outer catch, so a bad code
     * just sends nothing.
     */
    public void irSend(View view, String data) {
        try {
            if (data.contains(" ")) {
                data = hex2dec(data);
            }
            // this is for 4.4 api 19
            if (currentapiVersion == Build.VERSION_CODES.KITKAT) {
                String[] strarray = data.split(",");
                // Element 0 is the frequency, so the pulse array is one shorter than the split
                // string.
                int[] intarray = new int[strarray.length - 1];
                int frequency = Integer.valueOf(strarray[0]);
                double period = 1000000.0 / frequency;
                int lastidx = Build.VERSION.RELEASE.lastIndexOf(".");
                // Reads the last part of the release string: for "4.4.2" that is 2, so counts are
                // passed unchanged; for "4.4.3" or "4.4" the value is 3 or 4 and counts are
                // converted to microseconds.
                if (Integer.valueOf(Build.VERSION.RELEASE.substring(lastidx + 1)) < 3) {
                    for (int i = 0; i < intarray.length; i++) {
                        intarray[i] = Integer.valueOf(strarray[i + 1]);

                    }
                } else {
                    for (int i = 0; i < intarray.length; i++) {
                        intarray[i] = Integer.valueOf(strarray[i + 1]);
                        // Converts a cycle count to microseconds: at 38028 Hz one period is 26.296
                        // µs, so 343 cycles become 9019.
                        intarray[i] = (int) (period * intarray[i]);

                    }
                }
                IR.transmit(frequency, intarray);

            }
            // This is for 5.x API 21 or above
            else if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP) {
                String[] strarray = data.split(",");
                int[] intarray = new int[strarray.length - 1];
                int frequency = Integer.valueOf(strarray[0]);
                // HTC devices on API 21 and up use the HTC library, which is given raw cycle
                // counts rather than microseconds.
                if (Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                    for (int i = 0; i < intarray.length; i++) {
                        intarray[i] = Integer.valueOf(strarray[i + 1]);
                    }
                    // While a previous HTC send is still running, this press is dropped.
                    if (run == 0) {
                        Log.d("we made it", "here");
                        run = 1;
                        // The HTC transmit runs on its own thread and clears the run flag when it
                        // finishes or fails, so the next press can send again.
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    mLearntKey = new HtcIrData(
                                            1, frequency, intarray);
                                    if (mLearntKey != null) {
                                        mControl.transmitIRCmd(mLearntKey, false);
                                    }
                                    run = 0;
                                } catch (Exception e) {
                                    run = 0;
                                }
                            }
                        }).start();
                    }
                } else {
                    // Other devices on API 21 and up get the same cycle-to-microsecond conversion
                    // used on newer 4.4 releases.
                    double period = 1000000.0 / frequency;
                    for (int i = 0; i < intarray.length; i++) {
                        intarray[i] = Integer.valueOf(strarray[i + 1]);
                        intarray[i] = (int) (period * intarray[i]);
                    }
                    Log.d("sfkljhgf", "IR HERE");
                    IR.transmit(frequency, intarray);
                }
            }
            // this is for the remaining versions, through the irda service
            else {
                // Below API 19 the raw decimal string is passed unchanged to the reflected
                // write_irsend method.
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
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.irudb1, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed with no action.
        if (id == R.id.action_settings) {

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * POSTs the current manufacturer, device and code to the level-4 script and splits the reply
     * into buttoncodearray on the main thread.
     */
    private class GetButtonCodes extends AsyncTask<String, Void, String> {

        protected String doInBackground(String... params) {
            String res = null;

            try {

                //the URL you want to POST to
                URL url = new URL("http://irremote.example/ReadIRUDB_Level4_2.php");

                // Each value is URL-encoded so that spaces or ampersands in names do not break the
                // form body.
                String param = "manufacturer=" + URLEncoder.encode(manufacturer, "UTF-8")
                        + "&device=" + URLEncoder.encode(device, "UTF-8")
                        + "&code=" + URLEncoder.encode(code, "UTF-8");

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // Fixed-length streaming needs the exact body size in bytes, which is taken from
                // the same string that is printed next.
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                //send the POST out
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();

                //build the string to store the response text from the server
                String response = "";

                //start listening to the stream
                try (Scanner inStream = new Scanner(conn.getInputStream())) {
                    //process the stream and append it to the response
                    while (inStream.hasNextLine()) {
                        response += inStream.nextLine();
                    }
                }
                conn.disconnect();

                //print out the response
                Log.d("POST!@#", response);
                res = response;
            } catch (MalformedURLException error) {
            } catch (IOException error) {
            }

            return res;
        }

        @Override
        protected void onPostExecute(String result) {

            mDrawerList = (ListView) findViewById(R.id.left_drawer_child);
            mDrawerList.setBackgroundColor(Color.parseColor("#00000000"));

            // Splitting on ":" yields one piece per key/value boundary; piece 0 holds whatever
            // comes before the first colon and is added too.
            String[] strarray = result == null ? new String[0] : result.split(":");

            for (int i = 0; i < strarray.length; i++) {
                String tmpstr = strarray[i].replace("\"", "");
                // With quotes removed, every piece but the last loses its final four characters
                // and any "}"; the last piece loses two. For a middle piece "111","abc" the quotes
                // go, giving 111,abc, and dropping four characters leaves 111.
                if (i != strarray.length - 1)
                    tmpstr = tmpstr.substring(0, tmpstr.length() - 4).replace("}", "");
                else
                    tmpstr = tmpstr.substring(0, tmpstr.length() - 2);
                buttoncodearray.add(tmpstr);
            }
            // Closes the loading dialog shown in onCreate.
            progress.dismiss();
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * POSTs the same query to the level-3 script, fills buttonnamearray from the reply and wires
     * up the list's tap and long-press handlers.
     */
    private class GetButtonNames extends AsyncTask<String, Void, String> {

        protected String doInBackground(String... params) {
            String res = null;

            try {

                //the URL you want to POST to
                URL url = new URL("http://irremote.example/ReadIRUDB_Level3_2.php");

                String param = "manufacturer=" + URLEncoder.encode(manufacturer, "UTF-8")
                        + "&device=" + URLEncoder.encode(device, "UTF-8")
                        + "&code=" + URLEncoder.encode(code, "UTF-8");

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                //send the POST out
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();

                //build the string to store the response text from the server
                String response = "";

                //start listening to the stream
                try (Scanner inStream = new Scanner(conn.getInputStream())) {
                    //process the stream and append it to the response
                    while (inStream.hasNextLine()) {
                        response += inStream.nextLine();
                    }
                }
                conn.disconnect();

                //print out the response
                Log.d("POST!@#", response);
                res = response;
            } catch (MalformedURLException error) {
            } catch (IOException error) {
            }

            return res;
        }

        @Override
        protected void onPostExecute(String result) {

            mDrawerList = (ListView) findViewById(R.id.left_drawer_child);

            // Set the backgound
            mDrawerList.setBackgroundColor(Color.parseColor("#00000000"));

            // A null reply from a failed request gives an empty list.
            String[] strarray = result == null ? new String[0] : result.split(",");

            for (int i = 0; i < strarray.length; i++) {
                // Each comma-separated piece has its braces removed, its first eight characters
                // cut off, then brackets, backslashes and quotes removed; {"name":"Power"} becomes
                // "name":"Power", then Power", then Power. Labels that come out as UNKNOWN are
                // skipped.
                if (!strarray[i].replace("{", "").replace("}", "").substring(8).replace("[", "").replace("]", "").replace("\\", "").replace("\"", "").equals("UNKNOWN"))
                    buttonnamearray.add(strarray[i].replace("{", "").replace("}", "").substring(8).replace("[", "").replace("]", "").replace("\\", "").replace("\"", ""));
            }
            // Load list view
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                    getApplicationContext(),
                    R.layout.listview_text,
                    R.id.label,
                    buttonnamearray);
            mDrawerList.setAdapter(arrayAdapter);

            // The dialog may already be closed or detached by now, so the dismiss is guarded and
            // any error is ignored; the field is then cleared.
            try {
                if (progress != null && progress.isShowing()) {
                    progress.dismiss();
                }
            } catch (final IllegalArgumentException e) {
            } catch (final Exception e) {
            } finally {
                progress = null;
            }

            // Add item on click listener
            mDrawerList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                               long id) {
                    // A long press only test-fires the code for the row, taken one index ahead
                    // because of the leading entry in buttoncodearray.
                    irSend(view, buttoncodearray.get(position + 1));
                    return true;
                }
            });

            mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {

                    Log.d("NAme", buttonnamearray.get(position));
                    Log.d("COde", buttoncodearray.get(position));
                    // In single mode only the selected button is mapped; its label is copied too
                    // when the add-text box is ticked.
                    if (!checkbox2.isChecked()) {
                        remoteDB.UpdateButtonIRCODE(tablename, buttoncodearray.get(position + 1), buttontomap);
                        if (checkbox.isChecked())
                            remoteDB.UpdateButtonText(tablename, buttonnamearray.get(position), buttontomap);
                    } else {
                        Toast.makeText(IRUDB3.this, "Adding Buttons", Toast.LENGTH_SHORT).show();
                        // In add-all mode, button number buttontomap + i gets code row position +
                        // i; for buttontomap 5 and row 2, button 5 gets row 2, button 6 gets row 3
                        // and so on. Indices past the end of either list throw, and the per-item
                        // catch skips them.
                        for (int i = 0; i < buttonnamearray.size(); i++) {
                            try {
                                int bttntomap = Integer.valueOf(buttontomap) + i;
                                String strbttntomap = String.valueOf(bttntomap);
                                remoteDB.UpdateButtonIRCODE(tablename, buttoncodearray.get(position + i + 1), strbttntomap);
                                if (checkbox.isChecked())
                                    remoteDB.UpdateButtonText(tablename, buttonnamearray.get(position + i), strbttntomap);
                            } catch (Exception e) {
                            }
                        }
                    }
                    Toast.makeText(getBaseContext(), "Mapped Successfully", Toast.LENGTH_LONG).show();
                    // After mapping, the saved remote's editor opens on the same table and
                    // fragment position, and this activity finishes.
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), UniversalRemoteEdit.class);
                    intent.putExtra("FragPosition", fragPosition);
                    intent.putExtra("TABLENAME", tablename);
                    intent.putExtra("EDITTYPE", "IRCODE");
                    startActivity(intent);
                    finish();

                }
            });
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }
}
