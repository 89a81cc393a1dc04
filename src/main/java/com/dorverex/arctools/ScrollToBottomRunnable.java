/*
 * Wraps a single fullScroll(View.FOCUS_DOWN) call as a Runnable; since it touches a view, it must
 * be run on the UI thread.
 */
package com.dorverex.arctools;

import android.view.View;
import android.widget.ScrollView;

/**
 * Scrolls a log's ScrollView to its bottom.
 */
final class ScrollToBottomRunnable implements Runnable {

	final ArcToolsActivity activity;

	final ScrollView scroll;

	ScrollToBottomRunnable(ArcToolsActivity activity, ScrollView scroll) {
		this.activity = activity;
		this.scroll = scroll;
	}

	public final void run() {
		scroll.fullScroll(View.FOCUS_DOWN);
	}
}
