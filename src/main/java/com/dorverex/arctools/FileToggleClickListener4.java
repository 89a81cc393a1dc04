package com.dorverex.arctools;

import android.view.View;

// Referenced classes of package com.dorverex.arctools:
//            ArcToolsActivity

final class FileToggleClickListener4
    implements android.view.View.OnClickListener
{

    FileToggleClickListener4(ArcToolsActivity arcToolsActivity)
    {
        activity = arcToolsActivity;
    }

    /**
     * Applies the fourth check box to fourthFileName.
     */
    public final void onClick(View v)
    {
        activity.setMarkerFile(activity.noMediaToggle.isChecked(), (new StringBuilder(String.valueOf(activity.currentDir))).append("/").append(activity.noMediaName).toString());
    }

    final ArcToolsActivity activity;
}
