/*
 * Builds an android.webkit WebView that shows the SDK's pages and exposes a JSBridge to page
 * script under the name akopenapi. The constructor stores the caller's IWebViewCallback, applies
 * fixed settings and installs one WebViewClient and one WebChromeClient. Page start, finish and
 * error events and load progress go to PublicWebViewClient and PublicWebChromeClient along with
 * that callback. JavaScript alerts become native dialogs on the JyslSDK activity. Callers use it
 * through IWebView: requestUrl loads a page, againLoad reloads it and getWebView returns the view
 * itself.
 */
package com.prilelor.plugin.web.impl;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dcproxy.framework.util.AppInfo;
import com.dcproxy.framework.util.DcLogUtil;
import com.dcproxy.framework.util.ResourcesUtil;
import com.dcproxy.openapi.JyslSDK;
import com.prilelor.plugin.web.IWebViewCallback;
import com.prilelor.plugin.web.JSBridge;
import com.prilelor.plugin.web.PublicWebChromeClient;
import com.prilelor.plugin.web.PublicWebViewClient;

@SuppressWarnings({"deprecation", "SdkNotUse", "NewApi"})
public class SystemWebView extends WebView implements IWebView{
    // Passed unchanged to every PublicWebViewClient and PublicWebChromeClient call; it is assigned
    // once, in the constructor.
    private IWebViewCallback mCallback;

    public SystemWebView(Context context, IWebViewCallback callback) {
        super(context);
        mCallback = callback;
        // The webViewClient and webChromeClient field initializers run after super(context) and
        // before this body, so both clients exist when initialize installs them, and mCallback is
        // set before any load can fire an event.
        initialize();
    }

    // Settings are applied before the clients and the bridge are attached, so no page has loaded
    // yet when they take effect.
    private void initialize() {
        initWebViewSettings();
        setWebViewClient(webViewClient);
        setWebChromeClient(webChromeClient);
        //与js交互接口
        addJavascriptInterface(new JSBridge(), "akopenapi");
    }

    private void initWebViewSettings() {
        WebSettings ws = getSettings();
        // Allow JavaScript execution by default
        ws.setJavaScriptEnabled(true);
        // Lets script call window.open without a user gesture; such requests reach onCreateWindow
        // below.
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // With overview mode, a page is laid out at its viewport width and then scaled to fit the
        // screen width.
        ws.setUseWideViewPort(true);  //scale
        ws.setLoadWithOverviewMode(true);
        // Zoom is turned off in three places: here, the built-in controls, and the on-screen
        // buttons below.
        ws.setSupportZoom(false);
        ws.setBuiltInZoomControls(false);
        ws.setSavePassword(false);
        // enable browser cache
        ws.setAppCacheEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setGeolocationEnabled(true);
        // Long.MAX_VALUE sets no app cache limit on this side.
        ws.setAppCacheMaxSize(Long.MAX_VALUE);
        ws.setPluginState(WebSettings.PluginState.ON_DEMAND);
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Pages loaded from file URLs cannot read other files or reach other origins; these
            // setters need API 16, hence the guard.
            ws.setAllowFileAccessFromFileURLs(false);
            ws.setAllowUniversalAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.getSettings().setDisplayZoomControls(false);//隐藏webview缩放按钮
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP content, such as images, while
            // blocking the riskier kinds.
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        setOverScrollMode(View.OVER_SCROLL_ALWAYS);

        setHorizontalScrollBarEnabled(false);//水平不显示小方块
        setVerticalScrollBarEnabled(false); //垂直不显示小方块

        String userAgentStr = ws.getUserAgentString();
        // Appends a tag after one space, giving "<default agent> Android_JyslSdk_1.0.1", which
        // servers and page script can match.
        userAgentStr = userAgentStr + " " + "Android_JyslSdk_1.0.1";
        ws.setUserAgentString(userAgentStr);

        // Images load automatically only on API 19 and up; on older versions they are not fetched
        // until this setting changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ws.setLoadsImagesAutomatically(true);
        } else {
            ws.setLoadsImagesAutomatically(false);
        }
    }
    // Adding 0.5 before the int cast rounds positive results to the nearest pixel, for example 3
    // dp at density 1.5 gives 4.5 + 0.5 = 5.
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    public int getScreenWidth(Context context) {
        // widthPixels and heightPixels follow the current orientation, so the two getters swap
        // values when the device rotates.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();//获取当前屏幕的大小
        return dm.widthPixels;
    }
    public int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();//获取当前屏幕的大小
        return dm.heightPixels;
    }

    // Each callback forwards to PublicWebViewClient and logs the event; the log comes after the
    // helper in onPageFinished and before it in onPageStarted.
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            PublicWebViewClient.onPageFinished(view, url, mCallback);
            DcLogUtil.e("onPageFinishedonPageFinished:");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            DcLogUtil.e("onPageStartedonPageStarted:");
            PublicWebViewClient.onPageStarted(view, url, favicon, mCallback);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A true result from the helper means the URL was handled there and this WebView does
            // not load it.
            return PublicWebViewClient.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            DcLogUtil.e("onReceivedError1111:");
            PublicWebViewClient.onReceivedError(view, errorCode, description, failingUrl, mCallback);
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            DcLogUtil.e("onReceivedError222:");
            PublicWebViewClient.onReceivedError(view, request, error, mCallback);
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }

        // Returning true tells the WebView the alert is handled, so it shows no default dialog.
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            AlertDialog.Builder builder = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // On API 11 and up the dialog uses the theme whose id ResourcesUtil finds by the
                // name "myCorDialog".
                builder = new AlertDialog.Builder(JyslSDK.getInstance().getActivity(), ResourcesUtil.getStyleId(JyslSDK.getInstance().getActivity(), "myCorDialog"));
            } else {
                builder = new AlertDialog.Builder(JyslSDK.getInstance().getActivity());
            }

            builder.setTitle(AppInfo.getAppName());
            builder.setMessage(message);
            builder.setCancelable(true);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // When the activity is finishing, no dialog is shown and the alert is confirmed at
            // once so the page script does not stay blocked.
            if (JyslSDK.getInstance().getActivity().isFinishing()) {
                result.confirm();
                return true;
            }
            if (builder != null) {
                if (JyslSDK.getInstance().getActivity() != null) {
                    try {
                        builder.show();
                    } catch (Exception e2) {//如果Activity不存在退出了，抛出异常，不处理

                    }
                }
                // The alert is confirmed right after show, not when the button is pressed, so page
                // script resumes while the dialog is still open.
                result.confirm();
            }

            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            PublicWebChromeClient.onProgressChanged(view, newProgress, mCallback);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // The helper's boolean is returned unchanged; true means it takes over the new-window
            // request through resultMsg.
            return PublicWebChromeClient.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            super.onConsoleMessage(message, lineNumber, sourceID);
        }

        //拦截html文本框
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            // Only the message and default value reach the helper, and its boolean decides whether
            // the WebView counts the prompt as handled.
            return PublicWebChromeClient.onJsPrompt(view, url, message, defaultValue);
        }
    };


    @Override
    public void requestUrl(String url) {
        DcLogUtil.e("url:" +url);
				// Logs the full URL first, then loads it.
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
}
