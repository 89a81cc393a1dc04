package com.dorverex.arctools;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

/**
 * Process the user dialog.                            
 * 
 * Attempt to update ArcTools if the user selects YES,
 * Do nothing otherwise.
 *
 */
 
final class UpdateDownloadListener implements DialogInterface.OnClickListener {

	final ArcToolsActivity act;
	
	/**
	 * Carry this instance to this class.
	 * @param act_
	 */
	UpdateDownloadListener(ArcToolsActivity act_) {
		
		this.act = act_;
	}
	
	/** 
	 * Select the action based on user input.
	 * @param dialog_ the dialog clicked
	 * @param aButton_ User's selection.
	 */
	@Override
	public final void onClick(DialogInterface dialog_,  int aButton_) {
		switch (aButton_) {
		case DialogInterface.BUTTON_POSITIVE: // Update.
			try {
				// The APK goes to a fixed path at the external storage root.
				final String myFile = Environment.getExternalStorageDirectory()+"/com.dorverex.arctools.apk";
			 
				final File oldFile = new File(myFile); 
				// Removes an earlier copy. A missing file is fine, and the result is not checked.
				oldFile.delete();
			 
				//
				// Download this file to myFile.
				//
				final String sourceFile = "http://updates.example/tools/get_update.php?from=application";

				// Download the file. Show a progress dialog.
				
				final DownloadTask downloadTask = new DownloadTask(act);

				 
				// Kept on the activity. A max of 100 makes progress a percentage.
				this.act.downloadDialog = new ProgressDialog(this.act);
				this.act.downloadDialog.setMessage(this.act.getString(R.string.downloadingUpdate));
				this.act.downloadDialog.setMax(100);
				this.act.downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				this.act.downloadDialog.setProgress(0);
				
				// The dialog is shown before the task starts.
				this.act.downloadDialog.show();
				
				// Start the download.
				downloadTask.execute(new String[] { sourceFile, myFile,"3" });

			} catch (Exception e) {
				// Catches only failures while setting up and starting the task. Errors in the
				// task's background work do not reach here.
				this.act.downloadStatus = 0;
				Toast
						.makeText(
								this.act,
								this.act.getString(R.string.downloadFailed),
								Toast.LENGTH_LONG)
						.show();
			}
			break;
		// Other buttons, such as a neutral one, fall out of the switch with no action.
		case DialogInterface.BUTTON_NEGATIVE: // No or just do nothing.
			break;
			
		}
	}
}
