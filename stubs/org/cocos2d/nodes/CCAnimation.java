// Stand-in for the cocos2d-android engine (see README): a named run of sprite frames with a delay between them.
package org.cocos2d.nodes;

import java.util.ArrayList;

public class CCAnimation {
	private String name_;
	private float delay_;
	private ArrayList<CCSpriteFrame> frames_;

	public static CCAnimation animation(String name, float delay, ArrayList<CCSpriteFrame> frames) {
		CCAnimation animation = new CCAnimation();
		animation.name_ = name;
		animation.delay_ = delay;
		animation.frames_ = frames;
		return animation;
	}

	public float delay() {
		return delay_;
	}

	public ArrayList<CCSpriteFrame> frames() {
		return frames_;
	}
}
