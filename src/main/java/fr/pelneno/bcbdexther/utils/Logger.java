package fr.pelneno.bcbdexther.utils;

import android.util.Log;

/**
 * Log wrapper: a null message is written as "null" instead of being refused.
 */
public class Logger {

	private boolean actif = false;

	public Logger() {
	}

	public void init() {
		actif = true;
	}

	public void d(String tag, String message) {
		// Written whether or not init has run.
		Log.d(tag, String.valueOf(message));
	}

	public void i(String tag, String message) {
		// Before init, info messages go out at debug level.
		if (actif)
			Log.i(tag, String.valueOf(message));
		else
			Log.d(tag, String.valueOf(message));
	}
}
