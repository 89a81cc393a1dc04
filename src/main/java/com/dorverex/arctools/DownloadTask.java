/*
 * Downloads a URL into a file on the AsyncTask background thread, making up to the given number of
 * GET attempts and streaming each body to disk. Percentages published while copying reach the
 * activity's downloadDialog through onProgressUpdate on the UI thread. The file field carries the
 * path from doInBackground to onPostExecute, which routes the result by file name.
 */
package com.dorverex.arctools;

import android.os.AsyncTask;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Download a URL into a file, with a number of tries, showing the percent done in the download
 * dialog. Params: url, file, tries.
 */
final class DownloadTask extends AsyncTask<String, Integer, Boolean> {

	final ArcToolsActivity act;

	private String file = "";

	DownloadTask(ArcToolsActivity act_) {
		this.act = act_;
	}

	@Override
	protected final Boolean doInBackground(String... params_) {
		this.file = params_[1];
		// Must be a decimal integer; zero or less runs no attempt and gives false.
		int attempts = Integer.parseInt(params_[2]);
		for (int i = 0; i < attempts; i++) {
			try {
				HttpResponse response = new DefaultHttpClient().execute(new HttpGet(params_[0]));
				HttpEntity entity = response.getEntity();
				// A non-200 status or a missing body counts as a failed try, and the loop moves on
				// to the next one.
				if (response.getStatusLine().getStatusCode() != 200 || entity == null) {
					continue;
				}
				// A negative length means the size is unknown, so no progress is published then.
				long total = entity.getContentLength();
				long done = 0;
				byte[] buffer = new byte[8192];
				InputStream in = entity.getContent();
				OutputStream out = new FileOutputStream(this.file);
				try {
					int n;
					while ((n = in.read(buffer)) > 0) {
						out.write(buffer, 0, n);
						done += n;
						if (total > 0) {
							// The multiplication is done in long: 16384 bytes of 40000 gives
							// 1638400 / 40000 = 40.
							publishProgress((int) (done * 100 / total));
						}
					}
				} finally {
					// Both streams are closed even when a read fails; the exception then reaches
					// the catch and the next try starts.
					out.close();
					in.close();
				}
				return true;
			} catch (Exception e) {
				// Try again
			}
		}
		return false;
	}

	@Override
	protected final void onProgressUpdate(Integer... progress_) {
		this.act.downloadDialog.setProgress(progress_[0]);
	}

	/** An APK goes to the installer, any other file to the activity, which checks it. */
	@Override
	protected final void onPostExecute(Boolean done_) {
		if (!this.file.endsWith(".apk")) {
			this.act.onDownloadFinished(this.file);
		} else if (done_) {
			this.act.installApk(this.file);
		} else {
			this.act.hideDownloadDialog();
			Toast.makeText(this.act, this.act.getString(R.string.downloadFailed), Toast.LENGTH_LONG).show();
		}
	}
}
