package com.dexati.adclient;

import android.app.Activity;

/**
 * Stand-in for the Dexati ad client: no ad server is asked. Its end screen is always there to
 * show, so initialize sets endAd.
 */
public class Dexati {

	public static boolean endAd = false;

	public static void initialize(Activity activity) {
		endAd = true;
	}
}
