/*
 * Hosts the app's preference screen and, on back, returns to the remote screen that matches the
 * device table name it was opened with. onCreate reads the THEMECOLOR, TABLENAME and FragPosition
 * extras, then installs MyPreferenceFragment as the whole content. Two static helpers read a text
 * file under external storage and return its last line.
 */
package com.fenveto;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class SettingsActivityNew extends PreferenceActivity {

    String ThemeColor = "";
    String TableName = "";
    int fragPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Exceptions while reading extras are swallowed and the field defaults kept; with no
        // extras TableName stays empty, so back navigation takes the final branch to
        // UniversalRemote.
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                try {
                    ThemeColor = extras.getString("THEMECOLOR");
                }catch (Exception e) { }
                TableName = extras.getString("TABLENAME");
                fragPosition = extras.getInt("FragPosition");
            }
        }
        catch(Exception e){
        }

        // Replacing android.R.id.content makes the fragment fill the activity; the framework
        // fragment manager is used because PreferenceFragment is a framework fragment, not a
        // support one.
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new MyPreferenceFragment())
                .commit();

    }

    @Override
    public void onBackPressed() {
        // Wi-Fi device types go back to WiFiRemote with their table name; PC_Mouse goes to
        // MainActivity; Samsung_Smart_TV to WiFiSamsungCD; all other names go to UniversalRemote on page 0.
        if(TableName.equals("Roku") || TableName.equals("Chromecast")|| TableName.equals("Android_TV") || TableName.equals("Fire_TV") || TableName.equals("Xbox_One") || TableName.equals("LG_Smart_TV")){
            Intent i = new Intent();
            i.setClass(getApplicationContext(), com.fenveto.WiFiRemote.class);
            i.putExtra("TABLENAME", TableName);

            Toast.makeText(this, "Settings Saved", Toast.LENGTH_LONG).show();
            startActivity(i);
            // Finishing after startActivity takes settings off the back stack, so pressing back on
            // the target does not return here; each branch does the same.
            finish();
        }else if (TableName.equals("PC_Mouse")){
            Intent i = new Intent();
            i.setClass(getApplicationContext(), com.fenveto.MainActivity.class);

            Toast.makeText(this, "Settings Saved", Toast.LENGTH_LONG).show();
            startActivity(i);
            finish();
        }else if (TableName.equals("Samsung_Smart_TV")){
            Intent i = new Intent();
            i.setClass(getApplicationContext(), vallavan.app.cSeries.WiFiSamsungCD.class);

            Toast.makeText(this, "Settings Saved", Toast.LENGTH_LONG).show();
            startActivity(i);
            finish();
        }else {
            Intent i = new Intent();
            i.setClass(getApplicationContext(), com.fenveto.UniversalRemote.class);
            // UniversalRemote reopens at its first page, position 0.
            i.putExtra("FragPosition", 0);
            i.putExtra("TABLENAME", TableName);

            Toast.makeText(this, "Settings Saved", Toast.LENGTH_LONG).show();
            startActivity(i);
            finish();
        }
    }

    /**
     * Reads TV_Remote/RemotID.txt under the external storage root line by line and returns only
     * the last line read, so a file holding "A" then "B" yields "B". A missing or empty file
     * yields "", and an IOException returns whatever line was last read before it.
     */
    public static String readFile() {

        String line = "";

        File sdcard = Environment.getExternalStorageDirectory();

        //Get the text file
        File file = new File(sdcard, "TV_Remote/RemotID.txt");

        //Read text from file
        if(file.exists()) {
            StringBuilder text = new StringBuilder();

            try (BufferedReader br = new BufferedReader(new FileReader(file))) {
                String local_line;

                while ((local_line = br.readLine()) != null) {
                    text.append(local_line);
                    text.append('n');
                    line = local_line;
                }
            }
            catch (IOException e) {
            }
        }

        return line;
    }


    /**
     * Same logic as readFile applied to TV_Remote/NewId.txt: last line, or "" when the file is
     * missing or empty.
     */
    public static String readFileNEWONLY() {

        String line = "";

        File sdcard = Environment.getExternalStorageDirectory();

        //Get the text file
        File file = new File(sdcard, "TV_Remote/NewId.txt");

        //Read text from file
        if(file.exists()) {
            StringBuilder text = new StringBuilder();

            try (BufferedReader br = new BufferedReader(new FileReader(file))) {
                String local_line;

                while ((local_line = br.readLine()) != null) {
                    text.append(local_line);
                    text.append('n');
                    line = local_line;
                }
            }
            catch (IOException e) {
            }
        }

        return line;
    }

    public static class MyPreferenceFragment extends PreferenceFragment
    {
        @Override
        public void onCreate(final Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            // The preference entries come from the settings_unlocked XML resource.
            addPreferencesFromResource(R.xml.settings_unlocked);
        }
    }

}
