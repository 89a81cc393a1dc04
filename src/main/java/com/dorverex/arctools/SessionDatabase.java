package com.dorverex.arctools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Session database access.
 */
public final class SessionDatabase {
  /**
   * False by default, so addLine, countBySession and logRecent print nothing unless it is set.
   */
  protected boolean debug = false; // Use for debug logging.

  
  ArcToolsDbHelper oDB;
  SQLiteDatabase oSDB;
  
  public SessionDatabase (Context context_) {
    //
    // Creating initial objects
    //
	oDB = new ArcToolsDbHelper(context_); 
    // Opened writable at construction, which creates the table on first use. Callers must call
    // close().
    oSDB = oDB.getWritableDatabase();
 }

  /** 
   * @param   wdb helper to read the table from
   * @return  a cursor pointing to the start of the result set.
   */
  private static Cursor queryAll(ArcToolsDbHelper wdb) {
	String[] cols=new String[] {"_id","sessionid","sessionurl","sessiondate"};
	// Opens a readable database through the helper on every call. The caller must close the
	// returned cursor.
	SQLiteDatabase sdb=wdb.getReadableDatabase();
	Cursor c = sdb.query(
		    "arctoolsdb",  // The table to query
		    cols,  // The columns to return
		    null,   // The columns for the WHERE clause
		    null,  // The values for the WHERE clause
		    null,   // don't group the rows
		    null,   // don't filter by row groups
		    "dt_create ASC "   // The sort order
		    );
	return c;  
  }
 
  /** 
   * Find all URLs with the given session ID.
   * @param   sess_ session ID to look for
   * @return  array list with urls
   */
 final ArrayList getUrlsBySession(String sess_) {
	 ArrayList urls = new ArrayList();
		 
	  // Rows match sessionid exactly. A null id is queried as the text "null". dt_create has
	  // one-second resolution, so rows inserted in the same second have no fixed order.
	  Cursor c= this.oSDB.query(
			    "arctoolsdb",  // The table to query
			    new String[] {"_id","sessionid","sessionurl","sessiondate"},  // The columns to return
			    "sessionid=?",  // The columns for the WHERE clause
			    new String[] {String.valueOf(sess_)},  // The values for the WHERE clause
			    null,   // don't group the rows
			    null,   // don't filter by row groups
			    "dt_create ASC "   // The sort order
			    );

	// No matching rows yields an empty list, never null.
	if ( (c != null) && (c.moveToFirst() ) ) {
	    do {
	    	String sessionURL = c.getString(c.getColumnIndex("sessionurl"));
	    	 
	    	 urls.add(sessionURL);
	    } while (c.moveToNext());
	  }
	if (c != null) c.close();
	return urls;
 }
   
 final void close() {
	// Release any resources held
		if (this.oSDB != null && this.oSDB.isOpen()) {
			this.oSDB.close();
		}
		// The helper is closed even when the held database was already closed.
		this.oDB.close();
    }
 	
  /** Insert a row with the session ID, the logged URL and the date.
   * @param sessionid_
   * @param logurl_
   * @param sdate_
   */
 final void addLine(String sessionid_, String logurl_, String sdate_) {
		
		if ( debug ) 
			 Log.d("ArcTools **** addLine inserting ", sessionid_+"\n"+logurl_+"\n"+sdate_);
	 ContentValues values = new ContentValues();
	 values.put("sessionid",sessionid_);
	 values.put("sessionurl",logurl_);
	 values.put("sessiondate",sdate_);

	 String rslt="";
		try {
			long newRowId;
			// insert reports failure by returning -1, not by throwing. The catch only sees thrown
			// exceptions, and the caller is never told either way.
			newRowId = oSDB.insert(
			     "arctoolsdb",
			     null,
			     values);
			if ( debug ) 
			 Log.d("******************* addLine OK returned ***",Long.toString(newRowId));
		} catch (Exception e) {

			 rslt =  Log.getStackTraceString(e);
			if ( debug ) 
			 Log.d("******************* addLine ***",rslt);

			 
		}
}
 
 
	/** 
	 * List together registered session IDs and the count of rows associated with each.
	 * @return map of session ID to row count
	 */
 final HashMap countBySession() {
		HashMap rslt=new HashMap();
		Cursor c2 = queryAll(oDB);
		if ((c2 != null) && (c2.moveToFirst()) ) {
			do {
			  
				String sessionid= c2.getString(c2.getColumnIndex("sessionid"));
				int nRows=1;
				// Counts rows per id. Rows s1, s1, s2 give s1=2 and s2=1.
				if (rslt.containsKey(sessionid)) nRows += (Integer)rslt.get(sessionid);
				rslt.put(sessionid, nRows);
			 
			} while (c2.moveToNext());
		}  
		if (c2 != null) c2.close();
		Iterator it = rslt.entrySet().iterator();
		// This loop only logs. The map is returned unchanged.
		while  (it.hasNext()) {
			Map.Entry pairs = (Map.Entry)it.next();
			if ( debug ) 
			 Log.d("Arctools  ******* hashmap ", pairs.getKey() + "=" + pairs.getValue() );
		}
		return rslt;
	}
 	
 	final void logRecent() {
		Cursor c2 = queryAll(oDB);
		// Walks backwards from the newest row. The loop stops after i reaches 4, so at most the
		// four newest rows are logged.
		if ((c2 != null) && (c2.moveToLast()) ) {
			String rslt;

			int i = 0;
			do {
				i++;
			  rslt  =Integer.toString(i)+":    ";
				rslt +=c2.getString(c2.getColumnIndex("sessionid"))+"||";
			    rslt +=c2.getString(c2.getColumnIndex("sessionurl"))+"||";
			    if ( debug )
			      Log.d("Arctools" , rslt );
			} while ((i<=3)&&(c2.moveToPrevious()));
		}
		if (c2 != null) c2.close();
	}
 	 
}
