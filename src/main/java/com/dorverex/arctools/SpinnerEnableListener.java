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
		// The three options are enabled only when the storage at this position is an SD card. Position 0
		// acts as a placeholder and keeps the action button disabled.
		boolean sdCard = ((Integer) activity.storageTypes.get(i)).intValue() == activity.typeSdCard;
		if (i > 0)
			activity.validateButton.setEnabled(true);
		else
			activity.validateButton.setEnabled(false);
		activity.vendorSpinner.setEnabled(sdCard);
		activity.cardClassSpinner.setEnabled(sdCard);
		activity.ioCardEdit.setEnabled(sdCard);
	}

	public final void onNothingSelected(AdapterView adapterview) {
	}
}
