/*
 * Robolectric tests for the IR remote screen, its drawer, options menu and settings, the HTC send
 * path and the home-screen widget. Most tests first build a remote the way the app does, through
 * saveRemote, which fills a table and saves it through MainRemote's screen, and then open the
 * UniversalRemote activity from the intent that save starts. setUp installs an IrEmitter as the
 * consumer IR service, so each transmission can be read back from emitter.sent and emitter.last().
 * AsyncTasks run inline, and tests call idle() to drain the main looper before asserting.
 */
package com.fenveto;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.IConsumerIrService;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.SeekBar;

import com.htc.circontrol.CIRControl;
import com.htc.htcircontrol.HtcIrData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import Classes.RemoteDB;
import standin.IrEmitter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The IR remote screen, its drawer, menu and settings, the HTC path and the home-screen widget,
 * on a remote saved the way the app saves one: a filled main_samsung2 and MainRemote's save.
 */
@RunWith(RobolectricTestRunner.class)
public class UniversalRemoteTest {

    /**
     * Comma form: carrier frequency first, then on/off counts in carrier cycles. Each count is
     * sent as 172 × 1000000/38000 ≈ 4526.3 µs, truncated to 4526.
     */
    static final String DECIMAL = "38000,172,172,22,65";
    /**
     * Pronto form: 006D (109) is the frequency word, giving about 38028 Hz, and the pairs 0156,
     * 00AB, 0016, 0041 are the counts 342, 171, 22 and 65.
     */
    static final String PRONTO = "0000 006D 0000 0022 0156 00AB 0016 0041";
    /**
     * The Pronto counts in microseconds at 38028 Hz, truncated: 342 × 1000000/38028 ≈ 8993.4 gives
     * 8993.
     */
    static final int[] PRONTO_US = {8993, 4496, 578, 1709};

    Context context;
    IrEmitter emitter;
    /**
     * Kept so tearDown can put back the static field that the HTC test overwrites.
     */
    final String manufacturer = Build.MANUFACTURER;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        emitter = new IrEmitter();
        // Registering the emitter as the binder behind CONSUMER_IR_SERVICE makes each transmit
        // call land in emitter.sent instead of reaching hardware.
        ShadowServiceManager.addBinderService(Context.CONSUMER_IR_SERVICE, IConsumerIrService.class, emitter);
        // Runs AsyncTask work on the calling thread, so a send has finished by the time the click
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // transmitted is static and outlives a test, so it is emptied here; otherwise the HTC test
        // could read an earlier test's frame.
        CIRControl.transmitted.clear();
    }

    @After
    public void tearDown() {
        // Build.MANUFACTURER is static, so without this reset an "HTC" set by one test would send
        // later tests down the HTC path.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
    }

    /** Fills main_samsung2 as a code search does and saves it under "My TV" with MainRemote. */
    Intent saveRemote(String listOrGui) {
        // The same directory is used by the other tests, so each test reads the tables this one
        // writes.
        RemoteDB db = new RemoteDB(context, new File(Environment.getExternalStorageDirectory(), "IRRemoteDB"));
        String[] names = {"Power_On", "Vol_Up", "Mute"};
        String[] codes = {DECIMAL, PRONTO, "38000,10,20"};
        db.CreateNewRemoteTable("main_samsung2");
        // Emptying the table first means the 69 rows below are the only rows, even if the table
        // already existed.
        db.DeleteAllTableContents("main_samsung2");
        for (int i = 0; i < 69; i++) {
            // Only rows 0 to 2 get a name and a real code; the rest have a blank name and the code
            // "1", so only the first three buttons are labelled.
            db.InsertIntoRemoteDB("main_samsung2", i < 3 ? names[i] : "", i < 3 ? codes[i] : "1", "default", "white", String.valueOf(i), "default", "ff0000");
        }
        db.CloseDB();
        Intent search = new Intent(context, MainRemote.class)
                .putExtra("NAME", new ArrayList<>(Arrays.asList(names)))
                .putExtra("IR", new ArrayList<>(Arrays.asList(codes)))
                .putExtra("LISTORGUI", listOrGui);
        // The NAME, IR and LISTORGUI extras are what MainRemote reads to offer the save.
        MainRemote home = Robolectric.buildActivity(MainRemote.class, search).setup().get();
        ((EditText) home.findViewById(R.id.saveRemoteEditText)).setText("My TV");
        home.findViewById(R.id.saveRemoteButton).performClick();
        // The saved remote is never opened here; the caller gets the intent MainRemote started,
        // which carries TABLENAME.
        return next(home);
    }

    static Intent next(Activity activity) {
        // Returns null if no activity was started since the last call, because each call consumes
        // one started intent.
        return shadowOf(activity).getNextStartedActivity();
    }

    static UniversalRemote open(Intent intent) {
        assertEquals(UniversalRemote.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, so buttons and the pager exist before any
        // assertion.
        UniversalRemote remote = Robolectric.buildActivity(UniversalRemote.class, intent).setup().get();
        idle();
        return remote;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Button button(Activity a, int id) {
        return (Button) a.findViewById(id);
    }

    static <T extends View> T find(View root, Class<T> type) {
        // Depth-first, pre-order search: the root itself counts, and the first match in child
        // order wins. Returns null when nothing matches.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void nav(UniversalRemote remote, int item) {
        ((NavigationView) remote.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // Drawer actions can post work or start dialogs, so the looper is drained before the
        // caller looks at the result.
        idle();
    }

    static int toolbarColor(UniversalRemote remote) {
        // Throws ClassCastException if the toolbar background is anything but a ColorDrawable.
        return ((ColorDrawable) ((Toolbar) remote.findViewById(R.id.toolbar)).getBackground()).getColor();
    }

    @Test
    public void opensSavedRemoteAtItsPageWithItsLabels() {
        Intent intent = saveRemote("GUI");
        // The space in "My TV" becomes an underscore in the table name.
        assertEquals("My_TV", intent.getStringExtra("TABLENAME"));
        intent.putExtra("FragPosition", 1);
        UniversalRemote remote = open(intent);
        // The 69 rows fill three pager pages, and FragPosition 1 opens the second page.
        assertEquals(3, remote.pager.getAdapter().getCount());
        assertEquals(1, remote.pager.getCurrentItem());
        // Stored names use underscores, and the screen shows them with spaces.
        assertEquals("Power On", button(remote, R.id.button0).getText().toString());
        assertEquals("Vol Up", button(remote, R.id.button1).getText().toString());
        assertEquals("My TV", ((Toolbar) remote.findViewById(R.id.toolbar)).getTitle().toString());
        // the stored action-bar value "ff0000" is no colour: the bar falls back to red
        assertEquals(Color.parseColor("#ff0000"), toolbarColor(remote));
    }

    @Test
    public void listRemoteWithEveryRowNamedShowsEachRow() {
        RemoteDB db = new RemoteDB(context, new File(Environment.getExternalStorageDirectory(), "IRRemoteDB"));
        db.CreateNewRemoteTable("Den_Box");
        for (int i = 0; i < 3; i++) {
            db.InsertIntoRemoteDB("Den_Box", "Key_" + i, "38000,1," + i, "default", "white", String.valueOf(i), "default", "default");
        }
        // The preference key is the table name followed by "listorgui"; true selects the list
        // layout instead of the pager.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("Den_Boxlistorgui", true).commit();
        UniversalRemote remote = open(new Intent(context, UniversalRemote.class).putExtra("TABLENAME", "Den_Box"));
        ViewGroup rows = remote.findViewById(R.id.svll);
        assertEquals(3, rows.getChildCount());
        // Rows follow insertion order, so row 2 is "Key_2" shown with a space.
        assertEquals("Key 2", ((Button) rows.getChildAt(2)).getText().toString());
    }

    @Test
    public void tapSendsStoredCodeInDecimalAndProntoForm() {
        UniversalRemote remote = open(saveRemote("GUI"));
        button(remote, R.id.button0).performClick();
        assertEquals(38000, emitter.last().frequency);
        // Counts 172, 172, 22, 65 at 38000 Hz: 172 × 26.3158 ≈ 4526.3 and 65 × 26.3158 ≈ 1710.5,
        // both truncated.
        assertArrayEquals(new int[]{4526, 4526, 578, 1710}, emitter.last().pattern);
        button(remote, R.id.button1).performClick();
        // The Pronto code is converted by hex2dec before sending, so the frequency is the derived
        // 38028 rather than a round value.
        assertEquals(38028, emitter.last().frequency);
        assertArrayEquals(PRONTO_US, emitter.last().pattern);
    }

    @Test
    public void holdRepeatsEvery100msWhenTheSettingIsOn() {
        Intent intent = saveRemote("GUI");
        SettingsActivityNew settings = Robolectric.buildActivity(SettingsActivityNew.class,
                new Intent().putExtra("TABLENAME", "My_TV")).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        CheckBoxPreference longPress = (CheckBoxPreference) fragment.findPreference("buttonlongpress");
        // Long press is off by default, so the assertion below depends on the checkbox being
        // switched on here.
        assertFalse(longPress.isChecked());
        longPress.setChecked(true);

        UniversalRemote remote = open(intent);
        Button power = button(remote, R.id.button0);
        long t = SystemClock.uptimeMillis();
        power.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Holding for 250 ms with a 100 ms repeat gives sends at 0, 100 and 200 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        power.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, 1, 1, 0));
        // Idling after ACTION_UP lets any remaining repeats run; the count staying at 3 shows the
        // release stopped them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(3, emitter.sent.size());
        assertEquals(38000, emitter.sent.get(2).frequency);
    }

    @Test
    public void drawerSetsOpacityColoursAndStartsEditModes() {
        UniversalRemote remote = open(saveRemote("GUI"));

        nav(remote, R.id.nav_button_opacity);
        AlertDialog opacity = (AlertDialog) ShadowDialog.getLatestDialog();
        find(opacity.getWindow().getDecorView(), SeekBar.class).setProgress(100);
        // Seek bar progress 100 is stored as the string "100" under the table name plus "opacity".
        opacity.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("100", context.getSharedPreferences("com.freeirtv", 0).getString("My_TVopacity", null));
        // Applying the choice starts the screen again, so the new activity is opened to see the
        // change.
        remote = open(next(remote));
        assertEquals(100, button(remote, R.id.button1).getBackground().getAlpha());

        String[] themeColors = context.getResources().getStringArray(R.array.themecolors);
        nav(remote, R.id.nav_action_bar_color);
        ListView colors = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listViewcolors);
        // Item 0 of the colour list is the first entry of themecolors, which becomes the toolbar
        // colour.
        colors.performItemClick(null, 0, 0);
        remote = open(next(remote));
        assertEquals(Color.parseColor(themeColors[0]), toolbarColor(remote));

        nav(remote, R.id.nav_remote_background_color);
        colors = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listViewcolors);
        // The background dialog uses the same list, and item 1 maps to themecolors[1].
        colors.performItemClick(null, 1, 1);
        remote = open(next(remote));
        assertEquals(Color.parseColor(themeColors[1]), ((ColorDrawable) remote.findViewById(R.id.mainrl).getBackground()).getColor());

        int[] items = {R.id.nav_button_position, R.id.nav_button_text, R.id.nav_button_color, R.id.nav_button_ir_code};
        String[] types = {"SWAP", "TEXT", "COLOR", "IRCODE"};
        // The current page is what the edit screens receive as FragPosition.
        remote.pager.setCurrentItem(1);
        for (int i = 0; i < items.length; i++) {
            nav(remote, items[i]);
            Intent edit = next(remote);
            assertEquals(UniversalRemoteEdit.class.getName(), edit.getComponent().getClassName());
            assertEquals("My_TV", edit.getStringExtra("TABLENAME"));
            assertEquals(1, edit.getIntExtra("FragPosition", -1));
            assertEquals(types[i], edit.getStringExtra("EDITTYPE"));
        }
    }

    @Test
    public void optionsMenuSettingsSavedCreateDeleteAndExit() {
        Intent intent = saveRemote("GUI");
        UniversalRemote remote = open(intent);

        assertTrue(shadowOf(remote).clickMenuItem(R.id.settings));
        Intent settings = next(remote);
        assertEquals(SettingsActivityNew.class.getName(), settings.getComponent().getClassName());
        SettingsActivityNew settingsScreen = Robolectric.buildActivity(SettingsActivityNew.class, settings).setup().get();
        settingsScreen.onBackPressed();
        // Back from settings starts UniversalRemote again for the same table.
        assertEquals("My_TV", open(next(settingsScreen)).TableName);

        remote = open(intent);
        shadowOf(remote).clickMenuItem(R.id.action_saved_remotes);
        idle();
        GridView saved = find(remote.findViewById(R.id.mainlayout), GridView.class);
        // The grid lists one saved remote, My_TV.
        assertEquals(1, saved.getAdapter().getCount());

        shadowOf(remote).clickMenuItem(R.id.action_create_saved_remote);
        GridView categories = find(remote.findViewById(R.id.mainlayout), GridView.class);
        // The create action swaps the same container over to a grid of two entries.
        assertEquals(2, categories.getAdapter().getCount());

        shadowOf(remote).clickMenuItem(R.id.action_delete_saved_remote);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // GetTableExists reports "Table Exists" only while the table is present, so this shows the
        // delete went through.
        assertNotEquals("Table Exists", remote.remoteDB.GetTableExists("My_TV"));
        // Once the remote is deleted the app falls back to MainRemote.
        assertEquals(MainRemote.class.getName(), next(remote).getComponent().getClassName());

        remote = open(intent);
        shadowOf(remote).clickMenuItem(R.id.exit_app);
        assertTrue(remote.isFinishing());
    }

    @Test
    public void htcPhoneSendsThroughCIRControl() throws Exception {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "HTC");
        UniversalRemote remote = open(saveRemote("GUI"));
        button(remote, R.id.button1).performClick();
        // Waits up to 100 × 20 ms, about two seconds, because the HTC frame is not recorded by the
        // time the click returns.
        for (int i = 0; i < 100 && CIRControl.transmitted.isEmpty(); i++) Thread.sleep(20);
        HtcIrData sent = CIRControl.transmitted.get(0);
        assertEquals(38028, sent.frequency);
        // Unlike the consumer IR path, CIRControl receives the raw Pronto counts with no
        // conversion to microseconds.
        assertArrayEquals(new int[]{342, 171, 22, 65}, sent.frame);
        // On an HTC phone the consumer IR service is not used at all.
        assertTrue(emitter.sent.isEmpty());
    }

    /** The phone's widget host: an update sent to the provider reaches each of its widgets. */
    @Implements(AppWidgetManager.class)
    public static class WidgetHost extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Routes a provider-wide update to each widget id of that provider, so getViewFor sees
            // views sent through the ComponentName overload.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    @Test
    @Config(shadows = WidgetHost.class)
    public void widgetShowsLastRemoteAndKeepsWorkingAfterAPress() {
        RemoteDB db = new RemoteDB(context, new File(Environment.getExternalStorageDirectory(), "IRRemoteDB"));
        db.CreateNewRemoteTable("Den_DVD");
        // Den_DVD is created before saveRemote, so it is the first entry in the saved-remotes grid
        // opened later.
        db.InsertIntoRemoteDB("Den_DVD", "Play", "38000,30,40", "default", "white", "0", "default", "default");
        db.InsertIntoRemoteDB("Den_DVD", "Stop", "38000,50,60", "default", "white", "1", "default", "default");
        UniversalRemote remote = open(saveRemote("GUI"));
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // Rebuilding the views on each update makes getViewFor return what the latest update
        // holds, not an earlier copy.
        shadowOf(manager).setAlwaysRecreateViewsDuringUpdate(true);
        int id = shadowOf(manager).createWidget(Widget.class, R.layout.widget);
        for (int press = 1; press <= 2; press++) {
            Button volUp = (Button) shadowOf(manager).getViewFor(id).findViewById(R.id.button1);
            // The widget shows the stored name with its underscore, unlike the screen.
            assertEquals("Vol_Up", volUp.getText().toString());
            volUp.performClick();
            idle();
            // Two passes check the widget still sends after an update triggered by its own press.
            assertEquals(press, emitter.sent.size());
            assertArrayEquals(PRONTO_US, emitter.last().pattern);
        }
        // another remote opened from the saved remotes: the widget shows and sends that one
        shadowOf(remote).clickMenuItem(R.id.action_saved_remotes);
        idle();
        GridView saved = find(remote.findViewById(R.id.mainlayout), GridView.class);
        // Entry 0 is Den_DVD, and opening it retargets the widget to that remote.
        saved.getAdapter().getView(0, null, saved).performClick();
        idle();
        Button stop = (Button) shadowOf(manager).getViewFor(id).findViewById(R.id.button1);
        assertEquals("Stop", stop.getText().toString());
        stop.performClick();
        idle();
        // "38000,50,60": 50 × 26.3158 ≈ 1315.8 and 60 × 26.3158 ≈ 1578.9, both truncated.
        assertArrayEquals(new int[]{1315, 1578}, emitter.last().pattern);
    }

    @Test
    public void irSendRules() {
        UniversalRemote remote = open(saveRemote("GUI"));
        // hex2dec ends its output with a comma, which irSend accepts.
        assertEquals("38028,342,171,22,65,", remote.hex2dec(PRONTO));
        // the comma form may end in a comma; each count becomes (1000000 / frequency) * count
        remote.irSend("40000,10,20,");
        assertEquals(40000, emitter.last().frequency);
        // 1000000/40000 = 25 µs per cycle, so 10 counts give 250 and 20 counts give 500.
        assertArrayEquals(new int[]{250, 500}, emitter.last().pattern);
        // a code that is neither form sends nothing and does not stop the screen
        remote.irSend("0000 006D");
        remote.irSend("power");
        remote.irSend("");
        // Only the 40000 code reached the emitter; the three bad codes sent nothing.
        assertEquals(1, emitter.sent.size());
    }
}
