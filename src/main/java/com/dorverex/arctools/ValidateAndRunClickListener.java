/*
 * Checks the I/O benchmark form and, if it passes, starts the benchmark. Every failed check
 * appends one message line, so all problems show together in a single toast, and any message stops
 * the run. On success it shows a non-cancelable horizontal progress dialog in benchmarkDialog,
 * keeps the screen on, disables the validate button and runs an IoBenchmarkTask with the storage
 * path and file system for the chosen entry.
 */
package com.dorverex.arctools;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

// Referenced classes of package com.dorverex.arctools:
//            ArcToolsActivity, StringIds, IoBenchmarkTask

final class ValidateAndRunClickListener
    implements android.view.View.OnClickListener
{

    ValidateAndRunClickListener(ArcToolsActivity arcToolsActivity)
    {
        activity = arcToolsActivity;
    }

    public final void onClick(View v)
    {
        String s = "";
        // The spinner's item id doubles as the index into storagePaths, storageTypes and storageFileSystems,
        // so these lists must stay aligned with the spinner entries.
        activity.selectedStoragePath = (String)activity.storagePaths.get((int)activity.storageSpinner.getSelectedItemId());
        // e.g. an empty device name with storage id 0 gives two lines, the name notice then the
        // test notice.
        if(activity.usernameEdit.getText().length() == 0)
            s = s + activity.getString(StringIds.deviceNameRequired) + "\n";
        // Id 0 is the placeholder entry, so it counts as no storage chosen.
        if(activity.storageSpinner.getSelectedItemId() == 0)
        {
            s = s + activity.getString(StringIds.testRequired) + "\n";
        } else
        if(((Integer)activity.storageTypes.get((int)activity.storageSpinner.getSelectedItemId())).intValue() == activity.typeSdCard)
        {
            // an SD card needs its vendor, its class and the card's description
            if(activity.vendorSpinner.getSelectedItemId() == 0)
                s = s + activity.getString(StringIds.firstOptionRequired) + "\n";
            // Each card check is independent, so all three can add lines.
            if(activity.cardClassSpinner.getSelectedItemId() == 0)
                s = s + activity.getString(StringIds.secondOptionRequired) + "\n";
            if(activity.ioCardEdit.getText().length() == 0)
                s = s + activity.getString(StringIds.detailsRequired) + "\n";
        }
        if(!s.equals(""))
        {
            String message = activity.getString(StringIds.invalidInputTitle) + "\n\n" + s;
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            return;
        }
        activity.benchmarkDialog = new ProgressDialog(activity);
        activity.benchmarkDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        activity.benchmarkDialog.setMessage(activity.getString(StringIds.benchmarkRunning));
        activity.benchmarkDialog.setCancelable(false);
        activity.benchmarkDialog.setMax(100);
        activity.benchmarkDialog.setProgress(0);
        activity.benchmarkDialog.show();
        // Applied to the clicked view, so the screen stays on while that view is shown.
        v.setKeepScreenOn(true);
        activity.validateButton.setEnabled(false);
        IoBenchmarkTask benchmarkTask = new IoBenchmarkTask(activity);
        // The path is read again from the spinner just before the task is built, then passed with
        // the matching storageFileSystems entry.
        activity.selectedStoragePath = (String)activity.storagePaths.get((int)activity.storageSpinner.getSelectedItemId());
        String fileSystem = (String)activity.storageFileSystems.get((int)activity.storageSpinner.getSelectedItemId());
        benchmarkTask.execute(new String[] {
            activity.selectedStoragePath, fileSystem
        });
    }

    final ArcToolsActivity activity;
}
