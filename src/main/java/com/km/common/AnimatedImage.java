/*
 * Steps a fixed-position sprite through a frame array: getNextDisplay reads the current frame,
 * then advances or sets done, and done is volatile so a thread polling isAnimationDone sees it.
 */
package com.km.common;

import android.graphics.Bitmap;

/**
 * A sprite at a fixed place that steps through its frames once, one frame per display, and then
 * stays on the last frame.
 */
public class AnimatedImage {

	private Bitmap[] frames;
	private int x;
	private int y;
	private int current = 0;
	private volatile boolean done = false;

	public AnimatedImage(Bitmap[] frames, int x, int y) {
		this.frames = frames;
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	/**
	 * Returns the current frame and moves on to the next one. Once the last frame has been
	 * returned the animation is done, and the last frame is returned from then on.
	 */
	public Bitmap getNextDisplay() {
		Bitmap frame = frames[current];
		// With 17 frames, the 17th call returns frames[16] and sets done, and every later call
		// returns frames[16] again.
		if (current < frames.length - 1)
			current++;
		else
			done = true;
		return frame;
	}

	public boolean isAnimationDone() {
		return done;
	}
}
