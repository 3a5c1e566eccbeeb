// Stand-in for the publisher's SDK (com.dcproxy.*): its base URL, here on this machine.
package com.dcproxy.framework.funHttp.httputil;

public class HttpContract {
	public static final String SDK_BASE_HOST = "http://localhost/";
}
