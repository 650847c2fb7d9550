package vallavan.app.cSeries;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

/**
 * Builds a CSeriesSender for the saved host; the phone is named by its model and Android id.
 */
public class CSeriesKeyCodeSenderFactory extends SenderFactory {

    public CSeriesKeyCodeSenderFactory() {
    }

    @Override
    protected KeyCodeSender create(Context ctx, SharedPreferences prefs) {
        String host = prefs.getString(WiFiSamsungCD.PREFS_SERVER_HOST_KEY, WiFiSamsungCD.PREFS_SERVER_HOST_DEFAULT);
        String id = null;
        try {
            id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        if (id == null) {
            id = Build.MODEL;
        }
        return new CSeriesSender(host, id, Build.MODEL);
    }
}
