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
    private static final int[] idArray =
            {R.id.button0, R.id.button1, R.id.button2, R.id.button3,
                    R.id.button4, R.id.button5, R.id.button6, R.id.button7, R.id.button8,
                    R.id.button9, R.id.button10, R.id.button11, R.id.button12,
                    R.id.button13, R.id.button14, R.id.button15, R.id.button16,
                    R.id.button17, R.id.button18, R.id.button19, R.id.button20};
    private static final String PREFS_ABOUT_DIALOG_SHOWN_KEY = "aboutDialogShown";
    private static final boolean PREFS_ABOUT_DIALOG_SHOWN_DEFAULT = false;
    Button[] buttons = new Button[21];
    int k = 0;
    RelativeLayout fragbackground;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.first_frag_samsung_wifi, container, false);
        fragbackground = (RelativeLayout) v.findViewById(R.id.mainrl);

        for (int z = 0; z < idArray.length; z++) {
            final int b = z;
            buttons[b] = (Button) v.findViewById(idArray[b]);
            buttons[b].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // map the button index to the key code that is sent
                    Integer integer = 0;
                    if (b == 0) {
                        integer = 2;
                    } else if (b == 1) {
                        integer = 15;
                    } else if (b == 2) {
                        integer = 1;
                    } else if (b == 3) {
                        integer = 31;
                    } else if (b == 4) {
                        integer = 68;
                    } else if (b == 5) {
                        integer = 45;
                    } else if (b == 6) {
                        integer = 7;
                    } else if (b == 7) {
                        integer = 96;
                    } else if (b == 8) {
                        integer = 18;
                    } else if (b == 9) {
                        integer = 101;
                    } else if (b == 10) {
                        integer = 104;
                    } else if (b == 11) {
                        integer = 98;
                    } else if (b == 12) {
                        integer = 11;
                    } else if (b == 13) {
                        integer = 97;
                    } else if (b == 14) {
                        integer = 16;
                    } else if (b == 15) {
                        integer = 19;
                    } else if (b == 16) {
                        integer = 3;
                    } else if (b == 17) {
                        integer = 88;
                    } else if (b == 18) {
                        integer = 26;
                    } else if (b == 19) {
                        integer = 79;
                    } else if (b == 20) {
                        integer = 147;
                    }
                    SendKeysTask sendCodesTask = new SendKeysTask();
                    sendCodesTask.execute(integer);
                }
            });
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences((WiFiSamsungCD) getContext());

        boolean aboutDialogShown = prefs.getBoolean(PREFS_ABOUT_DIALOG_SHOWN_KEY, PREFS_ABOUT_DIALOG_SHOWN_DEFAULT);
        if (!aboutDialogShown) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(PREFS_ABOUT_DIALOG_SHOWN_KEY, true);
            editor.commit();
        }
        return v;
    }

    public static FirstFragmentSamsungWiFiCD newInstance(String text) {

        FirstFragmentSamsungWiFiCD f = new FirstFragmentSamsungWiFiCD();
        Bundle b = new Bundle();
        b.putString("msg", text);

        f.setArguments(b);

        return f;
    }

    public static int[] integerArrayToIntArray(Integer[] codes) {
        int[] result = new int[codes.length];
        for (int i = 0; i < codes.length; i++) {
            result[i] = codes[i].intValue();
        }

        return result;
    }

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
                if (activity.mSender != null) {
                    if (!activity.initialized) {
                        activity.mSender.initialize();
                    }

                    if (activity.mSender instanceof KeyCodeSender) {
                        KeyCodeSender keyCodeSender = (KeyCodeSender) activity.mSender;
                        keyCodeSender.sendCode(integerArrayToIntArray(codes));
                        if (codes[codes.length - 1] == 2)
                            activity.finish();
                    }
                }

            } catch (InterruptedException e) {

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
}
