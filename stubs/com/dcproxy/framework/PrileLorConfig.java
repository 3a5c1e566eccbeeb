// Stand-in for the publisher's SDK (com.dcproxy.*), which hosts this plug-in: the host sets these values.
package com.dcproxy.framework;

public class PrileLorConfig {
	public static String JYSL_GAMEID = "";
	public static String JYSL_GAMENAME = "";
	public static String JYSL_GAMEKEY = "";
	public static String JYSL_SDK_PARTNERID = "";
	public static String JYSL_CHANNELID = "";
}
