/*
 * Shows a panel of twenty-one buttons and turns each press into one integer key code that a
 * background task sends through the host WiFiSamsungCD activity's sender. onCreateView gives every
 * button a fixed index-to-code mapping and starts a new SendKeysTask on each press. The task
 * initializes the activity's mSender when the activity is not marked initialized, sends the code
 * if the sender is a KeyCodeSender, and shows network errors as toasts posted to the activity's
 * handler. The host must be a WiFiSamsungCD, since both the preferences lookup and the task cast
 * getContext() to it.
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

public class FirstFragmentSamsungWiFiCD extends Fragment {
    /**
     * Resource ids in button order; position i is the buttonIndex that picks the key code in the
     * click listener, so reordering entries changes which code each button sends.
     */
    private static final int[] idArray =
            {R.id.button0, R.id.button1, R.id.button2, R.id.button3,
                    R.id.button4, R.id.button5, R.id.button6, R.id.button7, R.id.button8,
                    R.id.button9, R.id.button10, R.id.button11, R.id.button12,
                    R.id.button13, R.id.button14, R.id.button15, R.id.button16,
                    R.id.button17, R.id.button18, R.id.button19, R.id.button20};
    private static final String PREFS_ABOUT_DIALOG_SHOWN_KEY = "aboutDialogShown";
    private static final boolean PREFS_ABOUT_DIALOG_SHOWN_DEFAULT = false;
    /**
     * Sized to match idArray's 21 entries; a longer idArray would run past the end of this array
     * in the wiring loop.
     */
    Button[] buttons = new Button[21];
    int k = 0;
    RelativeLayout fragbackground;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.first_frag_samsung_wifi, container, false);
        fragbackground = (RelativeLayout) v.findViewById(R.id.mainrl);

        for (int i = 0; i < idArray.length; i++) {
            // Copied into a final local so each anonymous listener keeps its own index instead of
            // the loop variable.
            final int buttonIndex = i;
            buttons[buttonIndex] = (Button) v.findViewById(idArray[buttonIndex]);
            buttons[buttonIndex].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // map the button index to the key code that is sent
                    Integer keyCode = 0;
                    if (buttonIndex == 0) {
                        // Index 0 sends code 2, the one value that also makes the task finish the
                        // activity after sending.
                        keyCode = 2;
                    } else if (buttonIndex == 1) {
                        keyCode = 15;
                    } else if (buttonIndex == 2) {
                        keyCode = 1;
                    } else if (buttonIndex == 3) {
                        keyCode = 31;
                    } else if (buttonIndex == 4) {
                        keyCode = 68;
                    } else if (buttonIndex == 5) {
                        keyCode = 45;
                    } else if (buttonIndex == 6) {
                        keyCode = 7;
                    } else if (buttonIndex == 7) {
                        keyCode = 96;
                    } else if (buttonIndex == 8) {
                        keyCode = 18;
                    } else if (buttonIndex == 9) {
                        keyCode = 101;
                    } else if (buttonIndex == 10) {
                        keyCode = 104;
                    } else if (buttonIndex == 11) {
                        keyCode = 98;
                    } else if (buttonIndex == 12) {
                        keyCode = 11;
                    } else if (buttonIndex == 13) {
                        keyCode = 97;
                    } else if (buttonIndex == 14) {
                        keyCode = 16;
                    } else if (buttonIndex == 15) {
                        keyCode = 19;
                    } else if (buttonIndex == 16) {
                        keyCode = 3;
                    } else if (buttonIndex == 17) {
                        keyCode = 88;
                    } else if (buttonIndex == 18) {
                        keyCode = 26;
                    } else if (buttonIndex == 19) {
                        keyCode = 79;
                    } else if (buttonIndex == 20) {
                        keyCode = 147;
                    }
                    // A new task for each press, since an AsyncTask instance can run only once;
                    // the code arrives in doInBackground as a one-element varargs array.
                    SendKeysTask sendCodesTask = new SendKeysTask();
                    sendCodesTask.execute(keyCode);
                }
            });
        }
        // This cast requires the host to be a WiFiSamsungCD; any other host throws
        // ClassCastException here.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences((WiFiSamsungCD) getContext());

        boolean aboutDialogShown = prefs.getBoolean(PREFS_ABOUT_DIALOG_SHOWN_KEY, PREFS_ABOUT_DIALOG_SHOWN_DEFAULT);
        // Writes true on the first view creation, so later creations skip the write; commit stores
        // it synchronously on the UI thread.
        if (!aboutDialogShown) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(PREFS_ABOUT_DIALOG_SHOWN_KEY, true);
            editor.commit();
        }
        return v;
    }

    /**
     * Stores text under the "msg" argument key; arguments set this way are kept when the system
     * recreates the fragment.
     */
    public static FirstFragmentSamsungWiFiCD newInstance(String text) {

        FirstFragmentSamsungWiFiCD f = new FirstFragmentSamsungWiFiCD();
        Bundle b = new Bundle();
        b.putString("msg", text);

        f.setArguments(b);

        return f;
    }

    /**
     * Unboxes codes for KeyCodeSender.sendCode; a null element throws NullPointerException, and an
     * empty input gives an empty array.
     */
    public static int[] integerArrayToIntArray(Integer[] codes) {
        int[] result = new int[codes.length];
        for (int i = 0; i < codes.length; i++) {
            result[i] = codes[i].intValue();
        }

        return result;
    }

    /**
     * Inverse of integerArrayToIntArray, boxing each element through autoboxing.
     */
    public static Integer[] intArrayToIntegerArray(int[] codes) {
        Integer[] result = new Integer[codes.length];
        for (int i = 0; i < codes.length; i++) {
            result[i] = codes[i];
        }

        return result;
    }

    private class SendKeysTask extends AsyncTask<Integer, Void, Void> {
        // Taken when the key is pressed: the fragment may be detached before the send runs.
        private final WiFiSamsungCD activity = (WiFiSamsungCD) getContext();

        @Override
        protected Void doInBackground(Integer... codes) {
            try {
                // With a null sender the press does nothing and shows no error.
                if (activity.mSender != null) {
                    // Initialization happens lazily on the background thread before the first
                    // send; this task never sets the initialized flag itself.
                    if (!activity.initialized) {
                        activity.mSender.initialize();
                    }

                    if (activity.mSender instanceof KeyCodeSender) {
                        KeyCodeSender keyCodeSender = (KeyCodeSender) activity.mSender;
                        keyCodeSender.sendCode(integerArrayToIntArray(codes));
                        // Checks the last code sent; with one code per press, only button 0's code
                        // 2 closes the activity.
                        if (codes[codes.length - 1] == 2)
                            activity.finish();
                    }
                }

            } catch (InterruptedException e) {

            } catch (final UnknownHostException e) {
                // Toasts must be shown on the main thread, so the message is posted through the
                // activity's handler instead of being shown from doInBackground.
                activity.mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            } catch (final IOException e) {
                // Catches any other IOException; UnknownHostException is caught first because it
                // is a subclass of IOException.
                activity.mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            }

            return null;
        }
    }
}
