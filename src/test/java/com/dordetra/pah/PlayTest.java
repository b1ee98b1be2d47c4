/*
 * Plays games by voice through the GameTest helpers. The first test follows the opening: the ramp
 * lowers while the ship holds still, a rock crosses and fades, the ship rises once the ramp is
 * gone, and a shot explodes a rock that scores only once. The second test loses all three lives to
 * rocks. It then checks the saved and submitted score, the ad shown on the game-over screen and
 * hidden on leaving it, and the menu's scores. Finally it checks that one shout starts the next
 * game.
 */
package com.dordetra.pah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import com.dordetra.pah.layers.GameOverScene;
import com.dordetra.pah.layers.GameScene;
import com.dordetra.pah.layers.MainMenuScene;
import com.dordetra.pah.model.EnemyEntity;
import com.dordetra.pah.model.ShipEntity;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

public class PlayTest extends GameTest {
	@Test
	public void rampLowersThenRocksComeFadeAndAShotRockScores() throws Exception {
		GameScene game = startGame();
		ShipEntity ship = game.getDefaultShip();
		assertNotNull(game.getChildByTag(GameScene.GAME_SCENE_NODE_TAG_RAMP));

		// The ship ignores the voice while the ramp lowers.
		sound(HUM);
		// After 1.6 seconds of humming the ship is still at 240, while the ramp has already moved
		// below 220.
		idle(1.6f);
		assertEquals(240f, ship.getPositionRef().y, 0f);
		assertTrue(game.getChildByTag(GameScene.GAME_SCENE_NODE_TAG_RAMP).getPositionRef().y < 220f);

		EnemyEntity rock = nextRock();
		float x = rock.getPositionRef().x;
		// The other rocks are hidden, so only this one moves; half a second takes it more than 100
		// points to the left.
		idleKeeping(rock, 0.5f);
		assertTrue(rock.getPositionRef().x < x - 100);
		// Placed at (70, 450), the rock begins fading within one short step and is invisible three
		// quarters of a second later.
		rock.setPosition(70, 450);
		idle(0.05f);
		assertTrue(rock.getOpacity() < 255);
		idleKeeping(rock, 0.75f);
		assertFalse(rock.getVisible());

		idleKeeping(null, 1f);
		assertNull(game.getChildByTag(GameScene.GAME_SCENE_NODE_TAG_RAMP));
		// With the ramp gone, the same hum lifts the ship above 260.
		assertTrue(ship.getPositionRef().y > 260f);

		sound(SILENCE);
		rock = nextRock();
		// The rock is moved to the ship's height so that the next shout's bullet meets it.
		rock.setPosition(rock.getPositionRef().x, ship.getPositionRef().y);
		shout();
		// Polls for up to 20 steps of 0.05 seconds, one second in all.
		for (int i = 0; i < 20 && !rock.getExploding(); i++) {
			idle(0.05f);
		}
		assertTrue(rock.getExploding());
		// The score label is three digits, zero-padded.
		assertEquals("001", ((CCLabel) game.getChildByTag(GameScene.GAME_SCENE_NODE_SCORE_LABEL)).getString());

		// The next bullet flies through the rock while it explodes, and the rock scores once.
		sound(SHOUT);
		idle(0.02f);
		// Only bullets in flight are visible; putting the exploding rock on each of them makes
		// them overlap on the next step.
		for (CCNode bullet : game.getBulletCache().getChildren().get(0).getChildren()) {
			if (bullet.getVisible()) {
				rock.setPosition(bullet.getPositionRef());
			}
		}
		idle(0.05f);
		assertTrue(rock.getVisible());
		assertEquals("001", ((CCLabel) game.getChildByTag(GameScene.GAME_SCENE_NODE_SCORE_LABEL)).getString());
	}

	@Test
	public void rocksTakeTheLivesThenGameOverSavesAndSubmitsTheScore() throws Exception {
		GameScene game = startGame();
		// Every rock is hidden for 3.6 seconds, past the ramp, so no life is lost before the
		// test's own rocks.
		idleKeeping(null, 3.6f);
		EnemyEntity rock = nextRock();
		rock.setPosition(rock.getPositionRef().x, game.getDefaultShip().getPositionRef().y);
		shout();
		idleKeeping(rock, 1f);

		// A rock whose left edge is left of x = 50 passes the ship.
		rock = nextRock();
		rock.setPosition(60, game.getDefaultShip().getPositionRef().y);
		idle(0.05f);
		// At x = 60 the rock is past the ship, so no life is lost.
		assertFalse(hasLabel(game, activity.getString(R.string.you_are_dead)));

		// Each pass puts a rock on the ship. Life icon SEED + 2, then +1, then +0 turns off, the
		// ship shows its fire frame and the dead label appears. After 4.5 seconds a new ship
		// replaces it while lives remain.
		for (int lives = 2; lives >= 0; lives--) {
			ShipEntity ship = game.getDefaultShip();
			hitShip(game);
			assertSame(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame("life-off-hd.png").getTexture(),
					((CCSprite) game.getChildByTag(GameScene.GAME_SCENE_NODE_LIFES_SEED + lives)).getTexture());
			assertSame(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame("fire-hd.png").getTexture(), ship.getTexture());
			assertTrue(hasLabel(game, activity.getString(R.string.you_are_dead)));
			idleKeeping(null, 4.5f);
			if (lives > 0) {
				assertNotSame(ship, game.getDefaultShip());
			}
		}

		SharedPreferences prefs = activity.getSharedPreferences("pah-android", 0);
		// The single point scored earlier is both the last and the high score in the game's
		// preference file.
		assertEquals(1, prefs.getInt("last_score", -1));
		assertEquals(1, prefs.getInt("high_score", -1));
		assertTrue(ShadowLog.getLogsForTag("OpenFeint").toString().contains("score 1 submitted to leaderboard 676216"));
		CCNode gameOver = CCDirector.sharedDirector().getRunningScene().getChildren().get(0);
		assertTrue(gameOver instanceof GameOverScene);
		// Child 1 of the activity's frame is the ad banner, added after the GL view.
		View ad = ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
		assertEquals(View.VISIBLE, ad.getVisibility());

		tapButton(0, 0);
		assertEquals(View.GONE, ad.getVisibility());
		// Leaving the game-over screen stops its first child from running.
		assertFalse((Boolean) ReflectionHelpers.getField(gameOver.getChildren().get(0), "isRunning_"));
		CCNode menu = layer(MainMenuScene.MAIN_MENU_TAG);
		assertEquals("Top: 1", text(menu, MainMenuScene.MENU_TOP_SCORE_LABEL));
		assertEquals("Score: 1", text(menu, MainMenuScene.MENU_LAST_SCORE_LABEL));

		// Later games start with one shout.
		shout();
		assertNotNull(layer(GameScene.GAME_SCENE_TAG));
	}

	private static boolean hasLabel(CCNode parent, String text) {
		for (CCNode child : parent.getChildren()) {
			if (child instanceof CCLabel && text.equals(((CCLabel) child).getString())) {
				return true;
			}
		}
		return false;
	}
}
