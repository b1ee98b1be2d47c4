/*
 * When Tapjoy reports newly earned points, the amount is logged to analytics. A non-cancelable
 * dialog, built on the main activity's UI thread, then tells the player how many credits were
 * earned, and its single button only dismisses it.
 */
package com.dordetra.pah;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dordetra.pah.utils.Analytics;
import com.tapjoy.TapjoyEarnedPointsNotifier;

import java.util.HashMap;

public class PahEarnedPointsNotifier implements TapjoyEarnedPointsNotifier
{
	// this method is called when the user has earned Tap Points
	public void earnedTapPoints(final int amount)
	{			
		MainActivity.mainActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run() 
			{
				HashMap<String, String> params = new HashMap<String,String>();
				params.put("credits", Integer.toString(amount));
				Analytics.logEvent("Tapjoy Earned Credits", params);

				AlertDialog.Builder t = new AlertDialog.Builder(MainActivity.mainActivity);
				t.setTitle(MainActivity.mainActivity.getString(R.string.tapjoy_earned_new_credits_subject));
				// The earned amount fills the placeholder in the message string resource.
				t.setMessage(MainActivity.mainActivity.getString(R.string.tapjoy_earned_new_credits_message, amount));
				t.setCancelable(false);
				t.setPositiveButton(MainActivity.mainActivity.getString(R.string.alert_dismiss_button), new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						dialog.dismiss();
					}
				});
				t.show();
			}
		});
	}
}
