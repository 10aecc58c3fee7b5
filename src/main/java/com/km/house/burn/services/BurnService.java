/*
 * Shows a full-screen overlay holding the burn view above other apps, then after 30 seconds plays
 * a laugh clip and stops itself. onCreate inflates the player layout, adds it to the window
 * manager and starts a one-shot timer. The timer task runs on the timer thread, plays the clip,
 * clears the shared static timer and calls stopSelf, which leads to onDestroy removing the
 * overlay.
 */
package com.km.house.burn.services;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.km.common.AudioClip;
import com.km.house.burn.R;
import com.km.house.burn.ui.BurnView;

import java.util.Timer;
import java.util.TimerTask;

public class BurnService extends Service {
	/**
	 * Loaded once in onCreate and played only by the timer task.
	 */
	AudioClip laugh;
	/**
	 * Static, so it outlives any one instance; StartTimer cancels an earlier timer so only one
	 * countdown runs at a time.
	 */
	protected static Timer updateTimer;
	View mainView;
	private BurnView burnView;

	private WindowManager windowManager;
	private LayoutInflater inflator;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_NOT_STICKY means that if the process is killed, the system does not recreate the
		// service, so the overlay does not come back on its own.
		return START_NOT_STICKY;
	}

	protected AudioClip getAudioClip(int id) {
		return new AudioClip(this, id);
	}

	@Override
	public void onCreate() {

		super.onCreate();
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

		inflator = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent; its size comes from the window parameters passed to addView
		// below.
		mainView = inflator.inflate(R.layout.player, null);
		// Full-screen overlay window drawn above other apps
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,

				ViewGroup.LayoutParams.MATCH_PARENT,

				WindowManager.LayoutParams.TYPE_PHONE,
				(WindowManager.LayoutParams.FLAG_FULLSCREEN
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE),

				PixelFormat.TRANSLUCENT);

		// Anchored at the top-left corner at 0,0, so the MATCH_PARENT window covers the whole
		// screen.
		params.gravity = Gravity.TOP | Gravity.LEFT;
		params.x = 0;
		params.y = 0;

		this.burnView = mainView.findViewById(R.id.burnView);
		// mainView is kept in a field because onDestroy needs the same view to remove the overlay.
		windowManager.addView(mainView, params);

		laugh = new AudioClip(this, R.raw.pranked);
		StartTimer();

	}

	private void StartTimer() {
		Log.e("service", "Timer started");
		// Start fresh each time.
		if (updateTimer != null) {
			updateTimer.cancel();
			updateTimer = null;
		}
		updateTimer = new Timer();
		// One run only, 30000 ms (30 seconds) after scheduling, with no repeat period.
		updateTimer.schedule(new UpdateTask(), 30000);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mainView != null)
			windowManager.removeView(mainView);

	}

	private class UpdateTask extends TimerTask {

		@Override
		public void run() {
			updateTime();
		}

		private void updateTime() {
			laugh.play();
			// Cancelling from inside its own task only stops later runs; nulling the static field
			// keeps the next StartTimer from cancelling a finished timer.
			updateTimer.cancel();
			updateTimer = null;
			// Stopping the service runs onDestroy, which takes the overlay off the screen.
			stopSelf();

		}

	}
}
