package com.dorverex.arctools;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Issue a URL request as an HTTP GET call.
 * 
 *
 */
final class GetRequest extends UrlRequest {
	
	/**
	 * Accept a URL for construction.
	 * @param url_
	 */
	protected GetRequest(String url_) {
		super(url_);
	}

	/** Create a GET request.
	 * 
	 * @return Return a GET management object.
	 */
	@Override
	protected final HttpUriRequest createRequest() {
		// Every request built by this class is a GET for the url passed to the constructor.
		return new HttpGet(this.url); 
	}
 
}
