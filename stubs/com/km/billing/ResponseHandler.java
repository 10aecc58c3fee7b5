package com.km.billing;

/**
 * Stand-in for the store billing service's response handler: it hands the stand-in service's
 * answers to the registered observer, on that observer's Handler.
 */
public class ResponseHandler {

	private static PurchaseObserver sPurchaseObserver;

	public static synchronized void register(PurchaseObserver observer) {
		sPurchaseObserver = observer;
	}

	public static synchronized void unregister(PurchaseObserver observer) {
		if (sPurchaseObserver == observer)
			sPurchaseObserver = null;
	}

	static synchronized void responseCodeReceived(final BillingService.RequestPurchase request,
			final Consts.ResponseCode responseCode) {
		final PurchaseObserver observer = sPurchaseObserver;
		if (observer == null)
			return;
		observer.mHandler.post(new Runnable() {
			public void run() {
				observer.onRequestPurchaseResponse(request, responseCode);
			}
		});
	}
}
