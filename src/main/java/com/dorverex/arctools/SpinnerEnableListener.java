package com.dorverex.arctools;

import android.view.View;
import android.widget.AdapterView;

final class SpinnerEnableListener implements
		android.widget.AdapterView.OnItemSelectedListener {

	final ArcToolsActivity activity;

	SpinnerEnableListener(ArcToolsActivity activity) {
		this.activity = activity;
	}

	public final void onItemSelected(AdapterView parent, View itemView, int i,
			long l) {
		parent.getItemAtPosition(i);
		// The three options are enabled only when the item type at this position is 8. Position 0
		// acts as a placeholder and keeps the action button disabled.
		Boolean flag = Boolean
				.valueOf(((Integer) activity.itemTypes.get(i)).intValue() == 8);
		if (i > 0)
			activity.actionButton.setEnabled(true);
		else
			activity.actionButton.setEnabled(false);
		activity.firstOption.setEnabled(flag.booleanValue());
		activity.secondOption.setEnabled(flag.booleanValue());
		activity.thirdOption.setEnabled(flag.booleanValue());
	}

	public final void onNothingSelected(AdapterView adapterview) {
	}
}
