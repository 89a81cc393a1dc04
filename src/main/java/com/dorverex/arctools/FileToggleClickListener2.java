package com.dorverex.arctools;

import android.view.View;

// Referenced classes of package com.dorverex.arctools:
//            ArcToolsActivity

final class FileToggleClickListener2
    implements android.view.View.OnClickListener
{

    FileToggleClickListener2(ArcToolsActivity arcToolsActivity)
    {
        activity = arcToolsActivity;
    }

    /**
     * Applies the third check box to thirdFileName.
     */
    public final void onClick(View v)
    {
        activity.setMarkerFile(activity.noAudioToggle.isChecked(), (new StringBuilder(String.valueOf(activity.currentDir))).append("/").append(activity.noAudioName).toString());
    }

    final ArcToolsActivity activity;
}
