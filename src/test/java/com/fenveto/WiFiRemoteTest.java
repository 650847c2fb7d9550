/*
 * Drives WiFiRemote end to end under Robolectric against a ConnectTv whose device entry is
 * published under DiscoveryManager.DEVICES_PROPERTY. Each test reaches the activity as a user does
 * from MainRemote, then picks, pairs with or drops that TV, and checks both the screen and the
 * commands the TV recorded. A fresh TV is started before every test, and after it the TV is closed
 * and the property cleared. Because the TV answers on socket threads, waitUntil alternates
 * main-looper runs with real sleeps until the expected state appears. The helpers build on each
 * other: open, then pickTv or connect, then swipeTo, page and assertTvGot.
 */
package com.fenveto;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.connectsdk.discovery.DiscoveryManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import standin.ConnectTv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Wi-Fi TV remote: WiFiRemote opened as the Wi-Fi grid opens it, driving the stand-in TV
 * (standin.ConnectTv) through the Connect SDK stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WiFiRemoteTest {

    /**
     * The TV of the current test. Tests that need a pairing code replace it, and the
     * unreachable-TV test closes it and keeps it; stopTv closes whichever one is held at the end.
     */
    private ConnectTv tv;

    @Before
    public void startTv() throws Exception {
        // Starts with no pairing code, so picking the TV connects without a pairing dialog.
        tv = startTv(null);
    }

    @After
    public void stopTv() throws Exception {
        tv.close();
        // Clearing the entry keeps a later test from seeing the device of a TV that is already
        // closed.
        System.clearProperty(DiscoveryManager.DEVICES_PROPERTY);
    }

    private static ConnectTv startTv(String pairingCode) throws Exception {
        // The two app names are what the Apps page later lists, in this order, which is why
        // pageControlsSendTheirCommands expects two rows with Music at index 1.
        ConnectTv tv = new ConnectTv(0, pairingCode, Arrays.asList("Browser", "Music"));
        // The name given here is what the Connect menu item shows as its title once the TV is
        // connected.
        System.setProperty(DiscoveryManager.DEVICES_PROPERTY, tv.deviceEntry("Living Room TV"));
        return tv;
    }

    /** The Wi-Fi grid's rows (Classes/WiFiDeviceListAdapter) in their order. */
    private static final List<String> GRID = Arrays.asList("Android_TV", "Chromecast", "Fire_TV", "LG_Smart_TV", "PC", "Roku", "Samsung", "Xbox_One");

    /** From the app's start: MainRemote, menu "create remote", "WiFi", then the device type in the Wi-Fi grid. */
    private static WiFiRemote open(String table) {
        // setup() runs the activity through create, start and resume, so its options menu exists
        // for clickMenuItem.
        MainRemote home = Robolectric.buildActivity(MainRemote.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.action_create_saved_remote);
        RelativeLayout layout = home.findViewById(R.id.mainlayout);
        // After "create remote", the main layout's first child is the category grid, and position
        // 1 is its WiFi entry.
        GridView categories = (GridView) layout.getChildAt(0);
        categories.getAdapter().getView(1, null, categories).performClick();
        // Running the queued main-thread work lets the category click take effect before the
        // layout's first child is read again as the Wi-Fi device grid.
        shadowOf(Looper.getMainLooper()).idle();
        GridView devices = (GridView) layout.getChildAt(0);
        // GRID.indexOf turns the table name into its row, so GRID must keep the adapter's order; a
        // name missing from GRID gives -1.
        devices.getAdapter().getView(GRID.indexOf(table), null, devices).performClick();
        // The grid row starts WiFiRemote through an intent, so the test takes that intent, checks
        // that it carries the table name as TABLENAME, and builds the activity from it.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(table, intent.getStringExtra("TABLENAME"));
        WiFiRemote remote = Robolectric.buildActivity(WiFiRemote.class, intent).setup().get();
        // Advances the main looper's clock by 200 ms, so delayed work posted during setup has run
        // before the caller inspects the remote.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return remote;
    }

    /** Runs the main looper until the condition holds; the socket threads get up to 5 s. */
    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        // A wall-clock deadline, not looper time: the TV replies on real threads, so only real
        // time lets it answer.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            // Each round first advances the main looper by 10 ms, so callbacks posted by other
            // threads run; then it tests the condition. A condition already true returns after one
            // round.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.call()) {
                return;
            }
            // The deadline is checked after the condition, so a condition that turns true in the
            // last round still passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The real sleep gives the socket threads time to work between looper rounds.
            Thread.sleep(10);
        }
    }

    /** Menu "Connect", then the first TV of the device list. */
    private static void pickTv(WiFiRemote remote) {
        shadowOf(remote).clickMenuItem(R.id.action_connect);
        shadowOf(Looper.getMainLooper()).idle();
        // The Connect item opens a device dialog. Only one TV entry is published, so exactly one
        // row is expected.
        assertTrue(remote.dialog.isShowing());
        ListView list = remote.dialog.getListView();
        assertEquals(1, list.getAdapter().getCount());
        // Clicking the row only starts the connection. Callers wait for the outcome themselves,
        // because a TV with a pairing code answers with a dialog instead of a connection.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
    }

    private static void connect(final WiFiRemote remote) throws Exception {
        pickTv(remote);
        // mTV is checked for null first, so the condition doesn't throw while the pick is still in
        // flight.
        waitUntil(() -> remote.mTV != null && remote.mTV.isConnected());
    }

    private static BaseFragment page(WiFiRemote remote, int position) {
        // The pager's fragment at that position; tests compare its class and read its TV from it.
        return remote.mSectionsPagerAdapter.getFragment(position);
    }

    private static void swipeTo(final WiFiRemote remote, final int position) throws Exception {
        remote.mViewPager.setCurrentItem(position);
        // 300 ms of looper time runs the work the page change posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The TV is handed to whichever page becomes visible, so the test waits until the new page
        // holds it and the connection is still up.
        waitUntil(() -> page(remote, position).getTv() != null && remote.mTV.isConnected());
    }

    private void assertTvGot(String command) throws Exception {
        // The TV gets up to 5 s to record the command. The failure message lists everything the TV
        // did receive.
        assertTrue(command + " not in " + tv.received(), tv.waitFor(command, 5000));
    }

    @Test
    public void eachTypeOpensWithItsPages() {
        // Each row is a table name followed by its page classes in page order. The expected page
        // count is the row length minus one: Roku expects 3 pages, Chromecast 1.
        Object[][] types = {
                {"Roku", KeyControlFragment.class, MediaPlayerFragment.class, AppsFragment.class},
                {"LG_Smart_TV", KeyControlFragment.class, TVFragment.class, MediaPlayerFragment.class, AppsFragment.class},
                {"Chromecast", MediaPlayerFragment.class},
                {"Android_TV", MediaPlayerFragment.class},
                {"Fire_TV", MediaPlayerFragment.class},
                {"Xbox_One", MediaPlayerFragment.class}};
        for (Object[] type : types) {
            WiFiRemote remote = open((String) type[0]);
            assertEquals(View.VISIBLE, remote.mViewPager.getVisibility());
            assertEquals((String) type[0], type.length - 1, remote.mSectionsPagerAdapter.getCount());
            for (int i = 1; i < type.length; i++) {
                // Page i-1 is matched against row element i, because element 0 is the name.
                assertEquals((String) type[0] + " page " + i, type[i], page(remote, i - 1).getClass());
            }
        }
    }

    @Test
    public void connectGivesTheVisiblePageTheTv() throws Exception {
        WiFiRemote remote = open("Roku");
        // The view is taken before connecting, which shows that the keys start disabled.
        View up = page(remote, 0).getView().findViewById(R.id.wifi_up);
        assertFalse(up.isEnabled());
        connect(remote);
        // After connecting, the Connect item shows the TV's name from its device entry.
        assertEquals("Living Room TV", remote.connectItem.getTitle().toString());
        assertSame(remote.mTV, page(remote, 0).getTv());
        assertTrue(up.isEnabled());
        // Only the visible page gets the TV; page 1, the media page of a Roku remote, stays
        // without one.
        assertNull(page(remote, 1).getTv());
    }

    @Test
    public void pairingCodeEnteredGoesToTheTv() throws Exception {
        // Replaced by a TV that requires pairing code 1234.
        tv.close();
        tv = startTv("1234");
        final WiFiRemote remote = open("Roku");
        pickTv(remote);
        // With a code required, picking the TV shows the pairing dialog instead of connecting.
        waitUntil(() -> remote.pairingCodeDialog.isShowing());
        assertEquals("Enter Pairing Code on TV", shadowOf(remote.pairingCodeDialog).getTitle().toString());

        // a wrong code: the TV asks again and nothing is connected
        EditText input = (EditText) shadowOf(remote.pairingCodeDialog).getView();
        // The dialog's view is the input field itself. The same field is used for both tries,
        // because the dialog is shown again after the wrong code.
        input.setText("9999");
        remote.pairingCodeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button sends the typed code as a PAIR command. The TV refuses 9999 and asks
        // again, so the dialog reappears.
        assertTvGot("PAIR 9999");
        waitUntil(() -> remote.pairingCodeDialog.isShowing());
        // mTV is already set while pairing is pending, but it is not connected.
        assertFalse(remote.mTV.isConnected());

        input.setText("1234");
        remote.pairingCodeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTvGot("PAIR 1234");
        waitUntil(() -> remote.mTV.isConnected());
        assertFalse(remote.pairingCodeDialog.isShowing());
        // Once pairing succeeds, the visible page gets the TV just as after a direct connect.
        assertSame(remote.mTV, page(remote, 0).getTv());
    }

    @Test
    public void pairingCancelledDisconnects() throws Exception {
        tv.close();
        tv = startTv("1234");
        final WiFiRemote remote = open("Roku");
        pickTv(remote);
        waitUntil(() -> remote.pairingCodeDialog.isShowing());
        // Cancelling drops the half-open connection: mTV goes back to null and the menu item back
        // to Connect.
        remote.pairingCodeDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(remote.mTV);
        assertEquals("Connect", remote.connectItem.getTitle().toString());
    }

    @Test
    public void pageControlsSendTheirCommands() throws Exception {
        // Among the types checked in eachTypeOpensWithItsPages, only LG_Smart_TV has all four
        // kinds of page: keys, TV, media and apps.
        WiFiRemote remote = open("LG_Smart_TV");
        connect(remote);
        View keys = page(remote, 0).getView();
        // The ids and the key names below run in the same order, so each click must reach the TV
        // as KEY plus the matching name.
        int[] ids = {R.id.wifi_up, R.id.wifi_down, R.id.wifi_left, R.id.wifi_right, R.id.wifi_ok, R.id.wifi_back, R.id.wifi_home};
        for (int id : ids) {
            keys.findViewById(id).performClick();
        }
        // All clicks go out first and the checks follow. assertTvGot waits up to 5 s for each
        // command, so commands that arrive later than the clicks still pass.
        for (String key : new String[]{"UP", "DOWN", "LEFT", "RIGHT", "OK", "BACK", "HOME"}) {
            assertTvGot("KEY " + key);
        }

        // Each swipe hands the TV to the new page before its controls are clicked.
        swipeTo(remote, 1);
        page(remote, 1).getView().findViewById(R.id.wifi_channel_up).performClick();
        page(remote, 1).getView().findViewById(R.id.wifi_channel_down).performClick();
        assertTvGot("CHANNEL UP");
        assertTvGot("CHANNEL DOWN");

        swipeTo(remote, 2);
        View cast = page(remote, 2).getView();
        ((EditText) cast.findViewById(R.id.wifi_image_url)).setText("http://127.0.0.1/picture.jpg");
        cast.findViewById(R.id.wifi_show_image).performClick();
        cast.findViewById(R.id.wifi_stop_image).performClick();
        // The typed URL reaches the TV unchanged after DISPLAY_IMAGE; the stop button is sent as
        // CLOSE_MEDIA.
        assertTvGot("DISPLAY_IMAGE http://127.0.0.1/picture.jpg");
        assertTvGot("CLOSE_MEDIA");

        swipeTo(remote, 3);
        final ListView apps = (ListView) page(remote, 3).getView();
        // The apps page's view is a ListView filled from the TV's app list, which arrives later,
        // so the test waits for both of the TV's apps.
        waitUntil(() -> apps.getAdapter().getCount() == 2);
        assertEquals("Music", apps.getAdapter().getItem(1));
        // Clicking row 1, Music, launches that app by name.
        apps.performItemClick(apps.getAdapter().getView(1, null, apps), 1, 1);
        assertTvGot("LAUNCH Music");
    }

    @Test
    public void swipeShowsTitleAndHandsTheTvOn() throws Exception {
        WiFiRemote remote = open("Roku");
        connect(remote);
        // Page 2 of a Roku remote is the Apps page, whose title the toolbar shows.
        swipeTo(remote, 2);
        assertEquals("Apps", remote.toolbar.getTitle().toString());
        assertSame(remote.mTV, page(remote, 2).getTv());
        // Leaving page 0 takes its TV away and disables its keys again.
        assertNull(page(remote, 0).getTv());
        assertFalse(page(remote, 0).getView().findViewById(R.id.wifi_up).isEnabled());
    }

    @Test
    public void connectAgainDisconnects() throws Exception {
        WiFiRemote remote = open("Roku");
        connect(remote);
        // With a TV connected, the Connect item disconnects instead of listing devices.
        shadowOf(remote).clickMenuItem(R.id.action_connect);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(remote.mTV);
        assertEquals("Connect", remote.connectItem.getTitle().toString());
        assertNull(page(remote, 0).getTv());
        assertFalse(page(remote, 0).getView().findViewById(R.id.wifi_up).isEnabled());
    }

    @Test
    public void droppedConnectionSaysDeviceDisconnected() throws Exception {
        final WiFiRemote remote = open("Roku");
        connect(remote);
        // The TV closes its connections from its own side; the remote must notice by itself, clear
        // mTV and show a toast.
        tv.dropConnections();
        waitUntil(() -> remote.mTV == null);
        assertEquals("Device Disconnected", ShadowToast.getTextOfLatestToast());
        assertEquals("Connect", remote.connectItem.getTitle().toString());
        assertFalse(page(remote, 0).getView().findViewById(R.id.wifi_up).isEnabled());
    }

    @Test
    public void unreachableTvFailsTheConnection() throws Exception {
        // The TV is closed before the remote opens, but its device entry stays in the property, so
        // the device is still listed and connecting to it fails.
        tv.close();
        final WiFiRemote remote = open("Roku");
        pickTv(remote);
        waitUntil(() -> remote.mTV == null);
        assertFalse(page(remote, 0).getView().findViewById(R.id.wifi_up).isEnabled());
    }

    @Test
    public void menuItemsOpenTheirScreens() throws Exception {
        WiFiRemote remote = open("Roku");
        // The settings item starts SettingsActivityNew and finishes the remote.
        shadowOf(remote).clickMenuItem(R.id.action_set);
        Intent settings = shadowOf(remote).getNextStartedActivity();
        assertEquals(SettingsActivityNew.class.getName(), settings.getComponent().getClassName());
        assertTrue(remote.isFinishing());
        SettingsActivityNew settingsActivity = Robolectric.buildActivity(SettingsActivityNew.class, settings).setup().get();
        // Going back from settings starts WiFiRemote again with the same TABLENAME, so the user
        // returns to the same remote.
        settingsActivity.onBackPressed();
        Intent back = shadowOf(settingsActivity).getNextStartedActivity();
        assertEquals(WiFiRemote.class.getName(), back.getComponent().getClassName());
        assertEquals("Roku", back.getStringExtra("TABLENAME"));

        // Each menu item gets a fresh remote, because the settings case finished the first one and
        // the later items replace the layout.
        final WiFiRemote saving = open("Roku");
        shadowOf(saving).clickMenuItem(R.id.action_saved_remotes);
        // The saved-remotes grid is waited for, with its toolbar title as the sign that it is
        // shown.
        waitUntil(() -> "Saved Remotes".equals(saving.toolbar.getTitle().toString()));
        GridView saved = (GridView) saving.layout.getChildAt(0);
        // Row 0 of the saved remotes is the Roku table opened above.
        assertEquals("Roku", ((TextView) saved.getAdapter().getView(0, null, saved).findViewById(R.id.textView1)).getText().toString());

        remote = open("Roku");
        shadowOf(remote).clickMenuItem(R.id.action_create_saved_remote);
        // Create remote shows the category chooser inside the remote's own layout.
        assertEquals(remote.getString(R.string.choose_category), remote.toolbar.getTitle().toString());
        assertTrue(remote.layout.getChildAt(0) instanceof GridView);

        final WiFiRemote deleting = open("Roku");
        shadowOf(deleting).clickMenuItem(R.id.action_delete_saved_remote);
        android.support.v7.app.AlertDialog confirm = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming drops the Roku table, shows Remote Deleted, starts MainRemote and finishes
        // the remote.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(deleting::isFinishing);
        assertFalse(deleting.remoteDB.listTables().contains("Roku"));
        assertEquals("Remote Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(MainRemote.class.getName(), shadowOf(deleting).getNextStartedActivity().getComponent().getClassName());
    }
}
