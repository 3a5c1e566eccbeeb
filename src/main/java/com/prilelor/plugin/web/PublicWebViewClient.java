/*
 * Static helpers that mirror WebViewClient callbacks and serve both SystemWebView and X5WebView by
 * casting the plain View. Page start shows the loading view through IWebViewCallback, and a finish
 * at full progress hides it three seconds later. Non-web urls are handed to other apps, and load
 * errors show the error page only for game-play urls.
 */
package com.prilelor.plugin.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;

import com.dcproxy.framework.funHttp.httputil.HttpContract;
import com.prilelor.plugin.web.impl.SystemWebView;
import com.prilelor.plugin.web.impl.X5WebView;

public class PublicWebViewClient {

	public static void onPageFinished(View view, final String url, final IWebViewCallback callback) {
		int progress;
		// Any view that is not a SystemWebView is cast to X5WebView, so any other View type throws
		// ClassCastException.
		if(view instanceof SystemWebView) {
			progress=((SystemWebView)view).getProgress();
		}else{
			progress=((X5WebView)view).getProgress();
		}
		// Only a finish at progress 100 schedules the delayed step. At a lower progress, nothing
		// is scheduled here.
		if (progress == 100) {
			// new Handler() binds to the current thread's Looper, so the Runnable runs on the
			// thread that reported the finish.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					//页面加载结束后 延迟3秒再隐藏加载框，供游戏资源加载完毕
					if (url.equals("about:blank")) {
						callback.logoutloading();
					} else {
						callback.hideLoading();
						callback.hideBackground();
					}
				}
			}, 3000);
		}
	}

	public static void onPageStarted(View view, String url, Bitmap favicon,IWebViewCallback callback) {
		callback.showLoading();
	}

	public static boolean shouldOverrideUrlLoading(View view, String url) {
		// Urls without an http prefix, such as tel: links, go to an ACTION_VIEW intent with
		// FLAG_ACTIVITY_NEW_TASK. If no app can handle one, the exception is only printed.
		if (!url.startsWith("http") && !url.startsWith("https")) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				view.getContext().startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {

			// A match hands the download to an outside app instead of the WebView. The test is a
			// plain suffix check, so "x.apk?v=2" does not match and loads in the WebView.
			if(url.endsWith(".apk")){
				try {
					Uri u=Uri.parse(url);
					Intent intent  = new Intent(Intent.ACTION_VIEW,u);
					view.getContext().startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				if(view instanceof SystemWebView)
				((SystemWebView) view).loadUrl(url);
				else
				((X5WebView) view).loadUrl(url);
			}
		}
		// Always true, because every url has either been handed to an intent or loaded explicitly
		// with loadUrl above.
		return true;
	}

	/**
	 * 加载出错时根据出错的url决定是否显示错误页
	 * @param view
	 * @param errorCode
	 * @param description
	 * @param failingUrl
	 * @param callback
	 */
	public static void onReceivedError(View view, int errorCode, String description, String failingUrl,IWebViewCallback callback){
		handleReceivedError(failingUrl,callback);
	}

	public static void onReceivedError(View view, WebResourceRequest request, WebResourceError error,IWebViewCallback callback){
		// This overload acts only on API 21 and later, where it can report errors for subresources
		// as well as pages. A failing asset under game/play/ therefore also shows the error page.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			String failingUrl = request.getUrl().toString();
			handleReceivedError(failingUrl,callback);
		}
	}

	private static void handleReceivedError(String url,IWebViewCallback callback){
		//只有游戏页(game/play/开头)加载出错时才显示错误页
		if (url.startsWith(HttpContract.SDK_BASE_HOST + "game/play/")) {
			callback.showError();
		}
	}
}
