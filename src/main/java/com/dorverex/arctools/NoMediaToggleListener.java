package com.dorverex.arctools;

import android.view.View;

// Referenced classes of package com.dorverex.arctools:
//            ArcToolsActivity

final class NoMediaToggleListener
    implements android.view.View.OnClickListener
{

    NoMediaToggleListener(ArcToolsActivity arcToolsActivity)
    {
        activity = arcToolsActivity;
    }

    /**
     * Applies the noMedia toggle's state to the .nomedia marker of the current folder.
     */
    public final void onClick(View v)
    {
        // isChecked is read after the click has flipped the toggle, so the new state is applied to
        // the .nomedia marker.
        activity.setMarkerFile(activity.noMediaToggle.isChecked(), activity.currentDir + "/" + activity.noMediaName);
    }

    final ArcToolsActivity activity;
}
