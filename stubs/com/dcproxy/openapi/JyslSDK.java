// Stand-in for the publisher's SDK (com.dcproxy.*), which hosts this plug-in. Its sign-in and billing
// service is not rebuilt: each call logs what it was handed and calls no server; an order stays unpaid.
package com.dcproxy.openapi;

import android.app.Activity;

import com.dcproxy.framework.PrileLorConfig;
import com.dcproxy.framework.bean.DcPayParam;
import com.dcproxy.framework.bean.DcRoleParam;
import com.dcproxy.framework.util.DcLogUtil;

public class JyslSDK {
	private static final JyslSDK INSTANCE = new JyslSDK();
	private Activity mActivity;

	public static JyslSDK getInstance() {
		return INSTANCE;
	}

	/** The host's game Activity hands itself in. */
	public void init(Activity activity) {
		mActivity = activity;
	}

	public Activity getActivity() {
		return mActivity;
	}

	private static void handed(String call, Object value) {
		DcLogUtil.d("JyslSDK." + call + "(" + value + ")");
	}

	public void login() {
		handed("login", "");
	}

	public void logout() {
		handed("logout", "");
	}

	public void createRole(DcRoleParam roleParam) {
		handed("createRole", roleParam);
	}

	public void enterGame(DcRoleParam roleParam) {
		handed("enterGame", roleParam);
	}

	public void roleUpLevel(DcRoleParam roleParam) {
		handed("roleUpLevel", roleParam);
	}

	public void pay(DcPayParam payParam) {
		handed("pay", payParam);
		DcLogUtil.d("JyslSDK.pay: unpaid");
	}

	public void arriveRole() {
		handed("arriveRole", "");
	}

	public void logAction(String action) {
		handed("logAction", action);
	}

	public void openIdCheck() {
		handed("openIdCheck", "");
	}

	public void getCertificationInfo() {
		handed("getCertificationInfo", "");
	}

	public void operatChannelPluginMethod(String method, String params) {
		handed("operatChannelPluginMethod", method + ", " + params);
	}

	public String getGamePkg() {
		return mActivity.getPackageName();
	}

	public String getGameId() {
		return PrileLorConfig.JYSL_GAMEID;
	}

	public String getGameKey() {
		return PrileLorConfig.JYSL_GAMEKEY;
	}

	public String getSdkPartnerid() {
		return PrileLorConfig.JYSL_SDK_PARTNERID;
	}

	public String getChannelId() {
		return PrileLorConfig.JYSL_CHANNELID;
	}
}
