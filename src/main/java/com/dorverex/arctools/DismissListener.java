package com.dorverex.arctools;

import android.content.DialogInterface;

/**
 * Listen and dismiss the dialog.
 *
 */
final class DismissListener implements DialogInterface.OnClickListener  {

	final ArcToolsActivity act;
	
	/**
	 * Carry this instance to this class.
	 * @param act_
	 */
	DismissListener(ArcToolsActivity act_) {
		this.act = act_;
	}
	
	 
	/**
	 * Just dismiss the dialog from the original call.
	 * @param dialog_ Dialog holding the message.
	 * @param aButton_ Ignored.
	 */
	@Override
	public final void onClick(DialogInterface dialog_, int aButton_) {
		
		// Only closes the dialog. act is held but not read here.
		dialog_.dismiss();
 	}

}
