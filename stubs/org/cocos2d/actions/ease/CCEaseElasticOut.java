// Stand-in for the cocos2d-android engine (see README): overshoots and springs back to the end, with the given
// period.
package org.cocos2d.actions.ease;

import org.cocos2d.actions.base.CCFiniteTimeAction;

public class CCEaseElasticOut extends CCEaseAction {
	private final float period;

	protected CCEaseElasticOut(CCFiniteTimeAction action, float p) {
		super(action);
		period = p;
	}

	public static CCEaseElasticOut action(CCFiniteTimeAction action, float period) {
		return new CCEaseElasticOut(action, period);
	}

	@Override
	protected float ease(float t) {
		if (t <= 0 || t >= 1) {
			return t;
		}
		return (float) (Math.pow(2, -10 * t) * Math.sin((t - period / 4) * 2 * Math.PI / period) + 1);
	}
}
