// Stand-in for the cocos2d-android engine (see README): moves a node to a position.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/**
 * Moves the target straight from its position at start to the end point.
 */
public class CCMoveTo extends CCFiniteTimeAction {
	private final CGPoint endPosition;
	private CGPoint startPosition;

	protected CCMoveTo(float d, CGPoint pos) {
		super(d);
		endPosition = CGPoint.make(pos.x, pos.y);
	}

	public static CCMoveTo action(float d, CGPoint pos) {
		return new CCMoveTo(d, pos);
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		startPosition = CGPoint.make(aTarget.getPositionRef().x, aTarget.getPositionRef().y);
	}

	@Override
	public void update(float t) {
		target.setPosition(startPosition.x + (endPosition.x - startPosition.x) * t, startPosition.y + (endPosition.y - startPosition.y) * t);
	}
}
