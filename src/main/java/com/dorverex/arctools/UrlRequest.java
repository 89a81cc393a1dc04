package com.dorverex.arctools;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * A request for a URL: subclasses create the HTTP request, this sends it and reads the answer.
 *
 */
public abstract class UrlRequest {

	protected String url;

	private HttpResponse response;

	/**
	 * Accept a URL for construction.
	 * @param url_
	 */
	protected UrlRequest(String url_) {
		this.url = url_;
	}

	/** Create the HTTP request to send.
	 * @return the request for the URL
	 */
	protected abstract HttpUriRequest createRequest();

	/**
	 * Send the request.
	 * @param client_ client that sends it
	 * @return this request, holding the server's answer
	 * @throws IOException when the server can't be reached or answers with an error status
	 */
	public final UrlRequest execute(DefaultHttpClient client_) throws IOException {
		this.response = client_.execute(createRequest());
		int status = this.response.getStatusLine().getStatusCode();
		// Any status of 300 or above fails, including redirects the client did not follow.
		if (status >= 300) {
			// Reading out the body before throwing releases the connection for reuse.
			EntityUtils.consume(this.response.getEntity());
			throw new IOException("HTTP status " + status + " for " + this.url);
		}
		return this;
	}

	/**
	 * @return the body of the server's answer as text
	 */
	public final String readBody() throws IOException {
		// Valid only after execute has returned; before that, response is null.
		return EntityUtils.toString(this.response.getEntity());
	}
}
