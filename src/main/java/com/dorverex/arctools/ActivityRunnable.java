/*
 * Runnable that, when run, hands the activity captured at construction to
 * ArcToolsActivity.setupSettingsAdapters.
 */
package com.dorverex.arctools;

final class ActivityRunnable implements Runnable
{
    final ArcToolsActivity activity;

    ActivityRunnable(ArcToolsActivity arcToolsActivity)
    {
        activity = arcToolsActivity;
    }

    public final void run()
    {
        ArcToolsActivity.setupSettingsAdapters(activity);
    }
}
