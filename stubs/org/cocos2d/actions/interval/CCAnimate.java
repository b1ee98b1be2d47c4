// Stand-in for the cocos2d-android engine (see README): shows an animation's frames in turn on a sprite.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;

public class CCAnimate extends CCFiniteTimeAction {
	private final CCAnimation animation;

	protected CCAnimate(CCAnimation anim) {
		super(anim.delay() * anim.frames().size());
		animation = anim;
	}

	public static CCAnimate action(CCAnimation anim) {
		return new CCAnimate(anim);
	}

	@Override
	public void update(float t) {
		int frames = animation.frames().size();
		((CCSprite) target).setDisplayFrame(animation.frames().get(Math.min(frames - 1, (int) (t * frames))));
	}
}
