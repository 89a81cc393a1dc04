package com.dorverex.arctools;

import android.view.View;

// Referenced classes of package com.dorverex.arctools:
//            ArcToolsActivity

final class RootDirClickListener
    implements android.view.View.OnClickListener
{

    RootDirClickListener(ArcToolsActivity arcToolsActivity)
    {
        activity = arcToolsActivity;
    }

    /**
     * Moves to the file system root and opens it.
     */
    public final void onClick(View v)
    {
        activity.currentDir = "/";
        ArcToolsActivity.enableRootMode(activity);
        // Opened after root mode is on.
        activity.browseDir(activity.currentDir);
    }

    final ArcToolsActivity activity;
}
