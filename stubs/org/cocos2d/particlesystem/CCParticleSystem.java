// Stand-in for the cocos2d-android engine (see README): a particle emitter. Nothing is emitted or drawn; it
// keeps its settings.
package org.cocos2d.particlesystem;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccBlendFunc;
import org.cocos2d.types.ccColor4F;

/**
 * Holds the particle count and each setting passed to its setters, and no method here reads them.
 * Unlike the engine's emitter, which allocates its particles and schedules its own update, the
 * constructor only stores the count.
 */
public abstract class CCParticleSystem extends CCNode {
	protected int totalParticles;
	protected CCTexture2D texture;
	protected ccBlendFunc blendFunc;
	protected ccColor4F startColor, startColorVar, endColor, endColorVar;
	protected CGPoint gravity, posVar;
	protected int emitterMode;
	protected float emissionRate, angle, angleVar, duration, startSize, startSizeVar, endSize, endSizeVar;
	protected float radialAccel, radialAccelVar, speed, speedVar, tangentialAccel, tangentialAccelVar;
	protected float life, lifeVar, startSpin, startSpinVar, endSpin, endSpinVar;

	protected CCParticleSystem(int numberOfParticles) {
		totalParticles = numberOfParticles;
	}

	public void setTexture(CCTexture2D t) { texture = t; }
	public void setBlendFunc(ccBlendFunc b) { blendFunc = b; }
	public void setStartColor(ccColor4F c) { startColor = c; }
	public void setStartColorVar(ccColor4F c) { startColorVar = c; }
	public void setEndColor(ccColor4F c) { endColor = c; }
	public void setEndColorVar(ccColor4F c) { endColorVar = c; }
	public void setGravity(CGPoint p) { gravity = p; }
	public void setPosVar(CGPoint p) { posVar = p; }
	public void setEmitterMode(int m) { emitterMode = m; }
	public void setEmissionRate(float v) { emissionRate = v; }
	public void setAngle(float v) { angle = v; }
	public void setAngleVar(float v) { angleVar = v; }
	public void setDuration(float v) { duration = v; }
	public void setStartSize(float v) { startSize = v; }
	public void setStartSizeVar(float v) { startSizeVar = v; }
	public void setEndSize(float v) { endSize = v; }
	public void setEndSizeVar(float v) { endSizeVar = v; }
	public void setRadialAccel(float v) { radialAccel = v; }
	public void setRadialAccelVar(float v) { radialAccelVar = v; }
	public void setSpeed(float v) { speed = v; }
	public void setSpeedVar(float v) { speedVar = v; }
	public void setTangentialAccel(float v) { tangentialAccel = v; }
	public void setTangentialAccelVar(float v) { tangentialAccelVar = v; }
	public void setLife(float v) { life = v; }
	public void setLifeVar(float v) { lifeVar = v; }
	public void setStartSpin(float v) { startSpin = v; }
	public void setStartSpinVar(float v) { startSpinVar = v; }
	public void setEndSpin(float v) { endSpin = v; }
	public void setEndSpinVar(float v) { endSpinVar = v; }
}
