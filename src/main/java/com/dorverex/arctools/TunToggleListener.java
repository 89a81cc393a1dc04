package com.dorverex.arctools;

import android.view.View;
import android.widget.ToggleButton;

final class TunToggleListener implements android.view.View.OnClickListener {

	final ArcToolsActivity activity;

	TunToggleListener(ArcToolsActivity activity) {
		this.activity = activity;
	}

	/**
	 * Checked loads tun.ko from kernelModulesDir; unchecked runs rmmod tun. The button state is not
	 * reverted if either command fails.
	 */
	public final void onClick(View view) {
		if (((ToggleButton) view).isChecked()) {
			ArcToolsActivity.runShellCommand(
					"insmod " + ArcToolsActivity.kernelModulesDir + "tun.ko", "");
			((ToggleButton) view).setEnabled(true);
		} else {
			ArcToolsActivity.runShellCommand("rmmod tun", "");
		}
	}
}
