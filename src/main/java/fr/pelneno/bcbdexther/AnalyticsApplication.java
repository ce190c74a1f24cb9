/*
 * Keeps one Google Analytics tracker for the whole application, created on first request; the
 * synchronized getter makes concurrent first calls share a single tracker.
 */
package fr.pelneno.bcbdexther;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class AnalyticsApplication extends Application {
	private Tracker mTracker;

	synchronized public Tracker getDefaultTracker() {
		if(mTracker == null) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			mTracker = analytics.newTracker("UA-XXXXXXXX-X");
		}

		return mTracker;
	}
}
