package com.dorverex.arctools;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

/**
 * Handle the user's confirmation: start the installer for each listed APK file.
 * 
 */
final class ApkInstallListener implements DialogInterface.OnClickListener {

  final ArcToolsActivity act;
	/**
	 * Carry this instance.
	 * @param act_
	 */
	ApkInstallListener(ArcToolsActivity  act_) {
		this.act = act_;
	}
	
	/** Start the installer for each APK file or report that there is none.
	 * @param dialog_ Task behind the prompt
	 * @param aButton_ Button identifier
	 */
	@Override
	public final void onClick(DialogInterface dialog_, int aButton_) {
		
		// Note that the install was requested.
		this.act.installRequested = 1;

    	// installRequested is set to 1 before this check, so it stays 1 even when no APK file is
    	// listed.
    	if (! this.act.rootlessInstallFiles.isEmpty())  {
    		
    		// One installer activity is started per file without waiting for the previous one to
    		// finish.
    		for (int i=0; i < this.act.rootlessInstallFiles.size(); i++)   {
    		
    			this.act.appendLog(act.logView, this.act.getString(R.string.installingApk)+ " " + this.act.rootlessInstallFiles.get(i));
    		
    			Toast.makeText(
    			this.act, 
    			this.act.getString(R.string.installingApk)+ " " + this.act.rootlessInstallFiles.get(i), 
    			Toast.LENGTH_LONG).show(); // Tell the user.
    	    		
    			// Start the install activity.
    	    	final Intent arcinstall_Intent = new Intent();
    	    	
    	    	arcinstall_Intent.setAction(Intent.ACTION_VIEW); 
    	    	// File names are resolved against act.targetDir, and the package-archive MIME type
    	    	// lets the system installer take the intent.
    	    	arcinstall_Intent.setDataAndType(
    	    			 Uri.fromFile(new File(act.targetDir, (String) this.act.rootlessInstallFiles.get(i))),
    	    		    "application/vnd.android.package-archive");
    	    	// Activity: Install this application. 
    	    	this.act.startActivity(arcinstall_Intent);
    	    	
    		}
    		// Runs right after the last intent is sent, not after any install has completed.
    		this.act.finishInstall();
		}
		else { 
			Toast.makeText(
			this.act,
			this.act.getString(R.string.noApkFiles),
			Toast.LENGTH_LONG).show();

			this.act.appendLog(act.logView, this.act.getString(R.string.noApkFiles));
		} 
 

	} // End method onClick.
}
