package org.belrarix.mobile.analytics;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * One Application instance exists per process, and getTracker is synchronized on it, so calls from
 * several threads reach GoogleAnalytics one at a time.
 */
public class AnalyticsSampleApp extends Application {
	// The following line should be changed to include the correct property id.
	private static final String PROPERTY_ID = "UA-00000000-0";

	public enum TrackerName {
		APP_TRACKER,
		GLOBAL_TRACKER,
		ECOMMERCE_TRACKER,
	}

	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	// Create a tracker once per name, then reuse it.
	public synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			Tracker t = analytics.newTracker(PROPERTY_ID);
			mTrackers.put(trackerId, t);
		}
		return mTrackers.get(trackerId);
	}
}
