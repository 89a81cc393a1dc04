package com.dorverex.arctools;

import android.view.KeyEvent;
import android.view.View;

final class EnterKeyListener implements android.view.View.OnKeyListener {

	final ArcToolsActivity activity;

	EnterKeyListener(ArcToolsActivity activity) {
		this.activity = activity;
	}

	public final boolean onKey(View view, int i, KeyEvent keyevent) {
		boolean flag = false;
		// Enter fires once per press, on key down, not on release.
		if (keyevent.getAction() == KeyEvent.ACTION_DOWN && i == KeyEvent.KEYCODE_ENTER) {
			activity.savePrefs();
			flag = true;
		}
		return flag;
	}
}
