/*
 * On every tab switch, shows the activity's update prompt and welcome, loads the data for the tab
 * now current, then writes the music volume and screen brightness into a text view.
 */
package com.dorverex.arctools;

import android.content.Context;
import android.widget.TextView;

final class TabChangeListener implements android.widget.TabHost.OnTabChangeListener {

	final ArcToolsActivity activity;

	TabChangeListener(ArcToolsActivity activity) {
		this.activity = activity;
	}

	public final void onTabChanged(String s) {
		activity.showUpdatePrompt();
		activity.showWelcome();

		// Tab indexes 1, 2, 4 and 6 each trigger their own load; other indexes only get the shared
		// steps.
		if (activity.tabHost.getCurrentTab() == 1)
			activity.refreshFileList();

		if (activity.tabHost.getCurrentTab() == 6)
			ArcToolsActivity.loadSessions(activity);

		if (activity.tabHost.getCurrentTab() == 2)
			activity.browseDir(activity.storageRoot);

		if (activity.tabHost.getCurrentTab() == 4) {
			ArcToolsActivity.setLocalPropListeners(activity);

			activity.showFileContents((String) activity.fileSpinner.getSelectedItem());

			activity.showSwapInfo();
		}

		// A failed lookup, such as a missing brightness setting, is swallowed and leaves the text
		// view unchanged.
		try {
			int myVolume = ((android.media.AudioManager)
					activity.getApplicationContext()
					.getSystemService(Context.AUDIO_SERVICE))
					.getStreamVolume(android.media.AudioManager.STREAM_MUSIC);

			int myBrightness = android.provider.Settings.System
					.getInt(activity.getApplicationContext()
							.getContentResolver(),
							android.provider.Settings.System.SCREEN_BRIGHTNESS);

			((TextView) activity.findViewById(ViewIds.volumeBrightnessText))
					.setText("Vol=" + myVolume + "\n" + "  Bright="
							+ myBrightness);
		} catch (Exception ignore) {
		}

		ArcToolsActivity.noOp();
	}
}
