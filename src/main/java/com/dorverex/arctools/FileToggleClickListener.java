package com.dorverex.arctools;

import android.view.View;

// Referenced classes of package com.dorverex.arctools:
//            ArcToolsActivity

final class FileToggleClickListener
    implements android.view.View.OnClickListener
{

    FileToggleClickListener(ArcToolsActivity arcToolsActivity)
    {
        activity = arcToolsActivity;
    }

    /**
     * Applies the first check box state to firstFileName in currentDirectory.
     */
    public final void onClick(View v)
    {
        activity.setMarkerFile(activity.noImageToggle.isChecked(), (new StringBuilder(String.valueOf(activity.currentDir))).append("/").append(activity.noImageName).toString());
    }

    final ArcToolsActivity activity;
}
