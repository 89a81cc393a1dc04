/*
 * Reads the chosen setting from the file selected in fileSpinner into valueEdit, then refreshes
 * the shown file contents and the setting's description.
 */
package com.dorverex.arctools;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class SpinnerSummaryListener implements
		android.widget.AdapterView.OnItemSelectedListener {

	final ArcToolsActivity activity;

	SpinnerSummaryListener(ArcToolsActivity activity) {
		this.activity = activity;
	}

	public final void onItemSelected(AdapterView adapterView, View view, int i,
			long l) {
		String summary = ArcToolsActivity.readSetting(activity, (String) activity.fileSpinner
				.getSelectedItem(), (String) adapterView.getSelectedItem());

		// A null result leaves valueEdit holding its previous text.
		if (summary != null)
			activity.valueEdit.setText(summary);

		// Runs after the value is read, refreshing the displayed contents of the same file.
		activity.showFileContents((String) activity.fileSpinner.getSelectedItem());

		// The description is indexed by the selected item id, so settingLabels must line up with
		// the adapter ids.
		String s1 = (String) activity.settingLabels.get((int) adapterView.getSelectedItemId());
		((TextView) activity.findViewById(ViewIds.descriptionText)).setText(s1);
	}

	public final void onNothingSelected(AdapterView adapterview) {
	}
}
