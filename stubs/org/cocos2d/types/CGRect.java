// Stand-in for the cocos2d-android engine (see README): a rectangle, its overlap and containment tests, and its bounds under a transform.
package org.cocos2d.types;

public class CGRect {
	public CGPoint origin = CGPoint.zero();
	public CGSize size = CGSize.make(0, 0);

	public static CGRect make(float x, float y, float width, float height) {
		CGRect r = new CGRect();
		r.set(x, y, width, height);
		return r;
	}

	public static CGRect zero() {
		return make(0, 0, 0, 0);
	}

	public void set(float x, float y, float width, float height) {
		origin.x = x;
		origin.y = y;
		size.width = width;
		size.height = height;
	}

	public static boolean intersects(CGRect a, CGRect b) {
		return a.origin.x <= b.origin.x + b.size.width && b.origin.x <= a.origin.x + a.size.width
				&& a.origin.y <= b.origin.y + b.size.height && b.origin.y <= a.origin.y + a.size.height;
	}

	public static boolean containsPoint(CGRect r, CGPoint p) {
		return p.x >= r.origin.x && p.x <= r.origin.x + r.size.width
				&& p.y >= r.origin.y && p.y <= r.origin.y + r.size.height;
	}

	/**
	 * Writes into rect the bounds of its four corners under t, and returns it.
	 */
	public static CGRect applyAffineTransformYosit(CGRect rect, CGAffineTransform t) {
		float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
		for (int i = 0; i < 4; i++) {
			float x = rect.origin.x + (i % 2) * rect.size.width;
			float y = rect.origin.y + (i / 2) * rect.size.height;
			float tx = t.a * x + t.c * y + t.tx;
			float ty = t.b * x + t.d * y + t.ty;
			minX = Math.min(minX, tx);
			maxX = Math.max(maxX, tx);
			minY = Math.min(minY, ty);
			maxY = Math.max(maxY, ty);
		}
		rect.set(minX, minY, maxX - minX, maxY - minY);
		return rect;
	}
}
