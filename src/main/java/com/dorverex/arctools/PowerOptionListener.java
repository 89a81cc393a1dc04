package com.dorverex.arctools;

import android.content.DialogInterface;
import android.os.Handler;
import android.widget.Toast;

/**
 * Execute the command selected on the power menu.
 */
final class PowerOptionListener implements DialogInterface.OnClickListener {

	private final CharSequence[] items;
	final ArcToolsActivity act;
	
	/* Bring in a menu of labels and the calling class instance.
	 * 
	 */
	PowerOptionListener(ArcToolsActivity act_, CharSequence[] items_) {
		this.act = act_;
		this.items = items_;
	}
	
	/** Note the command selected and display it.
	 *  Issue the shell command, then dismiss the dialog after a wait.
	 * @param dialog_  the dialog to be dismissed.
	 * @param which_  
	 */
	@Override
	public final void onClick(final DialogInterface dialog_, int which_) {

		// Checked before indexing, so items is never read with noSelection.
		if (this.act.selectedChoice == this.act.noSelection) {
			Toast.makeText(
					this.act.getApplicationContext(),
					this.act.getString(R.string.noOptionSelected),
					Toast.LENGTH_SHORT).show();
		} else {
			// selectedChoice must be a valid index into items.
			Toast.makeText(this.act.getApplicationContext(),
					this.act.getString(R.string.selectedOptionLabel) + ": "
							+ items[this.act.selectedChoice],
					Toast.LENGTH_SHORT).show();
	
		// Issue the halt command
		if (this.act.selectedChoice == 0) {
			// Index 0 halts, 1 reboots, 2 reboots to recovery and 3 reboots to the bootloader. Any
			// other index only shows the toast and dismisses.
			ArcToolsActivity.runSuCommand("sync; sleep 5; sync; halt ; "
					+ "busybox poweroff -d 5 -f");
		}
		
		 // Filesystems are synced and unmounted before the reboot so pending writes are not lost.
		 if (this.act.selectedChoice == 1) {
		 ArcToolsActivity.runSuCommand(
         "sync; umount -a ; sync; sleep 4; reboot" ); 
		 
		 }
		 if (this.act.selectedChoice == 2) {
		 ArcToolsActivity.runSuCommand(
		 "sync; umount -a ; sync; sleep 4;  reboot recovery");

		 }
		
		 if (this.act.selectedChoice == 3) {
		 ArcToolsActivity.runSuCommand(
		 "sync; umount -a ; sync; sleep 4; reboot bootloader");

		 }
		// Dismiss after 12 seconds, without holding the interface.
			new Handler().postDelayed(new Runnable() {
				// Runs 12 s later on the thread that created the Handler, whether or not the
				// command already took effect.
				public void run() {
					dialog_.dismiss();
				}
			}, 12000);
		
			}

	} // End method onClick.
}
