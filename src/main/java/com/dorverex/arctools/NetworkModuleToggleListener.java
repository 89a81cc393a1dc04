package com.dorverex.arctools;

import android.util.Log;
import android.view.View;
import android.widget.ToggleButton;

/**
 * Insert and remove the CIFS kernel modules
 *  
 */
final class NetworkModuleToggleListener implements View.OnClickListener {

	final ArcToolsActivity act;
	
	/**
	 * Carry this instance to this class.
	 * @param act_
	 */
	NetworkModuleToggleListener(ArcToolsActivity act_) {
		this.act = act_;
	}
	/**
	 * Insert the modules when checked, remove them otherwise.
	 * @param view_ the toggle button clicked
	 */
	@Override
	public final void onClick(View view_) {
		ToggleButton button = (ToggleButton) view_;
		// Set all arguments to an empty string because we don't care about responses.
		String response1 = "";
		 
 
		if (button.isChecked()) {
			// The log tag differs between the on and off branches. The message is the view id.
			Log.i(
					"************* click ON",
					Integer.toString(view_
							.getId()));
  
			// md4 and nls_utf8 are loaded before cifs, which uses them, since insmod does not
			// resolve dependencies.
			this.act.runShellCommand("insmod " + ArcToolsActivity.kernelModulesDir + "md4.ko", response1);
			this.act.runShellCommand("insmod " + ArcToolsActivity.kernelModulesDir + "nls_utf8.ko",
					response1);
			this.act.runShellCommand("insmod " + ArcToolsActivity.kernelModulesDir + "cifs.ko", response1);
			view_.setEnabled(true);

		} else {
			Log.i(
							"************* click OFF",
							Integer.toString(view_
							.getId()));
		 
			// cifs is removed first, because md4 and nls_utf8 cannot be removed while it still
			// uses them.
			this.act.runShellCommand("rmmod cifs",	response1);
			this.act.runShellCommand("rmmod nls_utf8", response1);
			this.act.runShellCommand("rmmod md4", response1);
		} 
	}
}
