package com.google.android.gms.ads;

/**
 * Stand-in for the mobile ads SDK's ad request, which is not served here. It carries nothing: no
 * ad service is asked.
 */
public class AdRequest {

	private AdRequest() {
	}

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
