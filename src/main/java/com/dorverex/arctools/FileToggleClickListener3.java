package com.dorverex.arctools;

import android.view.View;

// Referenced classes of package com.dorverex.arctools:
//            ArcToolsActivity

final class FileToggleClickListener3
    implements android.view.View.OnClickListener
{

    FileToggleClickListener3(ArcToolsActivity arcToolsActivity)
    {
        activity = arcToolsActivity;
    }

    /**
     * Applies the second check box to secondFileName.
     */
    public final void onClick(View v)
    {
        activity.setMarkerFile(activity.noVideoToggle.isChecked(), (new StringBuilder(String.valueOf(activity.currentDir))).append("/").append(activity.noVideoName).toString());
    }

    final ArcToolsActivity activity;
}
