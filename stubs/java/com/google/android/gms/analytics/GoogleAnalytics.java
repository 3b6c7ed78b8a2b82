/*
 * Stand-in for Google Play services analytics, which can't be had here: it builds hits and, in
 * dry-run mode, dispatches none. Outside dry-run, hits are only logged, as there is no service.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final Logger logger = new Logger();
    private boolean dryRun;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Logger getLogger() {
        return logger;
    }

    public void setDryRun(boolean dryRun) {
        this.dryRun = dryRun;
    }

    public boolean isDryRun() {
        return dryRun;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(this, trackingId);
    }
}
