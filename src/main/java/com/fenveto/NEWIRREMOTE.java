/*
 * Starts the app-wide services when the process starts: it runs the app rater and creates a
 * TV_Remote folder on external storage, ignoring any failure. It also hands out one shared
 * analytics Tracker.
 */
package com.fenveto;

import android.app.Application;
import android.os.Environment;

import Classes.AppRater;

import com.google.android.gms.analytics.Tracker;

import java.io.File;

public class NEWIRREMOTE extends Application {
    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        AppRater.onStart(this);
        try {
            new File(Environment.getExternalStorageDirectory(), "TV_Remote").mkdirs();
        } catch (Exception e) {
        }
    }

    /**
     * Synchronized, so callers on different threads get the same single instance, which is created
     * on the first call.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = new Tracker();
        }
        return mTracker;
    }
}
