/*
 * Reacts to a firmware spinner choice by rewriting the log view, gating the apply button and
 * filling the profile summary text, all from lists indexed by the spinner's selected item id.
 */
package com.dorverex.arctools;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

// Referenced classes of package com.dorverex.arctools:
//            ArcToolsActivity, ViewIds

final class FirmwareSelectedListener
    implements android.widget.AdapterView.OnItemSelectedListener
{

    FirmwareSelectedListener(ArcToolsActivity arcToolsActivity)
    {
        activity = arcToolsActivity;
    }

    /**
     * Shows the firmware's label and notes and enables apply only after confirmation.
     */
    public final void onItemSelected(AdapterView parent, View v, int position, long id)
    {
        ArcToolsActivity.clearLog(activity.logView);
        activity.appendLog(activity.logView, (String)activity.firmwareSpinner.getSelectedItem());
        // Selected id indexes firmwareNotes and firmwareVersions.
        activity.appendLog(activity.logView, (String)activity.firmwareNotes.get((int)activity.firmwareSpinner.getSelectedItemId()));
        // Same rule as CheckBoxToggleListener, applied from the other side: id 0 or an unchecked
        // box leaves apply disabled, e.g. id 3 with the box checked enables it.
        if(activity.checkBox.isChecked() && activity.firmwareSpinner.getSelectedItemId() > 0)
            activity.applyFirmwareButton.setEnabled(true);
        else
            activity.applyFirmwareButton.setEnabled(false);
        // The summary field is looked up on every selection.
        TextView textview = (TextView)activity.findViewById(ViewIds.profileSummary);
        textview.setText((String)activity.firmwareVersions.get((int)activity.firmwareSpinner.getSelectedItemId()));
    }

    public final void onNothingSelected(AdapterView parent)
    {
    }

    final ArcToolsActivity activity;
}
