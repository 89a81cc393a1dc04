package com.inmobi.androidsdk;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the ad service's banner view: it shows the word "Ad" on a solid background and
 * requests no ad.
 */
public class IMAdView extends TextView {
	private IMAdRequest request;
	private IMAdListener listener;

	public IMAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.LTGRAY);
	}

	public void setIMAdRequest(IMAdRequest request) {
		this.request = request;
	}

	/** No ad service is reached: the banner keeps its placeholder. */
	public void loadNewAd(IMAdRequest request) {
		this.request = request;
	}

	/**
	 * Kept but never called, unlike the SDK's view, which reports ad results to its listener.
	 */
	public void setIMAdListener(IMAdListener listener) {
		this.listener = listener;
	}
}
