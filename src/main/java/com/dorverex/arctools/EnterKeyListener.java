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
		// Action 0 is ACTION_DOWN and key 66 is KEYCODE_ENTER, so Enter fires once per press, not
		// on release.
		if (keyevent.getAction() == 0 && i == 66) {
			activity.savePrefs();
			flag = true;
		}
		return flag;
	}
}
