// Stand-in for the cocos2d-android engine (see README): runs an action a number of times.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCRepeat extends CCFiniteTimeAction {
	private final CCFiniteTimeAction other;
	private final int times;
	private int done;

	protected CCRepeat(CCFiniteTimeAction action, int t) {
		super(action.getDuration() * t);
		other = action;
		times = t;
	}

	public static CCRepeat action(CCFiniteTimeAction action, int times) {
		return new CCRepeat(action, times);
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		done = 0;
		other.start(aTarget);
	}

	@Override
	public void step(float dt) {
		other.step(dt);
		if (other.isDone() && ++done < times) {
			other.start(target);
		}
	}

	@Override
	public boolean isDone() {
		return done >= times;
	}

	/**
	 * Empty in this stub, unlike cocos2d, whose update drives the repeated action; here only step
	 * advances it.
	 */
	@Override
	public void update(float t) {
	}
}
