package com.dorverex.arctools;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Runs battery logging in the background, with no binding support.
 */
public class ArcToolsService extends Service
{   
    protected boolean debugLogging = false;        
    SessionDatabase database;
    BatteryLogTask startTask;
    long startedAt = 0;
    volatile boolean running = true;
    
    @Override
    public IBinder onBind(Intent intent) 
    {
        // Returning null means clients can only start and stop this service, not bind to it.
        return null;
    }
    
    @Override  
    public void onCreate()   
    {    
        if (debugLogging) Log.d("ArcToolsService", "onCreate - ArcToolsService Created");    
    }    

    @Override  
    public void onDestroy()  
    {    
        if (debugLogging) Log.d("ArcToolsService", "onDestroy - ArcToolsService Stopped");
        // Set before the task is cancelled so the logging task can see that the service is stopping.
        running = false;
        super.onDestroy();
        
        // The logging task closes its database on its own thread once it stops; cancelling it ends
        // its wait at once.
        if (startTask != null) startTask.cancel(true);
    }

    @Override
    public void onStart(Intent intent, int startid) 
    {
        if (debugLogging) Log.d("ArcToolsService", "onStart - ArcToolsService Started");
        
        // A new task is built on every start command, because a task can be executed only once.
        startTask = new BatteryLogTask(this);
        startTask.onPreExecute();
        // The target URL comes from the static serviceUrl, so it must be set before the service is
        // started.
        startTask.execute(new String[]{ArcToolsActivity.serviceUrl});
    }

    /** The logging task was cancelled, so the service stops itself. */
    void handleBatteryTaskCancelled()
    {
        stopSelf();
    }
}
