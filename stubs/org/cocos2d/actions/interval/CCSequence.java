// Stand-in for the cocos2d-android engine (see README): runs actions one after another; an action that ends
// starts the next in the same tick.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCFiniteTimeAction {
	private final CCFiniteTimeAction[] actions;
	private int current;

	protected CCSequence(CCFiniteTimeAction[] list, float d) {
		super(d);
		actions = list;
	}

	public static CCSequence actions(CCFiniteTimeAction action1, CCFiniteTimeAction... others) {
		CCFiniteTimeAction[] list = new CCFiniteTimeAction[others.length + 1];
		list[0] = action1;
		System.arraycopy(others, 0, list, 1, others.length);
		float d = 0;
		for (CCFiniteTimeAction action : list) {
			d += action.getDuration();
		}
		return new CCSequence(list, d);
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		current = 0;
		actions[0].start(aTarget);
	}

	@Override
	public void step(float dt) {
		while (current < actions.length) {
			actions[current].step(dt);
			if (!actions[current].isDone() || ++current == actions.length) {
				return;
			}
			actions[current].start(target);
			dt = 0;
		}
	}

	@Override
	public boolean isDone() {
		return current >= actions.length;
	}

	/**
	 * Empty in this stub, unlike cocos2d, whose update drives the actions in turn; here only step
	 * advances them.
	 */
	@Override
	public void update(float t) {
	}
}
