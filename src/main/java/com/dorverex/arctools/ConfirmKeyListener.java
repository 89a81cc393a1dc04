/*
 * Saves the activity's preferences on Enter.
 */
package com.dorverex.arctools;

import android.view.KeyEvent;
import android.view.View;

final class ConfirmKeyListener implements android.view.View.OnKeyListener {

	final ArcToolsActivity activity;

	ConfirmKeyListener(ArcToolsActivity activity) {
		this.activity = activity;
	}

	public final boolean onKey(View view, int i, KeyEvent keyevent) {
		boolean flag = false;
		// Returns true only for Enter on key down; other keys and the Enter release fall through
		// to the view.
		if (keyevent.getAction() == KeyEvent.ACTION_DOWN && i == KeyEvent.KEYCODE_ENTER) {
			activity.savePrefs();
			flag = true;
		}
		return flag;
	}
}
