/*
 * Shows the start screen for unpaid users and handles the ad-free upgrade. A saved purchase flag
 * in the "IAP" preferences decides whether to go straight to SetupScreen or to show a banner ad
 * and set up in-app billing. Purchase results reach a PurchaseObserver, which is registered with
 * ResponseHandler in onStart and unregistered in onStop. A PURCHASED state saves the flag and
 * moves on to SetupScreen. Layout buttons call the public View-taking methods to start the prank,
 * buy the upgrade or open store pages.
 */
package com.km.house.burn.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.dexati.adclient.Dexati;
import com.dexati.adclient.EndWall;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.km.billing.BillingService;
import com.km.billing.Consts;
import com.km.billing.PurchaseObserver;
import com.km.billing.ResponseHandler;
import com.km.house.burn.R;

public class StarterScreen extends Activity {

	private DexatiPurchaseObserver mPurchaseObserver;
	private Handler mHandler;
	private BillingService mBillingService;

	AdView adView = null;
	private static final String TAG = "KM";

	/**
	 * Static; set from preferences in onCreate and set to true after a purchase.
	 */
	public static boolean paid = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.starter);
		SharedPreferences settings = getSharedPreferences("IAP", MODE_PRIVATE);
		Log.v(TAG, "Settings :" + settings);
		if (settings != null) {
			// Defaults to false when the key has never been written.
			paid = settings.getBoolean("purchase", false);
			Log.v(TAG, "paid :" + paid);
		}
		if (paid) {
			startActivity(new Intent(StarterScreen.this, SetupScreen.class));
			// Calling finish inside onCreate skips onStart, so the billing, observer and ad
			// fields, which stay null on this path, are only reached by onDestroy's null check on
			// adView.
			finish();
		} else {

			Dexati.initialize(this);
			// Billing Code
			mHandler = new Handler();
			mPurchaseObserver = new DexatiPurchaseObserver(mHandler);
			mBillingService = new BillingService();
			mBillingService.setContext(this);

			adView = findViewById(R.id.adView);

			AdRequest adRequest = new AdRequest.Builder().build();

			// The banner is loaded only for unpaid users; the lifecycle methods below pause,
			// resume and destroy it.
			adView.loadAd(adRequest);

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When the ad client's endAd flag is set, Back opens the end wall and closes this screen;
		// otherwise the default Back handling applies.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && Dexati.endAd) {
			startActivity(new Intent(StarterScreen.this, EndWall.class));
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	public void onStartBurn(View v) {
		startActivity(new Intent(StarterScreen.this, SetupScreen.class));
		finish();

	}

	public void onUpgrade(View v) {
		// Asks for the in-app product "burn_prank_ad_free"; outcomes come back through the
		// observer callbacks below, not through a return value.
		mBillingService.requestPurchase("burn_prank_ad_free", "inapp", null);

	}

	@Override
	public void onPause() {

		// The ad is paused before super.onPause, and destroyed before super.onDestroy.
		if (adView != null)
			adView.pause();

		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		if (adView != null)
			adView.resume();

	}

	@Override
	public void onDestroy() {

		if (adView != null)
			adView.destroy();
		super.onDestroy();
	}

	public void onAd1(View v) {
		// Each onAd method opens a store listing in its own task through a market URI.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.km.zombie.hand.prank"));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);

	}

	public void onAd2(View v) {

		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=com.km.pranks.zombiephone"));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);

	}

	public void onAd3(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=com.km.funny.slapboss"));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);

	}

	public void onAd4(View v) {

		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=com.mah.proximity.sensor"));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);

	}

	public void onAd5(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=com.km.funny.milkcow"));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);

	}

	public void onAd6(View v) {

		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=com.dexati.wifihackprank"));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);

	}

	public void onMore(View v) {
		// Opens a store search for the publisher's other apps.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example Apps"));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);

	}

	private void logProductActivity(String product, String activity) {
		SpannableStringBuilder contents = new SpannableStringBuilder();
		// The product name is bolded as HTML, but toString drops the spans, so the log gets plain
		// text.
		contents.append(Html.fromHtml("<b>" + product + "</b>: "));
		contents.append(activity);

		Log.v(TAG, contents.toString());
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Register the observer to receive information about purchases and
		// setup messages from the billing service.

		try {
			// Any exception from registering is ignored, and the screen keeps working without
			// purchase updates.
			ResponseHandler.register(mPurchaseObserver);
		} catch (Exception e) {

		}

	}

	@Override
	protected void onStop() {
		super.onStop();

		// Unregister the observer since this activity is no longer active.
		try {
			ResponseHandler.unregister(mPurchaseObserver);
		} catch (Exception e) {

		}
	}

	private class DexatiPurchaseObserver extends PurchaseObserver {
		public DexatiPurchaseObserver(Handler handler) {
			super(StarterScreen.this, handler);
		}

		@Override
		public void onBillingSupported(boolean supported, String type) {
			// A null type is treated the same as "inapp".
			if (type == null || type.equals("inapp")) {
				if (supported) {
					Log.i(TAG, "YAY User can Buy");
				}
			}
		}

		@Override
		public void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId, int quantity,
				long purchaseTime, String developerPayload) {
			// When a developer payload exists, it is logged on a new tab-indented line after the
			// state.
			if (developerPayload == null) {
				logProductActivity(itemId, purchaseState.toString());
			} else {
				logProductActivity(itemId, purchaseState + "\n\t" + developerPayload);
			}

			if (purchaseState == Consts.PurchaseState.PURCHASED) {
				SharedPreferences prefs = getSharedPreferences("IAP", MODE_PRIVATE);
				SharedPreferences.Editor edit = prefs.edit();
				edit.putBoolean("purchase", true);
				// commit writes the flag before moving on, so the next launch of this screen skips
				// to SetupScreen.
				edit.commit();
				paid = true;
				startActivity(new Intent(StarterScreen.this, SetupScreen.class));
				finish();
			}

		}

		@Override
		public void onRequestPurchaseResponse(BillingService.RequestPurchase request,
				Consts.ResponseCode responseCode) {
			Log.d(TAG, request.mProductId + ": " + responseCode);
			// RESULT_OK only means the request reached the server; the unlock waits for a
			// PURCHASED state in onPurchaseStateChange.
			if (responseCode == Consts.ResponseCode.RESULT_OK) {
				Log.i(TAG, "purchase was successfully sent to server");
				logProductActivity(request.mProductId, "sending purchase request");
			} else if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED) {
				Log.i(TAG, "user canceled purchase");
				logProductActivity(request.mProductId, "dismissed purchase dialog");
			} else {
				Log.i(TAG, "purchase failed");
				logProductActivity(request.mProductId, "request purchase returned " + responseCode);
			}

		}

		@Override
		public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
				Consts.ResponseCode responseCode) {
			if (responseCode == Consts.ResponseCode.RESULT_OK) {
				Log.d(TAG, "completed RestoreTransactions request");
				// A successful restore goes to SetupScreen but does not save the purchase flag or
				// set paid.
				startActivity(new Intent(StarterScreen.this, SetupScreen.class));
				finish();
			}

		}

	}
}
