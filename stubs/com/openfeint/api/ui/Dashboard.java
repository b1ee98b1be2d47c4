// Stand-in for the OpenFeint sign-in and leaderboard service (see README): the dashboard, logged as opened.
package com.openfeint.api.ui;

import android.util.Log;

public class Dashboard {
	public static void open() {
		Log.i("OpenFeint", "dashboard opened");
	}
}
