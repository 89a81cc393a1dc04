/*
 * Negative-button handler of the sessions dialog; it only dismisses the dialog, leaving the
 * session table and selectedSessionIndex untouched until ShowSessionsDialogListener resets the
 * index.
 */
package com.dorverex.arctools;

import android.content.DialogInterface;

// Referenced classes of package com.dorverex.arctools:
//            ShowSessionsDialogListener

final class DismissDialogClickListener
    implements android.content.DialogInterface.OnClickListener
{

    DismissDialogClickListener(ShowSessionsDialogListener sessionsListener)
    {
        listener = sessionsListener;
    }

    public final void onClick(DialogInterface dialog, int w)
    {
        dialog.dismiss();
    }

    final ShowSessionsDialogListener listener;
}
