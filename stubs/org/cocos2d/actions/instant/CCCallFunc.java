// Stand-in for the cocos2d-android engine (see README): calls a public no-argument method by name on any
// object.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCCallFunc extends CCFiniteTimeAction {
	private final Object receiver;
	private final String selector;

	protected CCCallFunc(Object t, String s) {
		super(0);
		receiver = t;
		selector = s;
	}

	public static CCCallFunc action(Object target, String selector) {
		return new CCCallFunc(target, selector);
	}

	@Override
	public void update(float t) {
		CCNode.call(receiver, selector, new Class<?>[0]);
	}
}
