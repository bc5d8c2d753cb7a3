/*
 * Shows the WAP_URL extra in a MyWebView under a title taken from the CAPTION extra. loadPage runs
 * once from onCreate and renders a /mnt path as an inline image, prefixes the fixed server base to
 * other paths that start with /, and loads the page with the app's user agent. Only pages that
 * isServerUrl accepts get appContext.readPreferences() as their cookie. The hardware back key and
 * doBack both step back through web history before finishing.
 */
package com.eldaro.palmdoctor.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrilix.app.ApiClient;
import com.cyrilix.app.AppContext;
import com.cyrilix.config.AppFlags;
import com.cyrilix.utils.AppLog;
import com.cyrilix.widget.MyWebView;
import com.eldaro.palmdoctor.R;

public class WebViewActivity extends BaseActivity {
	private static final boolean DEBUG = AppFlags.debugEnabled;
	private static final String TAG = "WebViewActivity";

	private MyWebView webView;

	private AppContext appContext;
	private String url;
	private String caption;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before any content is set, or Android throws, so it
		// precedes setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_webview);
		appContext = (AppContext) getApplication();
		url = getIntent().getStringExtra("WAP_URL");
		AppLog.log(TAG, url);
		caption = getIntent().getStringExtra("CAPTION");
		initViews();
		loadPage();
	}

	private void initViews() {
		((TextView) findViewById(R.id.tv_action_bar_title)).setText(caption);
		webView = (MyWebView) findViewById(R.id.wv_info_detail_main);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBackOrFinish();
			// Back is always consumed here, and goBackOrFinish chooses between history and finish.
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
	 * Compares against ApiClient.serverUrl: scheme and host ignoring case, no user info in the
	 * target, and equal ports. Uri.getPort returns -1 when no port is written, so a target with an
	 * explicit :443 does not match a base without a port.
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
