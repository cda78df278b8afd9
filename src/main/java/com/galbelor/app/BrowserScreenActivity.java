/*
 * Shows web content in one WebView, chosen by intent extras: a URL under "link", raw HTML under
 * "htmlcode_woheader", or, when "htmlcode" is set, a fixed disclaimer page styled from the assets.
 * onCreate calls init first, so the blocking spinner and the configured WebView exist before
 * anything loads. The client dismisses the spinner when a page finishes, turns mailto links into a
 * send intent and loads every other link in place. Downloads are handed to another app, and Back
 * steps through the WebView history.
 */
package com.galbelor.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BrowserScreenActivity extends Activity {
	/**
	 * Set in init, so it is null until onCreate has called init.
	 */
	WebView wv;
	ProgressDialog dialog;
	ProgressDialog pd;
	Handler handler;
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    // Inflate the menu; this adds items to the action bar if it is present.
	    getMenuInflater().inflate(R.layout.menu, menu);
	    
	    // The shared menu layout is reused, with the quit entry relabelled as Back.
	    MenuItem quitItem = menu.findItem(R.id.quit);
		quitItem.setTitle("Back");
		quitItem.setIcon(android.R.drawable.ic_menu_revert);
	    
	    return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		Intent nextScreen;
		
	    switch (item.getItemId()) {
        case R.id.aboutus:
			// Opens another instance of this screen; onCreate only checks that "htmlcode" is
			// non-null and shows its own disclaimer page instead of this value.
			nextScreen = new Intent(this,BrowserScreenActivity.class);
			nextScreen.putExtra("htmlcode", "aboutus");
			startActivity(nextScreen);	
			result = true;
			break;
        // After finish() the case falls through, so the result comes from the superclass rather
        // than being true.
        case R.id.quit:
        	finish();
        	// falls through to the default handling
	    default:
	        result = super.onOptionsItemSelected(item);
	        break;
	    }
		return result;
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.broswer);
		
		init();
		Intent intent = getIntent();
		// Extras are checked in priority order: "link", then "htmlcode_woheader", then "htmlcode";
		// with none set, nothing is loaded.
		if(intent.getStringExtra("link")!=null){
			wv.loadUrl(intent.getStringExtra("link"));
		}else if(intent.getStringExtra("htmlcode_woheader")!=null){
			// The markup is shown as given, with no asset base URL and no header bar.
			wv.loadData(intent.getStringExtra("htmlcode_woheader"), "text/html", "UTF-8");
		}else if(intent.getStringExtra("htmlcode")!=null){
			String htmlcode = "<html><head>" +
			"<meta name='viewport' content='width=device-width; initial-scale=1.0; " +
			"maximum-scale=1.0; user-scalable=0;'/>" +
			"<link rel=stylesheet href='style.css' type='text/css'>" +
			"</head>" +
			"<body>" +
			"<div class='headerbar'>Disclaimer</div>" +
			"Information on this mobile app is subject to change and periodic review. Acme Academy makes no " +
			"representations whatsoever about any other moblie apps which you may access through our " +
			"moblie app. A link to a non-Acme Academy moblie app does not mean  that Acme Academy accepts any responsibility " +
			"for the content or the use of the mobile app, please notify us at <mailto:info@acme-academy.example>info@acme-academy.example.</mailto>" +
			"</body></html>";
			// The asset base URL lets the relative 'style.css' link resolve to the bundled
			// stylesheet.
			wv.loadDataWithBaseURL("file:///android_asset/", htmlcode, "text/html", "UTF-8", null);
		}
		// The WebView doesn't fetch downloads itself; each one goes out as a VIEW intent for
		// another app to handle.
		wv.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW,uri);
				startActivity(intent);
			}
		});
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)    {
	    // Back first walks the WebView's own history; only when there is no earlier page does the
	    // activity get the key.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
	    	wv.goBack();
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}

	// a page left before it finished still holds the dialog
	@Override
	protected void onDestroy() {
		dialog.dismiss();
		super.onDestroy();
	}

	public void init(){
		// It is non-cancellable, so only onPageFinished or onDestroy remove the spinner.
		dialog = new ProgressDialog(BrowserScreenActivity.this);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();

		wv=(WebView)findViewById(R.id.webview01);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		// Scale 1 with overview mode and a wide viewport opens pages zoomed out to the screen
		// width, and the zoom controls let the user zoom back in.
		wv.setInitialScale(1);
		wv.getSettings().setLoadWithOverviewMode(true);
		wv.getSettings().setUseWideViewPort(true);
		wv.getSettings().setBuiltInZoomControls(true);
		
		wv.setWebViewClient(new WebViewClient(){
			@Override
		    public void onPageFinished(WebView view, String url) {
				// onPageFinished can fire for each page and redirect, so later calls skip the
				// dismiss.
				if (BrowserScreenActivity.this.dialog.isShowing()) {
	                dialog.dismiss();
	            }
		    }
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
			    if (url.startsWith("mailto:")) {
			        // "mailto:name@host" splits into {"mailto", "name@host"}, and element 1
			        // becomes the single recipient of a plain-text send intent with an empty
			        // subject.
			        String[] mailtoParts = url.split(":");
			        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			        emailIntent.setType("text/plain");
			        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{mailtoParts[1]});
			        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
			        Log.v("NOTICE", "Sending Email to: " + mailtoParts[1] + " with subject: " );
			        startActivity(emailIntent);
			    }
			    else {
			        view.loadUrl(url);
			    }
			    // Returning true in both branches tells the WebView the app has handled the URL
			    // itself.
			    return true;
			}
		});
	}
}
