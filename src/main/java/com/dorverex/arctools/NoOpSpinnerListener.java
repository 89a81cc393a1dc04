/*
 * Accepts spinner item-selected and nothing-selected callbacks and takes no action on either, so
 * the spinner's choice has no immediate effect.
 */
package com.dorverex.arctools;

import android.view.View;
import android.widget.AdapterView;

final class NoOpSpinnerListener implements
		android.widget.AdapterView.OnItemSelectedListener {

	final ArcToolsActivity activity;

	NoOpSpinnerListener(ArcToolsActivity activity) {
		this.activity = activity;
	}

	public final void onItemSelected(AdapterView adapterView, View view, int i,
			long l) {
	}

	public final void onNothingSelected(AdapterView adapterview) {
	}
}
