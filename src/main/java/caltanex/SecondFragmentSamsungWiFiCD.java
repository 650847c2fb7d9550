/*
 * Shows a fixed page of 24 buttons, each sending one key code over the network through the host
 * activity's sender. A click picks the code from the button's index with a fixed chain of
 * comparisons, then starts a SendKeysTask. That task initializes the sender when needed, sends the
 * code, and reports host or I/O failures as toasts posted to the activity's handler. The view's
 * creation also records a flag in default shared preferences. Two static helpers convert between
 * boxed and primitive int arrays.
 */
package caltanex;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fenveto.R;

import java.io.IOException;
import java.net.UnknownHostException;

import vallavan.app.cSeries.KeyCodeSender;
import vallavan.app.cSeries.WiFiSamsungCD;

public class SecondFragmentSamsungWiFiCD extends Fragment {
    /**
     * Preference key and default for the flag written when the view is created.
     */
    private static final String PREFS_ABOUT_DIALOG_SHOWN_KEY = "aboutDialogShown";
    private static final boolean PREFS_ABOUT_DIALOG_SHOWN_DEFAULT = false;

    /**
     * Array position is the buttonIndex the click listener uses to choose a key code, so ids and
     * codes must stay in the same order.
     */
    private static final int[] idArray = {R.id.button21, R.id.button22, R.id.button23, R.id.button24,
            R.id.button25, R.id.button26, R.id.button27, R.id.button28,R.id.button29,R.id.button30,
            R.id.button31, R.id.button32, R.id.button33, R.id.button34, R.id.button35,R.id.button36,
            R.id.button37,R.id.button38,R.id.button39, R.id.button40,R.id.button41,
            R.id.button42,R.id.button43,R.id.button44};

    /**
     * Sized to match the 24 ids in idArray.
     */
    Button[] buttons = new Button[24];

    RelativeLayout fragbackground;
    int buttonCount;

    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.second_frag_samsung_wifi, container, false);

        fragbackground = (RelativeLayout)v.findViewById(R.id.mainrl2);


        for(int i = 0; i < idArray.length; i++) {

                final int buttonIndex = i;
                buttons[i] = (Button)v.findViewById(idArray[i]);

                // Each button maps to a fixed Samsung key code
                buttons[i].setOnClickListener(new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View v) {

                                                      // Starts at 0, but every index from 0 to 23 is
                                                      // matched below, so each button sends its own code.
                                                      Integer keyCode = 0;
                                                      // For example, buttonIndex 12 sends 0x4 and
                                                      // buttonIndex 23 sends 0x68.
                                                      if(buttonIndex == 0){keyCode = 0x25;} else if(buttonIndex == 1){keyCode = 0x4B;} else if(buttonIndex == 2){keyCode = 0x2D;} else if(buttonIndex == 3){keyCode = 0x48;} else if(buttonIndex == 4){keyCode = 0x4A;} else if(buttonIndex == 5){keyCode = 0x45;} else if(buttonIndex == 6){keyCode = 0x49;} else if(buttonIndex == 7){keyCode = 0x47;} else if(buttonIndex == 8){keyCode = 0x46;} else if(buttonIndex == 9){keyCode = 0x2C;} else if(buttonIndex == 10){keyCode = 0x8C;} else if(buttonIndex == 11){keyCode = 0x79;} else if(buttonIndex == 12){keyCode = 0x4;} else if(buttonIndex == 13){keyCode = 0x05;} else if(buttonIndex == 14){keyCode = 0x06;} else if(buttonIndex == 15){keyCode = 0x08;} else if(buttonIndex == 16){keyCode = 0x09;} else if(buttonIndex == 17){keyCode = 0xA;} else if(buttonIndex == 18){keyCode = 0xC;} else if(buttonIndex == 19){keyCode = 0xD;} else if(buttonIndex == 20){keyCode = 0xE;} else if(buttonIndex == 21){keyCode = 0x6B;} else if(buttonIndex == 22){keyCode = 0x11;} else if(buttonIndex == 23){keyCode = 0x68;}
                                                      SendKeysTask sendCodesTask = new SendKeysTask();
                                                      // Network I/O is not allowed on the main thread, so
                                                      // the send runs in the task's background method; an
                                                      // AsyncTask runs only once, hence a new one per
                                                      // click.
                                                      sendCodesTask.execute(keyCode);
                                                      }

                                              });
        }


        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences((WiFiSamsungCD)getContext());

        // The first time, the flag is false and gets written as true; on later view creations the
        // branch is skipped. commit writes synchronously.
        if (!sharedPrefs.getBoolean(PREFS_ABOUT_DIALOG_SHOWN_KEY, PREFS_ABOUT_DIALOG_SHOWN_DEFAULT)) {
            SharedPreferences.Editor edit = sharedPrefs.edit();
            edit.putBoolean(PREFS_ABOUT_DIALOG_SHOWN_KEY, true);
            edit.commit();
        }


        return v;

    }

    public static SecondFragmentSamsungWiFiCD newInstance(String text){

        SecondFragmentSamsungWiFiCD f = new SecondFragmentSamsungWiFiCD();
        Bundle b = new Bundle();
        b.putString("msg", text);
        f.setArguments(b);

        return f;
    }

    private class SendKeysTask extends AsyncTask<Integer, Void, Void> {
        // Taken when the key is pressed: the fragment may be detached before the send runs.
        private final WiFiSamsungCD activity = (WiFiSamsungCD) getContext();

        @Override
        protected Void doInBackground(Integer... intCodes) {
            try {
                // With no sender, nothing is sent and no message is shown.
                if (activity.mSender != null) {
                    // initialize runs before the send whenever the activity's flag is false.
                    if (activity.initialized == false) {
                        activity.mSender.initialize();
                    }
                // Only a KeyCodeSender receives codes; any other sender type is passed over
                // without error.
                if (activity.mSender instanceof KeyCodeSender) {
                    KeyCodeSender keyCodeSender = (KeyCodeSender) activity.mSender;
                    // All codes passed to execute go out in one call.
                    keyCodeSender.sendCode(integerArrayToIntArray(intCodes));
                    // Only the last code is checked; none of the codes this fragment's buttons
                    // send equals 2.
                    if (intCodes[intCodes.length - 1] == 2) {
                        activity.finish();
                    }
                }
                }
            } catch (InterruptedException e) {
                //ignore
            } catch (final UnknownHostException e) {
                // Toasts must be shown on the UI thread, so the message is posted to the
                // activity's handler. UnknownHostException is a subclass of IOException, so this
                // catch must stay above the next one.
                activity.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });

            } catch (final IOException e) {
                // Any other I/O failure during initialize or send is reported the same way.
                activity.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            }
            // The task has no result and no post-execute step.
            return null;
        }
    }

    /**
     * Unboxes element by element, so {5, 8} becomes int {5, 8}; a null element throws
     * NullPointerException.
     */
    public static int[] integerArrayToIntArray(Integer[] codes) {
        int[] result = new int[codes.length];
        for (int i = 0; i < codes.length; i++) {
            result[i] = codes[i].intValue();
        }
        return result;
    }

    /**
     * The reverse of integerArrayToIntArray, boxing each value.
     */
    public static Integer[] intArrayToIntegerArray(int[] codes) {
        Integer[] result = new Integer[codes.length];
        for (int i = 0; i < codes.length; i++) {
            result[i] = Integer.valueOf(codes[i]);
        }
        return result;
    }
}
