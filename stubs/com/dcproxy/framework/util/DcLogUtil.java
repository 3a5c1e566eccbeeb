// Stand-in for the publisher's SDK (com.dcproxy.*): its log.
package com.dcproxy.framework.util;

import android.util.Log;

public class DcLogUtil {
	public static final String TAG = "DcLog";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
