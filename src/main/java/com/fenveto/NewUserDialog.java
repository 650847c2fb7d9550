/*
 * Shows a full-screen, title-less tip dialog whose text, layout and follow-up come from the
 * launching Intent's TITLE, MESSAGE and LEFTORRIGHT extras. onCreate picks a showcase layout from
 * the screen orientation, the title and LEFTORRIGHT, then fills and animates the message view and
 * wires the OK button. Pressing OK on the welcome title starts a second instance carrying the
 * search tip, so the two dialogs chain; any other title just closes. A configuration change closes
 * the dialog instead of rebuilding it.
 */
package com.fenveto;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NewUserDialog extends AppCompatActivity {

    Animation myAnimation;
    String title;
    String message = "";
    int leftorright = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, which is why this and the
        // fullscreen flag come ahead of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            title = extras.getString("TITLE");
            message = extras.getString("MESSAGE");
            leftorright = extras.getInt("LEFTORRIGHT");
        }

        // Replaces the default activity transition with a fade for this dialog.
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);

        //This is for the new user dialog box
        if (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT) {
            // Portrait: the welcome title or LEFTORRIGHT 3 uses the full showcase; otherwise 0
            // picks the top-left pointer layout and any other value the top-right one, so
            // LEFTORRIGHT 1 gives showcase_top_right.
            if (title.equals("Welcome to the new IR Universal Remote!\n") || leftorright==3) {
                setContentView(R.layout.showcase_all);
            } else {
                if (leftorright == 0) {
                    setContentView(R.layout.showcase_top_left);
                } else {
                    setContentView(R.layout.showcase_top_right);
                }
            }
        } else if (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {

            // Landscape has no LEFTORRIGHT 3 case; both sides reuse the top-left layout and only
            // swap the background drawable of its showcasetopleft container.
            if (title.equals("Welcome to the new IR Universal Remote!\n")) {
                setContentView(R.layout.showcase_all);
            } else {
                if (leftorright == 0) {
                    setContentView(R.layout.showcase_top_left);
                    LinearLayout l = (LinearLayout) findViewById(R.id.showcasetopleft);
                    l.setBackgroundResource(R.drawable.showcaselefttoptab);
                } else {
                    setContentView(R.layout.showcase_top_left);
                    LinearLayout l = (LinearLayout) findViewById(R.id.showcasetopleft);
                    l.setBackgroundResource(R.drawable.showcaserighttoptab);
                }
            }
        }

        // textView2 and buttonok are looked up after whichever layout was set, so every showcase
        // layout must contain both ids.
        TextView tv_message = findViewById(R.id.textView2);
        myAnimation = AnimationUtils.loadAnimation(this, R.anim.textviewanimation);

        tv_message.setText(message);
        tv_message.startAnimation(myAnimation);

        // Set actions for the OK button
        final Button okButton = (Button) findViewById(R.id.buttonok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the welcome dialog chains on; it opens the next tip with LEFTORRIGHT 0,
                // which selects the top-left pointer.
                if (title.equals("Welcome to the new IR Universal Remote!\n")) {
                    Intent i = new Intent();
                    i.setClass(getApplicationContext(), com.fenveto.NewUserDialog.class);
                    i.putExtra("TITLE", "Quick Tip: Finding a Remote");
                    i.putExtra("LEFTORRIGHT", 0);
                    i.putExtra("MESSAGE", "\nTap the magnifying glass in the top left hand corner to pull out the search panel. \n\nFrom the search panel search for the manufacturer of the device you want to control. Then select the device type.\nExample: Samsung->TV\n\nWhen asked if you want to use the Wizard Setup or Manual Setup choose the Wizard Setup. The Wizard Setup will allow you to go through all of the code sets until you find the one that works best.");

                    startActivity(i);
                }

                // Runs on both paths, so the welcome dialog is replaced by the tip rather than
                // left beneath it.
                finish();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Android calls this only for changes the activity declares it handles; the dialog then
        // closes rather than re-choosing a layout for the new orientation.
        finish();
    }
}
