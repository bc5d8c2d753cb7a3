/*
 * Decides, for each link the WebView is about to follow, whether the app handles it or the view
 * loads it.
 */
package com.eldaro.palmdoctor.ui;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Passes the page's answers to the app (links carrying the module or subTaskType parameter that
 * handleDeepLink reads) to WebViewH5Activity; every other link loads in the view as usual.
 */
class H5WebViewClient extends WebViewClient {
	final WebViewH5Activity activity;

	H5WebViewClient(WebViewH5Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Uri uri = Uri.parse(url);
		// getQueryParameter throws for opaque URIs such as mailto:, so those links fall through to
		// the WebView.
		if (uri.isHierarchical()
				&& (uri.getQueryParameter("module") != null || uri.getQueryParameter("subTaskType") != null)) {
			activity.handleDeepLink(uri);
			// Returning true stops the WebView from loading the link itself.
			return true;
		}
		return false;
	}
}
