package com.dordetra.pah.model;

import com.dordetra.pah.R;
import com.dordetra.pah.controller.StandardMoveComponent;
import com.dordetra.pah.layers.GameScene;
import com.dordetra.pah.utils.AnimationUtils;
import com.dordetra.pah.utils.MultipleScreenUtil;
import com.dordetra.pah.utils.SpriteUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

/**
 * EnemyEntity class.
 */
public class EnemyEntity extends CCSprite {

	// Constant for identifying the enemy that will enter the level.
	public static int ENEMY_TYPE_ROCK = 0;

	// Private variables.
	private int _type;
	private int _initialHitPoints;
	private int _hitPoints;
	private boolean _exploding;

	private static CCAnimation _animExplode;

	private static Map<Integer, Integer> _typesFreq = new HashMap<Integer, Integer>();

	static {
		// A rock spawns every 60 EnemyCache updates.
		_typesFreq.put(ENEMY_TYPE_ROCK, 60);
	}

	/**
	 * Loads the animation for the explosion of the rocks.
	 */
	public static void loadExplosionAnimation() {
		// Complex animation loaded with a method predefined in AnimationUtils.
		_animExplode = AnimationUtils.animationFromFiles("rockExplode", 2,
				0.1f, "explosion", "-hd");
	}

	public EnemyEntity(int enemyType) {
		_type = enemyType;

		CCSpriteFrame enemy = SpriteUtils.addSpriteFrameFromCache("rock-hd.png");

		// Constructor to instantiate a sprite with a given texture
		init(enemy);

		// Added to give physics to the stones whenever they are spawned.
		addChild(StandardMoveComponent.getMove());

		_initialHitPoints = 1;
		setVisible(false);
	}

	public int getType() {
		return _type;
	}

	public int getInitialHitPoints() {
		return _initialHitPoints;
	}

	public int getHitPoints() {
		return _hitPoints;
	}

	public boolean getExploding() {
		return _exploding;
	}

	/**
	 * Builder method
	 */
	public static CCSprite enemyWithType(int enemyType) {
		return new EnemyEntity(enemyType);
	}

	/**
	 * The frequency defines each how much time stones are summoned during the game.
	 */
	public static int getSpawnFrequencyForEnemyType(int enemyType) {
		// Only types present in _typesFreq may be passed. Unboxing the null returned for any other
		// key throws NullPointerException.
		return _typesFreq.get(enemyType);
	}

	
	//*********************************************************************/
	//				The below has to do with the enemy class.
	//*******************************************************************/

	/**
	 * Attributes the position for the rock that is being summoned.
	 */
	public void spawn() {

		// The rock appears just beyond the right edge of the screen at a
		// random height.

		Random gen = new Random();

		CGRect screenRect = GameScene.getSharedGameScene().getScreenRect();
		CGSize spriteSize = getContentSizeRef();
		// The sprite's left edge sits on the right screen edge, so it starts just off-screen. A
		// width of 800 and a sprite of 64 give x = 832.
		float xPos = screenRect.size.width + spriteSize.width * 0.5f;

		// y keeps the sprite within the screen vertically: a height of 480 and a sprite of 64 give
		// 32..448. This uses the unscaled content size, because the scale is set below.
		float yPos = gen.nextFloat()
				* (screenRect.size.height - spriteSize.height) + // yPos
				spriteSize.height * 0.5f;

		setPosition(CGPoint.make(xPos, yPos));
		setRotation(gen.nextFloat() * 360);
		// The random value passed to scaleFactors lies in [0.3, 0.8) before the 1.3 multiplier.
		setScale(MultipleScreenUtil.scaleFactors(0.3f + gen.nextFloat() * 0.5f) * 1.3f);

		CCSpriteFrameCache cache = CCSpriteFrameCache.sharedSpriteFrameCache();
		CCSpriteFrame frame = cache.getSpriteFrame("rock-hd.png");
		// This restores the rock frame, since the explosion animation may have left another frame
		// displayed.
		setDisplayFrame(frame);

		setVisible(true);

		// Hit points and the exploding flag are reset so a reused sprite starts fresh.
		_hitPoints = _initialHitPoints;
		_exploding = false;
	}

	public void gotHit() {
		_hitPoints--;

		// With _initialHitPoints at 1, the first hit starts the explosion.
		if (_hitPoints <= 0) {
			_exploding = true;

			SoundEngine.sharedEngine().playEffect(
					GameScene.getSharedGameScene().getContext(),
					R.raw.rock_explosion);

			CCAnimate animate = CCAnimate.action(_animExplode);

			// The callback is looked up by this name string, so renaming endExplodeAnimation
			// breaks it.
			CCCallFunc func = CCCallFunc.action(this, "endExplodeAnimation");

			CCSequence seq = CCSequence.actions(animate, func);

			runAction(seq);
		}
	}

	/**
	 * Ends the rocks' explosion and hides them from the screen. 
	 */
	public void endExplodeAnimation() {
		CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache()
				.getSpriteFrame("rock-hd.png");

		setDisplayFrame(frame);
		// Hiding returns the rock to the pool for spawnEnemyOfType. _exploding stays true until
		// the next spawn.
		setVisible(false);
	}

}
