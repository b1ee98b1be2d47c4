/*
 * Builds three layers of scrolling stars as particle systems and adds them to a given node. The
 * short overload calls the full one three times. Each slower layer uses smaller and more numerous
 * stars, which gives a sense of depth. The full overload sizes each emitter from the window width,
 * so stars appear at the right edge, drift left at a constant speed and die after crossing the
 * screen.
 */
package com.dordetra.pah.layers;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.particlesystem.CCParticleSystem;
import org.cocos2d.particlesystem.CCQuadParticleSystem;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccBlendFunc;
import org.cocos2d.types.ccColor4F;

/**
 * Builds the scene's moving star field.
 */
public class StarsBackgroundHelper {

	public static void addStarsBackgroundToParent(CCNode parent) {
		// Tags -10, -9 and -8 keep the three emitters distinct under the parent.
		addStarsBackgroundToParent(parent, "space-star1.png", 35, 6, 45, -10);
		addStarsBackgroundToParent(parent, "space-star2.png", 70, 12, 30, -9);
		addStarsBackgroundToParent(parent, "space-star3.png", 140, 20, 15, -8);
	}
	
	public static void addStarsBackgroundToParent(CCNode parent, String starTexture, float starSpeed, float starSize, int numberStars, int tag) {
		// The system's capacity is numberStars. The emission rate below is chosen so the number of
		// live stars levels off at that capacity.
		CCParticleSystem particle = new CCQuadParticleSystem(numberStars);
		CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage(starTexture);
		particle.setTexture(texture);
		CGSize screenSize = CCDirector.sharedDirector().winSizeRef();
		// stars live long enough to cross the whole screen width
		float calculatedLife = 0.5f + screenSize.width / starSpeed;
		// Rate times life equals numberStars. For a window 480 wide and a speed of 35, life is 0.5
		// + 480/35 ≈ 14.21 s and the rate is 45/14.21 ≈ 3.2 stars per second.
		particle.setEmissionRate(numberStars / calculatedLife);
		// An angle of 180 degrees with no variance sends every star straight to the left.
		particle.setAngle(180);
		particle.setAngleVar(0);
		// ONE/ONE blending adds each star's colour to whatever is drawn beneath it.
		ccBlendFunc blendFunc = new ccBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
		particle.setBlendFunc(blendFunc);
		// A duration of -1 makes the emitter run forever instead of stopping.
		particle.setDuration(-1);
		particle.setEmitterMode(0);
		ccColor4F startColor = new ccColor4F(1,1,1,1);
		particle.setStartColor(startColor);
		ccColor4F startColorVar = new ccColor4F(0,0,0,0);
		particle.setStartColorVar(startColorVar);
		ccColor4F endColor = new ccColor4F(1,1,1,1);
		particle.setEndColor(endColor);
		ccColor4F endColorVar = new ccColor4F(0,0,0,0);
		particle.setEndColorVar(endColorVar);
		particle.setStartSize(starSize);
		particle.setStartSizeVar(0);
		// In cocos2d an end size of -1 keeps each star at its start size for its whole life.
		particle.setEndSize(-1);
		particle.setEndSizeVar(0);
		particle.setGravity(CGPoint.ccp(0, 0));
		particle.setRadialAccel(0);
		particle.setRadialAccelVar(0);
		particle.setSpeed(starSpeed);
		particle.setSpeedVar(0);
		particle.setTangentialAccel(0);
		particle.setTangentialAccelVar(0);
		particle.setLife(calculatedLife);
		particle.setLifeVar(0);
		particle.setStartSpin(0);
		particle.setStartSpinVar(0);
		particle.setEndSpin(0);
		particle.setEndSpinVar(0);
		// The emitter sits at the right edge at mid-height. A position variance of half the height
		// spreads spawn points over the full height of the window.
		particle.setPosition(CGPoint.ccp(screenSize.width, screenSize.height / 2));
		particle.setPosVar(CGPoint.ccp(0, screenSize.height / 2));
		parent.addChild(particle, 0, tag);
	}
}
