package com.km.billing;

import android.content.Context;

/**
 * Stand-in for the store billing service, which is not rebuilt here. It answers unpaid: every
 * purchase request is answered RESULT_BILLING_UNAVAILABLE, and no purchase ever succeeds.
 */
public class BillingService {

	public void setContext(Context context) {
	}

	public void requestPurchase(String productId, String itemType, String developerPayload) {
		ResponseHandler.responseCodeReceived(new RequestPurchase(productId),
				Consts.ResponseCode.RESULT_BILLING_UNAVAILABLE);
	}

	public static class RequestPurchase {
		public final String mProductId;

		RequestPurchase(String productId) {
			mProductId = productId;
		}
	}

	public static class RestoreTransactions {
	}
}
