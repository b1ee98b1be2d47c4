// Stand-in for the Flurry analytics service (see README): events and errors are written to the log.
package com.flurry.android;

import android.util.Log;

import java.util.Map;

public class FlurryAgent {
	private static final String TAG = "FlurryAgent";

	public static void logEvent(String eventId) {
		Log.i(TAG, eventId);
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
		Log.i(TAG, eventId + " " + parameters);
	}

	public static void onError(String errorId, String message, String errorClass) {
		Log.e(TAG, errorId + ": " + message + " (" + errorClass + ")");
	}
}
