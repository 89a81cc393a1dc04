/*
 * Receives the ad view's callbacks for request results and ad-screen changes and takes no action
 * on any of them.
 */
package com.dorverex.arctools;

final class AdViewListener implements com.inmobi.androidsdk.IMAdListener {

	final ArcToolsActivity activity;

	AdViewListener(ArcToolsActivity activity) {
		this.activity = activity;
	}

	/**
	 * A failed ad request is dropped without retry or logging.
	 */
	public final void onAdRequestFailed(
			com.inmobi.androidsdk.IMAdView adView,
			com.inmobi.androidsdk.IMAdRequest.ErrorCode errorCode) {
	}

	public final void onAdRequestCompleted(
			com.inmobi.androidsdk.IMAdView adView) {
	}

	public final void onDismissAdScreen(com.inmobi.androidsdk.IMAdView adView) {
	}

	public final void onLeaveApplication(com.inmobi.androidsdk.IMAdView adView) {
	}

	public final void onShowAdScreen(com.inmobi.androidsdk.IMAdView adView) {
	}
}
