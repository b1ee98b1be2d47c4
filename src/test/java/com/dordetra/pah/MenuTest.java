/*
 * Drives the main menu's buttons by their index in the first menu: credits and back, the support
 * mail, the store page with and without an app to open it, and the leaderboard. It then checks
 * that either answer to the approval dialog shown after the splash reaches the OpenFeint log.
 */
package com.dordetra.pah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import com.dordetra.pah.layers.CreditsScene;
import com.dordetra.pah.layers.MainMenuScene;

import org.cocos2d.nodes.CCDirector;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class MenuTest extends GameTest {
	@Test
	public void buttonsOpenCreditsSupportRateAndTheLeaderboard() {
		start();
		idle(2f);
		tapButton(0, 1);
		assertTrue(CCDirector.sharedDirector().getRunningScene().getChildren().get(0) instanceof CreditsScene);
		// In the credits layer index 0 leads back; in the menu the same index opens the support
		// mail.
		tapButton(0, 0);
		assertTrue(layer(MainMenuScene.MAIN_MENU_TAG) instanceof MainMenuScene);

		tapButton(0, 0);
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		// The subject carries the version and Build.MODEL in brackets at its end.
		assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("v.1.0(" + Build.MODEL + ")"));

		tapButton(0, 3);
		assertEquals("market://details?id=com.dordetra.pah", shadowOf(activity).getNextStartedActivity().getDataString());
		// Without a store app the menu stays.
		shadowOf(activity.getApplication()).checkActivities(true);
		tapButton(0, 3);
		// checkActivities(true) makes the start fail when nothing can handle the intent, so no
		// started activity is recorded.
		assertNull(shadowOf(activity).getNextStartedActivity());
		shadowOf(activity.getApplication()).checkActivities(false);

		tapButton(0, 2);
		assertTrue(ShadowLog.getLogsForTag("OpenFeint").toString().contains("dashboard opened"));
	}

	@Test
	public void approvalDialogAfterTheSplashReachesOpenFeint() {
		start();
		idle(2f);
		// After two seconds the latest dialog is the approval one, which the menu shows only once
		// the splash is gone.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0.1f);
		assertTrue(ShadowLog.getLogsForTag("OpenFeint").toString().contains("user approved"));
	}

	@Test
	public void declinedApprovalReachesOpenFeint() {
		start();
		idle(2f);
		assertEquals(activity.getString(R.string.openfeint_approve_subject), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(0.1f);
		assertTrue(ShadowLog.getLogsForTag("OpenFeint").toString().contains("user declined"));
	}
}
