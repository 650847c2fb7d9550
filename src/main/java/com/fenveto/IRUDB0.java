/*
 * Runs a two-step pick in one list: first the device types, then the code sets that the database
 * returns for the given manufacturer and that device type. The manufacturer, target table, button
 * and fragment position come in as extras. They pass unchanged to IRUDB3, together with the chosen
 * code set, the device and all listed code sets joined by commas. The same values are kept in the
 * LastRemoteSearch preferences. A failed or empty search leaves the device-type list in place, so
 * another type can be tried.
 */
package com.fenveto;

import Classes.Model;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Per-button code search, started from the edit screen's IR code dialog: the user picks the
 * device type, the manufacturer's code sets for it are listed from the code database, and a pick
 * opens IRUDB3 on that code set for the button being mapped.
 */
public class IRUDB0 extends AppCompatActivity {
    String tablename;
    String manufacturer;
    String device;
    String buttontomap;
    int fragPosition = 0;
    ProgressDialog progress;
    ListView listView;
    TextView tv;
    String[] deviceTypes;
    List<String> codesets = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without extras the manufacturer, button and table stay null; getInt gives 0 for a
        // missing FragPosition.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            manufacturer = extras.getString("MANUFACTURER");
            buttontomap = extras.getString("BUTTONTOMAP");
            tablename = extras.getString("TABLENAME");
            fragPosition = extras.getInt("FragPosition");
        }

        setContentView(R.layout.activity_irudb0);
        setTitle(manufacturer);

        // 22 localized labels; the picked label text is sent unchanged as the device in the
        // search.
        deviceTypes = new String[]{getString(R.string._tv), getString(R.string._cable), getString(R.string._satellite),
                getString(R.string._bluray), getString(R.string._dvd), getString(R.string._vcr), getString(R.string._sound_bar),
                getString(R.string._cd), getString(R.string._audio_amplifier), getString(R.string._av_receiver),
                getString(R.string._video_accessory), getString(R.string._game_console), getString(R.string._home_control),
                getString(R.string._ac), getString(R.string._sound_card), getString(R.string._laser_disc),
                getString(R.string.tvdvd), getString(R.string.tvvcr), getString(R.string.cdaux), getString(R.string.cddvd),
                getString(R.string.dvdaux), getString(R.string.vcrdvr)};

        tv = (TextView) findViewById(R.id.textViewIRUDB0);
        tv.setText(getString(R.string.choose_device));
        listView = (ListView) findViewById(R.id.listViewIRUDB0);
        listView.setAdapter(new ArrayAdapter<String>(IRUDB0.this, R.layout.listview_text, R.id.label, deviceTypes));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                device = deviceTypes[position];
                // An indeterminate spinner stays up until onPostExecute dismisses it.
                progress = ProgressDialog.show(IRUDB0.this, "", "loading..", true);
                new GetModelsByManufacturer().execute("");
            }
        });
    }

    /**
     * Shows the code sets that the search found; a tap stores the search as the last one and
     * opens IRUDB3 on the chosen code set.
     */
    void showCodeSets() {
        tv.setText("Code Sets: " + manufacturer + " " + device);
        // The same list view is reused: adapter and click listener are replaced, so taps now pick
        // a code set.
        listView.setAdapter(new ArrayAdapter<String>(IRUDB0.this, R.layout.listview_text, R.id.label, codesets));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String code = codesets.get(position);
                // E.g. code sets A1, B2 and C3 give "A1,B2,C3".
                String codeArray = TextUtils.join(",", codesets);

                SharedPreferences pref = getApplicationContext().getSharedPreferences("LastRemoteSearch", MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("spCODE", code);
                editor.putString("spDEVICE", device);
                editor.putString("spCODEARRAY", codeArray);
                editor.putString("spMANUFACTURER", manufacturer);
                editor.putString("spBUTTONTOMAP", buttontomap);
                editor.putString("spTABLENAME", tablename);
                editor.putInt("spFragPosition", fragPosition);
                // commit writes synchronously, so the stored search is saved before IRUDB3 starts.
                editor.commit();

                Intent intent = new Intent();
                intent.setClass(IRUDB0.this, IRUDB3.class);
                intent.putExtra("CODE", code);
                intent.putExtra("DEVICE", device);
                intent.putExtra("CODEARRAY", codeArray);
                intent.putExtra("MANUFACTURER", manufacturer);
                intent.putExtra("BUTTONTOMAP", buttontomap);
                intent.putExtra("TABLENAME", tablename);
                intent.putExtra("FragPosition", fragPosition);
                startActivity(intent);
                // Finishing drops this picker from the back stack.
                finish();
            }
        });
    }

    private class GetModelsByManufacturer extends AsyncTask<String, Void, String> {

        protected String doInBackground(String... params) {
            try {
                // post returns an empty string on network failure, so null here only comes from
                // URLEncoder failing.
                return CodeSearchActivity.post("http://irremote.example/ReadIRUDB_Level2_2.php",
                        "manufacturer=" + URLEncoder.encode(manufacturer, "UTF-8") + "&device=" + URLEncoder.encode(device, "UTF-8"));
            } catch (IOException error) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // The spinner is dismissed whatever the outcome; errors from dismiss are swallowed
                // and the field is cleared.
                if (progress != null && progress.isShowing()) {
                    progress.dismiss();
                }
            } catch (Exception e) {
            } finally {
                progress = null;
            }

            // A new list each time, so repeated searches never add to earlier results.
            codesets = new ArrayList<String>();
            try {
                // A null, empty or malformed reply makes the parse or the loop throw; the catch
                // leaves codesets empty, which leads to the toast below.
                Model[] model_list = new Gson().fromJson(result, Model[].class);
                for (int k = 0; k < model_list.length; k++) {
                    codesets.add(model_list[k].getModel());
                }
            } catch (Exception e) {
            }

            // With no results the device-type list and its listener stay active for another pick.
            if (codesets.isEmpty()) {
                Toast.makeText(getBaseContext(), "There were no results. Please check your spelling and try again.", Toast.LENGTH_LONG).show();
            } else {
                showCodeSets();
            }
        }
    }
}
