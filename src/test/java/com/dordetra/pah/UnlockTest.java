package com.dordetra.pah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dordetra.pah.layers.MainMenuScene;
import com.dordetra.pah.layers.TapJoyScene;
import com.dordetra.pah.layers.ThanksDudeScene;
import com.dordetra.pah.utils.BokuManager;
import com.tapjoy.TapjoyConnect;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class UnlockTest extends GameTest {
	private static final String PRICE = "{\"currency\":\"USD\",\"price\":\"1.99\",\"display\":\"$1.99\"}";

	private CCNode openUnlockScreen() throws Exception {
		serve("/boku_price", null, PRICE);
		start(10);
		idle(2f);
		tapButton(1, 0);
		// Waiting on the parsed price rather than a fixed time keeps the price label check from
		// running ahead of the price request.
		idleUntil(() -> BokuManager.bokuPrice != null);
		idle(0.2f);
		return runningLayer();
	}

	private static CCNode runningLayer() {
		// The screen's layer is taken as the first child of the running scene; the instanceof
		// checks on TapJoyScene and ThanksDudeScene rely on that order.
		return CCDirector.sharedDirector().getRunningScene().getChildren().get(0);
	}

	@Test
	public void unlockScreenShowsBalanceAndPriceAndAPaidBokuResultUnlocks() throws Exception {
		CCNode unlock = openUnlockScreen();
		assertTrue(unlock instanceof TapJoyScene);
		assertEquals(activity.getString(R.string.u_have, 10), text(unlock, 0));
		// The "display" field of PRICE fills this label, while "currency" and "price" are the
		// values expected in the payment intent below.
		assertEquals(activity.getString(R.string.boku_price, "$1.99"), text(unlock, 50));
		assertEquals(2, activity.getSharedPreferences("pah-android", 0).getInt("games_left", -1));

		tapButton(0, 0);
		assertTrue(ShadowLog.getLogsForTag("Tapjoy").toString().contains("showOffers"));

		tapButton(0, 1);
		ShadowActivity.IntentForResult payment = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MainActivity.BOKU_ACTIVITY_REQUEST_CODE, payment.requestCode);
		assertEquals("USD", payment.intent.getStringExtra("com.boku.mobile.android.currency"));
		assertEquals("1.99", payment.intent.getStringExtra("com.boku.mobile.android.price-inc-salestax"));
		// Robolectric hands this result to the activity under the request code checked above;
		// RESULT_OK with an empty Intent is the paid outcome.
		shadowOf(activity).receiveResult(payment.intent, Activity.RESULT_OK, new Intent());
		idle(0.3f);
		assertTrue(runningLayer() instanceof ThanksDudeScene);
	}

	@Test
	public void paidResultAfterUnlockShowsTheNewTotalAndAFailedAwardIsSentAgain() throws Exception {
		openUnlockScreen();
		tapButton(0, 1);
		ShadowActivity.IntentForResult payment = shadowOf(activity).getNextStartedActivityForResult();
		// Offers unlock the game while the payment runs.
		TapjoyConnect.getTapjoyConnectInstance().awardTapPoints(40, new PahAwardPointsNotifier());
		idle(0.3f);
		assertTrue(runningLayer() instanceof ThanksDudeScene);

		TapjoyConnect.getTapjoyConnectInstance().setOffline(true);
		shadowOf(activity).receiveResult(payment.intent, Activity.RESULT_OK, new Intent());
		idle(0.5f);
		TapjoyConnect.getTapjoyConnectInstance().setOffline(false);
		idle(0.3f);
		assertEquals(activity.getString(R.string.tapjoy_awarded_new_credits_message, 100),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void failedBalanceRetriesEveryTenSecondsAtMostThreeTimesAndCloseReturns() throws Exception {
		openUnlockScreen();
		TapjoyConnect.getTapjoyConnectInstance().setOffline(true);
		tapButton(1, 0);
		tapButton(1, 0);
		// Counted after the two offline taps so that only the requests made on their own
		// afterwards are measured.
		int before = count(ShadowLog.getLogsForTag("Tapjoy").toString(), "getTapPoints");
		idle(25f);
		// Two more requests within 25 s fit retries about 10 s apart; by 60 s only one more has
		// come, which is the cap of three.
		assertEquals(before + 2, count(ShadowLog.getLogsForTag("Tapjoy").toString(), "getTapPoints"));
		idle(35f);
		assertEquals(before + 3, count(ShadowLog.getLogsForTag("Tapjoy").toString(), "getTapPoints"));
		assertEquals(activity.getString(R.string.checking_for_credits), text(runningLayer(), 0));

		tapButton(1, 0);
		assertTrue(runningLayer() instanceof MainMenuScene);
	}

	/**
	 * The limit -1 keeps a trailing empty piece, so a match at the very end still counts: "a
	 * getTapPoints b getTapPoints" splits into "a ", " b " and "", giving 3 - 1 = 2, where the
	 * default limit would drop the last piece and give 1.
	 */
	private static int count(String text, String word) {
		return text.split(word, -1).length - 1;
	}
}
