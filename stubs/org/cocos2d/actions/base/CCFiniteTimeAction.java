// Stand-in for the cocos2d-android engine (see README): an action that lasts its duration; update(t) gets the
// share of it that has passed, from 0 to 1, and it ends in its end state.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCFiniteTimeAction extends CCAction {
	protected float duration;
	private float elapsed;

	protected CCFiniteTimeAction(float d) {
		duration = d;
	}

	public float getDuration() {
		return duration;
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		elapsed = 0;
	}

	@Override
	public void step(float dt) {
		elapsed += dt;
		update(duration <= 0 ? 1 : Math.min(1, elapsed / duration));
	}

	@Override
	public boolean isDone() {
		return elapsed >= duration;
	}

	public abstract void update(float t);
}
