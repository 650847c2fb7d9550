package com.fenveto;

import Classes.CategoryListAdapter;
import Classes.DeviceListAdapter;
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
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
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

public class MainRemote extends AppCompatActivity {
    String searchDevice, SearchManufacturer, searchCodeset, _Device = "", _Manufacturer;
    List<String> modelNames;
    RelativeLayout layout_parent;
    SharedPreferences preferences;
    boolean wizard = true;
    public Toolbar toolbar;
    public RemoteDB remoteDB;
    public String NewDeviceType = "";
    public boolean comboClicked = false;
    public boolean CategoryClicked = false;
    public ArrayList<String> buttoncodearray = new ArrayList<>(), buttonnamearray = new ArrayList<>();
    public SharedPreferences prefs_device_icon;
    public ProgressDialog progress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_remote);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        wizard = preferences.getBoolean("wizard", true);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor("#502f82"));
        toolbar.setTitle("IR Universal Remote");
        setSupportActionBar(toolbar);
        layout_parent = (RelativeLayout) findViewById(R.id.mainlayout);
        try {
            prefs_device_icon = getApplicationContext().getSharedPreferences(getResources().getString(R.string.remote_icons), 0);
        } catch (Exception e) {}
        File backupDB = new File(Environment.getExternalStorageDirectory(), "IRRemoteDB");
        remoteDB = new RemoteDB(getApplicationContext(), backupDB);
        if (getIntent().hasExtra("NAME")) {
            findViewById(R.id.textView3).setVisibility(View.GONE);
            findViewById(R.id.saveRemoteText).setVisibility(View.VISIBLE);
            final EditText nameText = (EditText) findViewById(R.id.saveRemoteEditText);
            nameText.setVisibility(View.VISIBLE);
            Button save = (Button) findViewById(R.id.saveRemoteButton);
            save.setVisibility(View.VISIBLE);
            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveRemote(nameText.getText().toString());
                }
            });
        }
    }

    void saveRemote(String name) {
        name = name.trim().replaceAll(" ", "_");
        if (name.length() == 0) {
            Toast.makeText(this, "Please enter a name for your remote", Toast.LENGTH_SHORT).show();
            return;
        }
        if (remoteDB.GetTableExists(name).equals("Table Exists")) {
            Toast.makeText(this, "A remote with this name already exists", Toast.LENGTH_SHORT).show();
            return;
        }
        remoteDB.CreteNewRemoteTable(name);
        remoteDB.CopyRemoteTable("main_samsung2", name);
        prefs_device_icon.edit().putString(name, prefs_device_icon.getString(getResources().getString(R.string.tmpdeviceholder), "")).apply();
        preferences.edit().putBoolean(name + "listorgui", "LIST".equals(getIntent().getStringExtra("LISTORGUI")))
                .putString("WhatTable", name).apply();
        SaveRemoteNametoFile(name);
        Intent intent = new Intent(this, UniversalRemote.class);
        intent.putExtra("TABLENAME", name);
        intent.putExtra("FragPosition", 0);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_remote, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_create_saved_remote) {
            showCategories();
            return true;
        } else if (id == R.id.action_saved_remotes) {
            new LoadSavedRemotes().execute("");
            return true;
        } else if (id == R.id.exit_app) {
            showExitDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    void showCategories() {
        toolbar.setTitle(getResources().getString(R.string.choose_category));
        GridView gv = new GridView(this);
        gv.setNumColumns(1);
        String[] stringArray = {"Infared", "WiFi"};
        gv.setAdapter(new CategoryListAdapter(this, stringArray, new int[]{R.drawable.ic_settings_remote_black_48dp, R.drawable.ic_wifi_black_48dp}));
        layout_parent.setGravity(Gravity.CENTER);
        gv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        layout_parent.removeAllViews();
        layout_parent.addView(gv);
        Animation animation_in = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_in_new);
        animation_in.setStartOffset(0);
        gv.startAnimation(animation_in);
    }

    public void showExitDialog() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            finishAffinity();
        else
            finish();
    }

    public void SaveRemoteNametoFile(String name) {
        File dir = Environment.getExternalStorageDirectory();
        File file = new File(dir, "TV_Remote/TBLNAME.txt");
        DataOutputStream outstream = null;
        try {
            outstream = new DataOutputStream(new FileOutputStream(file, false));
        } catch (FileNotFoundException e2) {
            e2.printStackTrace();
        }
        if (outstream == null) {
            return;
        }
        try {
            outstream.write(name.getBytes());
            outstream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void executeMethod() {
        new GetManufacturerByDevice().execute("");
    }

    @Override
    public void onBackPressed() {
        if (CategoryClicked && !comboClicked) {
            CategoryClicked = false;
            showCategories();
        } else if (comboClicked) {
            comboClicked = false;
            GridView gv = new GridView(this);
            gv.setNumColumns(3);
            String[] stringArray = {getResources().getString(R.string.television), getResources().getString(R.string.cable_box), getResources().getString(R.string.satellite_receiver), getResources().getString(R.string.bluray), getResources().getString(R.string.dvd), getResources().getString(R.string.vcr), getResources().getString(R.string.sound_bar), getResources().getString(R.string.cd), getResources().getString(R.string.audio_amp), getResources().getString(R.string.av_receiver), getResources().getString(R.string.video_accessory), getResources().getString(R.string.game_console), getResources().getString(R.string.home_control), getResources().getString(R.string.air_conditioner), getResources().getString(R.string.sound_card), getResources().getString(R.string.laser_disc), getResources().getString(R.string.device_combos)};
            int[] images = new int[stringArray.length];
            java.util.Arrays.fill(images, R.drawable.ic_power_settings_new_white_36dp);
            gv.setAdapter(new DeviceListAdapter(this, stringArray, images));
            layout_parent.removeAllViews();
            layout_parent.addView(gv);
        } else {
            showExitDialog();
            dismissProgress();
        }
    }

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

    private class LoadSavedRemotes extends AsyncTask<String, Void, String> {
        ArrayList<String> names = new ArrayList<>();

        @Override
        protected String doInBackground(String... params) {
            for (String table : remoteDB.listTables()) {
                if (!table.equals("Remote Search") && !table.equals("PC Remote")) {
                    names.add(table);
                }
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            toolbar.setTitle("Saved Remotes");
            int[] images = new int[names.size()];
            java.util.Arrays.fill(images, R.drawable.ic_power_settings_new_white_36dp);
            GridView gv = new GridView(MainRemote.this);
            gv.setNumColumns(3);
            gv.setAdapter(new DeviceListAdapterSavedRemotes(MainRemote.this, names.toArray(new String[0]), images));
            gv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            gv.setPadding(0, 70, 0, 30);
            layout_parent.removeAllViews();
            layout_parent.addView(gv);
        }
    }

    static String post(String address, String param) {
        String response = "";
        try {
            URL url = new URL(address);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setFixedLengthStreamingMode(param.getBytes().length);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            PrintWriter out = new PrintWriter(conn.getOutputStream());
            out.print(param);
            out.close();
            Scanner inStream = new Scanner(conn.getInputStream());
            while (inStream.hasNextLine())
                response += (inStream.nextLine());
        } catch (IOException e) {
        }
        return response;
    }

    private class GetManufacturerByDevice extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                return post("http://ir-codes.example/ReadIRUDB_Get_Manufacturer_by_ID.php", "device=" + URLEncoder.encode(NewDeviceType, "UTF-8"));
            } catch (IOException e) {
                return "";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                List<String> your_array_list = new ArrayList<>();
                Manufacturer[] manufacturer_list = new Gson().fromJson(result, Manufacturer[].class);
                for (int k = 0; k < manufacturer_list.length; k++) {
                    your_array_list.add(manufacturer_list[k].getManufacturer());
                }
                Collections.sort(your_array_list);
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getBaseContext(), R.layout.listview_text, R.id.label, your_array_list);
                ListView lv = new ListView(MainRemote.this);
                lv.setAdapter(arrayAdapter);
                dismissProgress();
                lv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                layout_parent.removeAllViews();
                layout_parent.addView(lv);
                Animation animation_in = AnimationUtils.loadAnimation(MainRemote.this, R.anim.fade_in_new);
                animation_in.setStartOffset(0);
                lv.startAnimation(animation_in);
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                        searchDevice = NewDeviceType;
                        SearchManufacturer = arrayAdapter.getItem(position);
                        prefs_device_icon.edit().putString("tmpmanufacturerholder", SearchManufacturer).apply();
                        _Manufacturer = SearchManufacturer;
                        _Device = searchDevice;
                        new LongOperation2().execute("");
                    }
                });
            } catch (final Exception e) {
                dismissProgress();
                Toast.makeText(getBaseContext(), "There were no results. Please check your spelling and try again.", Toast.LENGTH_LONG).show();
            }
        }
    }

    private class LongOperation2 extends AsyncTask<String, Void, String> {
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
                List<String> your_array_list = new ArrayList<>();
                JSONArray models = new JSONArray(result);
                for (int i = 0; i < models.length(); i++) {
                    your_array_list.add(models.getJSONObject(i).getString("Model"));
                }
                modelNames = your_array_list;
            } catch (final Exception e) {
                dismissProgress();
                Toast.makeText(getBaseContext(), "There were no results. Please check your spelling and try again.", Toast.LENGTH_LONG).show();
                return;
            }
            if (wizard) {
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
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getBaseContext(), R.layout.listview_text, R.id.label, modelNames);
                TextView title = new TextView(MainRemote.this);
                title.setText(getResources().getString(R.string.search_results));
                title.setTypeface(null, Typeface.BOLD);
                title.setGravity(Gravity.CENTER);
                title.setTextColor(Color.WHITE);
                title.setTextSize(25);
                AlertDialog.Builder builderSingle = new AlertDialog.Builder(MainRemote.this, R.style.PurpleDialog);
                builderSingle.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builderSingle.setCustomTitle(title);
                builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        searchCodeset = arrayAdapter.getItem(which);
                        new LongOperation3().execute("");
                    }
                });
                AlertDialog dialog = builderSingle.create();
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
            }
        }
    }

    // Button names (Level3), then their codes (Level4), then main_samsung2 is filled and the save prompt opens.
    private class LongOperation3 extends AsyncTask<String, Void, String[]> {
        @Override
        protected String[] doInBackground(String... params) {
            try {
                String param = "manufacturer=" + URLEncoder.encode(SearchManufacturer, "UTF-8") + "&device=" + URLEncoder.encode(searchDevice, "UTF-8") + "&code=" + URLEncoder.encode(searchCodeset, "UTF-8");
                return new String[]{post("http://ir-codes.example/ReadIRUDB_Level3_2.php", param), post("http://ir-codes.example/ReadIRUDB_Level4_2.php", param)};
            } catch (IOException e) {
                return new String[]{"", ""};
            }
        }

        @Override
        protected void onPostExecute(String[] result) {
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
            }
            remoteDB.CreteNewRemoteTable("main_samsung2");
            remoteDB.DeleteAllTableContents("main_samsung2");
            for (int i = 0; i < 69; i++) {
                try {
                    remoteDB.InsertIntoRemoteDB("main_samsung2", buttonnamearray.get(i), buttoncodearray.get(i), "default", "white", String.valueOf(i), "default", "default");
                } catch (final Exception e) {
                    remoteDB.InsertIntoRemoteDB("main_samsung2", "", "1", "default", "white", String.valueOf(i), "default", "default");
                }
            }
            preferences.edit().putString("WhatTable", "main_samsung2").apply();
            dismissProgress();
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), MainRemote.class);
            intent.putExtra("NAME", buttonnamearray);
            intent.putExtra("IR", buttoncodearray);
            startActivity(intent);
            finish();
        }
    }
}
