package com.dorverex.arctools;

import android.view.View;

// Referenced classes of package com.dorverex.arctools:
//            ArcToolsActivity

final class NoAudioToggleListener
    implements android.view.View.OnClickListener
{

    NoAudioToggleListener(ArcToolsActivity arcToolsActivity)
    {
        activity = arcToolsActivity;
    }

    /**
     * Applies the noAudio toggle's state to the .noaudio marker of the current folder.
     */
    public final void onClick(View v)
    {
        // isChecked is read after the click has flipped the toggle, so the new state is applied to
        // the .noaudio marker.
        activity.setMarkerFile(activity.noAudioToggle.isChecked(), activity.currentDir + "/" + activity.noAudioName);
    }

    final ArcToolsActivity activity;
}
