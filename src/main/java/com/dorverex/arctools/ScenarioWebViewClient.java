/*
 * WebView client that loads every requested link in the same view, tracking whether a load is
 * unfinished or redirecting.
 */
package com.dorverex.arctools;

import android.webkit.WebView;
import android.webkit.WebViewClient;

// Referenced classes of package com.dorverex.arctools:
//            ScenarioRunClickListener

// Keeps link navigation inside the WebView.
final class ScenarioWebViewClient extends WebViewClient
{

    ScenarioWebViewClient(ScenarioRunClickListener scenarioListener)
    {
        super();
        listener = scenarioListener;
        loadingFinished = true;
        redirecting = false;
    }

    public final void onPageFinished(WebView view, String url)
    {
        if(!redirecting)
            loadingFinished = true;
        if(!loadingFinished || redirecting)
            redirecting = false;
    }

    public final boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        // A request while a load is unfinished counts as a redirect: after a click then a
        // redirect, the first onPageFinished only clears redirecting and the next one sets
        // loadingFinished.
        if(!loadingFinished)
            redirecting = true;
        loadingFinished = false;
        view.loadUrl(url);
        return true;
    }

    boolean loadingFinished;
    boolean redirecting;
    final ScenarioRunClickListener listener;
}
