package com.dorverex.arctools;

import android.view.View;

// Referenced classes of package com.dorverex.arctools:
//            ArcToolsActivity

final class NoImageToggleListener
    implements android.view.View.OnClickListener
{

    NoImageToggleListener(ArcToolsActivity arcToolsActivity)
    {
        activity = arcToolsActivity;
    }

    /**
     * Applies the noImage toggle's state to the .noimage marker of the current folder.
     */
    public final void onClick(View v)
    {
        // isChecked is read after the click has flipped the toggle, so the new state is applied to
        // the .noimage marker.
        activity.setMarkerFile(activity.noImageToggle.isChecked(), activity.currentDir + "/" + activity.noImageName);
    }

    final ArcToolsActivity activity;
}
