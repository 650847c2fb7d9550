/*
 * Serves as the home screen and the end point of a code search. onCreate shows the save prompt
 * only when the NAME extra is present. Saving creates a new remote table, stores its icon, layout
 * flag and current-table preferences, then opens it in UniversalRemote and finishes. The menu and
 * the back key move between the category grids, using the CategoryClicked and comboClicked flags
 * inherited from CodeSearchActivity.
 */
package com.fenveto;

import Classes.DeviceListAdapter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import java.util.Arrays;

/**
 * The home screen and launcher: a hint that a remote is made from the menu, the create-remote
 * and saved-remotes grids, and the save prompt that a code search ends in (extras NAME, IR, LISTORGUI).
 */
public class MainRemote extends CodeSearchActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_remote);
        // openStorage runs before anything else that reads remoteDB or the preferences, for
        // example saveRemote.
        openStorage();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor("#502f82"));
        toolbar.setTitle("IR Universal Remote");
        setSupportActionBar(toolbar);
        // The NAME extra marks arrival from a finished code search: the hint in textView3 is
        // hidden and the name field and save button are shown instead.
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

    /**
     * Trims the name, then turns inner spaces into underscores: "  Living Room TV " becomes
     * "Living_Room_TV". A name made only of spaces becomes empty and is rejected with a toast.
     */
    void saveRemote(String name) {
        name = name.trim().replaceAll(" ", "_");
        if (name.length() == 0) {
            Toast.makeText(this, "Please enter a name for your remote", Toast.LENGTH_SHORT).show();
            return;
        }
        // A name whose table already exists is refused, so an existing remote is never
        // overwritten.
        if (remoteDB.GetTableExists(name).equals("Table Exists")) {
            Toast.makeText(this, "A remote with this name already exists", Toast.LENGTH_SHORT).show();
            return;
        }
        // The new table is created and then filled by copying the main_samsung2 table into it.
        remoteDB.CreateNewRemoteTable(name);
        remoteDB.CopyRemoteTable("main_samsung2", name);
        // The icon stored under the tmpdeviceholder key is copied under the new name, or "" when
        // none is stored.
        prefs_device_icon.edit().putString(name, prefs_device_icon.getString(getResources().getString(R.string.tmpdeviceholder), "")).apply();
        // Stores true unless the LISTORGUI extra equals "GUI"; a missing extra also gives true.
        // UniversalRemote reads this key and shows a single page when it is true. WhatTable marks
        // this remote as the current one.
        preferences.edit().putBoolean(name + "listorgui", !"GUI".equals(getIntent().getStringExtra("LISTORGUI")))
                .putString("WhatTable", name).apply();
        SaveRemoteNametoFile(name);
        // Opens the new remote on page 0. finish() takes the save prompt off the back stack.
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
            // LoadSavedRemotes gets a dummy "" argument.
            new LoadSavedRemotes().execute("");
            return true;
        } else if (id == R.id.exit_app) {
            showExitDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * On Jelly Bean and later this finishes every activity in the task's affinity; on older levels
     * it finishes only this screen.
     */
    public void showExitDialog() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            finishAffinity();
        else
            finish();
    }

    @Override
    public void onBackPressed() {
        // Back has three cases. After a category was opened, it returns to the category list. From
        // a combo view it rebuilds the category grid. Otherwise it leaves the app. comboClicked is
        // tested in the first two branches, so the combo case wins when both flags are set.
        if (CategoryClicked && !comboClicked) {
            CategoryClicked = false;
            showCategories();
        } else if (comboClicked) {
            comboClicked = false;
            GridView gv = new GridView(this);
            gv.setNumColumns(3);
            // There are 17 categories in display order, with device combos last.
            String[] stringArray = {getResources().getString(R.string.television), getResources().getString(R.string.cable_box), getResources().getString(R.string.satellite_receiver), getResources().getString(R.string.bluray), getResources().getString(R.string.dvd), getResources().getString(R.string.vcr), getResources().getString(R.string.sound_bar), getResources().getString(R.string.cd), getResources().getString(R.string.audio_amp), getResources().getString(R.string.av_receiver), getResources().getString(R.string.video_accessory), getResources().getString(R.string.game_console), getResources().getString(R.string.home_control), getResources().getString(R.string.air_conditioner), getResources().getString(R.string.sound_card), getResources().getString(R.string.laser_disc), getResources().getString(R.string.device_combos)};
            // The icon array takes its length from stringArray and every entry gets the same power
            // icon, so adding a category needs no other change.
            int[] images = new int[stringArray.length];
            Arrays.fill(images, R.drawable.ic_power_settings_new_white_36dp);
            gv.setAdapter(new DeviceListAdapter(this, stringArray, images));
            showInMainLayout(gv);
        } else {
            // The progress dialog is dismissed after the exit call, so no dialog is left showing.
            showExitDialog();
            dismissProgress();
        }
    }
}
