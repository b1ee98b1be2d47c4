/*
 * Starts with no credits and checks the first screens: the splash under the expiry notice, then,
 * two seconds later, the menu with its logo, ship, zero scores, blank prompt, more-games text and
 * five buttons, with a dialog still showing.
 */
package com.dordetra.pah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dordetra.pah.layers.GameScene;
import com.dordetra.pah.layers.MainMenuScene;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainActivityTest extends GameTest {
	@Test
	public void startShowsTheSplashThenTheMenuBehindTheExpiryNotice() {
		start();
		CCNode menu = layer(MainMenuScene.MAIN_MENU_TAG);
		assertNotNull(menu.getChildByTag(MainMenuScene.MENU_SCENE_SPLASH_TAG));
		assertEquals("Version Expired", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		idle(2f);
		assertNull(menu.getChildByTag(MainMenuScene.MENU_SCENE_SPLASH_TAG));
		assertNotNull(menu.getChildByTag(MainMenuScene.MENU_SCENE_LOGO_TAG));
		// A new install has no credits: the prompt is blank and the trial asks for more.
		assertEquals(" ", text(menu, MainMenuScene.MENU_SCENE_PAH_LABEL));
		assertEquals(activity.getString(R.string.wanna_shout_Some_more), text(menu, MainMenuScene.MENU_SCENE_GAMES_LEFT_LABEL));
		assertNotNull(menu.getChildByTag(GameScene.GAME_SCENE_NODE_TAG_SHIP));
		assertEquals("Top: 0", text(menu, MainMenuScene.MENU_TOP_SCORE_LABEL));
		assertEquals("Score: 0", text(menu, MainMenuScene.MENU_LAST_SCORE_LABEL));
		// Only CCMenuItem children of the menus count, so labels or sprites inside a menu do not
		// add to the five.
		int buttons = 0;
		for (CCNode child : menu.getChildren()) {
			if (child instanceof CCMenu) {
				for (CCNode item : child.getChildren()) {
					buttons += item instanceof CCMenuItem ? 1 : 0;
				}
			}
		}
		assertEquals(5, buttons);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
