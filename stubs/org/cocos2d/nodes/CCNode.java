// Stand-in for the cocos2d-android engine (see README): the node tree, with its transforms, schedules
// and actions. Nothing is drawn; the director's tick steps the nodes of the running scene.
package org.cocos2d.nodes;

import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGAffineTransform;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps each node's children sorted by z order, and each call to step runs, in this order, the
 * node's scheduled update, its due timers, its actions and then its running children. Unlike the
 * engine, where a shared scheduler and action manager drive timers and actions, here the stepping
 * walks down the node tree.
 */
public class CCNode {
	protected boolean visible_ = true;
	protected CGSize contentSize_ = CGSize.make(0, 0);
	private CGPoint position_ = CGPoint.zero();
	private CGPoint anchorPoint_ = CGPoint.zero();
	private float scaleX_ = 1, scaleY_ = 1, rotation_ = 0;
	private int zOrder_ = 0;
	private int tag_ = -1;
	private CCNode parent_ = null;
	private boolean isRunning_ = false;
	private final List<CCNode> children_ = new ArrayList<CCNode>();
	private final List<CCAction> actions_ = new ArrayList<CCAction>();
	// Each timer, by selector name or callback: {interval, time since it last fired}.
	private final Map<Object, float[]> timers_ = new LinkedHashMap<Object, float[]>();
	private boolean updateScheduled_ = false;

	public CCNode addChild(CCNode child) {
		return addChild(child, child.zOrder_, child.tag_);
	}

	public CCNode addChild(CCNode child, int z) {
		return addChild(child, z, child.tag_);
	}

	/**
	 * Unlike the engine, which asserts that the child has no parent yet, this adds it without a
	 * check and leaves it in any earlier parent's children.
	 */
	public CCNode addChild(CCNode child, int z, int tag) {
		child.zOrder_ = z;
		child.tag_ = tag;
		child.parent_ = this;
		int i = children_.size();
		while (i > 0 && children_.get(i - 1).zOrder_ > z) {
			i--;
		}
		children_.add(i, child);
		if (isRunning_) {
			child.onEnter();
		}
		return this;
	}

	public CCNode getChildByTag(int tag) {
		for (CCNode child : children_) {
			if (child.tag_ == tag) {
				return child;
			}
		}
		return null;
	}

	public List<CCNode> getChildren() {
		return children_;
	}

	public CCNode getParent() {
		return parent_;
	}

	public void removeFromParentAndCleanup(boolean cleanup) {
		if (parent_ == null) {
			return;
		}
		parent_.children_.remove(this);
		parent_ = null;
		if (isRunning_) {
			onExit();
		}
		// Only this node is cleaned up here, while the engine's cleanup also reaches every child.
		if (cleanup) {
			stopAllActions();
			unscheduleAllSelectors();
		}
	}

	public void onEnter() {
		for (CCNode child : new ArrayList<CCNode>(children_)) {
			child.onEnter();
		}
		isRunning_ = true;
	}

	public void onExit() {
		isRunning_ = false;
		for (CCNode child : new ArrayList<CCNode>(children_)) {
			child.onExit();
		}
	}

	public boolean getVisible() {
		return visible_;
	}

	public void setVisible(boolean visible) {
		visible_ = visible;
	}

	public void setPosition(float x, float y) {
		position_.x = x;
		position_.y = y;
	}

	public void setPosition(CGPoint p) {
		setPosition(p.x, p.y);
	}

	public CGPoint getPositionRef() {
		return position_;
	}

	public void setAnchorPoint(float x, float y) {
		anchorPoint_ = CGPoint.make(x, y);
	}

	public CGSize getContentSizeRef() {
		return contentSize_;
	}

	public CGSize getContentSize() {
		return CGSize.make(contentSize_.width, contentSize_.height);
	}

	public void setScale(float scale) {
		scaleX_ = scale;
		scaleY_ = scale;
	}

	public float getScale() {
		return scaleX_;
	}

	public void setRotation(float degrees) {
		rotation_ = degrees;
	}

	/**
	 * Translates by the position, rotates clockwise by the rotation, scales, and puts the anchor
	 * point at the origin.
	 */
	public CGAffineTransform nodeToParentTransform() {
		double radians = -Math.toRadians(rotation_);
		float cos = (float) Math.cos(radians), sin = (float) Math.sin(radians);
		float a = cos * scaleX_, b = sin * scaleX_, c = -sin * scaleY_, d = cos * scaleY_;
		float ax = anchorPoint_.x * contentSize_.width, ay = anchorPoint_.y * contentSize_.height;
		return CGAffineTransform.make(a, b, c, d, position_.x - a * ax - c * ay, position_.y - b * ax - d * ay);
	}

	public CGRect getBoundingBoxYosit(CGRect out) {
		out.set(0, 0, contentSize_.width, contentSize_.height);
		return CGRect.applyAffineTransformYosit(out, nodeToParentTransform());
	}

	public CGRect getBoundingBox() {
		return getBoundingBoxYosit(CGRect.zero());
	}

	public void runAction(CCAction action) {
		action.start(this);
		actions_.add(action);
	}

	public void stopAllActions() {
		actions_.clear();
	}

	public void scheduleUpdate() {
		updateScheduled_ = true;
	}

	/**
	 * Calls update(float) each tick after scheduleUpdate; subclasses override it.
	 */
	public void update(float delta) {
	}

	/**
	 * The key is an UpdateCallback, or the name of a public method(float) of this node. Scheduling
	 * it again only changes its interval.
	 */
	public void schedule(Object selector, float interval) {
		if (timers_.containsKey(selector)) {
			timers_.get(selector)[0] = interval;
		} else {
			timers_.put(selector, new float[] { interval, 0 });
		}
	}

	public void unschedule(Object selector) {
		timers_.remove(selector);
	}

	public void unscheduleAllSelectors() {
		updateScheduled_ = false;
		timers_.clear();
	}

	void step(float dt) {
		if (updateScheduled_) {
			update(dt);
		}
		for (Map.Entry<Object, float[]> timer : new ArrayList<Map.Entry<Object, float[]>>(timers_.entrySet())) {
			float[] t = timer.getValue();
			if (timers_.get(timer.getKey()) != t || (t[1] += dt) < t[0]) {
				continue;
			}
			float elapsed = t[1];
			t[1] = 0;
			if (timer.getKey() instanceof UpdateCallback) {
				((UpdateCallback) timer.getKey()).update(elapsed);
			} else {
				call(this, (String) timer.getKey(), new Class<?>[] { float.class }, elapsed);
			}
		}
		for (CCAction action : new ArrayList<CCAction>(actions_)) {
			if (actions_.contains(action)) {
				action.step(dt);
				if (action.isDone()) {
					actions_.remove(action);
				}
			}
		}
		for (CCNode child : new ArrayList<CCNode>(children_)) {
			if (child.parent_ == this && child.isRunning_) {
				child.step(dt);
			}
		}
	}

	/**
	 * Calls the public method of that name on the target, as the engine does for every selector.
	 */
	public static void call(Object target, String selector, Class<?>[] types, Object... args) {
		try {
			target.getClass().getMethod(selector, types).invoke(target, args);
		} catch (InvocationTargetException e) {
			throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
