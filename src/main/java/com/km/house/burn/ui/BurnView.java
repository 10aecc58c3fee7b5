/*
 * Draws animated fire images wherever the user touches. Each touch builds an AnimatedImage from
 * the 17 frames and adds it to a pending list under that list's lock. A 150 ms timer moves pending
 * images into breaks and asks for a redraw while any image is still animating. onDraw draws each
 * image in a copy of breaks. Setting the static reset flag makes the next tick replace the list
 * with an empty one. The timer starts on each layout pass and is cancelled when the view leaves
 * its window.
 */
package com.km.house.burn.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.km.common.AnimatedImage;
import com.km.common.AudioClip;
import com.km.house.burn.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BurnView extends LinearLayout {

	private static final String TAG = "KM";

	/**
	 * Frames thunder0 to thunder16; frame 0 also sizes the touch offset in onTouchEvent.
	 */
	Bitmap[] fire;
	/**
	 * Read on the UI thread in onDraw and extended on the timer thread, so both readers iterate a
	 * copy.
	 */
	public List<AnimatedImage> breaks = new ArrayList<AnimatedImage>();
	// holds created objects till the next update loop
	private List<AnimatedImage> tempBreaks = new ArrayList<AnimatedImage>();
	/**
	 * Static, so all instances share one timer; startUpdateTimer replaces whichever is running.
	 */
	protected static Timer updateTimer;
	private Context mContex;

	AudioClip blast;
	/**
	 * Consumed and set back to false by the next timer tick.
	 */
	public static boolean reset = false;

	public BurnView(Context context) {
		super(context);
		mContex = context;

		// LinearLayout skips onDraw by default; without this the fire would never be drawn.
		setWillNotDraw(false);
		initializeAssets();
	}

	public BurnView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		mContex = context;

		setWillNotDraw(false);
		initializeAssets();
	}

	private void initializeAssets() {
		Log.i(TAG, "initializeAssets");
		fire = new Bitmap[17];

		fire[0] = getImage(R.drawable.thunder0);
		fire[1] = getImage(R.drawable.thunder1);
		fire[2] = getImage(R.drawable.thunder2);
		fire[3] = getImage(R.drawable.thunder3);
		fire[4] = getImage(R.drawable.thunder4);
		fire[5] = getImage(R.drawable.thunder5);
		fire[6] = getImage(R.drawable.thunder6);
		fire[7] = getImage(R.drawable.thunder7);
		fire[8] = getImage(R.drawable.thunder8);
		fire[9] = getImage(R.drawable.thunder9);
		fire[10] = getImage(R.drawable.thunder10);
		fire[11] = getImage(R.drawable.thunder11);
		fire[12] = getImage(R.drawable.thunder12);
		fire[13] = getImage(R.drawable.thunder13);
		fire[14] = getImage(R.drawable.thunder14);
		fire[15] = getImage(R.drawable.thunder15);
		fire[16] = getImage(R.drawable.thunder16);
		// If the sound cannot be created, blast stays null and onTouchEvent skips playing it.
		try {
			blast = getAudioClip(R.raw.burn);

		} catch (Exception e) {
			Log.i(TAG, "Error Creating Sounds", e);

		}

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		super.onLayout(changed, l, t, r, b);
		// Runs on every layout pass, so the update loop restarts each time.
		startUpdateTimer();

	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The overlay is gone: stop the tick, so its thread no longer holds this view
		if (updateTimer != null)
			updateTimer.cancel();
	}

	public Context getContex() {
		return mContex;
	}

	protected Bitmap getImage(int id) {
		return BitmapFactory.decodeResource(getContex().getResources(), id);
	}

	protected AudioClip getAudioClip(int id) {
		return new AudioClip(getContex(), id);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		Log.v(TAG, "Fire No= " + breaks.size());

		// Iterates a copy, not breaks itself, since the timer thread adds to and replaces that
		// list.
		if (breaks != null && !breaks.isEmpty()) {
			List<AnimatedImage> tBreaks = new ArrayList<AnimatedImage>();
			tBreaks.addAll(breaks);
			for (AnimatedImage breakpos : tBreaks) {
				// Draws the bitmap returned by getNextDisplay at the image's stored position.
				if (breakpos != null)
					canvas.drawBitmap(breakpos.getNextDisplay(), breakpos.getX(), breakpos.getY(), new Paint());
			}
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (fire == null)
			return true;

		// Centres the frame horizontally and puts the touch three quarters down it: a 200x400
		// frame touched at (500,800) is placed at x=400, y=500.
		int x = (int) event.getX() - (fire[0].getWidth() / 2);
		int y = (int) event.getY() - (fire[0].getHeight() * 3 / 4);
		// Locked because the timer thread drains this list in the same way.
		synchronized (tempBreaks) {
			tempBreaks.add(new AnimatedImage(fire, x, y));
		}
		Log.v(TAG, "X= " + x + ", Y=" + y);

		Vibrator vibrator = (Vibrator) mContex.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(50);

		// postInvalidate is used so a redraw request works from any thread.
		postInvalidate();

		try {
			if (blast != null)
				blast.play();
		} catch (Exception e) {

		}

		return true;
	}

	protected void startUpdateTimer() {
		// onLayout may run many times; keep only one update loop
		if (updateTimer != null) {
			updateTimer.cancel();
		}
		updateTimer = new Timer();
		// No initial delay, then one tick every 150 ms, roughly six or seven per second.
		updateTimer.schedule(new UpdateTask(), 0, 150);

	}

	private class UpdateTask extends TimerTask {

		@Override
		public void run() {
			if (reset == true) {
				// The list is replaced rather than cleared, so a copy being drawn is left as it
				// was.
				breaks = new ArrayList<AnimatedImage>();
				reset = false;
				postInvalidate();
			} else {
				synchronized (tempBreaks) {
					// The merge and clear happen under one lock, so no touch added in between is
					// lost.
					breaks.addAll(tempBreaks);
					tempBreaks.clear();
				}

				List<AnimatedImage> tBreaks = new ArrayList<AnimatedImage>();
				tBreaks.addAll(breaks);
				if (tBreaks != null && !tBreaks.isEmpty()) {

					for (AnimatedImage breakpos : tBreaks) {
						// A redraw is requested once for each unfinished image; when all report
						// done, redraws stop but the images stay in the list.
						if (breakpos != null && !breakpos.isAnimationDone())
							postInvalidate();
					}

				}
			}
		}

	}
}
