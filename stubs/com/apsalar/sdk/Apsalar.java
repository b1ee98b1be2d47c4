// Stand-in for the Apsalar analytics service (see README): events are written to the log.
package com.apsalar.sdk;

import android.util.Log;

import org.json.JSONObject;

public class Apsalar {
	private static final String TAG = "Apsalar";

	public static void event(String eventName) {
		Log.i(TAG, eventName);
	}

	public static void eventJSON(String eventName, JSONObject parameters) {
		Log.i(TAG, eventName + " " + parameters);
	}
}
