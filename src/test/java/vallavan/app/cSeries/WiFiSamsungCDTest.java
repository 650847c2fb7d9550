package vallavan.app.cSeries;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.fenveto.MainRemote;
import com.fenveto.R;
import com.fenveto.SettingsActivityNew;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import standin.SamsungTv;
import standin.SsdpResponder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WiFiSamsungCDTest {
    /**
     * The keyCodeSenderFactory preference holds one of these canonical class names to choose the
     * series.
     */
    private static final String C_SERIES = CSeriesKeyCodeSenderFactory.class.getCanonicalName();
    private static final String B_SERIES = BSeriesKeyCodeSenderFactory.class.getCanonicalName();
    /**
     * Stored as serverPort by setTv. bSeriesKeysArriveAsCodes also starts the TV on this value as
     * its second port.
     */
    private static final int B_PORT = 23456;

    private SamsungTv tv;
    private SsdpResponder ssdp;

    @BeforeClass
    public static void pointDiscoveryHere() {
        // A JVM-wide system property, so it is set once before every test of the class and never
        // cleared.
        System.setProperty("samsung.ssdp.address", "127.0.0.1");
    }

    @After
    public void stopStandIns() {
        // Either field may be null, since most tests start only one of the two servers and some
        // start neither.
        if (tv != null) {
            tv.stop();
        }
        if (ssdp != null) {
            ssdp.stop();
        }
    }

    private static SharedPreferences prefs() {
        // The application's default preferences: the store the activity reads its TV from and
        // writes discovery results to, and the one passed to SenderFactory.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static void setTv(String host, String factory) {
        // The port is stored as a string. commit() writes synchronously, so the activity sees the
        // values as soon as it is created.
        prefs().edit().putString("serverHost", host).putString("serverPort", String.valueOf(B_PORT))
                .putString("keyCodeSenderFactory", factory).commit();
    }

    /** Starts the remote the way the Wi-Fi grid does: a plain intent, no extras. */
    private static ActivityController<WiFiSamsungCD> open() {
        // setup() runs create through resume, which is enough on its own to start connecting or
        // discovery.
        return Robolectric.buildActivity(WiFiSamsungCD.class, new Intent()).setup();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // A real-time deadline, because connecting and discovery run on other threads; after 10 s
        // without the condition the test fails.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out");
    }

    private static void waitConnected(final WiFiSamsungCD activity) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // initialized marks a working connection. aRefusingTvIsToldOnScreen shows that it
                // stays false when the TV refuses.
                return activity.initialized;
            }
        });
    }

    @Test
    public void opensWithTwoPagesOfKeysAndAgainFromSavedRemotes() throws Exception {
        // No TV is started; this test needs only the screens, not a connection.
        setTv("127.0.0.1", C_SERIES);
        final WiFiSamsungCD activity = open().get();
        assertEquals("Samsung Smart TV", activity.toolbar.getTitle().toString());
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertTrue(activity.findViewById(R.id.button6).isShown());
        // Opening also stores the remote: remoteDB's Samsung_Smart_TV table gets this value for
        // button 0.
        assertEquals("WIFIDEVICESAMSUNGSMARTTV_CD", activity.remoteDB.GetButtonIR("Samsung_Smart_TV", "0"));

        // The menu handler is called directly with a RoboMenuItem instead of clicking through the
        // menu.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_saved_remotes));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.layout.getChildAt(0) instanceof GridView;
            }
        });
        GridView saved = (GridView) activity.layout.getChildAt(0);
        View row = saved.getAdapter().getView(0, null, saved);
        assertEquals("Samsung Smart TV", ((TextView) row.findViewById(R.id.textView1)).getText().toString());
        // Clicking the saved row starts WiFiSamsungCD again, and that new instance opens with the
        // same title.
        row.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WiFiSamsungCD.class.getName(), next.getComponent().getClassName());
        assertEquals("Samsung Smart TV", Robolectric.buildActivity(WiFiSamsungCD.class, next).setup().get().toolbar.getTitle().toString());
    }

    @Test
    public void connectSettingsAreUsedWhenTheScreenComesBack() throws Exception {
        // The TV runs from the start, but setTv stores an empty host, so the remote has no address
        // until settings supply one.
        tv = new SamsungTv(false).start(SamsungTv.C_SERIES_PORT, 0);
        setTv("", C_SERIES);
        ActivityController<WiFiSamsungCD> controller = open();
        WiFiSamsungCD activity = controller.get();
        // The Connect item opens MainPreferencesActivity, where the host and series are chosen.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_connect));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainPreferencesActivity.class.getName(), next.getComponent().getClassName());

        MainPreferencesActivity settings = Robolectric.buildActivity(MainPreferencesActivity.class, next).setup().get();
        // The preference fragment sits in android.R.id.content. Setting values through its
        // preferences writes the default preferences that the activity reads.
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        ((EditTextPreference) fragment.findPreference("serverHost")).setText("127.0.0.1");
        ((ListPreference) fragment.findPreference("keyCodeSenderFactory")).setValue(C_SERIES);
        settings.onBackPressed();
        assertTrue(settings.isFinishing());

        // Pausing and resuming the same activity must pick up the new settings and connect; no new
        // activity is built.
        controller.pause().resume();
        waitConnected(activity);
    }

    @Test
    public void cSeriesKeysReachTheTvAndPowerClosesTheScreen() throws Exception {
        tv = new SamsungTv(false).start(SamsungTv.C_SERIES_PORT, 0);
        setTv("127.0.0.1", C_SERIES);
        final WiFiSamsungCD activity = open().get();
        waitConnected(activity);
        // button6 reaches the TV as KEY_VOLUP and button0 as KEY_POWEROFF, in click order.
        activity.findViewById(R.id.button6).performClick();
        activity.findViewById(R.id.button0).performClick();
        assertEquals(Arrays.asList("KEY_VOLUP", "KEY_POWEROFF"), tv.awaitKeys(2, 10000));
        // After power-off the activity finishes by itself.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    @Test
    public void keysPressedJustBeforeTheScreenClosesStillReachTheTv() throws Exception {
        tv = new SamsungTv(false).start(SamsungTv.C_SERIES_PORT, 0);
        setTv("127.0.0.1", C_SERIES);
        ActivityController<WiFiSamsungCD> controller = open();
        WiFiSamsungCD activity = controller.get();
        waitConnected(activity);
        List<Runnable> sends = new ArrayList<>();
        // Collecting the AsyncTask runnables instead of running them keeps both sends pending
        // while the screen is destroyed.
        ShadowPausedAsyncTask.overrideExecutor(sends::add);
        activity.findViewById(R.id.button6).performClick();
        activity.findViewById(R.id.button21).performClick();
        // The held sends run only after destroy, so this checks that both keys still arrive once
        // the activity is gone.
        controller.pause().stop().destroy();
        for (Runnable send : sends)
            send.run();
        assertEquals(2, tv.awaitKeys(2, 10000).size());
    }

    @Test
    public void bSeriesKeysArriveAsCodes() throws Exception {
        // The same TV also listens on B_PORT, the port the B series sender gets from serverPort.
        tv = new SamsungTv(false).start(SamsungTv.C_SERIES_PORT, B_PORT);
        setTv("127.0.0.1", B_SERIES);
        WiFiSamsungCD activity = open().get();
        waitConnected(activity);
        activity.findViewById(R.id.button6).performClick();
        // The B series sends a number instead of a KEY_ name: button6 arrives as "7".
        assertEquals(Arrays.asList("7"), tv.awaitKeys(1, 10000));
    }

    @Test
    public void aRefusingTvIsToldOnScreen() throws Exception {
        // SamsungTv(true) gives a TV that refuses the remote, as the toast check below shows.
        tv = new SamsungTv(true).start(SamsungTv.C_SERIES_PORT, 0);
        setTv("127.0.0.1", C_SERIES);
        final WiFiSamsungCD activity = open().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The test waits only for a sender to exist, because initialized never becomes
                // true with a refusing TV.
                return activity.mSender != null;
            }
        });
        activity.findViewById(R.id.button6).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                String toast = ShadowToast.getTextOfLatestToast();
                return toast != null && toast.contains("refused");
            }
        });
        // The refusal leaves the remote uninitialized, and no key reaches the TV.
        assertFalse(activity.initialized);
        assertTrue(tv.keys().isEmpty());
    }

    @Test
    public void discoveryStoresTheTvThatAnswers() throws Exception {
        ssdp = new SsdpResponder().start();
        // B series is stored first, so the final check shows that discovery overwrote it with C
        // series.
        prefs().edit().putString("keyCodeSenderFactory", B_SERIES).commit();
        // No serverHost is stored, and opening alone must start discovery, which then writes the
        // answering TV's address.
        open();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return prefs().getString("serverHost", "").equals("127.0.0.1");
            }
        });
        assertEquals(C_SERIES, prefs().getString("keyCodeSenderFactory", ""));
    }

    @Test
    public void discoveryWithoutAnswerStoresNothing() throws Exception {
        open();
        // Nothing answers, so the test waits 4 s of real time and then runs whatever was posted to
        // the main thread before checking that nothing was stored.
        Thread.sleep(4000);
        shadowOf(Looper.getMainLooper()).idle();
        // serverHost ends up as an empty string rather than absent, while keyCodeSenderFactory is
        // never written.
        assertEquals("", prefs().getString("serverHost", null));
        assertFalse(prefs().contains("keyCodeSenderFactory"));
    }

    @Test
    public void menuSettingsCreateAndDelete() throws Exception {
        setTv("127.0.0.1", C_SERIES);
        final WiFiSamsungCD activity = open().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.settings));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivityNew.class.getName(), next.getComponent().getClassName());
        SettingsActivityNew settings = Robolectric.buildActivity(SettingsActivityNew.class, next).setup().get();
        // Going back from settings returns to WiFiSamsungCD.
        settings.onBackPressed();
        assertEquals(WiFiSamsungCD.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_create_saved_remote));
        assertTrue(activity.layout.getChildAt(0) instanceof GridView);

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete_saved_remote));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the delete drops the Samsung Smart TV table, starts MainRemote and finishes
        // the activity.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertFalse(activity.remoteDB.listTables().contains("Samsung Smart TV"));
        assertEquals(MainRemote.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sendingWithoutConnectionIsAnIOExceptionWithAMessage() throws Exception {
        // A C series sender that was never initialized refuses to send with an IOException saying
        // Not connected.
        KeyCodeSender sender = new CSeriesSender("127.0.0.1", "id", "phone");
        try {
            sender.sendCode(new int[]{7});
            fail();
        } catch (IOException e) {
            assertTrue(e.getMessage().contains("Not connected"));
        }
        // uninitialize must also succeed on a sender that never connected.
        sender.uninitialize();
        try {
            // An empty host fails in initialize, before any connection is tried, with No TV
            // address.
            new BSeriesSender("", B_PORT).initialize();
            fail();
        } catch (IOException e) {
            assertTrue(e.getMessage().contains("No TV address"));
        }
    }

    @Test
    public void factoryFollowsTheSeriesSettingAndPortRules() {
        // An unknown factory class name falls back to the C series sender.
        setTv("127.0.0.1", "no.such.Factory");
        assertTrue(SenderFactory.createKeyCodeSender(RuntimeEnvironment.getApplication(), prefs()) instanceof CSeriesSender);
        setTv("127.0.0.1", B_SERIES);
        KeyCodeSender b = SenderFactory.createKeyCodeSender(RuntimeEnvironment.getApplication(), prefs());
        assertEquals(B_PORT, b.port);
        assertEquals("127.0.0.1", b.host);
        // A non-numeric port or one above 65535, such as "x" or "70000", falls back to 2345, while
        // 65535 itself is kept.
        prefs().edit().putString("serverPort", "x").commit();
        assertEquals(2345, SenderFactory.createKeyCodeSender(RuntimeEnvironment.getApplication(), prefs()).port);
        prefs().edit().putString("serverPort", "70000").commit();
        assertEquals(2345, SenderFactory.createKeyCodeSender(RuntimeEnvironment.getApplication(), prefs()).port);
        prefs().edit().putString("serverPort", "65535").commit();
        assertEquals(65535, SenderFactory.createKeyCodeSender(RuntimeEnvironment.getApplication(), prefs()).port);
    }
}
