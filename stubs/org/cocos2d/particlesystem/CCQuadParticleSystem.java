// Stand-in for the cocos2d-android engine (see README): a particle emitter of quads.
package org.cocos2d.particlesystem;

public class CCQuadParticleSystem extends CCParticleSystem {
	public CCQuadParticleSystem(int numberOfParticles) {
		super(numberOfParticles);
	}
}
