/*
 * Handles a tap on a row of the sessions dialog: shows that row's text as a short toast and
 * records its position in the activity's selectedSessionIndex, which the submit and delete
 * handlers later read.
 */
package com.dorverex.arctools;

import android.content.DialogInterface;
import android.widget.Toast;

// Referenced classes of package com.dorverex.arctools:
//            ShowSessionsDialogListener

final class SessionChoiceListener
    implements android.content.DialogInterface.OnClickListener
{

    SessionChoiceListener(ShowSessionsDialogListener sessionsListener, CharSequence sessionItems[])
    {
        listener = sessionsListener;
        items = sessionItems;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        Toast.makeText(listener.activity.getApplicationContext(), items[which], Toast.LENGTH_SHORT).show();
        listener.activity.selectedSessionIndex = which;
    }

    private final CharSequence items[];
    final ShowSessionsDialogListener listener;
}
