package com.inmobi.androidsdk;

/**
 * Stand-in for the ad service's request: it carries nothing, since no ad is ever requested.
 */
public class IMAdRequest {
	/** Why an ad request failed. */
	public enum ErrorCode {
	}
}
