/*
 * Callbacks from SoundLayer: a target height with the frame delta, and a shot.
 */
package com.dordetra.pah.controller;

public interface ISoundLayerDelegate {
	public void positionChange(float position, float dt);
	public void fire();
}
