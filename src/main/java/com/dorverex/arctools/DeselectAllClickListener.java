/*
 * Click handler that unchecks every row of the activity's file list, from position zero up to the
 * list's count at the time of the click.
 */
package com.dorverex.arctools;

import android.view.View;

// Referenced classes of package com.dorverex.arctools:
//            ArcToolsActivity

final class DeselectAllClickListener
    implements android.view.View.OnClickListener
{

    DeselectAllClickListener(ArcToolsActivity arcToolsActivity)
    {
        activity = arcToolsActivity;
    }

    public final void onClick(View v)
    {
        for(int i = 0; i < activity.fileListView.getCount(); i++)
            activity.fileListView.setItemChecked(i, false);

    }

    final ArcToolsActivity activity;
}
