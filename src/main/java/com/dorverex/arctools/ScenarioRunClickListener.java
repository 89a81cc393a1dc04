/*
 * Starts the load scenario chosen in the scenario spinner. The key from scenarioNames picks one of
 * four branches: an in-app WebView dialog for page browsing, an external viewer for an RTSP
 * stream, a local test video found on storage, or a view intent for a streaming page. Each branch
 * but the local video reads its address from scenarioArgs at the same spinner index and falls back
 * to a built-in default. An unknown key starts nothing but still leaves the run button disabled.
 */
package com.dorverex.arctools;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

// Referenced classes of package com.dorverex.arctools:
//            ArcToolsActivity, ScenarioWebViewClient

final class ScenarioRunClickListener
    implements android.view.View.OnClickListener
{

    ScenarioRunClickListener(ArcToolsActivity arcToolsActivity)
    {
        activity = arcToolsActivity;
    }

    public final void onClick(View v)
    {
        // Disabled before any branch runs, so further taps do nothing until other code, such as
        // ServiceToggleClickListener, enables it again.
        activity.scenarioRunButton.setEnabled(false);
        activity.scenarioKey = (String)activity.scenarioNames.get((int)activity.scenarioSpinner.getSelectedItemId());
        String s;
        if(activity.scenarioKey.equals("web_surfing"))
        {
            s = (String)activity.scenarioArgs.get((int)activity.scenarioSpinner.getSelectedItemId());
            // A null or empty argument falls back to the built-in page address.
            if(s == null || s.equals(""))
                s = "http://www.devicereview.example/blog/web-browsing-test-battery-benchmark/";
            Dialog dialog = new Dialog(activity);
            // MATCH_PARENT in both directions lets the layout fill the dialog's content area.
            android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            LinearLayout linearlayout = new LinearLayout(activity);
            linearlayout.setLayoutParams(layoutparams);
            dialog.setContentView(linearlayout);
            WebView webview = new WebView(activity);
            webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webview.getSettings().setJavaScriptEnabled(true);
            webview.loadUrl(s);
            linearlayout.addView(webview);
            dialog.show();
            webview.setWebViewClient(new ScenarioWebViewClient(this));
        }
        if(activity.scenarioKey.equals("video_rtsp_streaming"))
        {
            s = (String)activity.scenarioArgs.get((int)activity.scenarioSpinner.getSelectedItemId());
            if(s == null || s.equals(""))
                s = "rtsp://184.72.239.149/vod/mp4:BigBuckBunny_175k.mov";
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = Uri.parse(s);
            intent.setDataAndType(uri, "video/*");
            activity.startActivity(intent);
        }
        if(activity.scenarioKey.equals("video_big_buck_bunny"))
        {
            // try the known file names of the local test video in turn
            s = ArcToolsActivity.firstExistingPath("big_buck_bunny_720p_stereo.avi", "/storage/Video/", "/sdcard/Video/", "/mnt/sdcard/Video/", "/mnt/storage/");
            // Each further name is tried only while every earlier one gave null; if all five give
            // null, no video is started.
            if(s == null)
                s = ArcToolsActivity.firstExistingPath("big_buck_bunny_720p_stereo.ogg", "/storage/Video/", "/sdcard/Video/", "/mnt/sdcard/Video/", "/mnt/storage/");
            if(s == null)
                s = ArcToolsActivity.firstExistingPath("big_buck_bunny_720p_surround.avi", "/storage/Video/", "/sdcard/Video/", "/mnt/sdcard/Video/", "/mnt/storage/");
            if(s == null)
                s = ArcToolsActivity.firstExistingPath("Big Buck Bunny.avi", "/storage/Video/", "/sdcard/Video/", "/mnt/sdcard/Video/", "/mnt/storage/");
            if(s == null)
                s = ArcToolsActivity.firstExistingPath("Big%20Buck%20Bunny.avi", "/storage/Video/", "/sdcard/Video/", "/mnt/sdcard/Video/", "/mnt/storage/");
            if(s != null)
            {
                String fileUrl = "file://" + s;
                Intent videoIntent = new Intent(Intent.ACTION_VIEW);
                videoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri videoUri = Uri.parse(fileUrl);
                videoIntent.setDataAndType(videoUri, "video/*");
                activity.startActivity(videoIntent);
            }
        }
        if(activity.scenarioKey.equals("video_youtube_streaming"))
        {
            s = (String)activity.scenarioArgs.get((int)activity.scenarioSpinner.getSelectedItemId());
            if(s == null || s.equals(""))
                s = "http://www.youtube.com/watch?v=LWyjeMXQMOU&loop=1";
            // The final address is logged before the view intent, which has no type set, so
            // resolution goes by the URI alone.
            Log.i("****************** url=", "------" + s);
            Uri youtubeUri = Uri.parse(s);
            Intent youtubeIntent = new Intent(Intent.ACTION_VIEW, youtubeUri);
            activity.startActivity(youtubeIntent);
        }
    }

    final ArcToolsActivity activity;
}
