/*
 * Starts or stops ArcToolsService from the service toggle. Turning it on needs a device name; it
 * builds the upload address from batteryUrl, the user query and the URL-encoded scenario key,
 * stores it in the static serviceUrl, then starts the service and, on success, records a running
 * flag in shared preferences. Turning it off stops the service, disables the run button and calls
 * loadSessions.
 */
package com.dorverex.arctools;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import java.net.URLEncoder;

// Referenced classes of package com.dorverex.arctools:
//            ArcToolsActivity, StringIds, ArcToolsService

final class ServiceToggleClickListener
    implements android.view.View.OnClickListener
{

    ServiceToggleClickListener(ArcToolsActivity arcToolsActivity)
    {
        activity = arcToolsActivity;
    }

    public final void onClick(View v)
    {
        // An empty name undoes the check at once, so this handler does not start the service
        // without one.
        if(activity.serviceToggle.isChecked() && activity.usernameEdit.getText().length() == 0)
        {
            String s = activity.getString(StringIds.batteryMonitorError) + "\n\n" + activity.getString(StringIds.deviceNameRequired);
            Toast.makeText(activity, s, Toast.LENGTH_LONG).show();
            activity.serviceToggle.setChecked(false);
            return;
        }
        if(activity.serviceToggle.isChecked())
        {
            activity.scenarioRunButton.setEnabled(true);
            activity.sessionsButton.setEnabled(false);
            try
            {
                activity.scenarioKey = (String)activity.scenarioNames.get((int)activity.scenarioSpinner.getSelectedItemId());
                String url = activity.batteryUrl + activity.buildUserQuery() + "&scenario=" + URLEncoder.encode(activity.scenarioKey, "UTF-8");
                // Must be set before startService, because ArcToolsService.onStart passes this
                // static field to its logging task.
                ArcToolsActivity.serviceUrl = url;
                Intent intent = new Intent(activity, ArcToolsService.class);
                // startService returns null when no matching service is found; the preference
                // write happens only for a non-null result.
                if(activity.startService(intent) != null)
                {
                    SharedPreferences sharedpreferences = activity.getSharedPreferences("com.dorverex.arctools", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putInt("battery_monitor_running", 1);
                    editor.commit();
                } else
                {
                    Toast.makeText(activity, activity.getString(StringIds.serviceStartFailed), Toast.LENGTH_LONG).show();
                }
            }
            catch(Exception exception)
            {
                // Any exception here, such as an encoding error or a refused start, puts the
                // toggle and run button back to off.
                Toast.makeText(activity, activity.getString(StringIds.serviceStartFailed), Toast.LENGTH_LONG).show();
                activity.serviceToggle.setChecked(false);
                activity.scenarioRunButton.setEnabled(false);
                ArcToolsActivity.loadSessions(activity);
            }
        } else
        {
            Intent stopIntent = new Intent(activity, ArcToolsService.class);
            activity.stopService(stopIntent);
            activity.scenarioRunButton.setEnabled(false);
            ArcToolsActivity.loadSessions(activity);
        }
    }

    final ArcToolsActivity activity;
}
