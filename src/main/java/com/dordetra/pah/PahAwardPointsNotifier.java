/*
 * Handles the reply to a Tapjoy request that awards the unlock amount of points. On failure it
 * sends the same award request again with a fresh notifier. On success it logs the reported total
 * to analytics and, on the UI thread, either unlocks the game or shows a credits dialog. The lock
 * flag is read from the "pah-android" preferences and counts as locked when absent.
 */
package com.dordetra.pah;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.dordetra.pah.layers.TapJoyScene;
import com.dordetra.pah.layers.ThanksDudeScene;
import com.dordetra.pah.utils.Analytics;
import com.tapjoy.TapjoyAwardPointsNotifier;
import com.tapjoy.TapjoyConnect;

import java.util.HashMap;

public class PahAwardPointsNotifier implements TapjoyAwardPointsNotifier {
	public void getAwardPointsResponseFailed(String retreason) {
		// There is no limit or delay here, so each failed response leads straight to another award
		// request.
		retry();
	}

	public void retry() {
		TapjoyConnect.getTapjoyConnectInstance().awardTapPoints(
				TapJoyScene.TAPJOY_POINTS_FOR_UNLOCK,
				new PahAwardPointsNotifier());
	}

	// this method is called when user's Tap Points has been successfully
	// returned from the server
	public void getAwardPointsResponse(String currencyName, final int pointTotal) {
		// The work is posted to the main activity's UI thread because dialogs and scene changes
		// are made from there.
		MainActivity.mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("total credits", Integer.toString(pointTotal));
				Analytics.logEvent("Tapjoy Awards Credits", params);

				SharedPreferences preferences = MainActivity.mainActivity
						.getSharedPreferences("pah-android",
								Context.MODE_PRIVATE);
				boolean shouldUnlock = preferences.getBoolean("game_locked",
						true);
				// Unlock only when the game is still locked and the total reaches the unlock
				// amount. Otherwise, with the game already unlocked or too few points, the player
				// only sees the credit dialog.
				if (shouldUnlock
						&& pointTotal >= TapJoyScene.TAPJOY_POINTS_FOR_UNLOCK) {
					// Perfect, unlock the game.
					ThanksDudeScene.unlockGame();
				} else {
					AlertDialog.Builder t = new AlertDialog.Builder(
							MainActivity.mainActivity);
					t.setTitle(MainActivity.mainActivity
							.getString(R.string.tapjoy_earned_new_credits_subject));
					t.setMessage(MainActivity.mainActivity.getString(
							R.string.tapjoy_awarded_new_credits_message,
							pointTotal));
					t.setCancelable(false);
					t.setPositiveButton(
							MainActivity.mainActivity
									.getString(R.string.alert_dismiss_button),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					t.show();
				}
			}
		});
	}
}
