// Stand-in for the Tapjoy credits service (see README): the connection. The balance is held in memory and
// starts at 0. Each request is logged and answered on the main Looper a tenth of a second later, as
// over a network. Offers are only logged, so points come only from awardTapPoints, and
// setOffline(true) makes every request fail as with no network.
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class TapjoyConnect {
	private static final String TAG = "Tapjoy";
	private static final String CURRENCY = "credits";
	private static TapjoyConnect instance = null;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private int balance = 0;
	private int lastBalanceAnswered = 0;
	private boolean offline = false;
	private TapjoyEarnedPointsNotifier earnedPointsNotifier = null;

	public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
		Log.i(TAG, "connect " + appId);
		instance = new TapjoyConnect();
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}

	public void setOffline(boolean offline) {
		this.offline = offline;
	}

	public void setEarnedPointsNotifier(TapjoyEarnedPointsNotifier notifier) {
		earnedPointsNotifier = notifier;
	}

	private void answer(String request, Runnable answer) {
		Log.i(TAG, request);
		handler.postDelayed(answer, 100);
	}

	public void getTapPoints(final TapjoyNotifier notifier) {
		answer("getTapPoints", new Runnable() {
			public void run() {
				if (offline) {
					notifier.getUpdatePointsFailed("offline");
					return;
				}
				if (balance > lastBalanceAnswered && earnedPointsNotifier != null) {
					earnedPointsNotifier.earnedTapPoints(balance - lastBalanceAnswered);
				}
				lastBalanceAnswered = balance;
				notifier.getUpdatePoints(CURRENCY, balance);
			}
		});
	}

	public void spendTapPoints(final int amount, final TapjoySpendPointsNotifier notifier) {
		answer("spendTapPoints " + amount, new Runnable() {
			public void run() {
				if (offline || amount > balance) {
					notifier.getSpendPointsResponseFailed(offline ? "offline" : "balance too low");
					return;
				}
				balance -= amount;
				notifier.getSpendPointsResponse(CURRENCY, balance);
			}
		});
	}

	public void awardTapPoints(final int amount, final TapjoyAwardPointsNotifier notifier) {
		answer("awardTapPoints " + amount, new Runnable() {
			public void run() {
				if (offline) {
					notifier.getAwardPointsResponseFailed("offline");
					return;
				}
				balance += amount;
				notifier.getAwardPointsResponse(CURRENCY, balance);
			}
		});
	}

	public void showOffers() {
		Log.i(TAG, "showOffers");
	}
}
