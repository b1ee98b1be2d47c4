/*
 * A cocos2d layer that turns input loudness into game control. Each frame update reads the shared
 * AudioLevelMonitor level and adapts its minimum and maximum volumes. A loud burst tells the
 * delegate to fire; otherwise the smoothed level is mapped to a height between the points given to
 * setPoints. The monitor is created once in the static block, started in onEnter and stopped in
 * onExit or stop(). setPoints must be called before update reaches the move branch, which reads
 * both points.
 */
package com.dordetra.pah.controller;

import android.content.Context;
import android.os.Build;

import com.dordetra.pah.MainActivity;
import com.dordetra.pah.utils.Analytics;
import com.dordetra.pah.utils.DevicesManager;

import java.io.IOException;
import java.util.HashMap;

import org.cocos2d.actions.CCProgressTimer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class SoundLayer extends CCLayer {

    private static int SAMPLE_RATE = 22050;
    private static int NUMBER_OF_CHANNELS = 1;
    private static int BUFFER_SIZE = 2048;
    private static int NUMBER_OF_SAMPLES = 30;
	private ISoundLayerDelegate _delegate = null;
	private CGPoint _lowPoint = null;
	private CGPoint _highPoint = null;
	private Context _context = null;
	private static float MAX_VOLUME_TO_MOVE = 0.5f;
	private static float PAH_THRESHOLD = 0.60f;
	/**
	 * maxVolume, minVolume and lastLoggedPeak are static, so calibration carries over between
	 * layer instances.
	 */
	private static float MINIMAL_MAX_VOLUME = DevicesManager.getVolume(); 
	private static float maxVolume = MINIMAL_MAX_VOLUME;
	private static float minVolume = Float.MAX_VALUE;
	private static int SOUND_LAYER_PROGRESS_BAR = 177;
	private static AudioLevelMonitor _monitor = null;
	private float _movingSum = 0.0f;
	/**
	 * Ring buffer of the last 30 remembered levels, whose running total is kept in _movingSum.
	 */
	private float _samples[] = new float[NUMBER_OF_SAMPLES];
	private float _totalTime = 0;
	private int _numberOfUpdates = 0;
	private float _nextShootTime = 0;
	
	static {
		// Runs once at class load. If it fails, _monitor stays null and onEnter neither starts
		// audio nor schedules updates.
		AudioLevelMonitor.initializeInstance(SAMPLE_RATE, BUFFER_SIZE, NUMBER_OF_CHANNELS);
		try {
			_monitor = AudioLevelMonitor.getInstance();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public SoundLayer(Context c) throws IOException {
		if (MainActivity.SHOW_METER) {
			CGSize s = CCDirector.sharedDirector().winSizeRef();
			CCProgressTimer pt = CCProgressTimer.progress("bar.png");
	        pt.setType(2);
	        pt.setPosition(CGPoint.ccp(s.width / 2 , s.height - 40));
	        pt.setPercentage(0);
	        addChild(pt, 1, SOUND_LAYER_PROGRESS_BAR);
	        
			CCLabel l = CCLabel.makeLabel("0", "Arial", 40);
			l.setPosition(0, s.height);
			l.setAnchorPoint(0, 1);
			addChild(l, 0, SOUND_LAYER_PROGRESS_BAR+1000);
		}
        _context = c;
	}

	public void setDelegate(ISoundLayerDelegate del) {
		// Resetting both times lets a new delegate fire on its first loud frame.
		_totalTime = 0;
		_nextShootTime = 0;
		_delegate = del;			
	}
	
	public static void stop() {
		if (_monitor != null) {
			_monitor.stop();
		}
	}

	public void setPoints(CGPoint lowPoint, CGPoint highPoint) {
		_lowPoint = lowPoint;
		_highPoint = highPoint;
	}

	static float lastLoggedPeak = 0;
	public void update(float delta) {
		_totalTime += delta;
			
		// Calculate volume
		float volume = _monitor.getAudioLevel() * 100;

		if (MainActivity.SHOW_METER) {
			CCProgressTimer pt = (CCProgressTimer)getChildByTag(SOUND_LAYER_PROGRESS_BAR);
	        pt.setPercentage(volume);
	        
	        CCLabel l = (CCLabel)getChildByTag(SOUND_LAYER_PROGRESS_BAR+1000);
	        l.setString(String.format("%f", volume));
		}
        
        if (volume < minVolume) {
        	minVolume = volume;
        }

        // The first loud frame replaces the floor-valued maximum outright, and later ones average
        // into it. With a max of 40 and a volume of 30 (above 28), max becomes 35 unless the floor
        // is higher.
        if (volume > maxVolume*0.7) {
        	if (maxVolume == MINIMAL_MAX_VOLUME) {
        		maxVolume = Math.max(volume, MINIMAL_MAX_VOLUME);
        	} else {
        		maxVolume = Math.max((maxVolume + volume)/2, MINIMAL_MAX_VOLUME);
        	}
        	
        	// The logged value is rounded down to a multiple of 5, so 37.2 logs as 35, and only a
        	// change of bucket is sent.
        	float volumeToLog = volume - (volume % 5);
        	if (lastLoggedPeak != volumeToLog) {
            	lastLoggedPeak = volumeToLog;
            	HashMap<String, String> parameters = new HashMap<String,String>();
            	parameters.put("peak(" + Build.MODEL + ")", Float.toString(volumeToLog));
            	Analytics.logEvent("Peak Volume", parameters);
            }
        }
                		
		float soundToRemember = volume;
		// Levels above half the maximum are replaced by the current average, so shouts do not lift
		// the position.
		if (soundToRemember > maxVolume * MAX_VOLUME_TO_MOVE) {
			soundToRemember =  _movingSum/NUMBER_OF_SAMPLES;
		}
		
		// The oldest slot is swapped out: its value is subtracted from the sum and the new one
		// added, with the index wrapping every 30 updates.
		_movingSum += soundToRemember - _samples[_numberOfUpdates % NUMBER_OF_SAMPLES];
		_samples[_numberOfUpdates % NUMBER_OF_SAMPLES] = soundToRemember;
		++_numberOfUpdates;

		float peakPower = _movingSum/NUMBER_OF_SAMPLES;

		// Fire above 60% of the maximum, at most once every 0.5 seconds of layer time.
		if (volume > maxVolume * PAH_THRESHOLD && _totalTime > _nextShootTime) {
			_nextShootTime = _totalTime + 0.5f;
			fire();
        }
		else if (peakPower >= minVolume) {
			// Linear map from minVolume to the low y and half the maximum to the high y, capped at
			// the high y. With min 0, max 40 and peak 10, 10/20 lands halfway.
			float targety = (peakPower - minVolume)/(maxVolume * MAX_VOLUME_TO_MOVE - minVolume)
					* (_highPoint.y - _lowPoint.y) + _lowPoint.y;
			positionChange(Math.min(targety, _highPoint.y), delta);
		}
	}

	private void fire() {
		if (_delegate != null) {
			_delegate.fire();
		}
	}

	private void positionChange(float newPosition, float delta) {
		if (_delegate != null) {
			_delegate.positionChange(newPosition, delta);
		}
	}
	
	@Override
	public void onExit() {
		super.onExit();
		if (_monitor!=null) {
			_monitor.stop();
		}
	}
	
	@Override
	public void onEnter() {
		super.onEnter();
		if (_monitor != null) {
			// The monitor is shared, so it is started only when idle. scheduleUpdate makes cocos2d
			// call update each frame.
			if (!_monitor.isRunning()) {
				_monitor.start(_context);
			}
			this.scheduleUpdate();
		}
	}
}
