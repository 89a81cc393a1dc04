/*
 * Click listener whose handler does nothing, so the view it is attached to reacts to no click.
 */
package com.dorverex.arctools;

import android.view.View;

// Referenced classes of package com.dorverex.arctools:
//            ArcToolsActivity

final class NoOpClickListener
    implements android.view.View.OnClickListener
{

    NoOpClickListener(ArcToolsActivity arcToolsActivity)
    {
        activity = arcToolsActivity;
    }

    public final void onClick(View v)
    {
    }

    final ArcToolsActivity activity;
}
