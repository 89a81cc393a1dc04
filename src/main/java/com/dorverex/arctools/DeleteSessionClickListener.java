/*
 * Neutral-button handler of the sessions dialog that removes one session's rows. It finds the
 * session id at the position stored in selectedSessionIndex, deletes matching rows from the
 * arctoolsdb table, closes the database, toasts the row text and calls loadSessions. With nothing
 * chosen it only toasts a notice; the dialog is dismissed either way.
 */
package com.dorverex.arctools;

import android.content.DialogInterface;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Iterator;

// Referenced classes of package com.dorverex.arctools:
//            ShowSessionsDialogListener, SessionDatabase, ArcToolsActivity, StringIds

final class DeleteSessionClickListener
    implements DialogInterface.OnClickListener
{

    DeleteSessionClickListener(ShowSessionsDialogListener sessionsListener, HashMap sessionMap, CharSequence sessionItems[])
    {
        listener = sessionsListener;
        sessions = sessionMap;
        items = sessionItems;
    }

    public final void onClick(DialogInterface dialog, int w)
    {
        if(listener.activity.selectedSessionIndex != listener.activity.noSelection)
        {
            SessionDatabase sessiondatabase = new SessionDatabase(listener.activity.getApplicationContext());
            int i = 0;
            String s = null;
            // Positions line up only because this walks the same HashMap, unchanged, in the order
            // ShowSessionsDialogListener used to build items; e.g. position 2 picks the third key
            // iterated.
            Iterator iterator = sessions.entrySet().iterator();
            // the chosen list position is mapped back to its session id
            while(iterator.hasNext())
            {
                java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
                if(i == listener.activity.selectedSessionIndex)
                    s = (String)entry.getKey();
                i++;
            }
            // An index past the map's size leaves s null, so no row is deleted.
            if(s != null)
                sessiondatabase.oSDB.delete("arctoolsdb", "sessionid=" + s, null);
            sessiondatabase.close();
            Toast.makeText(listener.activity.getApplicationContext(), "Delete..." + items[listener.activity.selectedSessionIndex], Toast.LENGTH_SHORT).show();
            ArcToolsActivity.loadSessions(listener.activity);
        } else
        {
            Toast.makeText(listener.activity.getApplicationContext(), listener.activity.getString(StringIds.noSessionSelected), Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
    }

    private final HashMap sessions;
    private final CharSequence items[];
    final ShowSessionsDialogListener listener;
}
