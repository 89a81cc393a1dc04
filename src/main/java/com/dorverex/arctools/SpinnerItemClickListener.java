/*
 * Item click handler that reads the parent's selected position and discards the result, so a click
 * changes nothing in the activity.
 */
package com.dorverex.arctools;

import android.view.View;
import android.widget.AdapterView;

// Referenced classes of package com.dorverex.arctools:
//            ArcToolsActivity

final class SpinnerItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    SpinnerItemClickListener(ArcToolsActivity arcToolsActivity)
    {
        activity = arcToolsActivity;
    }

    public final void onItemClick(AdapterView parent, View v, int position, long id)
    {
        parent.getSelectedItemPosition();
    }

    final ArcToolsActivity activity;
}
