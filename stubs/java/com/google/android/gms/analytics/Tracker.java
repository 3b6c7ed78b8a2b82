/*
 * Stand-in for Google Play services analytics' tracker (see GoogleAnalytics): send() completes a
 * hit with the tracker's fields; it is dispatched nowhere, and outside dry-run only logged.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private final GoogleAnalytics analytics;
    private final Map<String, String> fields = new HashMap<String, String>();

    Tracker(GoogleAnalytics analytics, String trackingId) {
        this.analytics = analytics;
        fields.put("&tid", trackingId);
    }

    public void setAppName(String appName) {
        fields.put("&an", appName);
    }

    public void setScreenName(String screenName) {
        fields.put("&cd", screenName);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<String, String>(fields);
        hit.putAll(params);
        if (!analytics.isDryRun()) {
            Log.i("GAv4", "Hit not dispatched, no analytics service here: " + hit);
        }
    }
}
