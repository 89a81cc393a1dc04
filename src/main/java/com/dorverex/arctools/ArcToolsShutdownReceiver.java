/*
 * Broadcast receiver that only logs a warning each time a broadcast reaches it, whatever the
 * intent.
 */
package com.dorverex.arctools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ArcToolsShutdownReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		Log.w(" **** ArcTools  *****" , "Received Shutdown !!!");
	}

}
