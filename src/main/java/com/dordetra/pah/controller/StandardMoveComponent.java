/*
 * A sprite added as a child that moves its parent sprite horizontally at a fixed, screen-scaled
 * speed each frame. It fades the parent near the left edge and hides it once it has left the
 * screen. The default speed is -200 and getMove() uses -300.
 */
package com.dordetra.pah.controller;

import com.dordetra.pah.utils.MultipleScreenUtil;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class StandardMoveComponent extends CCSprite {

    private CGPoint _velocity;
    private boolean _isFading; // Currently not used.

    public StandardMoveComponent() {
        this(-200.0f);
    }

    public StandardMoveComponent(float speed) {
        super();
        _velocity = CGPoint.make(MultipleScreenUtil.scaleFactors(speed), 0.0f);
        _isFading = false;
        // Scheduling here makes update run every frame. The parent must be a CCSprite for the cast
        // in update.
        scheduleUpdate();
    }

    public static StandardMoveComponent getMove() {
        return new StandardMoveComponent(-300.0f);
    }

    public static StandardMoveComponent getMove(float speed) {
        return new StandardMoveComponent(speed);
    }

    public void update(float delta) {
        if (getParent().getVisible()) {
            CCSprite entity = (CCSprite) getParent();
            CGPoint p = entity.getPositionRef();
            float newX = p.x + _velocity.x * delta;
            entity.setPosition(newX, p.y);
            // Opacity falls linearly from 255 at x=80 to 0 at x=0, so x=40 gives 127.
            if (newX < 80 && newX > 0) {
                int opacity = (int) (255 * newX / 80d);
                entity.setOpacity(opacity);
            }
            // Past -100 the parent is hidden, and its opacity is restored so it is fully opaque if
            // shown again. Hidden parents are not moved.
            if (newX < -100) {
                entity.setVisible(false);
                entity.setOpacity(255);
            }
        }
    }

    public boolean getIsFading() {
        return _isFading;
    }
}
