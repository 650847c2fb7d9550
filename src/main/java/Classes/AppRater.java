package Classes;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Decides when the rate prompt shows: once, after the app has been opened LAUNCHES_UNTIL_PROMPT
 * times. The count and the "asked" mark are kept in preferences, so activity restarts and new
 * processes do not bring the prompt back.
 */
public class AppRater {
    private static final String PREFS = "apprater";
    private static final int LAUNCHES_UNTIL_PROMPT = 3;

    public static void onStart(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putInt("launch_count", prefs.getInt("launch_count", 0) + 1).commit();
    }

    public static boolean showRateDialogIfNeeded(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean("asked", false) || prefs.getInt("launch_count", 0) < LAUNCHES_UNTIL_PROMPT)
            return false;
        prefs.edit().putBoolean("asked", true).commit();
        return true;
    }
}
