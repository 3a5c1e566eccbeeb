package com.prilelor.plugin.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.dcproxy.openapi.JyslSDK;
import com.prilelor.plugin.web.impl.IWebView;
import com.prilelor.plugin.web.impl.SystemWebView;
import com.prilelor.plugin.web.impl.X5WebView;

/**
 * Example host: does the part of the publisher's game Activity, which can't be had here. It hands
 * itself to the SDK, shows an X5WebView (extra "x5") or a SystemWebView and loads the extra "url";
 * it hands its activity results to X5WebView, for the file chooser.
 */
public class ExampleHostActivity extends Activity implements IWebViewCallback {
	public static final String EXTRA_URL = "url";
	public static final String EXTRA_X5 = "x5";
	public static final String TAG = "ExampleHost";

	public IWebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK must hold this Activity first: the stubs' getGamePkg and AppInfo read it back
		// from the SDK.
		JyslSDK.getInstance().init(this);
		// Without the x5 extra the system view is used.
		webView = getIntent().getBooleanExtra(EXTRA_X5, false)
				? new X5WebView(this, this) : new SystemWebView(this, this);
		setContentView(webView.getWebView());
		// Without the url extra, null is handed on.
		webView.requestUrl(getIntent().getStringExtra(EXTRA_URL));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only X5WebView takes results: its file chooser, request code 1, gets the picked Uri
		// through here.
		if (webView instanceof X5WebView) {
			((X5WebView) webView).onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void showLoading() {
		Log.i(TAG, "showLoading");
	}

	@Override
	public void hideLoading() {
		Log.i(TAG, "hideLoading");
	}

	@Override
	public void hideBackground() {
		Log.i(TAG, "hideBackground");
	}

	@Override
	public void logoutloading() {
		Log.i(TAG, "logoutloading");
	}

	@Override
	public void showError() {
		Log.i(TAG, "showError");
	}

	@Override
	public void changeProgress(int progress) {
		Log.i(TAG, "changeProgress " + progress);
	}
}
