/*
 * Keeps one SoundPool per clip and the id that load returns; play replays that id at full volume
 * on both sides, without looping, at normal rate.
 */
package com.km.common;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * A short sound from a raw resource. It is loaded once, and each play starts it from its
 * beginning.
 */
public class AudioClip {

	private SoundPool pool;
	private int soundId;

	public AudioClip(Context context, int rawResId) {
		pool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		soundId = pool.load(context, rawResId, 1);
	}

	public void play() {
		pool.play(soundId, 1, 1, 1, 0, 1);
	}
}
