/*
 * Positive-button handler of the sessions dialog that uploads one session. With a position chosen
 * it toasts the row, maps the position back to a session id, shows a horizontal, non-cancelable
 * progress dialog from 0 to 100 held in the activity's uploadProgressDialog, and starts a
 * SessionUploadTask with that id as its only parameter. With nothing chosen it toasts a notice
 * instead; the sessions dialog is dismissed in every case.
 */
package com.dorverex.arctools;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Iterator;

// Referenced classes of package com.dorverex.arctools:
//            ShowSessionsDialogListener, SessionDatabase, ArcToolsActivity, StringIds, 
//            SessionUploadTask

final class SubmitSessionClickListener
    implements android.content.DialogInterface.OnClickListener
{

    SubmitSessionClickListener(ShowSessionsDialogListener sessionsListener, CharSequence sessionItems[], HashMap sessionMap)
    {
        listener = sessionsListener;
        items = sessionItems;
        sessions = sessionMap;
    }

    public final void onClick(DialogInterface dialog, int w)
    {
        if(listener.activity.selectedSessionIndex != listener.activity.noSelection)
        {
            Toast.makeText(listener.activity.getApplicationContext(), "Submit..." + items[listener.activity.selectedSessionIndex], Toast.LENGTH_SHORT).show();
            SessionDatabase sessiondatabase = new SessionDatabase(listener.activity.getApplicationContext());
            int i = 0;
            String s = null;
            // Valid only while the map is unchanged since the items array was built from it, so
            // position i matches the i-th key iterated.
            Iterator iterator = sessions.entrySet().iterator();
            // the chosen list position is mapped back to its session id
            while(iterator.hasNext())
            {
                java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
                if(i == listener.activity.selectedSessionIndex)
                    s = (String)entry.getKey();
                i++;
            }
            // A position past the map's size leaves s null, so no progress dialog or upload
            // starts.
            if(s != null)
            {
                SessionUploadTask uploadTask = new SessionUploadTask(listener.activity);
                listener.activity.uploadProgressDialog = new ProgressDialog(listener.activity);
                listener.activity.uploadProgressDialog.setMessage(listener.activity.getString(StringIds.uploading));
                listener.activity.uploadProgressDialog.setMax(100);
                listener.activity.uploadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                listener.activity.uploadProgressDialog.setProgress(0);
                listener.activity.uploadProgressDialog.setCancelable(false);
                // The progress dialog is shown before execute, so it is on screen when the task
                // begins.
                listener.activity.uploadProgressDialog.show();
                uploadTask.execute(new String[] {
                    s
                });
            }
            sessiondatabase.close();
        } else
        {
            Toast.makeText(listener.activity.getApplicationContext(), listener.activity.getString(StringIds.noSessionSelected), Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
    }

    private final CharSequence items[];
    private final HashMap sessions;
    final ShowSessionsDialogListener listener;
}
