// Stand-in for the cocos2d-android engine (see README): plays raw sound resources through a SoundPool; a
// looped sound is the music, and a new one stops it. A missing resource fails.
package org.cocos2d.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

public class SoundEngine {
	private static final SoundEngine sharedEngine_ = new SoundEngine();
	private final SoundPool pool_ = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
	private final SparseIntArray soundIds_ = new SparseIntArray();
	private int musicStream_ = 0;

	public static SoundEngine sharedEngine() {
		return sharedEngine_;
	}

	public void playSound(Context context, int resId, boolean loop) {
		if (loop) {
			pool_.stop(musicStream_);
			musicStream_ = play(context, resId, -1);
		} else {
			play(context, resId, 0);
		}
	}

	public void playEffect(Context context, int resId) {
		play(context, resId, 0);
	}

	private int play(Context context, int resId, int loop) {
		int soundId = soundIds_.get(resId);
		if (soundId == 0) {
			context.getResources().getResourceName(resId);
			soundId = pool_.load(context, resId, 1);
			soundIds_.put(resId, soundId);
		}
		return pool_.play(soundId, 1, 1, 1, loop, 1);
	}
}
