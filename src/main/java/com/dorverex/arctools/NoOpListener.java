package com.dorverex.arctools;

import android.content.DialogInterface;

/**
 * Just listen.
 *  
 */
 
final class NoOpListener implements DialogInterface.OnClickListener {

	/**
	 * Stored but never read. The click handler leaves both the dialog and the activity untouched.
	 */
	final ArcToolsActivity act;
	
	/**
	 * Carry this instance to this class.
	 * @param act_
	 */
	NoOpListener(ArcToolsActivity act_) {
		this.act = act_;
	}
	
  /**
   * Do nothing with the message.
   * @param dialog_ Access to dialog in case it is needed.
   * @param aButton_ Ignored.
   */
	 @Override
	 public final void onClick(DialogInterface dialog_, int aButton_) {
			} 
}
