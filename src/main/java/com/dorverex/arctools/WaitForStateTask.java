package com.dorverex.arctools;

import android.app.ProgressDialog;
import android.os.AsyncTask;

/**
 * Show the wait dialog until the update list has been read, or about 20 seconds at most, then
 * offer the update and the news page.
 */
final class WaitForStateTask extends AsyncTask<String, Void, Void> {

	final ArcToolsActivity act;

	WaitForStateTask(ArcToolsActivity act_) {
		this.act = act_;
	}

	@Override
	protected final void onPreExecute() {
		// Stored on the activity so that dismissWaitDialog can close it later.
		this.act.waitDialog = new ProgressDialog(this.act);
		this.act.waitDialog.setMessage(this.act.getString(StringIds.loading));
		this.act.waitDialog.setIndeterminate(true);
		this.act.waitDialog.show();
	}

	@Override
	protected final Void doInBackground(String... names_) {
		// 200 checks 100 ms apart give the 20 second limit. An interrupt ends the wait early, and
		// the prompt is still shown.
		for (int i = 0; i < 200 && !ArcToolsActivity.updateChecked; i++) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				break;
			}
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Void result_) {
		this.act.dismissWaitDialog();
		this.act.showUpdatePrompt();
		this.act.showInfoWebView();
	}
}
