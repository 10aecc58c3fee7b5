/*
 * Drives a BurnView attached to the window manager: a touch vibrates for 50 ms, plays the burn
 * sound and, on a later tick, adds one sprite that draws each frame of fire once, then holds the
 * last without further invalidation; reset clears it, and removal cancels the timer.
 */
package com.km.house.burn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.SoundPool;
import android.os.Looper;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.km.common.AnimatedImage;
import com.km.house.burn.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimerTask;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class BurnViewTest {

	@After
	public void stopTicking() {
		// updateTimer is static, so without this a failing test would leave its timer thread
		// ticking into the next test.
		if (BurnView.updateTimer != null)
			BurnView.updateTimer.cancel();
	}

	/** Waits for the view's 150 ms tick, which runs on a timer thread, to bring the condition. */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Up to 100 rounds of 50 ms, about 5 seconds; idling the main looper runs whatever the
		// tick posted there.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void touchBurnsOneAnimationThatStaysOnItsLastFrameUntilReset() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		final BurnView view = (BurnView) LayoutInflater.from(context).inflate(R.layout.player, null);
		context.getSystemService(WindowManager.class).addView(view, new WindowManager.LayoutParams());
		shadowOf(Looper.getMainLooper()).idle();

		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 500, 0));
		assertEquals(50, shadowOf(context.getSystemService(Vibrator.class)).getMilliseconds());
		SoundPool sounds = ReflectionHelpers.getField(view.blast, "pool");
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.burn));

		waitFor(() -> view.breaks.size() == 1);
		// Expected place: x = 300 − 100/2 = 250 and y = 500 − 200 × 3/4 = 350.
		AnimatedImage sprite = view.breaks.get(0);
		// 100x200 frames: centred across, the touch three quarters down
		assertEquals(250, sprite.getX());
		assertEquals(350, sprite.getY());
		// Cleared first, so the next wait passes only on an invalidation made after the sprite was
		// added.
		shadowOf(view).clearWasInvalidated();
		waitFor(() -> shadowOf(view).wasInvalidated());

		final List<Bitmap> drawn = new ArrayList<Bitmap>();
		// This canvas only records the bitmaps handed to drawBitmap, so draw order can be compared
		// with the frame array.
		Canvas canvas = new Canvas() {
			@Override
			public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
				drawn.add(bitmap);
			}
		};
		// 17 draws, one per frame; done must stay false until the draw that returns the last
		// frame.
		for (int i = 0; i < 17; i++) {
			assertFalse(sprite.isAnimationDone());
			view.draw(canvas);
		}
		assertTrue(sprite.isAnimationDone());
		// One draw past the end must repeat fire[16], which is why the expected list has it
		// appended.
		view.draw(canvas);
		List<Bitmap> frames = new ArrayList<Bitmap>(Arrays.asList(view.fire));
		frames.add(view.fire[16]);
		assertEquals(frames, drawn);

		// The first pause lets a tick already under way finish; the 400 ms after spans at least
		// two 150 ms ticks, and neither may invalidate.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(view).clearWasInvalidated();
		Thread.sleep(400);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(shadowOf(view).wasInvalidated());
		assertEquals(1, view.breaks.size());

		BurnView.reset = true;
		waitFor(() -> view.breaks.isEmpty());
		// reset is static, so it must read false again once breaks is empty, or it would carry
		// into the next round.
		assertFalse(BurnView.reset);

		// Taking the overlay away stops the tick: its timer takes no more tasks
		context.getSystemService(WindowManager.class).removeView(view);
		shadowOf(Looper.getMainLooper()).idle();
		// A cancelled java.util.Timer throws IllegalStateException from schedule, which shows
		// removal cancelled updateTimer.
		assertThrows(IllegalStateException.class, () -> BurnView.updateTimer.schedule(new TimerTask() {
			@Override
			public void run() {
			}
		}, 0));
	}
}
