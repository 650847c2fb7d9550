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

/**
 * Second page of a Samsung WiFi remote; the host must be a WiFiSamsungCD, because the context is
 * cast to it.
 */
public class SecondFragmentSamsungWiFiCD extends Fragment {
    private static final String PREFS_ABOUT_DIALOG_SHOWN_KEY = "aboutDialogShown";
    private static final boolean PREFS_ABOUT_DIALOG_SHOWN_DEFAULT = false;

    /**
     * 24 ids; index i picks the key code in the click chain, so this order must match that chain.
     */
    private static final int[] idArray = {R.id.button21, R.id.button22, R.id.button23, R.id.button24,
            R.id.button25, R.id.button26, R.id.button27, R.id.button28,R.id.button29,R.id.button30,
            R.id.button31, R.id.button32, R.id.button33, R.id.button34, R.id.button35,R.id.button36,
            R.id.button37,R.id.button38,R.id.button39, R.id.button40,R.id.button41,
            R.id.button42,R.id.button43,R.id.button44};

    Button[] buttons = new Button[24];

    RelativeLayout fragbackground;
    int buttonCount;

    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.second_frag_samsung_wifi, container, false);

        fragbackground = (RelativeLayout)v.findViewById(R.id.mainrl2);


        for(int i = 0; i < idArray.length; i++) {

                final int buttonCount = i;
                buttons[i] = (Button)v.findViewById(idArray[i]);

                // Each button maps to a fixed Samsung key code
                buttons[i].setOnClickListener(new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View v) {

                                                      // Index 0–23 maps to a fixed key code; any index
                                                      // outside that range sends 0.
                                                      Integer number = 0;
                                                      if(buttonCount == 0){number = 0x25;} else if(buttonCount == 1){number = 0x4B;} else if(buttonCount == 2){number = 0x2D;} else if(buttonCount == 3){number = 0x48;} else if(buttonCount == 4){number = 0x4A;} else if(buttonCount == 5){number = 0x45;} else if(buttonCount == 6){number = 0x49;} else if(buttonCount == 7){number = 0x47;} else if(buttonCount == 8){number = 0x46;} else if(buttonCount == 9){number = 0x2C;} else if(buttonCount == 10){number = 0x8C;} else if(buttonCount == 11){number = 0x79;} else if(buttonCount == 12){number = 0x4;} else if(buttonCount == 13){number = 0x05;} else if(buttonCount == 14){number = 0x06;} else if(buttonCount == 15){number = 0x08;} else if(buttonCount == 16){number = 0x09;} else if(buttonCount == 17){number = 0xA;} else if(buttonCount == 18){number = 0xC;} else if(buttonCount == 19){number = 0xD;} else if(buttonCount == 20){number = 0xE;} else if(buttonCount == 21){number = 0x6B;} else if(buttonCount == 22){number = 0x11;} else if(buttonCount == 23){number = 0x68;}
                                                      SendKeysTask sendCodesTask = new SendKeysTask();
                                                      // Sending runs off the main thread because
                                                      // KeyCodeSender does network I/O.
                                                      sendCodesTask.execute(number);
                                                      }

                                              });
        }


        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences((WiFiSamsungCD)getContext());

        // Only sets the flag on the first run; nothing is shown here.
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
                // Skips entirely when no sender exists; initialize() runs before each send while
                // initialized is false.
                if (activity.mSender != null) {
                    if (activity.initialized == false) {
                        activity.mSender.initialize();
                    }
                if (activity.mSender instanceof KeyCodeSender) {
                    KeyCodeSender keyCodeSender = (KeyCodeSender) activity.mSender;
                    keyCodeSender.sendCode(integerArrayToIntArray(intCodes));
                    // The activity closes after sending code 2; no button here sends 2, so this
                    // only applies to other callers.
                    if (intCodes[intCodes.length - 1] == 2) {
                        activity.finish();
                    }
                }
                }
            } catch (InterruptedException e) {
                //ignore
            } catch (final UnknownHostException e) {
                activity.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });

            } catch (final IOException e) {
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

    /**
     * Unboxes for sendCode; a null element throws NullPointerException.
     */
    public static int[] integerArrayToIntArray(Integer[] integer) {
        int[] result = new int[integer.length];
        for (int i = 0; i < integer.length; i++) {
            result[i] = integer[i].intValue();
        }
        return result;
    }

    /**
     * Boxes ints so they can be passed to AsyncTask.execute.
     */
    public static Integer[] intArrayToIntegerArray(int[] integer) {
        Integer[] result = new Integer[integer.length];
        for (int i = 0; i < integer.length; i++) {
            result[i] = Integer.valueOf(integer[i]);
        }
        return result;
    }
}
