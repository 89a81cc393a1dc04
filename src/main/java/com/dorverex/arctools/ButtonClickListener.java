/*
 * Forwards a click to the activity by the clicked view's id, so one listener can serve several
 * buttons.
 */
package com.dorverex.arctools;

import android.view.View;

final class ButtonClickListener implements android.view.View.OnClickListener {

	final ArcToolsActivity activity;

	ButtonClickListener(ArcToolsActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.handleButtonClick(view.getId());
	}
}
