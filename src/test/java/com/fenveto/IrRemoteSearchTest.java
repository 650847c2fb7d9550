/*
 * Drives the app through Robolectric the way a user would, from the home screen through maker
 * lists, code set wizards and dialogs to saved remotes. Before each test a local IR code server is
 * started and named as the HTTP proxy, so the app's HTTP requests reach it, and a recording
 * emitter is registered as the consumer IR service. Helpers tap views, pop started intents and
 * poll the main looper, since search results arrive from background tasks. Several tests repeat
 * one flow on every screen that offers it, and others break the server or the database file to
 * check that nothing half-done is saved or opened.
 */
package com.fenveto;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.IConsumerIrService;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import Classes.RemoteDB;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import standin.IrCodeServer;
import standin.IrEmitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Finding an IR remote on the code database (stand-in), saving it, saved remotes, deleting. */
@RunWith(RobolectricTestRunner.class)
public class IrRemoteSearchTest {

    private IrCodeServer server;
    private IrEmitter emitter;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // getPort gives the port it listens on, which the proxy properties then point at.
        server = new IrCodeServer(0, "stubs/irdb.txt");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        emitter = new IrEmitter();
        // The app's IR transmissions reach this emitter, and tests read the latest one with
        // emitter.last().
        ShadowServiceManager.addBinderService(Context.CONSUMER_IR_SERVICE, IConsumerIrService.class, emitter);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // Created up front; the save test later reads TBLNAME.txt from this folder.
        new File(Environment.getExternalStorageDirectory(), "TV_Remote").mkdirs();
    }

    @After
    public void tearDown() {
        server.stop();
        // Cleared so the next test starts without a proxy; some tests also leave the port pointing
        // at port 1.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    // ---- helpers: the user's taps, and waiting for the app's background tasks ----

    private void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // 15-second deadline; each round first runs what the main looper has queued, so results
        // posted by background tasks land before the check.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            Thread.sleep(20);
        }
    }

    /** Lets the app's background tasks all finish before the main thread runs what they posted (a busy phone). */
    private static void letBackgroundTasksFinish() throws InterruptedException {
        // The cast relies on the shared AsyncTask pool being a ThreadPoolExecutor.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 15000;
        // Needs five checks in a row, 50 ms apart, with no active thread and an empty queue; after
        // 15 seconds it just returns, without failing.
        for (int quiet = 0; quiet < 5 && System.currentTimeMillis() < end; Thread.sleep(50)) {
            quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
        }
    }

    private static View mainContent(Activity activity) {
        // Screens swap their current content into mainlayout, so its first child is the grid or
        // list on show.
        return ((ViewGroup) activity.findViewById(R.id.mainlayout)).getChildAt(0);
    }

    /** Taps the row at position of the grid that the adapters put into mainlayout. */
    private static void tapGrid(Activity activity, int position) {
        tapGrid((AdapterView<?>) mainContent(activity), position);
    }

    private static void tapGrid(AdapterView<?> grid, int position) {
        // A fresh row view from the adapter is clicked, so the row's own click listener runs, not
        // the AdapterView's item listener.
        grid.getAdapter().getView(position, null, grid).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> items(AdapterView<?> list) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) items.add(String.valueOf(list.getAdapter().getItem(i)));
        return items;
    }

    private static void tapItem(AdapterView<?> list, String item) {
        int position = items(list).indexOf(item);
        // Fails with the current list contents when the item is missing.
        assertTrue(item + " in " + items(list), position >= 0);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextStarted() {
        // Each call pops one started intent, so a checked intent cannot be seen again.
        return shadowOf(app).getNextStartedActivity();
    }

    private Intent waitForStart(Class<?> screen) throws InterruptedException {
        final Intent[] started = new Intent[1];
        waitFor(screen.getSimpleName(), () -> {
            Intent next = nextStarted();
            while (next != null && !next.getComponent().getClassName().equals(screen.getName())) next = nextStarted();
            started[0] = next;
            return next != null;
        });
        return started[0];
    }

    private MainRemote startApp() {
        return Robolectric.buildActivity(MainRemote.class).setup().get();
    }

    /** Home screen: menu "create remote", "Infared", then the device type at position (16 = Device Combos). */
    private MainRemote openDeviceType(int position) {
        MainRemote home = startApp();
        openDeviceTypes(home);
        // The device type grid has 17 entries, position 0 to 16.
        assertEquals(17, ((AdapterView<?>) mainContent(home)).getAdapter().getCount());
        tapGrid(home, position);
        return home;
    }

    private ListView waitForManufacturers(Activity host) throws InterruptedException {
        // The maker list replaces the type grid once the background search finishes.
        waitFor("manufacturer list", () -> mainContent(host) instanceof ListView);
        return (ListView) mainContent(host);
    }

    private IRUDBWizard openWizard(Intent intent) throws InterruptedException {
        IRUDBWizard wizard = Robolectric.buildActivity(IRUDBWizard.class, intent).setup().get();
        ListView buttons = wizard.findViewById(R.id.left_drawer_child);
        // The wizard counts as ready once its drawer list shows at least one button.
        waitFor("wizard buttons", () -> buttons.getAdapter() != null && buttons.getAdapter().getCount() > 0);
        return wizard;
    }

    /** Home screen to the wizard for a TV maker (setting wizard on, the default). */
    private IRUDBWizard wizardFor(String manufacturer) throws InterruptedException {
        MainRemote home = openDeviceType(0);
        tapItem(waitForManufacturers(home), manufacturer);
        return openWizard(waitForStart(IRUDBWizard.class));
    }

    private RemoteDB db() {
        // A new RemoteDB on the IRRemoteDB file in external storage each call, so tests see what
        // the app wrote.
        return new RemoteDB(app, new File(Environment.getExternalStorageDirectory(), "IRRemoteDB"));
    }

    private void saveRemote(Intent savePrompt, String name) {
        // Started with the save prompt's intent, MainRemote shows the name field and save button.
        MainRemote home = Robolectric.buildActivity(MainRemote.class, savePrompt).setup().get();
        ((EditText) home.findViewById(R.id.saveRemoteEditText)).setText(name);
        home.findViewById(R.id.saveRemoteButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void addRemote(RemoteDB db, String table, String marker) {
        db.CreateNewRemoteTable(table);
        // One row at position 0 named Power, whose code field holds the marker; the marker decides
        // which screen a saved remote opens.
        db.InsertIntoRemoteDB(table, "Power", marker, "default", "white", "0", "default", "default");
    }

    // ---- what a user does ----

    @Test
    public void televisionListsTheTvManufacturersSorted() throws Exception {
        ListView makers = waitForManufacturers(openDeviceType(0));
        // Four makers, in alphabetical order.
        assertEquals(Arrays.asList("LG", "Samsung", "Sony", "Vizio"), items(makers));
    }

    @Test
    public void wizardShowsCodeSetsAndSendsTheirCodes() throws Exception {
        IRUDBWizard wizard = wizardFor("Samsung");
        // This maker has two code sets, and the title counts from 1.
        assertEquals("Code Set 1 out of 2", String.valueOf(wizard.getSupportActionBar().getTitle()));
        ListView buttons = wizard.findViewById(R.id.left_drawer_child);
        assertEquals(Arrays.asList("Power", "Volume Up", "Volume Down", "Channel Up", "Channel Down", "Mute", "Input", "Menu", "OK", "Exit"), items(buttons));
        tapItem(buttons, "Volume Up");
        // decimal code: carrier 38000 Hz, times in carrier cycles (26.3 us each)
        assertEquals(38000, emitter.last().frequency);
        assertEquals(9000, emitter.last().pattern[0]);
        // 68 timing values for this one key.
        assertEquals(68, emitter.last().pattern.length);

        wizard.findViewById(R.id.buttonNext).performClick();
        IRUDBWizard second = openWizard(waitForStart(IRUDBWizard.class));
        assertEquals("Code Set 2 out of 2", String.valueOf(second.getSupportActionBar().getTitle()));
        tapItem((ListView) second.findViewById(R.id.left_drawer_child), "Power");
        // Pronto code 0000 006D ...: carrier 1000000 / (0x6D * 0.241246) Hz, first time 0x157 cycles
        assertEquals(38028, emitter.last().frequency);
        assertEquals(9019, emitter.last().pattern[0]);

        second.findViewById(R.id.buttonPrevious).performClick();
        // Previous starts the wizard again at index 0, the first set.
        assertEquals(0, waitForStart(IRUDBWizard.class).getIntExtra("CodePosition", -1));
    }

    @Test
    public void useFillsTheScratchTableAndSaveMakesTheNamedRemote() throws Exception {
        IRUDBWizard wizard = wizardFor("LG");
        // Use writes the shown set into the scratch table main_samsung2 in the background, then
        // opens MainRemote's save prompt.
        wizard.findViewById(R.id.buttonOk).performClick();
        // Lets every background task finish before the main looper runs their results, as on a
        // busy phone.
        letBackgroundTasksFinish();
        Intent prompt = waitForStart(MainRemote.class);
        assertEquals("GUI", prompt.getStringExtra("LISTORGUI"));
        assertEquals("Power", prompt.getStringArrayListExtra("NAME").get(0));
        RemoteDB db = db();
        // The scratch table holds 69 rows, and its row 0 has the same code as the prompt's first
        // button.
        assertEquals(69, db.getTableSize("main_samsung2"));
        String power = prompt.getStringArrayListExtra("IR").get(0);
        assertEquals(power, db.GetButtonIR("main_samsung2", "0"));

        saveRemote(prompt, "Living Room TV");
        Intent remote = waitForStart(UniversalRemote.class);
        // Spaces in the typed name become underscores in the table name.
        assertEquals("Living_Room_TV", remote.getStringExtra("TABLENAME"));
        assertEquals(0, remote.getIntExtra("FragPosition", -1));
        // Saving copies every scratch row into the new table.
        assertEquals(69, db.getTableSize("Living_Room_TV"));
        assertEquals(power, db.GetButtonIR("Living_Room_TV", "0"));
        assertEquals("TV", app.getSharedPreferences(app.getString(R.string.remote_icons), 0).getString("Living_Room_TV", null));
        // The setting key is the table name followed by listorgui; a GUI prompt stores false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("Living_Room_TVlistorgui", true));
        // The file holds only the latest saved table name.
        assertEquals("Living_Room_TV", new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "TV_Remote/TBLNAME.txt").toPath())));
    }

    @Test
    public void saveRefusesANameInUseAndAnEmptyName() throws Exception {
        RemoteDB db = db();
        // The scratch table is filled as Use would fill it, and a remote with the chosen name
        // already exists.
        addRemote(db, "main_samsung2", "38000,1,1");
        addRemote(db, "Bedroom_TV", "38000,2,2");
        Intent prompt = new Intent(app, MainRemote.class).putExtra("NAME", new ArrayList<>(Arrays.asList("Power")))
                .putExtra("IR", new ArrayList<>(Arrays.asList("38000,1,1"))).putExtra("LISTORGUI", "GUI");
        // The typed name maps to the existing Bedroom_TV, so the save is refused: its row is
        // unchanged and no screen starts.
        saveRemote(prompt, "Bedroom TV");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("already exists"));
        assertEquals("38000,2,2", db.GetButtonIR("Bedroom_TV", "0"));
        assertEquals(1, db.getTableSize("Bedroom_TV"));
        assertNull(nextStarted());
        // A whitespace-only name is refused as well.
        saveRemote(prompt, "  ");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("name"));
        // listTables gives display names with spaces, and only the existing remote is listed.
        assertEquals(Arrays.asList("Bedroom TV"), db.listTables());
        assertNull(nextStarted());
    }

    /** Home screen: menu "create remote", "WiFi", then the Wi-Fi device at position; the screen it opens. */
    private Activity openWifi(int position) throws Exception {
        MainRemote home = startApp();
        shadowOf(home).clickMenuItem(R.id.action_create_saved_remote);
        // Position 1 of the create grid opens the Wi-Fi devices.
        tapGrid(home, 1);
        tapGrid(home, position);
        // Position 6 shows a dialog that must be confirmed before its screen starts.
        if (position == 6) {
            clickPositive();
        }
        return open(nextStarted());
    }

    /** Starts the screen that an intent of the app names. */
    private static Activity open(Intent screen) throws ClassNotFoundException {
        // The class comes from the intent's component name, so any app screen can be built this
        // way.
        return Robolectric.buildActivity(Class.forName(screen.getComponent().getClassName()).asSubclass(Activity.class), screen).setup().get();
    }

    private static android.support.v7.app.AlertDialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a showing support AlertDialog counts; otherwise null, so waitFor keeps polling.
        return dialog instanceof android.support.v7.app.AlertDialog && dialog.isShowing() ? (android.support.v7.app.AlertDialog) dialog : null;
    }

    private void deleteCurrentRemote(Activity screen) {
        shadowOf(screen).clickMenuItem(R.id.action_delete_saved_remote);
        clickPositive();
    }

    /** Taps the positive button of the dialog on the screen (its listener runs through the main looper). */
    private static void clickPositive() {
        latestDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withoutTheWizardACodeSetIsPickedFromADialogOnEachScreen() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("wizard", false).commit();
        // Home plus the screens behind Wi-Fi positions 5, 6 and 4, the last being MainActivity;
        // each runs the whole search on its own.
        Activity[] hosts = {startApp(), openWifi(5), openWifi(6), openWifi(4)};
        for (Activity host : hosts) {
            RemoteDB db = db();
            // Dropped each round so the size check proves this round filled the table.
            db.DeleteTable("main_samsung2");
            if (!(host instanceof MainActivity)) { // (its categories go into board_view, which the device grid replaces)
                openDeviceTypes(host);
                tapGrid(host, 12); // Home Control: the stand-in has none, an empty list
                assertEquals(host.getClass().getSimpleName(), 0, waitForManufacturers(host).getAdapter().getCount());
            }
            openDeviceTypes(host);
            tapGrid(host, 0);
            tapItem(waitForManufacturers(host), "Sony");
            waitFor("code set dialog", () -> latestDialog() != null);
            ListView sets = latestDialog().getListView();
            // The set is clicked by its index in the dialog list; no view is passed.
            sets.performItemClick(null, items(sets).indexOf("TV-SNY-02"), 0);
            letBackgroundTasksFinish();
            Intent prompt = waitForStart(MainRemote.class);
            assertEquals(host.getClass().getSimpleName(), "Power", prompt.getStringArrayListExtra("NAME").get(0));
            assertEquals(69, db.getTableSize("main_samsung2"));
            assertEquals(prompt.getStringArrayListExtra("IR").get(9), db.GetButtonIR("main_samsung2", "9"));
            // The stored code starts with its frequency, 40000.
            assertTrue(db.GetButtonIR("main_samsung2", "9").startsWith("40000,96,24,"));
        }
    }

    @Test
    public void aSearchWhoseServerCantBeReachedShowsNoResultsAndSavesNothing() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("wizard", false).commit();
        // Kept so the working port can be restored between the failing steps.
        String reachable = String.valueOf(server.getPort());
        for (Activity host : new Activity[]{startApp(), openWifi(5), openWifi(6), openWifi(4)}) {
            String screen = host.getClass().getSimpleName();
            db().DeleteTable("main_samsung2");
            openDeviceTypes(host);
            tapGrid(host, 0);
            ListView makers = waitForManufacturers(host);
            // Nothing answers on port 1, so the model request fails and the no-results toast
            // shows.
            System.setProperty("http.proxyPort", "1"); // models
            tapItem(makers, "Sony");
            letBackgroundTasksFinish();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(screen, ShadowToast.getTextOfLatestToast().startsWith("There were no results"));
            System.setProperty("http.proxyPort", reachable);
            tapItem(makers, "Sony");
            waitFor("code set dialog", () -> latestDialog() != null);
            ListView sets = latestDialog().getListView();
            // Drains intents started so far, so the null check below sees only what this click
            // starts.
            while (nextStarted() != null) { }
            System.setProperty("http.proxyPort", "1"); // names and codes
            sets.performItemClick(null, items(sets).indexOf("TV-SNY-02"), 0);
            letBackgroundTasksFinish();
            shadowOf(Looper.getMainLooper()).idle();
            // The failed code fetch creates no scratch table and starts no save prompt.
            assertFalse(screen, db().listTables().contains("main_samsung2"));
            assertNull(screen, nextStarted());
            System.setProperty("http.proxyPort", reachable);
        }
    }

    @Test
    public void aWizardWhoseServerCantBeReachedListsNothingAndUseOpensNothing() throws Exception {
        MainRemote home = openDeviceType(0);
        tapItem(waitForManufacturers(home), "LG");
        Intent toWizard = waitForStart(IRUDBWizard.class);
        // Broken before the wizard is built, so its button request fails from the start.
        System.setProperty("http.proxyPort", "1");
        IRUDBWizard wizard = Robolectric.buildActivity(IRUDBWizard.class, toWizard).setup().get();
        letBackgroundTasksFinish();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((ListView) wizard.findViewById(R.id.left_drawer_child)).getAdapter().getCount());
        wizard.findViewById(R.id.buttonOk).performClick();
        letBackgroundTasksFinish();
        shadowOf(Looper.getMainLooper()).idle();
        // Use on an empty wizard still hides the progress container.
        assertEquals(View.GONE, wizard.findViewById(R.id.progressbarcontainer).getVisibility());
        assertNull(nextStarted());
    }

    @Test
    public void aWizardWhoseDatabaseWontOpenEndsItsLoadingOnUse() throws Exception {
        IRUDBWizard wizard = wizardFor("LG");
        File file = new File(Environment.getExternalStorageDirectory(), "IRRemoteDB");
        assertTrue(file.delete() && file.mkdir()); // a folder where the database was: it can't be opened
        wizard.findViewById(R.id.buttonOk).performClick();
        letBackgroundTasksFinish();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, wizard.findViewById(R.id.progressbarcontainer).getVisibility());
        assertNull(nextStarted());
        assertTrue(file.delete()); // the database can be made again: Use once more saves each button once
        wizard.findViewById(R.id.buttonOk).performClick();
        letBackgroundTasksFinish();
        List<String> names = waitForStart(MainRemote.class).getStringArrayListExtra("NAME");
        // Power appears once, and position 1 of the list matches row 1 of the table.
        assertEquals(1, java.util.Collections.frequency(names, "Power"));
        assertEquals(db().GetButtonName("main_samsung2", "1"), names.get(1));
    }

    @Test
    public void aWizardWhoseStoragePermissionIsDeniedSavesNothing() throws Exception {
        IRUDBWizard wizard = wizardFor("LG");
        // Request code 200 answered with a denied storage permission.
        wizard.onRequestPermissionsResult(200, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        letBackgroundTasksFinish();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextStarted());
    }

    @Test
    public void aCodeSetPickedWithoutTheWizardSavesAListRemote() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("wizard", false).commit();
        MainRemote home = openDeviceType(0);
        tapItem(waitForManufacturers(home), "Sony");
        waitFor("code set dialog", () -> latestDialog() != null);
        ListView sets = latestDialog().getListView();
        sets.performItemClick(null, items(sets).indexOf("TV-SNY-02"), 0);
        letBackgroundTasksFinish();
        saveRemote(waitForStart(MainRemote.class), "Den TV");
        UniversalRemote remote = (UniversalRemote) open(waitForStart(UniversalRemote.class));
        // A list remote has a single page.
        assertEquals(1, remote.pager.getAdapter().getCount());
        ViewGroup rows = remote.findViewById(R.id.svll);
        // One row per button of the set, here 10.
        assertEquals(10, rows.getChildCount());
        rows.getChildAt(1).performClick();
        String volumeUp = db().GetButtonIR("Den_TV", "1");
        assertTrue(volumeUp, volumeUp.startsWith("40000,96,24,48,24,48,24,48,"));
        assertEquals(40000, emitter.last().frequency);
        // At 40000 Hz a cycle is 25 us; the code's values 96, 24, 48 give 2400, 600 and 1200 us,
        // so pattern[2] is 48 × 25.
        assertEquals(48 * 25, emitter.last().pattern[2]);
        ((android.support.design.widget.NavigationView) remote.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_button_text, 0);
        UniversalRemoteEdit edit = (UniversalRemoteEdit) open(waitForStart(UniversalRemoteEdit.class));
        assertEquals(10, ((ViewGroup) edit.findViewById(R.id.svll)).getChildCount());
    }

    /** Menu "create remote", then "Infared" (MainActivity shows the categories in its board_view). */
    private static void openDeviceTypes(Activity host) {
        shadowOf(host).clickMenuItem(R.id.action_create_saved_remote);
        // MainActivity shows the categories in board_view rather than mainlayout; position 0 of
        // that grid is the IR choice.
        tapGrid((AdapterView<?>) ((ViewGroup) host.findViewById(host instanceof MainActivity ? R.id.board_view : R.id.mainlayout)).getChildAt(0), 0);
    }

    @Test
    public void deviceCombosSearchTheComboType() throws Exception {
        MainRemote home = openDeviceType(16);
        // The combo grid has 6 types, and only one maker has the first.
        assertEquals(6, ((AdapterView<?>) mainContent(home)).getAdapter().getCount());
        tapGrid(home, 0);
        ListView makers = waitForManufacturers(home);
        assertEquals(Arrays.asList("Toshiba"), items(makers));
        tapItem(makers, "Toshiba");
        Intent wizard = waitForStart(IRUDBWizard.class);
        // The wizard intent carries the combo type and the ids of both code sets.
        assertEquals("TV/DVD", wizard.getStringExtra("DEVICE"));
        assertEquals(Arrays.asList("TVDVD-TOS-01", "TVDVD-TOS-02"), wizard.getStringArrayListExtra("CODE"));
        ListView buttons = openWizard(wizard).findViewById(R.id.left_drawer_child);
        // Position 8, the ninth button, is one only a combo set has.
        assertEquals("Eject", items(buttons).get(8));
    }

    @Test
    public void wifiDevicesOpenTheirScreens() throws Exception {
        MainRemote home = startApp();
        shadowOf(home).clickMenuItem(R.id.action_create_saved_remote);
        tapGrid(home, 1);
        AdapterView<?> devices = (AdapterView<?>) mainContent(home);
        assertEquals(8, devices.getAdapter().getCount());
        // Positions 4 and 6 start screens without a TABLENAME extra, hence null.
        String[] tables = {"Android_TV", "Chromecast", "Fire_TV", "LG_Smart_TV", null, "Roku", null, "Xbox_One"};
        for (int i = 0; i < 8; i++) {
            tapGrid(devices, i);
            // Position 6 confirms its dialog first, as in openWifi.
            if (i == 6) clickPositive();
            Intent screen = nextStarted();
            // Position 4 opens MainActivity, position 6 WiFiSamsungCD and every other position
            // WiFiRemote.
            String expected = i == 4 ? MainActivity.class.getName() : i == 6 ? vallavan.app.cSeries.WiFiSamsungCD.class.getName() : WiFiRemote.class.getName();
            assertEquals(expected, screen.getComponent().getClassName());
            assertEquals(tables[i], screen.getStringExtra("TABLENAME"));
        }
    }

    @Test
    public void savedRemotesOpenByTheirMarker() throws Exception {
        RemoteDB db = db();
        addRemote(db, "Living_Room_TV", "38000,1,1");
        addRemote(db, "PC_Mouse", "WIFIDEVICEPCMOUSE");
        addRemote(db, "Roku", "WIFIDEVICEROKU");
        // An IR code opens UniversalRemote, and each Wi-Fi marker opens its own screen.
        addRemote(db, "Samsung_Smart_TV", "WIFIDEVICESAMSUNGSMARTTV_CD");
        MainRemote home = startApp();
        shadowOf(home).clickMenuItem(R.id.action_saved_remotes);
        waitFor("saved remotes grid", () -> mainContent(home) instanceof android.widget.GridView);
        AdapterView<?> grid = (AdapterView<?>) mainContent(home);
        // One grid entry per table; the loop expects the four screens in the same order as they
        // were added.
        assertEquals(4, grid.getAdapter().getCount());
        Class<?>[] screens = {UniversalRemote.class, MainActivity.class, WiFiRemote.class, vallavan.app.cSeries.WiFiSamsungCD.class};
        for (int i = 0; i < 4; i++) {
            tapGrid(grid, i);
            assertEquals(screens[i].getName(), waitForStart(screens[i]).getComponent().getClassName());
        }
    }

    @Test
    public void savedRemotesGridAndMarkerRowsStayRightOnEveryScreen() throws Exception {
        RemoteDB db = db();
        addRemote(db, "PC_Mouse", "WIFIDEVICEPCMOUSE");
        // Xbox_One carries the Roku marker, so it opens like a Roku remote.
        addRemote(db, "Xbox_One", "WIFIDEVICEROKU");
        addRemote(db, "Samsung_Smart_TV", "WIFIDEVICESAMSUNGSMARTTV_CD");
        for (Activity screen : new Activity[]{openWifi(4), openWifi(7), openWifi(6)}) {
            // 500 ms of looper time so delayed work each screen posted on start runs before the
            // menu tap.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            shadowOf(screen).clickMenuItem(R.id.action_saved_remotes);
            waitFor(screen.getClass().getSimpleName() + " saved remotes grid", () -> mainContent(screen) instanceof android.widget.GridView);
            assertEquals(screen.getClass().getSimpleName(), 3, ((AdapterView<?>) mainContent(screen)).getAdapter().getCount());
        }
        // a screen adds its marker row only to a new table
        for (String table : new String[]{"PC_Mouse", "Xbox_One", "Samsung_Smart_TV"}) assertEquals(table, 1, db.getTableSize(table));
    }

    @Test
    public void aSavedRemoteTappedWhenItsDatabaseWontOpenStillOpensTheRemote() throws Exception {
        addRemote(db(), "Living_Room_TV", "38000,1,1");
        MainRemote home = startApp();
        shadowOf(home).clickMenuItem(R.id.action_saved_remotes);
        waitFor("saved remotes grid", () -> mainContent(home) instanceof android.widget.GridView);
        File file = new File(Environment.getExternalStorageDirectory(), "IRRemoteDB");
        assertTrue(file.delete() && file.mkdir()); // a folder where the database was: it can't be opened
        AdapterView<?> grid = (AdapterView<?>) mainContent(home);
        // The row view is clicked directly after the database file was replaced by a folder.
        grid.getAdapter().getView(0, null, grid).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the widget's update can't read it either
        // The remote still opens with its table name.
        assertEquals("Living_Room_TV", nextStarted().getStringExtra("TABLENAME"));
    }

    @Test
    public void colourChangesReachEveryRowOfARemote() {
        RemoteDB db = db();
        db.CreateNewRemoteTable("Den_TV");
        // 69 rows with positions 0 to 68.
        for (int i = 0; i < 69; i++) db.InsertIntoRemoteDB("Den_TV", "Key_" + i, "1", "default", "white", String.valueOf(i), "default", "default");
        db.UpdateActionBarColor("Den_TV", "#112233");
        db.UpdateRemoteColor("Den_TV", "#445566");
        // The last row, position 68, must read back the action bar colour through this getter.
        assertEquals("#112233", db.GetButtonTextSize("Den_TV", "68"));
        // Every one of the 69 rows has the new background colour.
        assertEquals(69, android.database.DatabaseUtils.queryNumEntries(db.myDB, "Den_TV", "RemoteBackground = ?", new String[]{"#445566"}));
    }

    @Test
    public void lookupsGiveNothingStaleAndAPositionWithNoRowGivesBlank() {
        RemoteDB db = db();
        addRemote(db, "Roku", "WIFIDEVICEROKU"); // a Wi-Fi remote has one row; the widget reads labels 0 to 20
        assertEquals("Power/WIFIDEVICEROKU\n", db.GetButton("Roku", "0"));
        // Asked twice to show the result does not grow or change between calls.
        assertEquals("Power/WIFIDEVICEROKU\n", db.GetButton("Roku", "0"));
        assertEquals("Power", db.GetButtonName("Roku", "0"));
        // A position with no row gives an empty string, not an error.
        assertEquals("", db.GetButtonName("Roku", "1"));
        assertEquals("", db.GetButtonBackgroundColor("Roku", "1"));
    }

    @Test
    public void deletingARemoteOpensTheNextOnItsOwnScreen() throws Exception {
        RemoteDB db = db();
        addRemote(db, "Living_Room_TV", "38000,1,1");
        addRemote(db, "PC_Mouse", "WIFIDEVICEPCMOUSE");
        addRemote(db, "Roku", "WIFIDEVICEROKU");
        addRemote(db, "Samsung_Smart_TV", "WIFIDEVICESAMSUNGSMARTTV_CD");
        addRemote(db, "Xbox_One", "WIFIDEVICEROKU");
        Activity screen = Robolectric.buildActivity(UniversalRemote.class,
                new Intent(app, UniversalRemote.class).putExtra("TABLENAME", "Living_Room_TV").putExtra("FragPosition", 0)).setup().get();
        // After the last remote is deleted, home (MainRemote) opens.
        Class<?>[] next = {MainActivity.class, WiFiRemote.class, vallavan.app.cSeries.WiFiSamsungCD.class, WiFiRemote.class, MainRemote.class};
        for (Class<?> expected : next) {
            int before = db.listTables().size();
            deleteCurrentRemote(screen);
            Intent opened = waitForStart(expected);
            // Each delete removes exactly one table.
            assertEquals(before - 1, db.listTables().size());
            screen = open(opened);
        }
        assertEquals(new ArrayList<String>(), db.listTables());
    }
}
