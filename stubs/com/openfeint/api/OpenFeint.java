// Stand-in for the OpenFeint sign-in and leaderboard service (see README): start-up asks the delegate for the
// user's approval until the user has approved or declined, which is kept in the app's preferences.
package com.openfeint.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class OpenFeint {
	private static final String TAG = "OpenFeint";
	private static SharedPreferences preferences = null;

	public static void initialize(Context context, OpenFeintDelegate delegate) {
		preferences = context.getSharedPreferences("openfeint", Context.MODE_PRIVATE);
		if (!preferences.contains("approved")) {
			delegate.userApprovalRequested();
		}
	}

	public static void userApprovedFeint() {
		Log.i(TAG, "user approved");
		preferences.edit().putBoolean("approved", true).commit();
	}

	public static void userDeclinedFeint() {
		Log.i(TAG, "user declined");
		preferences.edit().putBoolean("approved", false).commit();
	}
}
