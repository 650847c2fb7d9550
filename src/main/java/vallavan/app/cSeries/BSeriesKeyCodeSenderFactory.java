/*
 * Builds a BSeriesSender from the host and port held in shared preferences, using the keys and
 * defaults defined on WiFiSamsungCD. The stored port string is parsed, and an unparsable value
 * keeps the default, while values outside 1 to 65535 are replaced.
 */
package vallavan.app.cSeries;

import android.content.Context;
import android.content.SharedPreferences;

public class BSeriesKeyCodeSenderFactory extends SenderFactory {
    @Override
    protected KeyCodeSender create(Context ctx, SharedPreferences prefs) {
        String host = prefs.getString(WiFiSamsungCD.PREFS_SERVER_HOST_KEY, WiFiSamsungCD.PREFS_SERVER_HOST_DEFAULT);

        // Seeded with the parsed default, so an unparsable stored value such as "abc" leaves that
        // default in place.
        int port = Integer.parseInt(WiFiSamsungCD.PREFS_SERVER_PORT_DEFAULT);
        try
        {
            port = Integer.parseInt(prefs.getString( WiFiSamsungCD.PREFS_SERVER_PORT_KEY,
                    WiFiSamsungCD.PREFS_SERVER_PORT_DEFAULT));
        }
        catch(NumberFormatException e)
        {

        }

        //check port range
        if (   port <= 0
                || port > 65535)
        {
            // Ports outside 1 to 65535 fall back to the 2345 default.
            port = 2345;
        }

        return new BSeriesSender(host, port);
    }
}
