package com.dorverex.arctools;

import android.view.View;
import android.widget.ToggleButton;

/** 
Toggle the Bluetooth modules on and off
 */
 
final class BluetoothToggleListener implements View.OnClickListener  {

	final ArcToolsActivity act;
	
	/**
	 * Carry this instance to this class.
	 * @param act_
	 */
	BluetoothToggleListener(ArcToolsActivity act_) {
		this.act = act_;
	}
	
	/**
	 * Insert the Bluetooth kernel modules when checked, remove them otherwise.
	 * @param view_ the toggle button clicked
	 */
	@Override
	public final void onClick(View view_) {

		// The view must be a ToggleButton. isChecked reports the state after the click.
		ToggleButton button = (ToggleButton) view_;
		String response1= "";
		
		if (button.isChecked()) {

			// insmod does not load dependencies, so bluetooth.ko must go in before the modules
			// that use it.
			this.act.runShellCommand("insmod " + ArcToolsActivity.kernelModulesDir + "bluetooth.ko","");
			this.act.runShellCommand("insmod " + ArcToolsActivity.kernelModulesDir + "btusb.ko","");

			this.act.runShellCommand("insmod " + ArcToolsActivity.kernelModulesDir + "l2cap.ko","");

			this.act.runShellCommand("insmod " + ArcToolsActivity.kernelModulesDir + "hidp.ko","");

			this.act.runShellCommand("insmod " + ArcToolsActivity.kernelModulesDir + "sco.ko","");

			this.act.runShellCommand("insmod " + ArcToolsActivity.kernelModulesDir + "rfcomm.ko","");

		} else {

			// Removal runs in reverse order, because rmmod refuses a module still used by another.
			// The bluetooth module goes last. Results are not checked.
			this.act.runShellCommand("rmmod rfcomm", response1);

			this.act.runShellCommand("rmmod sco", response1);
			
			this.act.runShellCommand("rmmod hidp", response1);
			
			this.act.runShellCommand("rmmod l2cap", response1);
			
			this.act.runShellCommand("rmmod btusb", response1);

			this.act.runShellCommand("rmmod bluetooth", response1);

		} 

	 	}
 } // End ToggleButton controlled kernel module insert or removal
