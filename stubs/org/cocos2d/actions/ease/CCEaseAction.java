// Stand-in for the cocos2d-android engine (see README): runs another action with its time eased.
package org.cocos2d.actions.ease;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public abstract class CCEaseAction extends CCFiniteTimeAction {
	protected final CCFiniteTimeAction other;

	protected CCEaseAction(CCFiniteTimeAction action) {
		super(action.getDuration());
		other = action;
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		other.start(aTarget);
	}

	@Override
	public void update(float t) {
		other.update(ease(t));
	}

	protected abstract float ease(float t);
}
