/*
 * Tests StarterScreen with the classes under stubs: banner calls follow the lifecycle, a stored
 * purchase flag skips straight to SetupScreen, an upgrade click gets the unavailable answer only
 * while started, observer answers decide whether setup opens, a promoted app opens its store page,
 * and back opens EndWall only when Dexati.endAd is set.
 */
package com.km.house.burn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dexati.adclient.Dexati;
import com.dexati.adclient.EndWall;
import com.km.billing.Consts;
import com.km.billing.PurchaseObserver;
import com.km.house.burn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StarterScreenTest {

	/**
	 * Kept so a test can drive later lifecycle steps, pause, stop and destroy, on the same
	 * activity.
	 */
	private ActivityController<StarterScreen> controller;

	private StarterScreen launch() {
		controller = Robolectric.buildActivity(StarterScreen.class).setup();
		return controller.get();
	}

	private static SharedPreferences prefs() {
		// StarterScreen writes its purchase flag here, as the purchased-state test checks.
		return RuntimeEnvironment.getApplication().getSharedPreferences("IAP", Activity.MODE_PRIVATE);
	}

	/** The view whose text is the given string, in the activity's window. */
	static View withText(Activity activity, int stringId) {
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(stringId),
				View.FIND_VIEWS_WITH_TEXT);
		// found.get(0) throws IndexOutOfBoundsException when no view shows that text; with several
		// matches the first in tree order is taken.
		return found.get(0);
	}

	/**
	 * Both checks hold each time the screen moves on: the next screen is started and this one
	 * finishes.
	 */
	static void assertOpened(Activity from, Class<? extends Activity> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		assertTrue(from.isFinishing());
	}

	/**
	 * ShadowLog keeps the Log calls made under Robolectric; this returns one tag's messages in the
	 * order they were logged.
	 */
	private static List<String> logged(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			messages.add(item.msg);
		return messages;
	}

	@Test
	public void unpaidLaunchShowsTheBannerThroughTheScreensLifecycle() {
		StarterScreen screen = launch();
		assertEquals("Ad", ((TextView) screen.findViewById(R.id.adView)).getText().toString());
		assertTrue(Dexati.endAd);
		assertFalse(screen.isFinishing());
		controller.pause().stop().destroy();
		// The AdView in stubs logs once per call; stop adds no line of its own.
		assertEquals(Arrays.asList("loadAd", "resume", "pause", "destroy"), logged("Ads"));
	}

	@Test
	public void paidLaunchGoesStraightToSetup() {
		prefs().edit().putBoolean("purchase", true).commit();
		StarterScreen screen = launch();
		assertTrue(StarterScreen.paid);
		assertOpened(screen, SetupScreen.class);
	}

	@Test
	public void startButtonOpensSetup() {
		StarterScreen screen = launch();
		withText(screen, R.string.start_burn).performClick();
		assertOpened(screen, SetupScreen.class);
	}

	@Test
	public void upgradeIsAnsweredUnpaidOnlyWhileTheScreenIsStarted() {
		StarterScreen screen = launch();
		withText(screen, R.string.upgrade).performClick();
		// The billing answer is posted to the observer's Handler, so the looper must run before
		// the log shows it.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(logged("KM").contains("burn_prank_ad_free: RESULT_BILLING_UNAVAILABLE"));
		assertTrue(logged("KM").contains("purchase failed"));
		assertFalse(prefs().contains("purchase"));
		assertFalse(StarterScreen.paid);
		assertNull(shadowOf(screen).getNextStartedActivity());

		// Once stopped, the same upgrade must not log purchase failed; the log is cleared so only
		// this round's lines count.
		controller.pause().stop();
		ShadowLog.clear();
		screen.onUpgrade(null);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(logged("KM").contains("purchase failed"));
	}

	@Test
	public void purchasedStateStoresTheFlagAndOpensSetup() {
		StarterScreen screen = launch();
		PurchaseObserver observer = ReflectionHelpers.getField(screen, "mPurchaseObserver");
		// Arguments: state, item id, quantity 1, purchase time 0, no payload.
		observer.onPurchaseStateChange(Consts.PurchaseState.PURCHASED, "burn_prank_ad_free", 1, 0, null);
		assertTrue(prefs().getBoolean("purchase", false));
		assertTrue(StarterScreen.paid);
		assertOpened(screen, SetupScreen.class);
	}

	@Test
	public void onlyASuccessfulRestoreOpensSetup() {
		StarterScreen screen = launch();
		PurchaseObserver observer = ReflectionHelpers.getField(screen, "mPurchaseObserver");
		// A failed restore leaves the screen in place; only RESULT_OK then opens setup, and
		// neither answer writes the purchase flag.
		observer.onRestoreTransactionsResponse(null, Consts.ResponseCode.RESULT_BILLING_UNAVAILABLE);
		assertNull(shadowOf(screen).getNextStartedActivity());
		observer.onRestoreTransactionsResponse(null, Consts.ResponseCode.RESULT_OK);
		assertOpened(screen, SetupScreen.class);
		assertFalse(prefs().contains("purchase"));
	}

	@Test
	public void promotedAppOpensItsStorePageInANewTask() {
		StarterScreen screen = launch();
		withText(screen, R.string.ad1).performClick();
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.km.zombie.hand.prank", intent.getDataString());
		// FLAG_ACTIVITY_NEW_TASK is one bit of the flags, so it is tested by mask, which lets
		// other flags be set too.
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void backOpensTheEndWallOnlyWhileEndAdIsSet() {
		StarterScreen screen = launch();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		Dexati.endAd = false;
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertFalse(screen.isFinishing());

		Dexati.endAd = true;
		// onKeyDown returning true tells Android the back key was consumed.
		assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertOpened(screen, EndWall.class);
	}
}
