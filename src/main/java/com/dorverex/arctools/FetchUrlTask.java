package com.dorverex.arctools;

import android.os.AsyncTask;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Fetch a URL in the background and hand the answer to the activity on the UI thread.
 */
final class FetchUrlTask extends AsyncTask<String, Void, String> {

	final ArcToolsActivity act;

	private String url = "";

	FetchUrlTask(ArcToolsActivity act_) {
		this.act = act_;
	}

	@Override
	protected final String doInBackground(String... urls_) {
		// Kept for onPostExecute, which passes it to processResponse on the UI thread.
		this.url = urls_[0];
		try {
			return RequestFactory.create(this.url).execute(new DefaultHttpClient()).readBody();
		} catch (Exception e) {
			// Any failure, including a status of 300 or above, gives null, so the activity is not
			// told.
			return null;
		}
	}

	/** On success the body goes to responseBody and processResponse reads it. */
	@Override
	protected final void onPostExecute(String body_) {
		if (body_ != null) {
			this.act.responseBody = body_;
			this.act.processResponse(this.url);
		}
	}
}
