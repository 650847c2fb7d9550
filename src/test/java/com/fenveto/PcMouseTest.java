package com.fenveto;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import AlleVo.keyboard.Settings;
import Classes.WiFiDeviceListAdapter;
import standin.PcCompanion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PcMouseTest {
    private PcCompanion companion;

    @Before
    public void startCompanion() throws Exception {
        // A new companion per test keeps messages from one test out of the next.
        companion = new PcCompanion().start();
    }

    @After
    public void stopCompanion() throws Exception {
        companion.stop();
    }

    @Test
    public void opensFromWiFiGridInThemeColoursWithFirstRunDialogs() {
        Activity home = Robolectric.buildActivity(MainRemote.class).setup().get();
        // The adapter's fifth entry, index 4, carries the "PC" label, and clicking its view makes
        // home start the PC screen.
        new WiFiDeviceListAdapter(home, new String[]{"a", "b", "c", "d", "PC"}, new int[]{0, 0, 0, 0, R.drawable.ic_power_settings_new_white_36dp})
                .getView(4, null, null).performClick();
        // The cast checks that the screen started from the grid is MainActivity.
        MainActivity pc = (MainActivity) restart(home);
        // On a first run the theme uses these default colours; keys, the mouse buttons and the
        // board carry different tints.
        assertEquals(Color.parseColor("#3232ff"), ((ColorDrawable) pc.toolbar.getBackground()).getColor());
        assertTint("#6666ff", pc.findViewById(R.id.A));
        assertEquals(Color.WHITE, ((Button) pc.findViewById(R.id.A)).getCurrentTextColor());
        assertTint("#7f7fff", pc.findViewById(R.id.MouseLeft));
        assertTint("#4c4cff", pc.findViewById(R.id.board_view));
        // A first run shows both the IP dialog and an alert that starts with a visit line.
        assertNotNull(dialogWith(R.id.editTextIP));
        assertNotNull(alert("Visit: http://www.pc-companion.example"));
    }

    @Test
    public void addressFromIpDialogIsStoredAndUsed() throws Exception {
        MainActivity pc = connected();
        // Settings reads back the address that was typed into the IP dialog.
        assertEquals("127.0.0.1", new Settings(pc).getIP());
        // restart cleared the dialog records, so this checks that the rebuilt screen does not show
        // the visit alert again.
        assertNull(alert("Visit: http://www.pc-companion.example"));
        pc.findViewById(R.id.MouseLeft).performClick();
        assertEquals("MOUSE_LEFT", companion.next(5000));
    }

    @Test
    public void unsetAddressSendsNothing() throws Exception {
        // Without a stored address the key still echoes on screen, but no message reaches the
        // companion within one second.
        MainActivity pc = open();
        pc.findViewById(R.id.A).performClick();
        assertEquals("a", echo(pc));
        assertNull(companion.next(1000));
    }

    @Test
    public void keysSendTheirLabels() throws Exception {
        MainActivity pc = connected();
        // Trace: A sends "a"; CAPS sends nothing and makes the next A send "A"; CAPS turns that
        // off; SPACE, DELETE and DOTCOM send their labels. One NUMS makes PERIOD send "="; two
        // more NUMS make it send "." again.
        click(pc, R.id.A, R.id.CAPS, R.id.A, R.id.CAPS, R.id.SPACE, R.id.DELETE, R.id.DOTCOM);
        click(pc, R.id.NUMS, R.id.PERIOD, R.id.NUMS, R.id.NUMS, R.id.PERIOD);
        for (String sent : new String[]{"a", "A", "SPACE", "DEL", ".com", "=", "."})
            assertEquals(sent, companion.next(5000));
        // The echo shows a space for SPACE, and DEL then removes it, so "aA" is followed directly
        // by ".com=.".
        assertEquals("aA.com=.", echo(pc));
    }

    @Test
    public void keyboardEdgeRules() throws Exception {
        MainActivity pc = connected();
        // DEL on an empty echo is still sent and leaves the echo empty.
        click(pc, R.id.DELETE);
        assertEquals("DEL", companion.next(5000));
        assertEquals("", echo(pc));
        // Trace: after one NUMS, CAPS sends "*"; after a second NUMS, CAPS sends the symbol in the
        // next assert; a third NUMS returns to letters, so B sends "b".
        click(pc, R.id.NUMS, R.id.CAPS, R.id.NUMS, R.id.CAPS, R.id.NUMS, R.id.B);
        assertEquals("*", companion.next(5000));
        assertEquals("\u00a9", companion.next(5000));
        assertEquals("b", companion.next(5000));
        // The echo is empty after a two-second wait and a looper drain, so delayed main-looper
        // work clears the echoed text.
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", echo(pc));
    }

    @Test
    public void touchPadStrokeAndMouseButtons() throws Exception {
        MainActivity pc = connected();
        View pad = pc.findViewById(R.id.mouse_view);
        // Each pad event becomes one message, "x,y," plus start_touch for down, nothing for move,
        // and end_touch for up; float coordinates print as "10.0".
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 20f, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 15f, 25f, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 15f, 25f, 0));
        click(pc, R.id.MouseLeft, R.id.MouseRight);
        for (String sent : new String[]{"10.0,20.0,start_touch", "15.0,25.0,", "15.0,25.0,end_touch", "MOUSE_LEFT", "MOUSE_RIGHT"})
            assertEquals(sent, companion.next(5000));
    }

    @Test
    public void voiceResultIsTypedCharacterByCharacter() throws Exception {
        MainActivity pc = connected();
        // The menu item starts speech recognition for a result, which the shadow records instead
        // of running it.
        shadowOf(pc).clickMenuItem(R.id.voice_recognition);
        ShadowActivity.IntentForResult asked = shadowOf(pc).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
        // Of the two candidates only the first, "hi u", is typed; each character is sent on its
        // own and the space is sent as SPACE.
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("hi u", "high you")));
        shadowOf(pc).receiveResult(asked.intent, Activity.RESULT_OK, result);
        for (String sent : new String[]{"h", "i", "SPACE", "u"})
            assertEquals(sent, companion.next(5000));
        assertEquals("hi u", echo(pc));
    }

    @Test
    public void voiceWithoutRecognizerShowsToast() {
        MainActivity pc = connected();
        // With activity checking on, a start that no activity resolves throws, and the app reacts
        // with the speech-not-supported toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(pc).clickMenuItem(R.id.voice_recognition);
        assertEquals(pc.getString(R.string.speech_not_supported), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawerColoursAndRoundnessAreStoredAndShown() throws Exception {
        MainActivity pc = connected();
        // Drawer item i picks colour i of themecolors, so each of the five settings gets a colour
        // that can be told apart from the others.
        String[] colors = pc.getResources().getStringArray(R.array.themecolors);
        int[] items = {R.id.nav_action_bar_color, R.id.nav_mousebutton_color, R.id.nav_keytext_color, R.id.nav_mousepad_color, R.id.nav_key_color};
        for (int i = 0; i < items.length; i++) {
            ((NavigationView) pc.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(items[i], 0);
            ListView list = (ListView) dialogWith(R.id.listViewcolors).findViewById(R.id.listViewcolors);
            // The row at index i shows colour i as its background, so the list order matches the
            // array.
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(Color.parseColor(colors[i]), ((ColorDrawable) row.getBackground()).getColor());
            list.performItemClick(row, i, i);
            // Each choice restarts the screen, so pc is replaced and the next drawer action runs
            // on the rebuilt screen.
            pc = (MainActivity) restart(pc);
        }
        assertEquals(Color.parseColor(colors[0]), ((ColorDrawable) pc.toolbar.getBackground()).getColor());
        // The mouse-button colour is checked on MouseRight, the key text colour as a text colour,
        // and the key colour as a tint.
        assertTint(colors[1], pc.findViewById(R.id.MouseRight));
        assertEquals(Color.parseColor(colors[2]), ((Button) pc.findViewById(R.id.Z)).getCurrentTextColor());
        assertTint(colors[3], pc.findViewById(R.id.board_view));
        assertTint(colors[4], pc.findViewById(R.id.Z));

        ((NavigationView) pc.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_key_roundness, 0);
        Dialog seek = dialogWith(R.id.seekBar);
        ((SeekBar) seek.findViewById(R.id.seekBar)).setProgress(4);
        seek.findViewById(R.id.buttonOK).performClick();
        pc = (MainActivity) restart(pc);
        assertEquals("4", new Settings(pc).getRadius());
        assertEquals(R.drawable.buttontheme20, shadowOf(pc.findViewById(R.id.Z).getBackground()).getCreatedFromResId());
        // NUMS rebuilds the key labels, and CAPS keeps the chosen key colour after that switch.
        click(pc, R.id.NUMS);
        assertTint(colors[4], pc.findViewById(R.id.CAPS));
    }

    /** The app's process starts again (the system creates its application anew). */
    private static void startAppAgain() {
        // Calls onCreate on the same application again, which counts as one more app start for the
        // rate prompt.
        RuntimeEnvironment.getApplication().onCreate();
    }

    @Test
    public void ratePromptShowsOnceAfterAFewOpensAndLeadsToStore() {
        startAppAgain();
        // After one extra start there is no prompt; after a second one it shows, as the next lines
        // check.
        open();
        assertNull(alert("Are you enjoying"));
        startAppAgain();
        MainActivity pc = open();
        answer("Are you enjoying", AlertDialog.BUTTON_POSITIVE);
        answer("How about a rating", AlertDialog.BUTTON_POSITIVE);
        // The two positive answers start a view intent for the app's store page, identified by its
        // package name.
        Intent store = shadowOf(pc).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.fenveto", store.getDataString());
        // Once answered, the prompt is not shown again on the next open.
        open();
        assertNull(alert("Are you enjoying"));
    }

    @Test
    public void unhappyAnswerLeadsToFeedbackMail() {
        startAppAgain();
        startAppAgain();
        MainActivity pc = open();
        answer("Are you enjoying", AlertDialog.BUTTON_NEGATIVE);
        answer("Would you mind", AlertDialog.BUTTON_POSITIVE);
        Intent chooser = shadowOf(pc).getNextStartedActivity();
        // The chooser carries the mail intent in EXTRA_INTENT; it is a SENDTO whose
        // scheme-specific part is the feedback address.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("feedback@remote-support.example", mail.getData().getSchemeSpecificPart());
    }

    @Test
    public void menuItems() throws Exception {
        MainActivity pc = connected();
        // Settings finishes this screen and starts SettingsActivityNew for the "PC_Mouse" table;
        // back from there starts the PC screen again, and restart builds it.
        shadowOf(pc).clickMenuItem(R.id.settings);
        assertTrue(pc.isFinishing());
        Intent settings = shadowOf(pc).getNextStartedActivity();
        assertEquals("PC_Mouse", settings.getStringExtra("TABLENAME"));
        SettingsActivityNew screen = Robolectric.buildActivity(SettingsActivityNew.class, settings).setup().get();
        screen.onBackPressed();
        pc = (MainActivity) restart(screen);

        // On this screen the category grid is placed as the first child of board_view.
        shadowOf(pc).clickMenuItem(R.id.action_create_saved_remote);
        assertEquals(pc.getString(R.string.choose_category), pc.toolbar.getTitle().toString());
        assertEquals(2, ((GridView) ((android.view.ViewGroup) pc.findViewById(R.id.board_view)).getChildAt(0)).getCount());

        shadowOf(pc).clickMenuItem(R.id.action_saved_remotes);
        // Saved remotes is waited for by title, with up to about five seconds of polling.
        waitForMain(pc, "Saved Remotes");
        shadowOf(pc).clickMenuItem(R.id.action_delete_saved_remote);
        // Confirming the delete leads to MainRemote, which is awaited by polling because the start
        // does not come from a single looper drain.
        answer("Are you sure", AlertDialog.BUTTON_POSITIVE);
        Intent next = waitForStart(pc);
        assertEquals(MainRemote.class.getName(), next.getComponent().getClassName());
        assertFalse(pc.remoteDB.listTables().contains("PC Mouse"));
    }

    // The first start shows the IP dialog; its answer is stored and the screen restarts.
    private MainActivity connected() {
        // action_settings opens the IP dialog; submitting it stores the address and restarts the
        // screen.
        MainActivity pc = open();
        shadowOf(pc).clickMenuItem(R.id.action_settings);
        Dialog ip = dialogWith(R.id.editTextIP);
        ((EditText) ip.findViewById(R.id.editTextIP)).setText("127.0.0.1");
        ip.findViewById(R.id.buttonSubmitIP).performClick();
        return (MainActivity) restart(pc);
    }

    private static MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static Activity restart(Activity from) {
        // The drain lets a start that was posted, not made at once, reach the shadow before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue(from.isFinishing());
        // Clears the shown-dialog records so that dialogWith and alert cannot match a dialog of
        // the finished screen.
        ShadowDialog.reset();
        try {
            Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(c, next).setup().get();
        } catch (ClassNotFoundException e) {
            // A missing class becomes an assertion failure, so callers need not declare the
            // checked exception.
            throw new AssertionError(e);
        }
    }

    private static void click(Activity a, int... ids) {
        for (int id : ids)
            a.findViewById(id).performClick();
    }

    private static String echo(MainActivity pc) {
        return ((TextView) pc.findViewById(R.id.textView)).getText().toString();
    }

    private static void assertTint(String color, View v) {
        // Depends on PorterDuffColorFilter equality, which compares colour and mode, so the tint
        // must be SRC_ATOP with exactly this colour.
        assertEquals(new PorterDuffColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP), v.getBackground().getColorFilter());
    }

    /**
     * Searches newest first among dialogs that are still showing and contain the view; it returns
     * null when there is none, for assertNull.
     */
    private static Dialog dialogWith(int viewId) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i).isShowing() && shown.get(i).findViewById(viewId) != null)
                return shown.get(i);
        return null;
    }

    /**
     * Matches a showing AlertDialog by the start of its message text and returns null when there
     * is none.
     */
    private static AlertDialog alert(String messageStart) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView message = d.findViewById(android.R.id.message);
            if (d.isShowing() && d instanceof AlertDialog && message != null && message.getText().toString().startsWith(messageStart))
                return (AlertDialog) d;
        }
        return null;
    }

    private static void answer(String messageStart, int button) {
        // When no alert matches, getButton is called on null and the test fails here.
        alert(messageStart).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitForMain(MainActivity pc, String title) throws InterruptedException {
        // At most 100 rounds of 50 ms, about five seconds, each draining the looper before the
        // title is checked again.
        for (int i = 0; i < 100 && !title.equals(String.valueOf(pc.toolbar.getTitle())); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(title, String.valueOf(pc.toolbar.getTitle()));
    }

    /**
     * Returns null if nothing has started after about five seconds, so the caller's assert fails
     * on that.
     */
    private static Intent waitForStart(Activity a) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(a).getNextStartedActivity();
        }
        return next;
    }
}
