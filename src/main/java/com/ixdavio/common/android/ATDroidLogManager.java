package com.ixdavio.common.android;

import android.util.Log;

/**
 * Singleton that writes the app's log messages to logcat.
 */
public class ATDroidLogManager {
	private static ATDroidLogManager _instance = null;

	private ATDroidLogManager() {
	}

	public static ATDroidLogManager instance() {
		if (_instance == null) {
			_instance = new ATDroidLogManager();
		}
		return _instance;
	}

	public void addLogCatError(String tag, String message) {
		Log.e(tag, message);
	}
}
