// Stand-in for Boku's mobile payment (see README): the Intent that opens its payment screen. Nothing
// here pays; the payment's result comes back to the activity that started it.
package com.boku.mobile.api;

import android.content.Context;
import android.content.Intent;

public class IntentProvider {
	public static Intent newIntent(Context context) {
		return new Intent("com.boku.mobile.android.PAYMENT");
	}
}
