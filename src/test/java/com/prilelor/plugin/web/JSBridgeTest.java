/*
 * Calls each JSBridge method that the page reaches as akopenapi, directly, and compares the SDK's
 * log lines, in order, with the expected list, or checks the values that the bridge returns. setUp
 * takes the bridge from a SystemWebView host and clears the log. tearDown restores the
 * PrileLorConfig fields that some tests set.
 */
package com.prilelor.plugin.web;

import static com.prilelor.plugin.web.ExampleHostTest.GAME_URL;
import static com.prilelor.plugin.web.ExampleHostTest.engine;
import static com.prilelor.plugin.web.ExampleHostTest.logged;
import static com.prilelor.plugin.web.ExampleHostTest.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.dcproxy.framework.PrileLorConfig;
import com.dcproxy.framework.util.DcLogUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** The page calls `akopenapi`, and the SDK's log tells what the SDK was handed. */
@RunWith(RobolectricTestRunner.class)
public class JSBridgeTest {
	JSBridge bridge;

	@Before
	public void setUp() {
		// The bridge is taken from the engine's registered interfaces rather than built here;
		// clearing the log drops the lines written while the host started.
		bridge = (JSBridge) shadowOf(engine(start(false, GAME_URL))).getJavascriptInterface("akopenapi");
		ShadowLog.reset();
	}

	@After
	public void tearDown() {
		// These fields are static, so a value set in one test would carry into the next without
		// this reset.
		PrileLorConfig.JYSL_GAMEID = "";
		PrileLorConfig.JYSL_GAMEKEY = "";
		PrileLorConfig.JYSL_SDK_PARTNERID = "";
		PrileLorConfig.JYSL_CHANNELID = "";
	}

	@Test
	public void accountCallsReachTheSdk() {
		bridge.login();
		// lgoin logs the same login call as login while the game id is not 256.
		bridge.lgoin();
		bridge.logout();
		// beQuit writes its own message line and then logs out, which is why logout appears twice
		// in the expected list.
		bridge.beQuit();
		assertEquals(List.of("JyslSDK.login()", "JyslSDK.login()", "JyslSDK.logout()", "账号被顶!",
				"JyslSDK.logout()"), logged(DcLogUtil.TAG));
	}

	@Test
	public void lgoinSkipsLoginForGame256() {
		PrileLorConfig.JYSL_GAMEID = "256";
		bridge.lgoin();
		// With game id 256, lgoin writes nothing at all to the SDK log.
		assertEquals(List.of(), logged(DcLogUtil.TAG));
	}

	@Test
	public void roleReportsCarryTheRole() {
		// rolelevel arrives as a JSON number and comes out as roleLevel=3, while rolecreatetime
		// stays text; fightvalue is absent, so rolePower stays null.
		bridge.createrole("{\"serverid\":\"s1\",\"servername\":\"One\",\"roleid\":\"r9\",\"rolename\":\"Li\","
				+ "\"rolecreatetime\":\"1700000000\",\"rolelevel\":3}");
		// An empty object is still reported: roleId and roleLevel come out as 1 and the other text
		// fields as empty strings.
		bridge.entergame("{}");
		// Only fields that are present replace the defaults; fightvalue becomes rolePower=1200 and
		// rolelevel becomes 4.
		bridge.roleuplevel("{\"rolelevel\":4,\"fightvalue\":1200}");
		assertEquals(List.of(
				"JyslSDK.createRole(roleId=r9, roleName=Li, roleLevel=3, serverId=s1, serverName=One, "
						+ "roleCreateTime=1700000000, rolePower=null)",
				"JyslSDK.enterGame(roleId=1, roleName=, roleLevel=1, serverId=, serverName=, "
						+ "roleCreateTime=, rolePower=null)",
				"JyslSDK.roleUpLevel(roleId=1, roleName=, roleLevel=4, serverId=, serverName=, "
						+ "roleCreateTime=, rolePower=1200)"), logged(DcLogUtil.TAG));
	}

	@Test
	public void progressReportsReachTheSdk() {
		// loadingFinish writes one message line and then calls arriveRole, so it produces two log
		// lines.
		bridge.loadingFinish();
		// logAction first logs the raw text after a colon, then hands the same text to the SDK
		// unchanged.
		bridge.logAction("{\"step\":2}");
		assertEquals(List.of("上报到达创角页面!", "JyslSDK.arriveRole()", ": {\"step\":2}",
				"JyslSDK.logAction({\"step\":2})"), logged(DcLogUtil.TAG));
	}

	@Test
	public void payHandsTheOrderOnAndStaysUnpaid() {
		bridge.pay("{\"cpbill\":\"b1\",\"productid\":\"p1\",\"productname\":\"Gems\",\"productdesc\":\"60 gems\","
				+ "\"serverid\":\"s1\",\"servername\":\"One\",\"roleid\":\"r9\",\"rolename\":\"Li\",\"rolelevel\":3,"
				+ "\"price\":6.5,\"extension\":\"x\"}");
		// An empty order is still handed over, with roleId 1, roleLevel 1, price 1.0 and empty
		// strings, and it is logged as unpaid like the full order.
		bridge.pay("{}");
		assertEquals(List.of(
				"JyslSDK.pay(cpBill=b1, productId=p1, productName=Gems, productDesc=60 gems, serverId=s1, "
						+ "serverName=One, roleId=r9, roleName=Li, roleLevel=3, price=6.5, extension=x)",
				"JyslSDK.pay: unpaid",
				"JyslSDK.pay(cpBill=, productId=, productName=, productDesc=, serverId=, serverName=, "
						+ "roleId=1, roleName=, roleLevel=1, price=1.0, extension=)",
				"JyslSDK.pay: unpaid"), logged(DcLogUtil.TAG));
	}

	@Test
	public void configReturnsWhatTheHostSet() {
		PrileLorConfig.JYSL_GAMEID = "1001";
		PrileLorConfig.JYSL_GAMEKEY = "key-1001";
		PrileLorConfig.JYSL_SDK_PARTNERID = "7";
		PrileLorConfig.JYSL_CHANNELID = "c3";
		// getpkg gives the package of the running app, which is the test package here; the other
		// four return the config fields set just above.
		assertEquals("com.prilelor.plugin.web", bridge.getpkg());
		assertEquals("1001", bridge.getgameid());
		assertEquals("key-1001", bridge.getgamekey());
		assertEquals("7", bridge.getsdkpartnerid());
		assertEquals("c3", bridge.getchannelid());
	}

	@Test
	public void realNameAndChannelCallsReachTheSdk() {
		bridge.openIdCheck();
		bridge.getCertificationInfo();
		// params holds escaped JSON inside a string; the SDK receives the method share and that
		// inner text unescaped, {"to":"wx"}.
		bridge.openThirdChannel("{\"method\":\"share\",\"params\":\"{\\\"to\\\":\\\"wx\\\"}\"}");
		// openIdCheck logs its own system line before the SDK call, while getCertificationInfo
		// logs only the SDK call.
		assertEquals(List.of("system  openIdCheck", "JyslSDK.openIdCheck()", "JyslSDK.getCertificationInfo()",
				"system openThirdChannel={\"method\":\"share\",\"params\":\"{\\\"to\\\":\\\"wx\\\"}\"}",
				"JyslSDK.operatChannelPluginMethod(share, {\"to\":\"wx\"})"), logged(DcLogUtil.TAG));
	}

	@Test
	public void textThatIsNotJsonOrABadPriceIsLoggedAndNotReported() {
		bridge.createrole("not json");
		bridge.entergame("not json");
		bridge.roleuplevel("not json");
		bridge.pay("not json");
		// A price that is not a number fails the whole order, so the order is logged as an error
		// and not handed on.
		bridge.pay("{\"price\":\"six\"}");
		// openThirdChannel logs its input before parsing it, so bad text appears once before the
		// error line.
		bridge.openThirdChannel("not json");
		// Each failing parse writes one error line and no SDK line, and none of these calls throws
		// out of the bridge.
		assertEquals(List.of("createRole出错!", "enterGame出错!", "roleUpLevel出错!", "支付订单出错!", "支付订单出错!",
				"system openThirdChannel=not json", "调起第三方出错!"), logged(DcLogUtil.TAG));
	}
}
