package com.km.billing;

/**
 * Stand-in for the store billing service's constants: the purchase state that unlocks, and the
 * response codes the app tells apart, with the one this stand-in always answers.
 */
public class Consts {

	public enum PurchaseState {
		PURCHASED
	}

	public enum ResponseCode {
		RESULT_OK, RESULT_USER_CANCELED, RESULT_BILLING_UNAVAILABLE
	}
}
