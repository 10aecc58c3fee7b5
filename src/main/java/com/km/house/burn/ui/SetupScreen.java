/*
 * Shows the setup layout; onStartPrank starts BurnService, which goes on running on its own, and
 * then finishes this activity.
 */
package com.km.house.burn.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.km.house.burn.R;
import com.km.house.burn.services.BurnService;

/**
 * Starts the prank: the button starts BurnService and closes this screen, so the overlay lies over
 * whatever is beneath.
 */
public class SetupScreen extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setup);
	}

	/**
	 * Takes a View so it has the shape of a click handler; the argument is not read.
	 */
	public void onStartPrank(View v) {
		startService(new Intent(SetupScreen.this, BurnService.class));
		finish();

	}
}
