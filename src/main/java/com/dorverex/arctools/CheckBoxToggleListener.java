package com.dorverex.arctools;

import android.view.View;
import android.widget.CheckBox;

// Referenced classes of package com.dorverex.arctools:
//            ArcToolsActivity

final class CheckBoxToggleListener
    implements android.view.View.OnClickListener
{

    CheckBoxToggleListener(ArcToolsActivity arcToolsActivity)
    {
        activity = arcToolsActivity;
    }

    /**
     * Enables apply only when a real firmware is chosen and the box is checked.
     */
    public final void onClick(View v)
    {
        if(activity.firmwareSpinner.getSelectedItemId() != 0)
            if(((CheckBox)v).isChecked())
                activity.applyFirmwareButton.setEnabled(true);
            else
                activity.applyFirmwareButton.setEnabled(false);
    }

    final ArcToolsActivity activity;
}
