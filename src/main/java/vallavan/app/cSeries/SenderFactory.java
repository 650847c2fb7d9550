/*
 * Picks the factory by reflection: the class name saved in preferences is loaded and built with
 * its no-argument constructor. Any failure, including a class that is not a SenderFactory, falls
 * back to CSeriesKeyCodeSenderFactory, and the chosen factory builds the sender.
 */
package vallavan.app.cSeries;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Builds the key code sender of the factory class named by the keyCodeSenderFactory preference.
 */
public abstract class SenderFactory {

    public static KeyCodeSender createKeyCodeSender(Context ctx, SharedPreferences prefs) {
        SenderFactory factory;
        try {
            String name = prefs.getString(WiFiSamsungCD.PREFS_SENDER_FACTORY_KEY, WiFiSamsungCD.PREFS_SENDER_FACTORY_DEFAULT);
            factory = (SenderFactory) Class.forName(name).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            factory = new CSeriesKeyCodeSenderFactory();
        }
        return factory.create(ctx, prefs);
    }

    protected abstract KeyCodeSender create(Context ctx, SharedPreferences prefs);
}
