package com.dordetra.pah.model;

import com.dordetra.pah.utils.AnimationUtils;
import com.dordetra.pah.utils.MultipleScreenUtil;
import com.dordetra.pah.utils.SpriteUtils;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCRepeat;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;

public class ShipEntity extends CCSprite {

	/**
	 * This must run before startEngines, because both animations are static fields set only here.
	 */
	public static void loadShipAnimation() {
		// Reusing frames.
		ArrayList<CCSpriteFrame> frames1 = new ArrayList<CCSpriteFrame>();
		CCSpriteFrame ship = SpriteUtils
				.addSpriteFrameFromCache("spaceship2-hd.png");
		frames1.add(ship);
		// The same frame is added twice at 0.15s each, giving 0.3s per cycle. Two repeats in
		// startEngines make 0.6s before endShipStartAnimation runs.
		frames1.add(ship);

		_startAnim = CCAnimation.animation("startEngines", 0.15f, frames1);

		_ongoingAnim = AnimationUtils.animationFromFiles("spaceship", 2, 0.3f,
				"enginesOn", "-hd");
	}

	public static ShipEntity ship() {
		return new ShipEntity("spaceship2-hd.png");
	}

	public ShipEntity(String fn) {
		// Constructor to instantiate a sprite with a given texture
		init(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(fn));

		MultipleScreenUtil.scaleNodeWithFactor(this, 1.5f);
	}

	/**
	 * Very simple animation involving the spaceship.
	 */
	public void startEngines() {
		// Runs the animation by using the private static field in the ship
		// entity.
		CCRepeat repeat = CCRepeat.action(CCAnimate.action(_startAnim), 2); 
		
		// The callback is resolved by this name string. Renaming endShipStartAnimation breaks it.
		CCCallFunc func = CCCallFunc.action(this, "endShipStartAnimation");

		CCSequence seq = CCSequence.actions(repeat, func);

		runAction(seq);
	}

	/**
	 * Engine animation loaded by default whenever the ship is summoned.
	 */
	public void endShipStartAnimation() {
		CCAnimate anim = CCAnimate.action(_ongoingAnim);

		// The engine animation loops until the ship's actions are stopped.
		CCRepeatForever repeat = CCRepeatForever.action(anim);

		runAction(repeat);
	}

	/**
	 * Automatic animation for the spaceship when it is just summoned.
	 */
	private static CCAnimation _startAnim;
	
	/**
	 * Ongoing animation when the ship is already shown to the player in the screen.
	 */
	private static CCAnimation _ongoingAnim;
}
