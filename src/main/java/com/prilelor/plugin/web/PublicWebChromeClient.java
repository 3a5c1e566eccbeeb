/*
 * Static handlers that mirror WebChromeClient callbacks and return the value a caller should hand
 * back to the WebView. Window requests are reported handled, JavaScript alerts become a native
 * dialog on the SDK's activity, prompts whose url starts with a fixed bridge prefix are consumed,
 * and progress is forwarded to an IWebViewCallback.
 */
package com.prilelor.plugin.web;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Message;
import android.view.View;

import com.dcproxy.framework.PrileLorConfig;
import com.dcproxy.framework.util.ResourcesUtil;
import com.dcproxy.openapi.JyslSDK;

public class PublicWebChromeClient{
	public static boolean onCreateWindow(View view, boolean isDialog,
			boolean isUserGesture, Message resultMsg) {
		// Reports true without creating a window or using resultMsg.
		return true;
	}

	public static boolean onJsAlert(View view, String url, String message) {
		// 以原生对话框显示JS弹窗
		AlertDialog.Builder builder = null;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			// On API 11 and later, the dialog style "myCorDialog" is looked up by name through
			// ResourcesUtil from the activity's resources.
			builder = new AlertDialog.Builder(JyslSDK.getInstance().getActivity(), ResourcesUtil.getStyleId(JyslSDK.getInstance().getActivity(),"myCorDialog")); //使用自定义dialog样式
		}else{
			builder = new AlertDialog.Builder(JyslSDK.getInstance().getActivity());
		}
		builder.setTitle(PrileLorConfig.JYSL_GAMENAME);
		builder.setMessage(message);
		builder.setCancelable(true);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// show() is wrapped in a try because the activity window may already be gone. The method
		// returns true either way, so the WebView's own alert never appears.
		if(!JyslSDK.getInstance().getActivity().isFinishing()
				&& null!=builder && null!=JyslSDK.getInstance().getActivity()) {
			try {
				builder.show();
			} catch (Exception e) {
				//窗口token失效时忽略
			}
		}
		return true;
	}

	public static boolean onJsPrompt(View view, String url, String message,
			String defaultValue) {
		// Prompts from urls beginning with local_js_bridge:: are consumed with true and get no
		// reply. Any other url, including a null one, returns false so that default prompt
		// handling applies.
		if (url != null && url.startsWith("local_js_bridge::")) {
			return true;
		}
		return false;
	}

    public static void onProgressChanged(View view,int newProgress,IWebViewCallback call){
		call.changeProgress(newProgress);
	}
}
