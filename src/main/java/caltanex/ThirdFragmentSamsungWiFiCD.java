package caltanex;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Third page of the Samsung WiFi remote; the pager shows two pages, so it is never on screen.
 */
public class ThirdFragmentSamsungWiFiCD extends Fragment {

    public static ThirdFragmentSamsungWiFiCD newInstance(String text) {
        ThirdFragmentSamsungWiFiCD f = new ThirdFragmentSamsungWiFiCD();
        Bundle b = new Bundle();
        b.putString("msg", text);
        f.setArguments(b);
        return f;
    }
}
