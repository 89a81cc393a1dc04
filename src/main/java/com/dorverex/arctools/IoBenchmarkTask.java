/*
 * onPreExecute reads the user, storage and card widgets on the UI thread into cardQuery.
 * doInBackground then writes and reads one temporary file three times, summing the times into the
 * activity's writeTime and readTime fields. It then sends them with the byte count in a GET to
 * benchmarkUrl. Its result, an empty string or an error text, goes to onBenchmarkResult on the UI
 * thread.
 */
package com.dorverex.arctools;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * IO benchmark of a storage: writes then reads a file of blockCount x bufferSize bytes in its
 * folder three times, and sends the figures to the benchmark server. Params: storage path, its
 * file system.
 */
final class IoBenchmarkTask extends AsyncTask<String, Integer, String> {

	final ArcToolsActivity act;

	private String cardQuery = "";

	IoBenchmarkTask(ArcToolsActivity act_) {
		this.act = act_;
	}

	/** The user and SD card fields are read on the UI thread. */
	@Override
	protected final void onPreExecute() {
		try {
			cardQuery = act.buildUserQuery();
			int storage = (int) act.storageSpinner.getSelectedItemId();
			// The vendor, class and card parameters, plus any MMC info, are added only when the
			// chosen storage's type is the SD card type.
			if (((Integer) act.storageTypes.get(storage)).intValue() == act.typeSdCard) {
				cardQuery += "&vendor=" + URLEncoder.encode((String) act.vendorIds.get((int) act.vendorSpinner.getSelectedItemId()), "UTF-8")
						+ "&class=" + URLEncoder.encode((String) act.cardClassSpinner.getSelectedItem(), "UTF-8")
						+ "&card=" + URLEncoder.encode(act.ioCardEdit.getText().toString(), "UTF-8");
				String mmcInfo = ArcToolsActivity.getMmcInfo(0);
				if (mmcInfo != null) {
					cardQuery += "&" + mmcInfo;
				}
			}
		} catch (IOException e) {
		}
	}

	@Override
	protected final String doInBackground(String... params_) {
		File file = new File(params_[0], "arctools_iotest.tmp");
		byte[] buffer = new byte[act.bufferSize];
		// Both totals restart at zero, so after the loop they hold the sum of all three passes.
		act.writeTime = 0;
		act.readTime = 0;
		try {
			for (int pass = 0; pass < 3; pass++) {
				long start = System.currentTimeMillis();
				FileOutputStream out = new FileOutputStream(file);
				try {
					for (int i = 0; i < act.blockCount; i++) {
						out.write(buffer);
					}
					// Syncing before the clock stops makes the write time include flushing the
					// data to the storage.
					out.getFD().sync();
				} finally {
					out.close();
				}
				act.writeTime += System.currentTimeMillis() - start;
				// Progress climbs by pass: pass 0 gives 16 then 33, and pass 2 gives 82 then 99.
				publishProgress(pass * 33 + 16);
				start = System.currentTimeMillis();
				FileInputStream in = new FileInputStream(file);
				try {
					while (in.read(buffer) > 0) {
					}
				} finally {
					in.close();
				}
				act.readTime += System.currentTimeMillis() - start;
				publishProgress(pass * 33 + 33);
			}
			// This is the size of one pass. The long cast comes before the multiply so that large
			// block counts don't overflow int.
			act.benchmarkBytes = (long) act.blockCount * act.bufferSize;
		} catch (IOException e) {
			// The finally block still deletes the test file before this message goes back.
			return act.getString(StringIds.fileWriteError) + " (" + params_[0] + ")";
		} finally {
			file.delete();
		}
		try {
			String url = act.benchmarkUrl + cardQuery
					+ "&storage=" + URLEncoder.encode(params_[0], "UTF-8")
					+ "&filesystem=" + URLEncoder.encode(params_[1], "UTF-8")
					+ "&bytes=" + act.benchmarkBytes
					+ "&write_ms=" + (long) act.writeTime
					+ "&read_ms=" + (long) act.readTime;
			// The answer is read and dropped. Any failure here is ignored, so the upload never
			// changes the task's result.
			RequestFactory.create(url).execute(new DefaultHttpClient()).readBody();
		} catch (Exception e) {
		}
		return "";
	}

	@Override
	protected final void onProgressUpdate(Integer... progress_) {
		act.setBenchmarkProgress(progress_[0]);
	}

	@Override
	protected final void onPostExecute(String error_) {
		act.onBenchmarkResult(error_);
	}
}
