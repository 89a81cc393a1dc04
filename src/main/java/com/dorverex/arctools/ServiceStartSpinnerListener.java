/*
 * Runs shell commands through the activity as soon as a spinner item is chosen, picking the
 * commands by the selected item's id.
 */
package com.dorverex.arctools;

import android.view.View;
import android.widget.AdapterView;

final class ServiceStartSpinnerListener implements
		android.widget.AdapterView.OnItemSelectedListener {

	final ArcToolsActivity activity;

	ServiceStartSpinnerListener(ArcToolsActivity activity) {
		this.activity = activity;
	}

	public final void onItemSelected(AdapterView parent, View itemView,
			int position, long id) {
		// Uses the adapter's item id, not the position argument; id 0 and any id other than 1 or 2
		// run nothing.
		int choice = (int) parent.getSelectedItemId();
		if (choice == 1) {
			ArcToolsActivity.runShellCommand(
					"service call activity 79 s16 com.android.systemui", "");
		}
		if (choice == 2) {
			ArcToolsActivity
					.runShellCommand("am startservice -n com.android.systemui/com.android.systemui.statusbar.StatusBarService",
							"");
			ArcToolsActivity.runShellCommand("am startservice -n com.android.systemui/.SystemUIService", "");
		}
	}

	public final void onNothingSelected(AdapterView adapterview) {
	}
}
