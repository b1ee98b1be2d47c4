// Stand-in for the cocos2d-android engine (see README): scales a node to a factor.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCScaleTo extends CCFiniteTimeAction {
	private final float endScale;
	private float startScale;

	protected CCScaleTo(float d, float s) {
		super(d);
		endScale = s;
	}

	public static CCScaleTo action(float d, float s) {
		return new CCScaleTo(d, s);
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		startScale = aTarget.getScale();
	}

	@Override
	public void update(float t) {
		target.setScale(startScale + (endScale - startScale) * t);
	}
}
