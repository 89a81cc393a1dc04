/*
 * Reads every stored URL for one session from the local database and sends each one as an HTTP GET
 * on a background thread, reporting percent progress to the activity's upload dialog. Once a
 * server response yields a battery session ID, that ID is appended to each later request.
 * onPreExecute resets the activity's upload status, and onPostExecute reports success when the
 * send loop returned the session ID rather than null.
 */
package com.dorverex.arctools;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.impl.client.DefaultHttpClient;

// ============================================================
// ====================== Upload Task  ========================
// ==============================================================
/* Read session data from the local database and send it to the server.
 */
public final class SessionUploadTask extends AsyncTask     {
final ArcToolsActivity act;
int progress=0;
String sessionId="";
	
    public SessionUploadTask(ArcToolsActivity act_) {
         act=act_;
         
    }
 
/**
 * Returns the session ID passed in data[0] after all rows are sent, or null if any step throws,
 * which stops the remaining sends.
 */
private String sendSessionUrls(String... data) {
	try  {
		// An empty array makes onProgressUpdate loop zero times, so the dialog is left unchanged.
		publishProgress(new Integer[0]);
		String startedSessionId=data[0];
		SessionDatabase sdb=new SessionDatabase(this.act.getApplicationContext());
		// Rows come back ordered by creation time, so the earliest row is sent first and its
		// response can supply the server session ID.
		ArrayList<String> urls = sdb.getUrlsBySession(startedSessionId);
		sdb.close();
		 
		 Iterator<String> iter = urls.iterator();
		 
		 // Session ID assigned by the server to this group of rows.
		 String serverSessionId="";
		 int currentRow=0;
		 int newProg=0;
		 
		 while (iter.hasNext()) {
		
			 String url = iter.next();
            if (!serverSessionId.equals("") )
                url += "&battery_session_id=" + serverSessionId ;
        
            DefaultHttpClient client = new DefaultHttpClient();
            UrlRequest req = RequestFactory.create(url);
			String responxs= req.execute(client).readBody();
            if (serverSessionId.equals("") ) {
                // We haven't got the real session ID from the server for this group.
                // Look for it in the server's response.
                String ssid = ArcToolsActivity.parseBatterySessionId(responxs);
                if (ssid != null && ssid.length() > 0 ) {
                    serverSessionId=ssid;
                }
            }
			currentRow ++;
			 // Progress is the share of rows sent so far; for example, the 3rd of 4 URLs gives 3 *
			 // 100 / 4 = 75.
			 if (currentRow > 0) 
				 newProg = currentRow * 100 / urls.size();
			
			 
			 publishProgress(new Integer[] {newProg});
		}	
        return data[0];
		
	}
	catch (Exception e) {
		 
		return null;
		}
}
    
     
     @Override
     protected final Object doInBackground(Object... fnames) {
         final String[] fn = (String[])fnames;
         String rslt = sendSessionUrls(fn);
         return rslt;
     }
    
    	@Override
    protected final void onCancelled() {
    	super.onCancelled();
    	
    }
 	 /** Show the upload progress in the progress dialog.*/
		@Override
		protected final void onProgressUpdate(Object... updates) {

			final Integer[] up= (Integer[])updates;
			for (int ii = 0; ii < up.length; ii++ ) {
				final int i = up[ii];
			if (act.uploadProgressDialog != null && act.uploadProgressDialog.isShowing()) 
				act.uploadProgressDialog.setProgress(i);
			}
		}
    // ----------------------
	 @Override
    protected final void onPreExecute()  {
       super.onPreExecute();
       act.uploadStatus = 0;

    }
    
   @Override
    protected final void onPostExecute(Object ret) {
        
       super.onPostExecute(ret);
       act.onUploadFinished(ret != null);
    }
    
}
