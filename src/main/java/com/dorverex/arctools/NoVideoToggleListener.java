package com.dorverex.arctools;

import android.view.View;

// Referenced classes of package com.dorverex.arctools:
//            ArcToolsActivity

final class NoVideoToggleListener
    implements android.view.View.OnClickListener
{

    NoVideoToggleListener(ArcToolsActivity arcToolsActivity)
    {
        activity = arcToolsActivity;
    }

    /**
     * Applies the noVideo toggle's state to the .novideo marker of the current folder.
     */
    public final void onClick(View v)
    {
        // isChecked is read after the click has flipped the toggle, so the new state is applied to
        // the .novideo marker.
        activity.setMarkerFile(activity.noVideoToggle.isChecked(), activity.currentDir + "/" + activity.noVideoName);
    }

    final ArcToolsActivity activity;
}
