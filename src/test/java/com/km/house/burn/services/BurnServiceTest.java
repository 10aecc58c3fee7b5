/*
 * Checks BurnService's lifetime: create adds mainView to the window manager as a full-screen
 * TYPE_PHONE window holding a BurnView, the service stops itself after about 30 seconds having
 * played the pranked sound, and destroy takes the view away again.
 */
package com.km.house.burn.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.SoundPool;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.km.house.burn.R;
import com.km.house.burn.ui.BurnView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BurnServiceTest {

	@Test
	public void overlayCoversTheScreenUntilTheClipAfterThirtySeconds() throws Exception {
		ServiceController<BurnService> controller = Robolectric.buildService(BurnService.class).create();
		BurnService service = controller.get();
		// Shadow.extract reaches Robolectric's window manager shadow, whose getViews lists the
		// views added so far.
		ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
		assertTrue(windows.getViews().contains(service.mainView));
		assertTrue(service.mainView.findViewById(R.id.burnView) instanceof BurnView);
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) service.mainView.getLayoutParams();
		assertEquals(WindowManager.LayoutParams.TYPE_PHONE, params.type);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.width);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.height);
		// Checked before waiting, so a service that stopped during create fails here.
		assertFalse(shadowOf(service).isStoppedBySelf());

		// BurnService's own timer, not driven by Robolectric: wait out its 30 s
		for (int i = 0; i < 400 && !shadowOf(service).isStoppedBySelf(); i++)
			Thread.sleep(100);
		// 400 waits of 100 ms allow up to 40 seconds, ten more than the service's 30, before this
		// fails.
		assertTrue(shadowOf(service).isStoppedBySelf());
		// AudioClip keeps its SoundPool in a private field, so the test reads it by the name pool;
		// renaming that field breaks this line.
		SoundPool sounds = ReflectionHelpers.getField(service.laugh, "pool");
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.pranked));

		controller.destroy();
		assertFalse(windows.getViews().contains(service.mainView));
	}
}
