/*
 * Checks that the manifest's launcher is MainRemote and that its hint mentioning the menu is
 * visible. It then picks the create-saved-remote menu item and expects the main layout's first
 * child to be a grid with two categories, plus a toolbar title naming the choice.
 */
package com.fenveto;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainRemoteTest {

    @Test
    public void launcherShowsHomeScreenAndCreateRemoteShowsTheTwoCategories() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainRemote.class.getName(), launch.getComponent().getClassName());

        MainRemote activity = Robolectric.buildActivity(MainRemote.class, launch).setup().get();
        TextView hint = activity.findViewById(R.id.textView3);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertTrue(hint.getText().toString().contains("menu"));

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(shadow.clickMenuItem(R.id.action_create_saved_remote));
        // The menu action's layout change is read only after queued main-looper work has run.
        shadowOf(Looper.getMainLooper()).idle();
        RelativeLayout mainlayout = activity.findViewById(R.id.mainlayout);
        // The category grid is expected as child 0 of the main layout.
        GridView grid = (GridView) mainlayout.getChildAt(0);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Infared", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.textView1)).getText());
        assertEquals("WiFi", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.textView1)).getText());
        assertEquals(activity.getString(R.string.choose_category), activity.toolbar.getTitle());
    }
}
