// Stand-in for the publisher's SDK (com.dcproxy.*): the host application's details.
package com.dcproxy.framework.util;

import android.app.Activity;

import com.dcproxy.openapi.JyslSDK;

public class AppInfo {
	public static String getAppName() {
		Activity activity = JyslSDK.getInstance().getActivity();
		return activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
	}
}
