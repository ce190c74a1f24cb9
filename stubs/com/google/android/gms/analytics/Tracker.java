/*
 * Stand-in for Google Analytics (an analytics service, not rebuilt): the hits are written to the
 * log, nothing is sent.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
	private final String trackingId;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void send(Map<String, String> hit) {
		Log.d("Analytics", trackingId + " " + hit);
	}
}
