/*
 * Checks the trial credit rules: credits become games at five each, and starting a game spends
 * five. With no credits a shout does nothing, and an offline balance falls back to the cached
 * games-left count. A spend made offline is saved and charged after the next successful balance.
 */
package com.dordetra.pah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.SharedPreferences;

import com.dordetra.pah.layers.GameScene;
import com.dordetra.pah.layers.MainMenuScene;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyNotifier;

import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.robolectric.Robolectric;

public class TrialTest extends GameTest {
	@Test
	public void creditsGiveGamesLeftAndAGameSpendsFive() throws Exception {
		start(12);
		idle(2f);
		// 12 credits make 2 games (12 / 5, rounded down), shown on the menu and cached as
		// games_left.
		assertEquals(activity.getString(R.string.x_more_games, 2), text(layer(MainMenuScene.MAIN_MENU_TAG), MainMenuScene.MENU_SCENE_GAMES_LEFT_LABEL));
		assertEquals(2, prefs().getInt("games_left", -1));
		for (int i = 0; i < 4; i++) {
			shout();
		}
		assertNotNull(layer(GameScene.GAME_SCENE_TAG));
		// Starting a game spends five: 12 - 5 = 7.
		assertEquals(7, balance());
	}

	@Test
	public void noCreditsLockPlay() throws Exception {
		start();
		idle(2f);
		CCNode menu = layer(MainMenuScene.MAIN_MENU_TAG);
		shout();
		assertEquals(" ", text(menu, MainMenuScene.MENU_SCENE_PAH_LABEL));
		// The prompt stays blank and the ship stays at 240, so the locked menu ignores the shout.
		assertEquals(240f, menu.getChildByTag(GameScene.GAME_SCENE_NODE_TAG_SHIP).getPositionRef().y, 0f);
		assertNull(layer(GameScene.GAME_SCENE_TAG));
	}

	@Test
	public void failedBalanceFallsBackToTheCachedGamesLeft() {
		controller = Robolectric.buildActivity(MainActivity.class).create();
		activity = controller.get();
		// Set after create but before start, so the first balance request fails.
		TapjoyConnect.getTapjoyConnectInstance().setOffline(true);
		controller.start().postCreate(null).resume().visible();
		idle(2f);
		assertEquals(activity.getString(R.string.x_more_games, 3), text(layer(MainMenuScene.MAIN_MENU_TAG), MainMenuScene.MENU_SCENE_GAMES_LEFT_LABEL));
	}

	@Test
	public void failedSpendIsKeptAndSpentAfterTheNextSuccess() throws Exception {
		start(12);
		idle(2f);
		TapjoyConnect.getTapjoyConnectInstance().setOffline(true);
		for (int i = 0; i < 4; i++) {
			shout();
		}
		GameScene game = GameScene.getSharedGameScene();
		// The game still starts: games_left drops from 2 to 1 locally, and the five credits wait
		// in spend_update.
		assertEquals(1, prefs().getInt("games_left", -1));
		assertEquals(5, prefs().getInt("spend_update", -1));

		TapjoyConnect.getTapjoyConnectInstance().setOffline(false);
		// Back online, the game is played out: the opening, then three hits that end it.
		idleKeeping(null, 3.6f);
		for (int lives = 2; lives >= 0; lives--) {
			hitShip(game);
			idleKeeping(null, 4.5f);
		}
		// Back at the menu, one shout starts a game, and the pending spend is charged once the
		// balance succeeds.
		tapButton(0, 0);
		shout();
		idle(0.5f);
		assertEquals(0, prefs().getInt("spend_update", -1));
		// Both spends are charged, 12 - 5 - 5 = 2, and spend_update is back to 0.
		assertEquals(2, balance());
	}

	private SharedPreferences prefs() {
		return activity.getSharedPreferences("pah-android", 0);
	}

	/**
	 * Asks for the points total and idles so the reply reaches the notifier; -1 remains if no
	 * reply arrives or the request fails.
	 */
	private static int balance() {
		final int[] total = { -1 };
		TapjoyConnect.getTapjoyConnectInstance().getTapPoints(new TapjoyNotifier() {
			public void getUpdatePoints(String currencyName, int pointTotal) {
				total[0] = pointTotal;
			}

			public void getUpdatePointsFailed(String error) {
			}
		});
		idle(0.2f);
		return total[0];
	}
}
