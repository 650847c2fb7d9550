/*
 * Starts local servers for the IR emitter, IR code lookups, the PC link, the TVs and SSDP, then
 * opens the app's launcher activity on a fixed 360x640dp xhdpi screen with native graphics.
 * startStandIns runs before the activity is built, so the activity already sees the binder service
 * and the system properties it sets when it is created. launch then drains the main looper, prints
 * every visible non-empty text of the decor view, and draws that view into target/screen.png.
 */
package com.fenveto;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.IConsumerIrService;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowServiceManager;

import java.io.FileOutputStream;
import java.util.Arrays;

import standin.ConnectTv;
import standin.IrCodeServer;
import standin.IrEmitter;
import standin.PcCompanion;
import standin.SamsungTv;
import standin.SsdpResponder;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the phone's part. It starts the stand-ins, launches the app's launcher activity
 * (as named in the manifest), prints the texts on the screen and writes target/screen.png.
 * Run it with: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        startStandIns();
        // The launcher component comes from the manifest's launcher intent filter, so the class is
        // found by the package manager and not named here.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<?> launcher = Class.forName(launch.getComponent().getClassName());
        android.app.Activity activity = Robolectric.buildActivity(launcher.asSubclass(android.app.Activity.class), launch).setup().get();
        // Runs the main-looper work the activity posted during setup, so the texts and sizes read
        // below are the settled ones.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + launcher.getSimpleName());
        printTexts(root);
        // The bitmap takes the decor view's laid-out size; the view draws into it through the
        // Canvas.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, so the target directory must
        // already exist there, as it does under a Maven build.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: target/screen.png");
    }

    /** The phone's IR emitter, the code database, the PC companion, the TVs and the SSDP answer, all on this machine. */
    private static void startStandIns() throws Exception {
        // With this binder registered, the app's consumer IR manager passes its calls to
        // IrEmitter.
        ShadowServiceManager.addBinderService(Context.CONSUMER_IR_SERVICE, IConsumerIrService.class, new IrEmitter());
        // Port 0 lets the server pick a free port, which getPort then reports.
        IrCodeServer codeDatabase = new IrCodeServer(0, "stubs/irdb.txt");
        // Plain-HTTP requests made through the platform's URL connections go to this proxy, so the
        // app's code lookups reach IrCodeServer whatever host they name.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(codeDatabase.getPort()));
        new PcCompanion().start();
        // The refusal flag is true only when the samsung.tv.refuse property is "true"; the second
        // port is 2345 unless samsung.tv.bport is set.
        new SamsungTv(Boolean.getBoolean("samsung.tv.refuse")).start(SamsungTv.C_SERIES_PORT, Integer.getInteger("samsung.tv.bport", 2345));
        System.setProperty("samsung.ssdp.address", "127.0.0.1");
        new SsdpResponder().start();
        // The pairing code is the connecttv.pairingCode property, null when it is not set.
        ConnectTv tv = new ConnectTv(0, System.getProperty("connecttv.pairingCode"), Arrays.asList("Browser", "Music", "Photos", "Videos"));
        System.setProperty("connectsdk.devices", tv.deviceEntry("Living Room TV"));
    }

    /**
     * Walks the tree depth-first and drops the whole subtree of any view that is INVISIBLE or
     * GONE; Buttons and EditTexts count as TextViews here.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
