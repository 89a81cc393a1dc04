/*
 * Item click handler for the directory list: it takes the item at the clicked position from
 * dirListView, converts it to a string and passes it to the activity's browseDir.
 */
package com.dorverex.arctools;

import android.view.View;
import android.widget.AdapterView;

// Referenced classes of package com.dorverex.arctools:
//            ArcToolsActivity

final class ListItemLoadListener
    implements android.widget.AdapterView.OnItemClickListener
{

    ListItemLoadListener(ArcToolsActivity arcToolsActivity)
    {
        activity = arcToolsActivity;
    }

    public final void onItemClick(AdapterView parent, View v, int position, long id)
    {
        activity.browseDir(activity.dirListView.getItemAtPosition(position).toString());
    }

    final ArcToolsActivity activity;
}
