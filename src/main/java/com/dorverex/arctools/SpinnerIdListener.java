/*
 * Stores the spinner's selected item id in the activity's selectedItemId field as decimal text.
 */
package com.dorverex.arctools;

import android.view.View;
import android.widget.AdapterView;

final class SpinnerIdListener implements
		android.widget.AdapterView.OnItemSelectedListener {

	final ArcToolsActivity activity;

	SpinnerIdListener(ArcToolsActivity activity) {
		this.activity = activity;
	}

	public final void onItemSelected(AdapterView adapterView, View view,
			int pos, long id) {
		// For example, id 3 is stored as "3"; pos is ignored.
		activity.selectedItemId = Long.toString(adapterView.getSelectedItemId());
	}

	public final void onNothingSelected(AdapterView adapterview) {
	}
}
