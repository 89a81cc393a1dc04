/*
 * Opens the sessions dialog. It asks loadSessions for a map of session id to entry count, turns
 * each entry into a list row, clears selectedSessionIndex, and wires single-choice, submit, delete
 * and cancel handlers that share the same row array and map, so a chosen position can be mapped
 * back to a session id by iterating the map again.
 */
package com.dorverex.arctools;

import android.view.View;

import java.util.HashMap;
import java.util.Iterator;

// Referenced classes of package com.dorverex.arctools:
//            ArcToolsActivity, StringIds, SessionChoiceListener, SubmitSessionClickListener, 
//            DeleteSessionClickListener, DismissDialogClickListener

final class ShowSessionsDialogListener
    implements android.view.View.OnClickListener
{

    ShowSessionsDialogListener(ArcToolsActivity arcToolsActivity)
    {
        activity = arcToolsActivity;
    }

    public final void onClick(View v)
    {
        HashMap hashmap;
        String items[];
        Iterator iterator;
        int i;
        hashmap = ArcToolsActivity.loadSessions(activity);
        items = new String[hashmap.size()];
        iterator = hashmap.entrySet().iterator();
        i = 0;
        while(iterator.hasNext())
        {
            java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
            // e.g. key 12 with value 40 becomes the row 12(40 entries).
            items[i] = entry.getKey() + "(" + entry.getValue() + " entries)";
            i++;
        }
        // Reset so a choice from an earlier opening does not reach submit or delete.
        activity.selectedSessionIndex = activity.noSelection;
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
        // Back presses and outside taps do not close it; its buttons do.
        builder.setCancelable(false);
        builder.setTitle(activity.getString(StringIds.sessionsTitle));
        builder.setSingleChoiceItems(items, activity.noSelection, new SessionChoiceListener(this, items));
        builder.setPositiveButton(activity.getString(StringIds.submit), new SubmitSessionClickListener(this, items, hashmap));
        builder.setNeutralButton(activity.getString(StringIds.delete), new DeleteSessionClickListener(this, hashmap, items));
        builder.setNegativeButton(activity.getString(StringIds.cancel), new DismissDialogClickListener(this));
        builder.create().show();
    }

    final ArcToolsActivity activity;
}
