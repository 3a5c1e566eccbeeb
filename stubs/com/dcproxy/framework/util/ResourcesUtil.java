// Stand-in for the publisher's SDK (com.dcproxy.*): resources looked up by name.
package com.dcproxy.framework.util;

import android.content.Context;

public class ResourcesUtil {
	public static int getStyleId(Context context, String name) {
		return context.getResources().getIdentifier(name, "style", context.getPackageName());
	}
}
