package com.dorverex.arctools;

import android.view.View;
import android.widget.AdapterView;

// Referenced classes of package com.dorverex.arctools:
//            ArcToolsActivity

final class ComboSelectionListener
    implements android.widget.AdapterView.OnItemSelectedListener
{

    ComboSelectionListener(ArcToolsActivity arcToolsActivity)
    {
        activity = arcToolsActivity;
    }

    /**
     * Copies the selected combo's fields, then applies the selection.
     */
    public final void onItemSelected(AdapterView parent, View view, int position, long id)
    {
        // The selected item id indexes updateLabels, updateNotes and updateUrls, so these lists
        // must match the adapter order.
        activity.selectedItemId = Long.toString(parent.getSelectedItemId());
        activity.selectedComboLabel = (String)activity.updateLabels.get((int)parent.getSelectedItemId());
        activity.selectedComboDetail = (String)activity.updateNotes.get((int)parent.getSelectedItemId());
        activity.selectedComboCode = (String)activity.updateUrls.get((int)parent.getSelectedItemId());
        activity.applyComboSelection();
    }

    public final void onNothingSelected(AdapterView parent)
    {
    }

    final ArcToolsActivity activity;
}
