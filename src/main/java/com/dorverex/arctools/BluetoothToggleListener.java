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

		ToggleButton button = (ToggleButton) view_;
		String response1= "";
		
		if (button.isChecked()) {

			this.act.runCommand("insmod " + ArcToolsActivity.modulePath + "bluetooth.ko","");
			this.act.runCommand("insmod " + ArcToolsActivity.modulePath + "btusb.ko","");

			this.act.runCommand("insmod " + ArcToolsActivity.modulePath + "l2cap.ko","");

			this.act.runCommand("insmod " + ArcToolsActivity.modulePath + "hidp.ko","");

			this.act.runCommand("insmod " + ArcToolsActivity.modulePath + "sco.ko","");

			this.act.runCommand("insmod " + ArcToolsActivity.modulePath + "rfcomm.ko","");

		} else {

			this.act.runCommand("rmmod rfcomm", response1);

			this.act.runCommand("rmmod sco", response1);
			
			this.act.runCommand("rmmod hidp", response1);
			
			this.act.runCommand("rmmod l2cap", response1);
			
			this.act.runCommand("rmmod btusb", response1);

			this.act.runCommand("rmmod bluetooth", response1);

		} 

	 	}
 } // End ToggleButton controlled kernel module insert or removal
