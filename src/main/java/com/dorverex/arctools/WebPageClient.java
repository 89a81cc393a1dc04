package com.dorverex.arctools;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Disable the progress bar when a page has loaded and load requested pages in the view.
 *  
 */

final class WebPageClient extends WebViewClient {
	// 
	private final AlertDialog.Builder myDBuilder;
	private final ProgressDialog myProgressDialog;
	private AlertDialog myDialog;
    /**
     * These flags let onPageFinished tell a user navigation from a redirect.
     */
    boolean firstLoad=true;
    boolean redirecting=false;
 	final ArcToolsActivity act;

	
	/** Bind the local message and progress bar with the previous activity instance.
	 * @param act_  sending instance
	 * @param dbuilder_ dialog to show when a page has loaded
	 * @param pdialog_  progress dialog to dismiss when a page has loaded
	 */
	
	WebPageClient(ArcToolsActivity act_, AlertDialog.Builder dbuilder_,ProgressDialog pdialog_) {
		super();
 		this.act = act_;
		this.myDBuilder = dbuilder_;
		this.myProgressDialog = pdialog_;
	}

	/** Show the dialog and turn off the progress indicators when the page finishes loading.
     * @param view  to bind the dialog
     * @param url_ URL to visit.
     */
	@Override
	public final void onPageFinished(WebView view, String url_) {
		// Any finish that is not part of a redirect resets firstLoad, so the next override counts
		// as a new navigation.
		if (!redirecting) {
			firstLoad = true;
		}
		// A finish that follows a second override before any finish is treated as a redirect. It
		// only clears the flag.
		if (!firstLoad || redirecting) {
			redirecting = false;
		} else if (this.myDialog == null) {
			// Shown once; later pages load in the same dialog.
			this.myDialog = this.myDBuilder.show();
		}
   	
   	// When the page is loaded, turn off the progress bar.
		if (this.myProgressDialog.isShowing()) {
			// Dismissed on every finish, including redirects.
			this.myProgressDialog.dismiss();
		}
		this.act
				.setProgressBarIndeterminateVisibility(false);
	} 
	
	/** Load every requested URL in this view and note redirects.
    * @param view Webview in use.
    * @param url_ url the use requested.
    * @return always true
    */
    
    @Override
	public final boolean shouldOverrideUrlLoading(WebView view,
      		String url_) {
        // A second override before onPageFinished marks a redirect.
        if ( !firstLoad ) redirecting=true;
  	    firstLoad=false;
  	    // Returning true after loadUrl keeps every link in this WebView and routes it through the
  	    // flags above.
  	    view.loadUrl(url_);
    	return true;
   }
	   
}
