package com.dorverex.arctools;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/** 
 * Collect battery information on a background thread and store it in the session database. 
 * */

public final class BatteryLogTask extends AsyncTask {
	final ArcToolsService svc;

	/**
	 * Constructor
	 * @param svc_ Calling service
	 */
    public BatteryLogTask(ArcToolsService svc_) {
    	 
    	svc = svc_;
    }
    
    @Override
	protected final Object doInBackground(Object... logURLs_)  {

        // This cast holds only when execute is handed a String[]. Separate String arguments arrive
        // as Object[] and throw ClassCastException.
        final String[] sturls = (String[])logURLs_;

        return logBatteryLoop(sturls);
    } 
 
	 /** Post Execute: log the result. */
    @Override
	protected final void onPostExecute(Object res) {
        
        super.onPostExecute(res);
        if ( svc.debugLogging )
        	Log.i("ArcTools" , "*****UpdateBatteryTask  onPostExecute(): " + res );
 
     
    }
    
    @Override
    protected final void onPreExecute() {
    	// A value of 1 marks the task as running. onCancelled sets -1, which fails the loop
    	// condition at its next check.
    	svc.startedAt = 1;
    	
    	if ( svc.debugLogging )
    			Log.i("ArcTools" , "*****UpdateBatteryTask   onPreExecute()");
        super.onPreExecute();

       
    }

    @Override
	protected final void onCancelled() {

    	super.onCancelled();
    	if ( svc.debugLogging )
			Log.i("ArcTools" , "***UpdateBatteryTask  onCancelled()");
    	// With startedAt at -1, the logging loop exits on its next condition check.
    	svc.startedAt=-1;
    	svc.handleBatteryTaskCancelled();
    	
    }
    
    @Override
	protected final void onProgressUpdate(Object... values) {
    }
    
	/**
	 * Collect battery information until the service stops or the task is cancelled.
	 * @param logURLs_ logging address
	 * @return
	 */
    
    private Void logBatteryLoop(String... logURLs_) {
		Random randomGenerator = new Random();
 
		String sessionId="";
		int screenbright = 0;

		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		String mydate = sdf.format(new Date());
		// The id is the 14-digit timestamp followed by 1 to 4 random digits without padding, so
		// its length varies from 15 to 18.
		sessionId = mydate + String.valueOf(randomGenerator.nextInt(9999));
		
		// Open for access.
		SessionDatabase sdb=new SessionDatabase(this.svc.getApplicationContext());
		// The service's database field is replaced by this task's instance, and both exit paths
		// close it.
		this.svc.database = sdb;
		this.svc.database.logRecent();
 
		// The FULL_WAKE_LOCK taken below keeps the screen and CPU on for the whole run. It is
		// released after the loop or in the catch.
		PowerManager.WakeLock wl = null;
		
		try {
			AudioManager myAudioManager=(AudioManager)svc.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
 
			if (svc.debugLogging)
				Log.i("ArcTools" , "****UpdateBatteryTask  GO");

    		svc.startedAt = 1;
    		
    		int count = 0;
    		
   	        // Get the power manager service  and ...
    	    PowerManager powerManager = 
    	        (PowerManager) svc.getSystemService( Context.POWER_SERVICE );
    	    // create a bright wake lock
    	    wl = powerManager.newWakeLock( PowerManager.FULL_WAKE_LOCK, "ArcTools_Tag" );
    	    // acquire the lock
    	    wl.acquire();

    	    int currentVolume = 0;

			// Loop until the service stops, the task is cancelled or an error occurs.
			while ( svc.running && !this.isCancelled() && svc.startedAt >=0 ) {
				// Called with no values, and onProgressUpdate is empty.
				publishProgress();

 				
				// Receive broadcasted battery info or null if no battery info right now. 
			    IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
  
			    // A null receiver returns the current sticky battery intent without registering
			    // anything. If that is null, the next line throws and the catch ends logging.
			    Intent batteryStatus = this.svc.getApplicationContext().registerReceiver(null, ifilter);
			    int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
				int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
				int voltage = batteryStatus.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
				int temp = batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
				
				if (svc.debugLogging)
					Log.i("ArcTools" , "****UpdateBatteryTask  rawlevel=" + level + " scale=" + scale + " voltage=" + voltage + " temperature=" + temp);


			   int batteryCharge  = -1; // percent
				double d = -1.0;
				// Failures here are swallowed. Volume and brightness keep their previous values,
				// which start at 0.
				try {
					currentVolume = myAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		 		    screenbright = Settings.System.getInt(
					        this.svc.getApplicationContext().getContentResolver(), 
					        Settings.System.SCREEN_BRIGHTNESS);
				} catch (Exception e) {
				}
				
				// Computed only for a valid level and a positive scale. For example, level 45 and
				// scale 50 give 90.0. Otherwise the charge stays -1.
				if (level >= 0 && scale > 0) {
					d = level * 100.0 / scale;
				}
				
				// The cast truncates, so 99.9 becomes 99.
				batteryCharge = (int) d;
			
			    
			    
				// Only the first argument is used. Every parameter is appended with '&', so this
				// URL must already carry a query string.
				String url=logURLs_[0]; // The URL handed in
				
				url += "&battery=" + batteryCharge;
				url += "&screen_brightness=" + screenbright;
				url += "&stream_volume=" + currentVolume;
				
				url += "&level=" + level;
				url += "&scale=" + scale;
				url += "&voltage=" + voltage;
				url += "&temperature=" + temp;
				
				//  eliminate any apostrophes
				url = url.replaceAll("'","");
				// Quotes are stripped from the whole URL, including the part handed in.
				url = url.replaceAll("\"","");
				 
				// Uses an underscore between date and time, unlike the session id. The same text
				// is stored as sessiondate.
				sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
				String stime=sdf.format(new Date());
				
				url += "&logdatetime=" + stime ;
				
				// Write the line into the database.
			    this.svc.database.addLine(sessionId,url,stime);
				// Prints only when the database's debug flag is set.
				this.svc.database.logRecent();

			    if (svc.debugLogging)
					Log.i("ArcTools" , "**** (logDB) myUrlDB=" + url);

			    // Sample every 5 seconds for the first two readings, then once a minute.
			    if (count < 2)
			    	Thread.sleep(5000);
			    else
			    	Thread.sleep(60000);
			    // After the first two readings every wait is 60 s, so readings fall near 0, 5, 10,
			    // 70 and 130 s.
			    count += 1;
			}

	    // Close database
	    this.svc.database.close();
	    // Reached only on normal loop exit. The catch closes and releases on error.
	    wl.release();

			if (svc.debugLogging)
				Log.i("ArcTools" , "****UpdateBatteryTask  finished");

		} catch (Exception e) {
		    // Close database
		    this.svc.database.close();
		    wl.release();

			if (svc.debugLogging)
				Log.i("****************ArcTools" , e.getClass().getName() + " "+e.getMessage() );

		}
        // Always null, so onPostExecute logs null.
        return null;

    }
 	  
}
