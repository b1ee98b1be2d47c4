package com.dordetra.pah.model;

import com.dordetra.pah.utils.SpriteUtils;

import java.util.List;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

/**
 * 
 * Optimized code for dealing with several bullets.
 * 
 * Object of this entity is active while the game is active. It initializes by
 * creating a cache of bullets and makes the cache available through method
 * calls.
 * 
 * The entity allows shooting through several means.
 * 
 * Creating a bullet sprite is not fast, so all bullets are created up front
 * and made visible when necessary.
 * 
 * 
 */
public class BulletCache extends CCNode {

	/**
	 * Internal index for keeping track of the bullet to spawn next.
	 */
	private int _nextInactiveBullet;

	/**
	 * Default constructor.
	 */
	public BulletCache() {

		// Initializes a spritesheet. A spritesheet will be used to avoid
		// rendering a lot of bullets. Used to draw sprites. We keep pushing
		// pixels to the GPU. Opengl is a state machine, so rendering a lot of
		// different textures will hurt performance.
		CCSpriteFrameCache.sharedSpriteFrameCache();
		CCSpriteFrame bulletFrame = SpriteUtils
				.addSpriteFrameFromCache("bullet2-hd.png");
		// Every pooled bullet is a child of this one sheet, built from the texture of the bullet
		// frame.
		_batch = CCSpriteSheet.spriteSheet(bulletFrame.getTexture());
		addChild(_batch);

		// Creates 20 bullet objects.
		int bulletCount = 20;
		// The pool holds a fixed 20 bullets. Once more than 20 are in flight, the oldest is reused
		// and jumps to the new start position even if it is still visible.
		for (int i = 0; i < bulletCount; i++) {
			Bullet bullet = Bullet.bullet();
			bullet.setVisible(false);
			_batch.addChild(bullet);
		}
	}

	/**
	 * Shoots the next bullet of the cache.
	 * 
	 * @param actual
	 *            , The starting position of th bullet.
	 * @param velocity
	 *            , The velocity for the bullet.
	 * @param fileName
	 *            , The sprite frame to display for the bullet.
	 * @param isPlayerBullet
	 *            , boolean value indicating if the bullet was shoot by the
	 *            player, or if it was shoot by other entity.
	 */
	public void shootBulletFrom(CGPoint actual, CGPoint velocity,
			String fileName, boolean isPlayerBullet) {
		List<CCNode> bullets = _batch.getChildren();
		// Slots are handed out round-robin. The slot is not checked for visibility first.
		CCNode node = bullets.get(_nextInactiveBullet);

		// This is an exact class match. A child of any other class is skipped without advancing
		// the index, so the same slot is tried again on the next call.
		if (node.getClass() == Bullet.class) {
			Bullet bullet = (Bullet) node;
			bullet.shootBulletAt(actual, velocity, fileName, isPlayerBullet);

			// The index wraps to 0 after the last child. With 20 bullets it runs 0..19 and back to
			// 0.
			_nextInactiveBullet++;
			if (_nextInactiveBullet >= bullets.size()) {
				_nextInactiveBullet = 0;
			}
		}
	}

	/**
	 * Returns true if the rect is colliding with a player bullet.
	 */
	public boolean isPlayerBulletCollidingWithRect(CGRect rect) {
		return isBulletCollidingWithRect(rect, true);
	}

	/**
	 * Returns true if the rect is colliding with an enemy bullet.
	 */
	public boolean isEnemyBulletCollidingWithRect(CGRect rect) {
		return isBulletCollidingWithRect(rect, false);
	}

	/**
	 * Internal method.
	 */
	private boolean isBulletCollidingWithRect(CGRect rect,
			boolean usePlayerBullets) {
		boolean isColliding = false;

		for (int i = 0; i < _batch.getChildren().size(); i++) {
			// Every child of the sheet is assumed to be a Bullet.
			Bullet bullet = (Bullet) _batch.getChildren().get(i);

			// visible && player bullet 1, enemy 0
			if (bullet.getVisible()
					&& (usePlayerBullets == bullet.isPlayerBullet())) {
				if (CGRect.intersects(bullet.getBoundingBox(), rect)) {
					isColliding = true;
					// The first overlapping bullet is hidden and the search stops, so one call
					// uses up at most one bullet. The bullet keeps its update schedule until it
					// leaves the screen.
					bullet.setVisible(false);
					
					break;
				}
			}
		}

		return isColliding;
	}

	/**
	 * CCSpriteSheet renders all child nodes with the same batch rendering. The
	 * advantage is that the OpenGL binding and unbinding is done only once.
	 */
	private CCSpriteSheet _batch;

}
