/*
 * Tests editing of a saved IR remote. setUp registers a new IrEmitter as the consumer IR service
 * (last() gives the latest transmission), starts IrCodeServer over stubs/irdb.txt and points the
 * HTTP proxy at it. It fills the scratch table main_samsung2 with 69 rows, where row i is named
 * Key_i with IR "38000,1,i", and saves them through MainRemote's save field as the Living_Room_TV
 * table. Each test then chains screens: openRemote opens UniversalRemote on a page, openEdit picks
 * a drawer item and closes any first-use tip, and follow builds whatever activity the app started
 * next, checking its class. Rows are read back through RemoteDB, where names keep underscores that
 * buttons show as spaces.
 */
package com.fenveto;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.hardware.IConsumerIrService;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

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
import java.util.ArrayList;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import Classes.RemoteDB;
import standin.IrCodeServer;
import standin.IrEmitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Editing a saved IR remote from its drawer: positions, texts, colours, IR codes (typed or found
 * on the code database stand-in), Done, and the first-use tips.
 */
@RunWith(RobolectricTestRunner.class)
public class UniversalRemoteEditTest {
    /**
     * The table name the app makes from the typed "Living Room TV", as setUp asserts.
     */
    static final String TABLE = "Living_Room_TV";

    Application app;
    IrEmitter emitter;
    IrCodeServer server;
    RemoteDB db;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        emitter = new IrEmitter();
        ShadowServiceManager.addBinderService(Context.CONSUMER_IR_SERVICE, IConsumerIrService.class, emitter);
        server = new IrCodeServer(0, "stubs/irdb.txt");
        System.setProperty("http.proxyHost", "127.0.0.1");
        // The app's code lookups go through this proxy to the local server; tearDown clears the
        // proxy properties again.
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        // a code search leaves its 69 buttons in the scratch table; the home screen's save field keeps them under a name
        db = new RemoteDB(app, new File(Environment.getExternalStorageDirectory(), "IRRemoteDB"));
        // Rows are keyed by the string of their index, which is how GetButtonName and the other
        // getters address them below.
        db.CreateNewRemoteTable("main_samsung2");
        for (int i = 0; i < 69; i++) {
            db.InsertIntoRemoteDB("main_samsung2", "Key_" + i, "38000,1," + i, "default", "white", String.valueOf(i), "default", "default");
        }
        // MainRemote given an empty NAME list and LISTORGUI "GUI" shows the save field used below.
        Intent found = new Intent(app, MainRemote.class).putExtra("NAME", new ArrayList<String>()).putExtra("LISTORGUI", "GUI");
        MainRemote home = Robolectric.buildActivity(MainRemote.class, found).setup().get();
        ((EditText) home.findViewById(R.id.saveRemoteEditText)).setText("Living Room TV");
        home.findViewById(R.id.saveRemoteButton).performClick();
        // Saving starts the next screen with the new table's name in TABLENAME.
        assertEquals(TABLE, shadowOf(app).getNextStartedActivity().getStringExtra("TABLENAME"));
    }

    @After
    public void tearDown() {
        server.stop();
        // Clearing the proxy stops later tests in this JVM from sending requests to a stopped
        // server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        db.CloseDB();
    }

    // ---- the user's steps ----

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls for up to ten seconds and drains the looper before each check, so results posted back
     * from other threads are applied before they are tested.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (done.call()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(20);
        }
    }

    /** Opens the saved remote as the saved-remotes list does. */
    UniversalRemote openRemote(int page) {
        Intent intent = new Intent(app, UniversalRemote.class).putExtra("FragPosition", page).putExtra("TABLENAME", TABLE);
        UniversalRemote remote = Robolectric.buildActivity(UniversalRemote.class, intent).setup().get();
        idle();
        while (shadowOf(app).getNextStartedActivity() != null) ; // the remote's own tips
        return remote;
    }

    /** Builds the next activity that the app started, which must be of the given class. */
    <T extends Activity> T follow(Class<T> type) {
        idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, next).setup().get();
        idle();
        return activity;
    }

    /** Picks a drawer item of the remote; a first-use tip that comes up is closed with its OK. */
    UniversalRemoteEdit openEdit(UniversalRemote remote, int navItem) {
        ((NavigationView) remote.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(navItem, 0);
        UniversalRemoteEdit edit = follow(UniversalRemoteEdit.class);
        // peek leaves the intent queued; only a NewUserDialog is consumed and closed, so any other
        // start stays for the caller.
        Intent tip = shadowOf(app).peekNextStartedActivity();
        if (tip != null && tip.getComponent().getClassName().equals(NewUserDialog.class.getName())) {
            follow(NewUserDialog.class).findViewById(R.id.buttonok).performClick();
        }
        return edit;
    }

    /**
     * Depth-first search that returns the first EditText found, or null.
     */
    static EditText editTextIn(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editTextIn(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types into the latest dialog and presses one of its buttons. */
    static void answer(String typed, int which) {
        // The latest dialog may be a platform or a support AlertDialog, and both take the
        // DialogInterface button constants.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (typed != null) editTextIn(dialog.getWindow().getDecorView()).setText(typed);
        if (dialog instanceof AlertDialog) ((AlertDialog) dialog).getButton(which).performClick();
        else ((android.support.v7.app.AlertDialog) dialog).getButton(which).performClick();
        idle();
    }

    static void tap(ListView list, int position) {
        // The position is passed both as the row position and as its id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /** The IR code that the code database stand-in holds for a button of a code set. */
    static String code(String codeSet, String button) throws Exception {
        // Lines starting with "= " open a code set named after the last "|"; following
        // "Button|code" lines give the code after "Button|", and null means no match. Example: in
        // set TV-SAM-02, the line for Volume Up yields the text after "Volume Up|".
        boolean inSet = false;
        for (String line : Files.readAllLines(Paths.get("stubs/irdb.txt"))) {
            if (line.startsWith("= ")) inSet = line.endsWith("|" + codeSet);
            else if (inSet && line.startsWith(button + "|")) return line.substring(button.length() + 1);
        }
        return null;
    }

    // ---- the drawer items open the editor in their mode ----

    @Test
    public void drawerItemsOpenTheEditorInTheirModeOnTheCurrentPage() {
        int[] items = {R.id.nav_button_position, R.id.nav_button_text, R.id.nav_button_color, R.id.nav_button_ir_code};
        String[] types = {"SWAP", "TEXT", "COLOR", "IRCODE"};
        String[] titles = {"Edit Mode: Button Positions", "Edit Mode: Button Texts", "Edit Mode: Button Colors", "Edit Mode: Button IR Codes"};
        for (int i = 0; i < items.length; i++) {
            // The remote is reopened on page 1 each time, so the editor must keep that page;
            // button21 is on that page.
            UniversalRemoteEdit edit = openEdit(openRemote(1), items[i]);
            assertEquals(TABLE, edit.getIntent().getStringExtra("TABLENAME"));
            assertEquals(types[i], edit.EditType);
            assertEquals(1, edit.pager.getCurrentItem());
            assertEquals(titles[i], edit.getTitle().toString());
            assertEquals("Key 21", text(edit, R.id.button21));
        }
    }

    @Test
    public void listRemoteWithEveryRowNamedListsEachRowToEdit() {
        // With this preference the remote is a list, and the editor lists all 69 rows in svll, in
        // row order.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(TABLE + "listorgui", true).commit();
        UniversalRemoteEdit edit = openEdit(openRemote(0), R.id.nav_button_text);
        ViewGroup rows = edit.findViewById(R.id.svll);
        assertEquals(69, rows.getChildCount());
        assertEquals("Key 68", ((Button) rows.getChildAt(68)).getText().toString());
    }

    // ---- SWAP ----

    @Test
    public void swapExchangesTwoButtonsAcrossPages() {
        // Gives the table a non-default colour so that the asserts below show where it ends up
        // after the swap.
        db.UpdateButtonColor(TABLE, "#123456", "1");
        UniversalRemoteEdit edit = openEdit(openRemote(0), R.id.nav_button_position);
        // The first tap picks button 0 and the second, on another page, swaps it with button 21
        // and restarts the editor.
        edit.findViewById(R.id.button0).performClick();
        edit.findViewById(R.id.button21).performClick();
        assertEquals("Key_21", db.GetButtonName(TABLE, "0"));
        assertEquals("38000,1,21", db.GetButtonIR(TABLE, "0"));
        assertEquals("default", db.GetButtonBackgroundColor(TABLE, "0"));
        assertEquals("Key_0", db.GetButtonName(TABLE, "21"));
        assertEquals("38000,1,0", db.GetButtonIR(TABLE, "21"));
        assertEquals("#123456", db.GetButtonBackgroundColor(TABLE, "21"));
        // The swap exchanges rows and adds or drops none, so the table still has 69.
        assertEquals(69, db.getTableSize(TABLE));
        edit = follow(UniversalRemoteEdit.class);
        assertEquals("SWAP", edit.EditType);
        assertEquals("Key 21", text(edit, R.id.button0));
        assertEquals("Key 0", text(edit, R.id.button21));
    }

    // ---- TEXT ----

    @Test
    public void textEditStoresAndShowsTheNewText() {
        UniversalRemoteEdit edit = openEdit(openRemote(0), R.id.nav_button_text);
        edit.findViewById(R.id.button3).performClick();
        assertEquals("Edit Text", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        // The typed "Vol Up" is stored as "Vol_Up" and shown again with a space.
        answer("Vol Up", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Vol_Up", db.GetButtonName(TABLE, "3"));
        edit = follow(UniversalRemoteEdit.class);
        assertEquals("TEXT", edit.EditType);
        assertEquals("Vol Up", text(edit, R.id.button3));
    }

    // ---- COLOR ----

    @Test
    public void colourFromTheListForOneButtonAndTypedHexForAll() throws Exception {
        UniversalRemoteEdit edit = openEdit(openRemote(0), R.id.nav_button_color);
        edit.findViewById(R.id.button5).performClick();
        ListView colours = ShadowDialog.getLatestDialog().findViewById(R.id.listViewcolors);
        // The list items are the themecolors strings themselves, so item 2 is the stored value.
        String chosen = (String) colours.getAdapter().getItem(2);
        assertEquals(app.getResources().getStringArray(R.array.themecolors)[2], chosen);
        tap(colours, 2);
        assertEquals(chosen, db.GetButtonBackgroundColor(TABLE, "5"));
        // A pick from the list changes only the tapped button's row.
        assertEquals("default", db.GetButtonBackgroundColor(TABLE, "6"));
        edit = follow(UniversalRemoteEdit.class);
        assertEquals(new PorterDuffColorFilter(Color.parseColor(chosen), PorterDuff.Mode.SRC_ATOP),
                edit.findViewById(R.id.button5).getBackground().getColorFilter());

        edit.findViewById(R.id.button7).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((Switch) picker.findViewById(R.id.switchallcolors)).setChecked(true);
        ((EditText) picker.findViewById(R.id.editTextcustomcolors)).setText("00ff00");
        picker.findViewById(R.id.buttoncustomcolors).performClick();
        // The restart comes after work that does not end in one drain, so the test waits for the
        // next start.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        for (int i = 0; i < 69; i++) assertEquals("#00ff00", db.GetButtonBackgroundColor(TABLE, String.valueOf(i)));
        edit = follow(UniversalRemoteEdit.class);
        assertEquals(new PorterDuffColorFilter(Color.parseColor("#00ff00"), PorterDuff.Mode.SRC_ATOP),
                edit.findViewById(R.id.button20).getBackground().getColorFilter());
    }

    // ---- IRCODE ----

    @Test
    public void customCodeIsStoredForTheButton() throws Exception {
        UniversalRemoteEdit edit = openEdit(openRemote(0), R.id.nav_button_ir_code);
        edit.findViewById(R.id.button2).performClick();
        // The first dialog's positive button adds a custom code; the second dialog takes the code,
        // whose trailing space is trimmed before it is stored.
        answer(null, DialogInterface.BUTTON_POSITIVE);               // Add Custom
        answer("38000,10,20,30 ", DialogInterface.BUTTON_POSITIVE);  // OK
        assertEquals("38000,10,20,30", db.GetButtonIR(TABLE, "2"));
        assertEquals("Button Mapped Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchPicksTypeAndCodeSetThenMapsAButtonWithItsText() throws Exception {
        UniversalRemoteEdit edit = openEdit(openRemote(2), R.id.nav_button_ir_code);
        edit.findViewById(R.id.button50).performClick();             // third page, Position 50
        // The negative button searches for the typed manufacturer, trimmed of its trailing space.
        answer("Samsung ", DialogInterface.BUTTON_NEGATIVE);         // Search

        IRUDB0 search = follow(IRUDB0.class);
        assertEquals("Samsung", search.manufacturer);
        ListView list = search.findViewById(R.id.listViewIRUDB0);
        // The first list shows 22 device types; tapping one replaces them with that type's code
        // sets, which load from the server, hence the waitFor.
        assertEquals(22, list.getAdapter().getCount());
        assertEquals("TV", list.getAdapter().getItem(0));
        tap(list, 0);
        waitFor(() -> "TV-SAM-01".equals(list.getAdapter().getItem(0)));
        assertEquals(2, list.getAdapter().getCount());
        tap(list, 1);
        assertTrue(search.isFinishing());
        SharedPreferences last = app.getSharedPreferences("LastRemoteSearch", Context.MODE_PRIVATE);
        assertEquals("TV-SAM-02", last.getString("spCODE", null));
        assertEquals("TV-SAM-01,TV-SAM-02", last.getString("spCODEARRAY", null));
        // BUTTONTOMAP counts from 1 while rows count from 0: button50 is stored as "51", and its
        // row is "50", as asserted below.
        assertEquals("51", last.getString("spBUTTONTOMAP", null));
        assertEquals(2, last.getInt("spFragPosition", -1));

        IRUDB3 codes = follow(IRUDB3.class);
        assertEquals("TV", codes.device);
        ListView buttons = codes.findViewById(R.id.left_drawer_child);
        waitFor(() -> buttons.getAdapter() != null);
        assertEquals("Power", buttons.getAdapter().getItem(0));
        assertEquals("Code Set: Samsung TV TV-SAM-02", text(codes, R.id.textViewRemoteType));
        // A long press only transmits through the emitter and maps nothing.
        buttons.getOnItemLongClickListener().onItemLongClick(buttons, null, 1, 1);   // sends Volume Up
        assertEquals(38028, emitter.last().frequency);
        ((CheckBox) codes.findViewById(R.id.checkBoxAddButtonText)).setChecked(true);
        tap(buttons, 1);
        assertEquals(code("TV-SAM-02", "Volume Up"), db.GetButtonIR(TABLE, "50"));
        assertEquals("Volume Up", db.GetButtonName(TABLE, "50"));
        assertEquals("Key_51", db.GetButtonName(TABLE, "51"));

        edit = follow(UniversalRemoteEdit.class);
        assertEquals("IRCODE", edit.EditType);
        assertEquals(2, edit.pager.getCurrentItem());
        assertEquals("Volume Up", text(edit, R.id.button50));
        edit.findViewById(R.id.button45).performClick();
        // Prev Search opens the code-set screen directly on the stored code set, with button45
        // passed as "46".
        answer(null, DialogInterface.BUTTON_NEUTRAL);                // Prev Search
        Intent again = shadowOf(app).getNextStartedActivity();
        assertEquals(IRUDB3.class.getName(), again.getComponent().getClassName());
        assertEquals("TV-SAM-02", again.getStringExtra("CODE"));
        assertEquals("46", again.getStringExtra("BUTTONTOMAP"));
    }

    // ---- Done ----

    @Test
    public void doneReturnsToTheRemoteOnTheSamePageShowingTheChange() {
        UniversalRemoteEdit edit = openEdit(openRemote(1), R.id.nav_button_text);
        edit.findViewById(R.id.button22).performClick();
        answer("Guide", DialogInterface.BUTTON_POSITIVE);
        edit = follow(UniversalRemoteEdit.class);
        // Done finishes the editor and starts UniversalRemote on the same table and page.
        shadowOf(edit).clickMenuItem(R.id.action_finished);
        assertTrue(edit.isFinishing());
        UniversalRemote remote = follow(UniversalRemote.class);
        assertEquals(TABLE, remote.getIntent().getStringExtra("TABLENAME"));
        assertEquals(1, remote.pager.getCurrentItem());
        assertEquals("Guide", text(remote, R.id.button22));
    }

    // ---- first-use tips ----

    @Test
    public void eachModeShowsItsTipOnceAndOkClosesIt() {
        int[] items = {R.id.nav_button_position, R.id.nav_button_text, R.id.nav_button_color, R.id.nav_button_ir_code};
        String[] titles = {"Quick Tip: Swap Buttons", "Quick Tip: Button Text", "Quick Tip: Button Color", "Quick Tip: Button IR Code"};
        for (int i = 0; i < items.length; i++) {
            ((NavigationView) openRemote(0).findViewById(R.id.nav_view)).getMenu().performIdentifierAction(items[i], 0);
            follow(UniversalRemoteEdit.class);
            Intent tip = shadowOf(app).peekNextStartedActivity();
            assertEquals(titles[i], tip.getStringExtra("TITLE"));
            assertEquals(1, tip.getIntExtra("LEFTORRIGHT", 0));
            NewUserDialog dialog = follow(NewUserDialog.class);
            assertEquals(tip.getStringExtra("MESSAGE"), text(dialog, R.id.textView2));
            dialog.findViewById(R.id.buttonok).performClick();
            assertTrue(dialog.isFinishing());

            ((NavigationView) openRemote(0).findViewById(R.id.nav_view)).getMenu().performIdentifierAction(items[i], 0);
            follow(UniversalRemoteEdit.class);
            assertNull(shadowOf(app).getNextStartedActivity());
        }
    }

    // ---- rules the editing rests on ----

    @Test
    public void searchWithoutResultsStaysOnTheDeviceTypes() throws Exception {
        // A manufacturer with no data gives a toast, keeps the 22 types and starts nothing.
        Intent intent = new Intent(app, IRUDB0.class).putExtra("MANUFACTURER", "Nobody")
                .putExtra("BUTTONTOMAP", "1").putExtra("TABLENAME", TABLE).putExtra("FragPosition", 0);
        IRUDB0 search = Robolectric.buildActivity(IRUDB0.class, intent).setup().get();
        ListView list = search.findViewById(R.id.listViewIRUDB0);
        tap(list, 0);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("There were no results. Please check your spelling and try again.", ShadowToast.getTextOfLatestToast());
        assertEquals(22, list.getAdapter().getCount());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void codeSetScreenWithoutTheServerEndsLoadingWithAnEmptyList() throws Exception {
        // Port 1 makes the lookup fail; the screen still sets an empty adapter and clears its
        // progress dialog.
        System.setProperty("http.proxyPort", "1");
        Intent intent = codeSetIntent("TV-LG-01");
        IRUDB3 codes = Robolectric.buildActivity(IRUDB3.class, intent).setup().get();
        ListView buttons = codes.findViewById(R.id.left_drawer_child);
        waitFor(() -> buttons.getAdapter() != null);
        assertEquals(0, buttons.getAdapter().getCount());
        assertNull(codes.progress);
    }

    @Test
    public void drawerSearchLoadingClosesWithBack() {
        UniversalRemoteEdit edit = openEdit(openRemote(0), R.id.nav_button_text);
        // The search button shows a loading dialog, and back dismisses it.
        edit.findViewById(R.id.buttonSearch).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        loading.onBackPressed();
        assertFalse(loading.isShowing());
    }

    @Test
    public void addAllButtonsMapsFromTheTappedCodeToTheEndAndPrevWraps() throws Exception {
        // BUTTONTOMAP "11" maps to row "10"; with add-all on, tapping entry 7 (Menu) fills rows
        // 10, 11 and 12 with Menu, OK and Exit, up to the set's end.
        Intent intent = codeSetIntent("TV-LG-01,TV-LG-02");
        IRUDB3 codes = Robolectric.buildActivity(IRUDB3.class, intent).setup().get();
        ListView buttons = codes.findViewById(R.id.left_drawer_child);
        waitFor(() -> buttons.getAdapter() != null);
        ((CheckBox) codes.findViewById(R.id.checkBoxAddAllButtons)).setChecked(true);
        answer(null, DialogInterface.BUTTON_POSITIVE);               // Yes to the warning
        tap(buttons, 7);                                             // Menu, OK, Exit
        assertEquals(code("TV-LG-01", "Menu"), db.GetButtonIR(TABLE, "10"));
        assertEquals(code("TV-LG-01", "OK"), db.GetButtonIR(TABLE, "11"));
        assertEquals(code("TV-LG-01", "Exit"), db.GetButtonIR(TABLE, "12"));
        // Row 13 after the set's end and row 9 before the start keep their original codes, and
        // names stay as they were since the text checkbox is off.
        assertEquals("38000,1,13", db.GetButtonIR(TABLE, "13"));
        assertEquals("38000,1,9", db.GetButtonIR(TABLE, "9"));
        assertEquals("Key_10", db.GetButtonName(TABLE, "10"));
        assertEquals("IRCODE", follow(UniversalRemoteEdit.class).EditType);

        codes = Robolectric.buildActivity(IRUDB3.class, intent).setup().get();
        // On the first code set of the list, Prev wraps to the last one, stores it as spCODE and
        // starts a new code-set screen on it.
        codes.findViewById(R.id.buttonPrevCodeSet).performClick();
        assertEquals("TV-LG-02", app.getSharedPreferences("LastRemoteSearch", 0).getString("spCODE", null));
        assertEquals("TV-LG-02", follow(IRUDB3.class).code);
    }

    /** The code-set screen for button 11 of TABLE, on LG TV code set TV-LG-01 of the given list. */
    private Intent codeSetIntent(String codeArray) {
        // Builds the intent for BUTTONTOMAP "11" on the TV-LG-01 set with the given
        // comma-separated list of code sets.
        return new Intent(app, IRUDB3.class).putExtra("CODE", "TV-LG-01").putExtra("DEVICE", "TV")
                .putExtra("CODEARRAY", codeArray).putExtra("MANUFACTURER", "LG")
                .putExtra("BUTTONTOMAP", "11").putExtra("TABLENAME", TABLE).putExtra("FragPosition", 0);
    }
}
