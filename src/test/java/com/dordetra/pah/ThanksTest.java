/*
 * Checks the credit notices at start. Fifty credits unlock the game, clear the locked and thanks
 * flags and bring up the thanks screen once; its second menu opens the offers and its first
 * returns to a menu without a games-left label. Ten credits bring up the earned-credits dialog
 * instead.
 */
package com.dordetra.pah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;

import com.dordetra.pah.layers.MainMenuScene;
import com.dordetra.pah.layers.ThanksDudeScene;

import org.cocos2d.nodes.CCDirector;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class ThanksTest extends GameTest {
	@Test
	public void unlockShowsTheThanksScreenOnceWithItsButtons() throws Exception {
		start(50);
		idle(0.3f);
		assertTrue(CCDirector.sharedDirector().getRunningScene().getChildren().get(0) instanceof ThanksDudeScene);
		SharedPreferences prefs = activity.getSharedPreferences("pah-android", 0);
		// Both flags are read with true as the default, so false means they were written.
		assertFalse(prefs.getBoolean("game_locked", true));
		assertFalse(prefs.getBoolean("thanks_dude", true));

		// Menus are counted in z order, so index 1 is the thanks layer's second menu.
		tapButton(1, 0);
		assertTrue(ShadowLog.getLogsForTag("Tapjoy").toString().contains("showOffers"));
		tapButton(0, 0);
		idle(0.5f);
		assertTrue(layer(MainMenuScene.MAIN_MENU_TAG) instanceof MainMenuScene);
		assertNull(layer(MainMenuScene.MAIN_MENU_TAG).getChildByTag(MainMenuScene.MENU_SCENE_GAMES_LEFT_LABEL));
	}

	@Test
	public void earnedCreditsShowTheEarnedPointsDialog() {
		start(10);
		idle(0.3f);
		assertEquals(activity.getString(R.string.tapjoy_earned_new_credits_message, 10),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
