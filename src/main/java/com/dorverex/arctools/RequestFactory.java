package com.dorverex.arctools;

/**
 * Create a new request from a URL
 * 
 *
 */
public final class RequestFactory {
    
	/**
	 * Create a new request from a URL
	 * @param url_
	 * @return a GET request for the URL
	 */
	public static UrlRequest create(String url_) {
		// Every URL becomes a GET. No other request type is produced here.
		return new GetRequest(url_);
	}

}
