/*
 * Scales cocos2d nodes and plain values by screen density relative to a density of 2. A 2.0 screen
 * gets factor 1 and a 1.5 screen gets 0.75.
 */
package com.dordetra.pah.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

import org.cocos2d.nodes.CCNode;

/**
 * A utility class that provides support for needed for multiple screens
 *  
 */
public class MultipleScreenUtil {
	
	private static DisplayMetrics _metrics = null;
	
	/**
	 * Must run before any other method here, because all of them read _metrics.
	 */
	public static void initMetrics(Activity caller){
		_metrics = new DisplayMetrics();
		caller.getWindowManager().getDefaultDisplay().getMetrics(_metrics);
	}
	
	public static void scaleNode(CCNode node){
		node.setScale(_metrics.density / 2.0f);
	}
	
	public static void scaleNodeWithFactor(CCNode node, float scaleFactor){
			node.setScale(_metrics.density * scaleFactor / 2.0f);
	}
	
	/**
	 * For example, density 3.0 and value 100 give 1.5 × 100 = 150.
	 */
	public static float scaleFactors(float value){
		return  (_metrics.density / 2.0f) * value;
	}
	
	public static float shipPosition(float value){
		return  (_metrics.density / 2.0f) * value;
	}
	
}
