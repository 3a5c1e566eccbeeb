/*
 * Exposes methods to page JavaScript through @JavascriptInterface so a web game inside a WebView
 * can drive the SDK object returned by JyslSDK.getInstance(). The role and payment methods take
 * one JSON string and read each key with a fallback default when it is absent. They copy the
 * values into a DcRoleParam or DcPayParam and hand that to the matching SDK method. A string that
 * fails to parse is only logged, and no SDK call is made. Getter methods pass SDK values straight
 * back to the page, and several methods are empty so that page calls to those names resolve
 * without effect.
 */
package com.prilelor.plugin.web;

import android.webkit.JavascriptInterface;

import com.dcproxy.framework.PrileLorConfig;
import com.dcproxy.framework.bean.DcPayParam;
import com.dcproxy.framework.bean.DcRoleParam;
import com.dcproxy.framework.util.DcLogUtil;
import com.dcproxy.openapi.JyslSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class JSBridge {

	public void onJsFunctionCalled(String tag) {

	}

	// 登录
	@JavascriptInterface
	public void lgoin() {
		// Unlike login(), this entry point calls the SDK login only when
		// PrileLorConfig.JYSL_GAMEID is not the string "256". For that id, a page calling this
		// name gets no effect.
		if(!PrileLorConfig.JYSL_GAMEID.equals("256"))JyslSDK.getInstance().login();
	}

	@JavascriptInterface
	public void login() {
		JyslSDK
				.getInstance()
				.login();
	}

	// 注销
	@JavascriptInterface
	public void logout() {
		JyslSDK.getInstance().logout();
	}

	// 角色接口
	@JavascriptInterface
	public void createrole(String jsObj) {
		// Each key is checked with has() first, so a missing key falls back to the default written
		// here. roleid becomes "1", rolelevel becomes 1, and every other field becomes an empty
		// string.
		try {
			JSONObject JS = new JSONObject(jsObj);
			String serverid = JS.has("serverid") ? JS.optString("serverid") : "";
			String servername = JS.has("servername") ? JS.optString("servername") : "";
			String roleid = JS.has("roleid") ? JS.optString("roleid") : "1";
			String rolename = JS.has("rolename") ? JS.optString("rolename") : "";
			String rolecreatetime = JS.has("rolecreatetime") ? JS.optString("rolecreatetime") : "";
			// optInt coerces numeric strings, so {"rolelevel":"12"} gives 12. A present but
			// non-numeric value gives 0, not the default 1.
			int rolelevel = JS.has("rolelevel") ? JS.optInt("rolelevel") : 1;

			DcRoleParam roleParam = new DcRoleParam();
			roleParam.setRoleId(roleid);
			roleParam.setRoleName(rolename);
			roleParam.setRoleLevel(rolelevel);
			roleParam.setServerId(serverid);
			roleParam.setRoleCreateTime(rolecreatetime);
			roleParam.setServerName(servername);

			// This is reached only if the JSON parsed. A parse failure jumps to the catch, which
			// logs and swallows the exception, so the SDK never receives the role and the page
			// gets no error back.
			JyslSDK.getInstance().createRole(roleParam);

		} catch (JSONException e) {
			DcLogUtil.d("createRole出错!");
		}

	}

	// 进入游戏
	@JavascriptInterface
	public void entergame(String jsObj) {
		// Reads the same keys with the same defaults as createrole, and only the final SDK call
		// differs. A change to the role fields has to be made here, in createrole and in
		// roleuplevel.
		try {
			JSONObject JS = new JSONObject(jsObj);
			String serverid = JS.has("serverid") ? JS.optString("serverid") : "";
			String servername = JS.has("servername") ? JS.optString("servername") : "";
			String roleid = JS.has("roleid") ? JS.optString("roleid") : "1";
			String rolename = JS.has("rolename") ? JS.optString("rolename") : "";
			String rolecreatetime = JS.has("rolecreatetime") ? JS.optString("rolecreatetime") : "";
			int rolelevel = JS.has("rolelevel") ? JS.optInt("rolelevel") : 1;
			
			DcRoleParam roleParam = new DcRoleParam();
			roleParam.setRoleId(roleid);
			roleParam.setRoleName(rolename);
			roleParam.setRoleLevel(rolelevel);
			roleParam.setServerId(serverid);
			roleParam.setRoleCreateTime(rolecreatetime);
			roleParam.setServerName(servername);
			
			JyslSDK.getInstance().enterGame(roleParam);
			
		} catch (JSONException e) {
			DcLogUtil.d("enterGame出错!");
		}
		
	}

	// 升级
	@JavascriptInterface
	public void roleuplevel(String jsObj) {
		try {
			JSONObject JS = new JSONObject(jsObj);
			String serverid = JS.has("serverid") ? JS.optString("serverid") : "";
			String servername = JS.has("servername") ? JS.optString("servername") : "";
			String roleid = JS.has("roleid") ? JS.optString("roleid") : "1";
			String rolename = JS.has("rolename") ? JS.optString("rolename") : "";
			String rolecreatetime = JS.has("rolecreatetime") ? JS.optString("rolecreatetime") : "";
			int rolelevel = JS.has("rolelevel") ? JS.optInt("rolelevel") : 1;
			// fightvalue defaults to 0 and is sent as its decimal string. For example, 1500
			// becomes "1500" through setRolePower.
			int fightvalue = JS.has("fightvalue") ? JS.optInt("fightvalue") : 0;
			
			DcRoleParam roleParam = new DcRoleParam();
			roleParam.setRoleId(roleid);
			roleParam.setRoleName(rolename);
			roleParam.setRoleLevel(rolelevel);
			roleParam.setServerId(serverid);
			roleParam.setRoleCreateTime(rolecreatetime);
			roleParam.setServerName(servername);
			roleParam.setRolePower(fightvalue+"");
			
			JyslSDK.getInstance().roleUpLevel(roleParam);
			
		} catch (JSONException e) {
			DcLogUtil.d("roleUpLevel出错!");
		}
	}

	// 支付
	@JavascriptInterface
	public void pay(String jsObj) {
		try {
			JSONObject JS = new JSONObject(jsObj);
			// Missing order, product and server fields become empty strings and are still sent to
			// pay(). Nothing here checks that cpbill or productid is non-empty.
			String cpbill = JS.has("cpbill") ? JS.optString("cpbill") : ""; // str发起方订单号
			String productid = JS.has("productid") ? JS.optString("productid") : ""; //str 商品id
			String productname = JS.has("productname") ? JS.optString("productname") : "";//str 商品名称
			String productdesc = JS.has("productdesc") ? JS.optString("productdesc") : ""; //str 商品描述
			String serverid = JS.has("serverid") ? JS.optString("serverid") : "";//str 服务器ID
			String servername = JS.has("servername") ? JS.optString("servername") : ""; //str 服务器名称
			String roleid = JS.has("roleid") ? JS.optString("roleid") : "1";
			String rolename = JS.has("rolename") ? JS.optString("rolename") : "";
			int rolelevel = JS.has("rolelevel") ? JS.optInt("rolelevel") : 1;
			// price is the one field read with getDouble, which throws JSONException for a present
			// but non-numeric value. {"price":"abc"} therefore sends the whole payment into the
			// catch, with no SDK call. A missing price defaults to 1. The double is narrowed to
			// float, so 6.0 becomes 6.0f.
			float price = JS.has("price") ? (float)JS.getDouble("price") : 1;//float 产品价格
			String extension = JS.has("extension") ? JS.optString("extension") : ""; //透传参数
			
			DcPayParam payParam = new DcPayParam();
			payParam.setCpBill(cpbill);
			payParam.setProductId(productid);
			payParam.setProductName(productname);
			payParam.setProductDesc(productdesc);
			payParam.setServerId(serverid);
			payParam.setServerName(servername);
			payParam.setRoleId(roleid);
			payParam.setRoleName(rolename);
			payParam.setRoleLevel(rolelevel);
			payParam.setPrice(price);
			payParam.setExtension(extension);
			
			JyslSDK.getInstance().pay(payParam);
			
		} catch (JSONException e) {
			DcLogUtil.d("支付订单出错!");
		}
	}

	//游戏顶号接口
	@JavascriptInterface
	public void beQuit(){
		// Ends with the same SDK logout as logout() and only adds a log line before it.
		DcLogUtil.d("账号被顶!");
		//通知sdk账号退出
		JyslSDK.getInstance().logout();
	}
	/**
	 * 上报到达创角页面
	 */
	@JavascriptInterface
	public void loadingFinish(){
		DcLogUtil.d("上报到达创角页面!");
		JyslSDK.getInstance().arriveRole();
	}

	/**
	 * 上报行为数据，参数为JSON字符串
	 */
	@JavascriptInterface
	public void logAction(String jsObj){
		// The raw string is passed on unparsed, so invalid JSON is not rejected here. It is also
		// written whole to the debug log.
		DcLogUtil.d(": "+jsObj);
		JyslSDK.getInstance().logAction(jsObj);//通道上报相关，传字符串
	}
	/**
	 * The splash name is accepted and ignored. This method and the other empty ones below exist
	 * only so page calls to them resolve.
	 */
	@JavascriptInterface
	public void showlogo(String splashname){
	}
	@JavascriptInterface
	public void opencustomerservicecenter(){
		//占位即可
	}
	@JavascriptInterface
	public String getpkg(){
		// Each getter asks the SDK again on every call and returns its string directly as the
		// JavaScript return value, with no caching here.
		return JyslSDK.getInstance().getGamePkg();
	}
	@JavascriptInterface
	public String getgameid(){
		return JyslSDK.getInstance().getGameId();
	}
	@JavascriptInterface
	public String getgamekey(){
		return JyslSDK.getInstance().getGameKey();
	}
	@JavascriptInterface
	public String getsdkpartnerid(){
		return JyslSDK.getInstance().getSdkPartnerid();
	}
	@JavascriptInterface
	public String getchannelid(){
		return JyslSDK.getInstance().getChannelId();
	}
	@JavascriptInterface
	public void checkupdatestart(){
	}
	@JavascriptInterface
	public void checkupdatefinish(){
	}
	@JavascriptInterface
	public void clickentergamebutton(){
	}

    @JavascriptInterface
    public void openIdCheck(){
		DcLogUtil.d("system  openIdCheck");
		JyslSDK.getInstance().openIdCheck();
    }
	@JavascriptInterface
	public void getCertificationInfo(){
		// The method is void, so whatever the SDK call produces is not returned to the page from
		// here.
		JyslSDK.getInstance().getCertificationInfo();
	}
	@JavascriptInterface
	public void openThirdChannel(String jsObj){
		DcLogUtil.d("system openThirdChannel="+jsObj);
		try {
			JSONObject JS = new JSONObject(jsObj);
			// Both values are taken as strings. A nested object is passed as its JSON text, so
			// {"params":{"a":1}} gives the string {"a":1}. Missing keys become empty strings, and
			// the SDK call still goes ahead.
			String method = JS.has("method") ? JS.optString("method") : "";
			String params = JS.has("params") ? JS.optString("params") : "";
			JyslSDK.getInstance().operatChannelPluginMethod(method, params);

		}catch (JSONException e) {
			DcLogUtil.d("调起第三方出错!");
		}
	}

}
