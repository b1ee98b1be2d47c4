// Stand-in for the cocos2d-android engine (see README): eases with t to the power 1/rate.
package org.cocos2d.actions.ease;

import org.cocos2d.actions.base.CCFiniteTimeAction;

public class CCEaseOut extends CCEaseAction {
	private final float rate;

	protected CCEaseOut(CCFiniteTimeAction action, float r) {
		super(action);
		rate = r;
	}

	public static CCEaseOut action(CCFiniteTimeAction action, float rate) {
		return new CCEaseOut(action, rate);
	}

	@Override
	protected float ease(float t) {
		return (float) Math.pow(t, 1 / rate);
	}
}
