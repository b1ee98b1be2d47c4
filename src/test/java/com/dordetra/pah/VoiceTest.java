/*
 * Checks how SoundLayer turns microphone levels, fed in through sound, into a target height and
 * shots, and how shouts take the main menu to the game. The first test installs a delegate that
 * records the latest position and the number of fires in the fields below. The second blanks
 * SoundLayer's static _monitor by reflection so the microphone cannot open, and puts it back in
 * finally. The third reads the menu's label and ship position after hums and shouts.
 */
package com.dordetra.pah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dordetra.pah.controller.ISoundLayerDelegate;
import com.dordetra.pah.controller.SoundLayer;
import com.dordetra.pah.layers.GameScene;
import com.dordetra.pah.layers.MainMenuScene;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class VoiceTest extends GameTest {
	/**
	 * Last height passed to positionChange and the number of fire calls, both written by the
	 * delegate installed in the first test.
	 */
	private float position;
	private int fires;

	@Test
	public void microphoneLevelIsCalibratedIntoTheTargetHeightAndShots() throws Exception {
		start(10);
		idle(2f);
		// Every SoundLayer in the running scene gets the recording delegate, so all of its output
		// lands in position and fires.
		for (CCNode node : CCDirector.sharedDirector().getRunningScene().getChildren()) {
			if (node instanceof SoundLayer) {
				((SoundLayer) node).setDelegate(new ISoundLayerDelegate() {
					public void positionChange(float p, float dt) {
						position = p;
					}

					public void fire() {
						fires++;
					}
				});
			}
		}
		// Silence sets the floor, which maps to the low point.
		idle(0.5f);
		assertEquals(60f, position, 0.01f);
		assertEquals(0, fires);

		// A held shout raises the peak to its level and fires once each half second.
		sound(SHOUT);
		idle(1.2f);
		// Three shots in 1.2 s at one per half second means the first comes as the shout starts,
		// then at 0.5 s and 1.0 s.
		assertEquals(3, fires);

		// A hum below half the peak maps between the points: 34.4 of 99.2 / 2 gives 330.
		sound(SILENCE);
		idle(0.5f);
		sound(HUM);
		idle(1f);
		assertEquals(330.2f, position, 0.5f);
		// Still three: the hum moved the target but made no shot.
		assertEquals(3, fires);
	}

	@Test
	public void withoutAMicrophoneTheMenuRunsAndEnds() {
		// The first start loads the device's volume; then the microphone fails to open.
		start();
		controller.destroy();
		Object monitor = ReflectionHelpers.getStaticField(SoundLayer.class, "_monitor");
		ReflectionHelpers.setStaticField(SoundLayer.class, "_monitor", null);
		try {
			start();
			idle(2f);
			assertTrue(layer(MainMenuScene.MAIN_MENU_TAG) instanceof MainMenuScene);
			controller.destroy();
			controller = null;
		} finally {
			// Restored in finally so tests that run later in the same JVM find the saved monitor
			// again.
			ReflectionHelpers.setStaticField(SoundLayer.class, "_monitor", monitor);
		}
	}

	@Test
	public void shoutsTakeTheMenuFromSayAhhToTheGame() throws Exception {
		start(10);
		idle(2f);
		CCNode menu = layer(MainMenuScene.MAIN_MENU_TAG);
		shout();
		assertEquals(activity.getString(R.string.say_ahh), text(menu, MainMenuScene.MENU_SCENE_PAH_LABEL));

		CCNode ship = menu.getChildByTag(GameScene.GAME_SCENE_NODE_TAG_SHIP);
		float low = ship.getPositionRef().y;
		sound(HUM);
		idle(1f);
		// Rising more than 100 units above the height it had at silence shows that the hum lifted
		// the ship.
		assertTrue(ship.getPositionRef().y > low + 100);
		// The first shout only set the label to say_ahh; the count of three appears once the hum
		// has lifted the ship.
		assertEquals(activity.getString(R.string.x_more_to_go, 3), text(menu, MainMenuScene.MENU_SCENE_PAH_LABEL));

		sound(SILENCE);
		shout();
		assertEquals(activity.getString(R.string.x_more_to_go, 2), text(menu, MainMenuScene.MENU_SCENE_PAH_LABEL));
		shout();
		assertEquals(activity.getString(R.string.x_more_to_go, 1), text(menu, MainMenuScene.MENU_SCENE_PAH_LABEL));
		shout();
		// The third counted shout replaces the countdown with the game scene.
		assertNotNull(layer(GameScene.GAME_SCENE_TAG));
	}
}
