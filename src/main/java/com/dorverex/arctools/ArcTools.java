/*
 * On creation, starts ArcToolsActivity with an explicit intent; on destruction, logs a line and
 * requests garbage collection.
 */
package com.dorverex.arctools;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class ArcTools extends Activity 
{
    Intent launchIntent; 

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        launchIntent = new Intent(this, ArcToolsActivity.class);
        
        // Static, so it keeps any earlier value in the process; cleared before the launch.
        ArcToolsActivity.quitRequested = false;
        startActivity(launchIntent);       
    }
      
    @Override
    public void onDestroy() 
    {
        super.onDestroy();
        
        Log.i("******************* onDestroy() main activity", "");
        System.gc();
    }
    
}
