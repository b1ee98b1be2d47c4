// Stand-in for the cocos2d-android engine (see README): a point.
package org.cocos2d.types;

public class CGPoint {
	public float x;
	public float y;

	public static CGPoint make(float x, float y) {
		CGPoint p = new CGPoint();
		p.x = x;
		p.y = y;
		return p;
	}

	public static CGPoint ccp(float x, float y) {
		return make(x, y);
	}

	public static CGPoint zero() {
		return make(0, 0);
	}

	public static CGPoint getZero() {
		return zero();
	}
}
