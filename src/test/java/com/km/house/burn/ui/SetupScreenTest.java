/*
 * Builds SetupScreen, clicks the view showing R.string.burn, found through
 * StarterScreenTest.withText, and checks that BurnService was started and the screen is finishing.
 */
package com.km.house.burn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.km.house.burn.R;
import com.km.house.burn.services.BurnService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SetupScreenTest {

	@Test
	public void buttonStartsTheOverlayServiceAndCloses() {
		SetupScreen screen = Robolectric.buildActivity(SetupScreen.class).setup().get();
		StarterScreenTest.withText(screen, R.string.burn).performClick();
		// getNextStartedService takes the intent off the shadow's queue, so a second call here
		// would not find it.
		assertEquals(BurnService.class.getName(), shadowOf(screen).getNextStartedService().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}
}
