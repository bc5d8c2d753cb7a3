/*
 * Hosts an H5 page in a MyWebView loaded from the WAP_URL extra, with no title bar text. loadPage
 * treats /mnt paths, relative paths, cookies and the user agent as in WebViewActivity.
 * H5WebViewClient receives this activity, and handleDeepLink ends the screen, either by just
 * finishing or by returning three query values with RESULT_OK. Back steps through web history
 * before finishing.
 */
package com.eldaro.palmdoctor.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.cyrilix.app.AppContext;
import com.cyrilix.config.AppFlags;
import com.cyrilix.app.ApiClient;
import com.cyrilix.utils.AppLog;
import com.cyrilix.widget.MyWebView;
import com.eldaro.palmdoctor.R;

public class WebViewH5Activity extends BaseActivity {
	private static final boolean DEBUG = AppFlags.debugEnabled;
	private static final String TAG = "WebViewActivity";

	private MyWebView webView;

	private AppContext appContext;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before any content is set, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_webview_h5);
		appContext = (AppContext) getApplication();
		url = getIntent().getStringExtra("WAP_URL");
		AppLog.log(TAG, url);
		initViews();
		loadPage();
	}

	private void initViews() {
		webView = (MyWebView) findViewById(R.id.wv_info_detail_main);
		webView.setWebViewClient(new H5WebViewClient(this));
	}

	/**
	 * For module TO_FOLLOW_UP it finishes without calling setResult here. Otherwise the query
	 * values go into the result, and a missing value is stored as null. For example,
	 * subTaskType=2&id=7&title=x yields SUB_TASK_TYPE "2", ID "7" and TITLE "x".
	 */
	final void handleDeepLink(Uri uri) {
		if ("TO_FOLLOW_UP".equals(uri.getQueryParameter("module"))) {
			finish();
		} else {
			String subTaskType = uri.getQueryParameter("subTaskType");
			String id = uri.getQueryParameter("id");
			String title = uri.getQueryParameter("title");

			Intent intent = new Intent();
			intent.putExtra("SUB_TASK_TYPE", subTaskType);
			intent.putExtra("ID", id);
			intent.putExtra("TITLE", title);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed, and goBackOrFinish chooses between history and finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBackOrFinish();
			return true;
		}

		// Other keys return false without reaching super.onKeyDown.
		return false;
	}

	private void goBackOrFinish() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	// Local storage paths are shown as an image; relative paths are resolved against the server
	private void loadPage() {
		if (appContext.isNetworkConnected()) {
			if (url.startsWith("/mnt")) {
				String html = "<img" + " src=\"file://" + url + "\"/>";
				webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
			} else {
				// A path such as /news/1 gets the fixed server base prepended, while a full URL
				// stays unchanged.
				String pageUrl = url.startsWith("/") ? "https://app.example" + url : url;
				if (isServerUrl(pageUrl)) {
					webView.setCookie(appContext.readPreferences());
				}
				webView.getSettings().setUserAgentString(ApiClient.buildUserAgent(appContext));
				webView.loadUrl(pageUrl);
			}
		} else {
			Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Requires the same scheme and host, ignoring case, as ApiClient.serverUrl, no user info, and
	 * equal ports. An absent port is -1, so an explicit :443 fails to match a base without a port.
	 */
	private static boolean isServerUrl(String pageUrl) {
		Uri server = Uri.parse(ApiClient.serverUrl("https://app.example"));
		Uri target = Uri.parse(pageUrl);
		return server.getScheme().equalsIgnoreCase(target.getScheme())
				&& server.getHost().equalsIgnoreCase(target.getHost())
				&& target.getUserInfo() == null
				&& target.getPort() == server.getPort();
	}

	/**
	 * The on-screen back button behaves like the hardware back key.
	 */
	@Override
	public void doBack(View v) {
		goBackOrFinish();
	}

	public void doClick(View v) {
		switch (v.getId()) {

		}
	}

}
