package com.dorverex.arctools;

import android.view.View;
import android.widget.ToggleButton;

final class XpadToggleListener implements android.view.View.OnClickListener {

	final ArcToolsActivity activity;

	XpadToggleListener(ArcToolsActivity activity) {
		this.activity = activity;
	}

	/**
	 * Checked loads xpad.ko from kernelModulesDir with insmod; unchecked removes it with rmmod. The
	 * command's result is never checked here.
	 */
	public final void onClick(View view) {
		if (((ToggleButton) view).isChecked()) {
			ArcToolsActivity.runShellCommand(
					"insmod " + ArcToolsActivity.kernelModulesDir + "xpad.ko", "");
			((ToggleButton) view).setEnabled(true);
		} else {
			ArcToolsActivity.runShellCommand("rmmod xpad", "");
		}
	}
}
