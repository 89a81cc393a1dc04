package com.dorverex.arctools;

import android.view.KeyEvent;
import android.view.View;

final class EnterToastKeyListener implements android.view.View.OnKeyListener {

	final ArcToolsActivity activity;

	EnterToastKeyListener(ArcToolsActivity activity) {
		this.activity = activity;
	}

	public final boolean onKey(View view, int i, KeyEvent keyevent) {
		boolean flag = false;
		// Enter on key down shows a long toast (duration 1) and consumes the key; the activity's
		// Enter handler is not called.
		if (keyevent.getAction() == 0 && i == 66) {
			android.widget.Toast.makeText(activity,
					activity.getString(StringIds.enterKeyMessage), 1).show();
			flag = true;
		}
		return flag;
	}
}
