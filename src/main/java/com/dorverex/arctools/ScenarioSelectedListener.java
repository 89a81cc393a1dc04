package com.dorverex.arctools;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

// Referenced classes of package com.dorverex.arctools:
//            ArcToolsActivity, ViewIds

final class ScenarioSelectedListener
    implements android.widget.AdapterView.OnItemSelectedListener
{

    ScenarioSelectedListener(ArcToolsActivity arcToolsActivity)
    {
        activity = arcToolsActivity;
    }

    /**
     * Shows the profile's name and description and enables apply only after confirmation.
     */
    public final void onItemSelected(AdapterView parent, View v, int position, long id)
    {
        ArcToolsActivity.clearInfo(activity.infoView);
        ArcToolsActivity owner = activity;
        owner.appendInfo(activity.infoView, (String)activity.profileSpinner.getSelectedItem());
        // Selected id indexes profileDescriptions and profileSummaries.
        activity.appendInfo(activity.infoView, (String)activity.profileDescriptions.get((int)activity.profileSpinner.getSelectedItemId()));
        // Id 0 is the placeholder, so apply stays off even if confirmed.
        if(activity.confirmCheckBox.isChecked() && (int)activity.profileSpinner.getSelectedItemId() > 0)
            activity.applyProfileButton.setEnabled(true);
        else
            activity.applyProfileButton.setEnabled(false);
        TextView textview = (TextView)activity.findViewById(ViewIds.profileSummary);
        textview.setText((String)activity.profileSummaries.get((int)activity.profileSpinner.getSelectedItemId()));
    }

    public final void onNothingSelected(AdapterView parent)
    {
    }

    final ArcToolsActivity activity;
}
