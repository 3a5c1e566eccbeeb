/*
 * Does the same job as SystemWebView on the com.tencent.smtt.sdk WebView: it stores the callback,
 * applies settings, installs clients and registers JSBridge as akopenapi. Navigation, page, error,
 * alert, window and prompt events go to PublicWebViewClient and PublicWebChromeClient, while
 * progress goes straight to mCallback.changeProgress. It also handles file upload. openFileChooser
 * starts a system chooser with request code 1 and keeps the page's ValueCallback in
 * mUploadMessage. The host activity must pass its onActivityResult to this class so the chosen Uri
 * reaches the page.
 */
package com.prilelor.plugin.web.impl;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.view.View;

import com.dcproxy.framework.util.DcLogUtil;
import com.prilelor.plugin.web.IWebViewCallback;
import com.prilelor.plugin.web.JSBridge;
import com.prilelor.plugin.web.PublicWebChromeClient;
import com.prilelor.plugin.web.PublicWebViewClient;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

@SuppressWarnings("deprecation")
public class X5WebView extends WebView implements IWebView {

    private IWebViewCallback mCallback;
    /**
     * Set only after a chooser starts and cleared when the result for request code 1 arrives; a
     * second chooser overwrites it, so only one upload can wait at a time.
     */
    private ValueCallback<Uri> mUploadMessage;

    public X5WebView(Context context, IWebViewCallback callback) {
        super(context);
        mCallback = callback;
        // As in SystemWebView, the client fields are set before this body runs, so they are
        // non-null here.
        this.initWebViewSettings();
        this.setWebViewClient(webViewClient);
        this.setWebChromeClient(webChromeClient);

        //与js交互接口
        addJavascriptInterface(new JSBridge(), "akopenapi");
    }

    private void initWebViewSettings() {
        WebSettings webSetting = this.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSetting.setSupportZoom(false);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        webSetting.setSavePassword(false);
        // enable browser cache
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.getSettings().setDisplayZoomControls(false);//隐藏webview缩放按钮
        }
        setOverScrollMode(View.OVER_SCROLL_ALWAYS);

        // getDir creates each private directory if absent, giving the app cache, the databases and
        // geolocation separate folders in app storage.
        webSetting.setAllowFileAccess(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setAppCachePath(this.getContext().getDir("appcache", Context.MODE_PRIVATE).getPath());
        webSetting.setDatabasePath(this.getContext().getDir("databases", Context.MODE_PRIVATE).getPath());
        webSetting.setGeolocationDatabasePath(this.getContext().getDir("geolocation", Context.MODE_PRIVATE).getPath());
        // An exception from these setters is printed and then ignored, so the cookie and
        // user-agent steps below still run.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                webSetting.setAllowFileAccessFromFileURLs(false);
                webSetting.setAllowUniversalAccessFromFileURLs(false);
                webSetting.setAllowContentAccess(true);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // createInstance comes first so that getInstance has an instance to return and sync.
        CookieSyncManager.createInstance(this.getContext());
        CookieSyncManager.getInstance().sync();
        String userAgentStr = webSetting.getUserAgentString();
        //设置添加SDK标识
        userAgentStr = userAgentStr + " " + "Android_JyslSdk_1.0.1";
        webSetting.setUserAgentString(userAgentStr);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSetting.setLoadsImagesAutomatically(true);
        } else {
            webSetting.setLoadsImagesAutomatically(false);
        }
    }

        /**
         * Unlike SystemWebView, this client overrides only the legacy error callback, and it logs
         * only URL overrides.
         */
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webview, String url) {
                DcLogUtil.e("shouldOverrideUrlLoading:" + url);
                return PublicWebViewClient.shouldOverrideUrlLoading(webview, url);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                PublicWebViewClient.onPageStarted(webView, url, bitmap, mCallback);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                PublicWebViewClient.onPageFinished(webView, url, mCallback);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                PublicWebViewClient.onReceivedError(webView, errorCode, description, failingUrl, mCallback);
            }
        };
    WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // The new quota is 20 times the space asked for, e.g. 1 MB needed gives a 20 MB quota;
            // totalUsedQuota is not used.
            quotaUpdater.updateQuota(spaceNeeded * 20);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            // Any MIME type is offered, and CATEGORY_OPENABLE limits the chooser to items that can
            // be opened as a stream.
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.setType("*/*");
            i.addCategory(Intent.CATEGORY_OPENABLE);
            try {
                ((Activity) X5WebView.this.getContext()).startActivityForResult(
                        Intent.createChooser(i, "choose files"), 1);
                // Stored only after the chooser starts; if no activity can handle the intent, the
                // callback goes to super and mUploadMessage keeps its old value.
                mUploadMessage = uploadMsg;
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
                super.openFileChooser(uploadMsg, acceptType, capture);
            }
        }


        @Override
        public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
            // The alert is always confirmed so page script continues, whatever boolean the helper
            // returns.
            boolean rs = PublicWebChromeClient.onJsAlert(webView, url, message);
            jsResult.confirm();
            return rs;
        }

        @Override
        public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            return PublicWebChromeClient.onCreateWindow(webView, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
            return PublicWebChromeClient.onJsPrompt(webView, url, message, defaultValue);
        }

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            // Progress goes to the callback directly, not through PublicWebChromeClient as in
            // SystemWebView.
            mCallback.changeProgress(newProgress);
        }
    };
    @Override
    public void requestUrl(String url) {
        DcLogUtil.e("url:" +url);
			loadUrl(url);
    }

    @Override
    public View getWebView() {
        return this;
    }

    @Override
    public void againLoad() {
        reload();
    }

    /**
     * 宿主Activity把onActivityResult转给这里, 文件选择器(请求码1)选中的文件交给网页
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored. A cancel or empty result sends null, which tells the
        // page nothing was chosen. Clearing the field means a repeated result is not delivered
        // twice.
        if (requestCode == 1 && mUploadMessage != null) {
            mUploadMessage.onReceiveValue(resultCode == Activity.RESULT_OK && data != null ? data.getData() : null);
            mUploadMessage = null;
        }
    }
}
