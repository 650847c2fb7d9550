/*
 * Shows the connection settings by putting a fragment that inflates them from an XML preference
 * resource into the activity's content view.
 */
package vallavan.app.cSeries;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;

import com.fenveto.R;

/**
 * Connection settings of the Samsung remote: the TV's address, the B-series port and the series.
 */
public class MainPreferencesActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // replace, not add, so a recreated activity whose fragment was restored still ends up with
        // one fragment in the content view.
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new ConnectionPreferenceFragment())
                .commit();
    }

    /**
     * Static and public with a no-argument constructor, as the framework needs to recreate it.
     */
    public static class ConnectionPreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.samsung_preferences);
        }
    }
}
