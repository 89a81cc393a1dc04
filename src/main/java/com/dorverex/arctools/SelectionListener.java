package com.dorverex.arctools;

import android.content.DialogInterface;

/**
 * Note the command button pressed.
 */
final class SelectionListener implements DialogInterface.OnClickListener {

	final ArcToolsActivity act;
	
	/**
	 * Carry the calling instance.
	 * @param act_
	 */
	SelectionListener(ArcToolsActivity act_) {
		this.act = act_;
	}
	/**
	 * Note the command button pressed.
	 * @param dialog_ Ignored
	 * @param which_ Use this value to note the button selected.
	 */
	@Override
	public final void onClick(DialogInterface dialog_, int which_) {
		
  	  	// Stores the raw item index. PowerOptionListener reads it as the menu position 0 to 3.
  	  	this.act.selectedChoice = which_;
	}

}
