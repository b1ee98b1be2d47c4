// Stand-in for the cocos2d-android engine (see README): an affine transform, x' = a*x + c*y + tx, y' = b*x + d*y + ty.
package org.cocos2d.types;

public class CGAffineTransform {
	public float a, b, c, d, tx, ty;

	public static CGAffineTransform make(float a, float b, float c, float d, float tx, float ty) {
		CGAffineTransform t = new CGAffineTransform();
		t.a = a;
		t.b = b;
		t.c = c;
		t.d = d;
		t.tx = tx;
		t.ty = ty;
		return t;
	}
}
