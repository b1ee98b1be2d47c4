/*
 * A reusable bullet sprite. The constructor builds it from a cached frame and scales it for the
 * screen. shootBulletAt places it, sets its frame, stores its velocity and whether the player
 * fired it, and starts per-frame updates. update then moves it sideways until it leaves the
 * window, where it hides itself and stops its own updates.
 */
package com.dordetra.pah.model;

import com.dordetra.pah.utils.MultipleScreenUtil;
import com.dordetra.pah.utils.SpriteUtils;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class Bullet extends CCSprite {
	private boolean _isPlayerBullet;
	private CGPoint _velocity;

	public static Bullet bullet() {
		return new Bullet("bullet2-hd.png");
	}

	public Bullet(String fn) {
		CCSpriteFrame bullet = SpriteUtils.addSpriteFrameFromCache(fn);
		init(bullet);
		MultipleScreenUtil.scaleNode(this);
	}

	public void shootBulletAt(CGPoint startPosition, CGPoint velocity,
			String frameName, boolean isPlayerBullet) {
		this._isPlayerBullet = isPlayerBullet;
		_velocity = velocity;

		setPosition(startPosition);
		setVisible(true);

		CCSpriteFrame frame = SpriteUtils.addSpriteFrameFromCache(frameName);
		this.setDisplayFrame(frame);
		MultipleScreenUtil.scaleNode(this);
		// update reads _velocity, so the velocity is stored above before this scheduling starts
		// the per-frame calls.
		scheduleUpdate(); // schedules update method to be called every frame
	}

	public boolean isPlayerBullet() {
		return _isPlayerBullet;
	}
	
	public void update(float delta) {
		
		// Only the x velocity is applied and y stays fixed. For example, velocity.x = 300 and
		// delta = 0.016 move the bullet 4.8 units right.
		setPosition(getPositionRef().x + _velocity.x * delta, getPositionRef().y);
		
		CGSize screenSize = CCDirector.sharedDirector().winSizeRef();
		CGRect screenRect = CGRect.make(0, 0, screenSize.width, screenSize.height);
		
		// Once its bounding box no longer overlaps the window rectangle, the bullet is hidden and
		// stops updating, so it can be reused by the next shootBulletAt.
		if (!CGRect.intersects(getBoundingBox(), screenRect)) {
			
			// Off-screen
			visible_ = false;
			
			// Cancel any actions and update methods that can be called
			stopAllActions();
			unscheduleAllSelectors();
		}
	}

}
