package com.inmobi.androidsdk;

/**
 * Stand-in for the ad service's listener: the callbacks that the app implements.
 */
public interface IMAdListener {
	void onAdRequestFailed(IMAdView adView, IMAdRequest.ErrorCode errorCode);

	void onAdRequestCompleted(IMAdView adView);

	void onDismissAdScreen(IMAdView adView);

	void onLeaveApplication(IMAdView adView);

	void onShowAdScreen(IMAdView adView);
}
