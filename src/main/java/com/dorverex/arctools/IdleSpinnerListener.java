/*
 * A spinner selection listener that reacts to nothing: selecting or clearing an item leaves the
 * activity and its state unchanged.
 */
package com.dorverex.arctools;

import android.view.View;
import android.widget.AdapterView;

final class IdleSpinnerListener implements
		android.widget.AdapterView.OnItemSelectedListener {

	final ArcToolsActivity activity;

	IdleSpinnerListener(ArcToolsActivity activity) {
		this.activity = activity;
	}

	public final void onItemSelected(AdapterView adapterview, View itemView, int i,
			long l) {
	}

	public final void onNothingSelected(AdapterView adapterview) {
	}
}
