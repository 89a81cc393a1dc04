package com.dorverex.arctools;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

final class EnterToastKeyListener implements android.view.View.OnKeyListener {

	final ArcToolsActivity activity;

	EnterToastKeyListener(ArcToolsActivity activity) {
		this.activity = activity;
	}

	public final boolean onKey(View view, int i, KeyEvent keyevent) {
		boolean flag = false;
		// Enter on key down shows a long toast and consumes the key; the activity's
		// Enter handler is not called.
		if (keyevent.getAction() == KeyEvent.ACTION_DOWN && i == KeyEvent.KEYCODE_ENTER) {
			Toast.makeText(activity,
					activity.getString(StringIds.enterKeyMessage), Toast.LENGTH_LONG).show();
			flag = true;
		}
		return flag;
	}
}
