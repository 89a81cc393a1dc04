package com.dorverex.arctools;

import android.view.View;
import android.widget.AdapterView;

final class SpinnerSelectionListener implements
		android.widget.AdapterView.OnItemSelectedListener {

	final ArcToolsActivity activity;

	SpinnerSelectionListener(ArcToolsActivity activity) {
		this.activity = activity;
	}

	public final void onItemSelected(AdapterView parent, View view, int pos,
			long id) {
		// Indexes scenarioNames by the selected item id, so the list must have an entry for every
		// id.
		activity.scenarioKey = (String) activity.scenarioNames.get((int) parent.getSelectedItemId());
	}

	public final void onNothingSelected(AdapterView adapterview) {
	}
}
