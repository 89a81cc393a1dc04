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
        activity.setFileEnabled(activity.secondFileCheckBox.isChecked(), (new StringBuilder(String.valueOf(activity.currentDirectory))).append("/").append(activity.secondFileName).toString());
    }

    final ArcToolsActivity activity;
}
