/*
 * Starts ExampleHostActivity under Robolectric with either web view and checks the setup both
 * views share. The static helpers are reused by the other test classes: start passes the x5 flag
 * and URL as intent extras and runs the full activity lifecycle, engine reaches the WebView that
 * the shadows inspect, and logged drains the log so that each check sees only new lines.
 */
package com.prilelor.plugin.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExampleHostTest {
	static final String GAME_URL = "http://localhost/game/play/1";
	/** Both views: SystemWebView, then X5WebView. */
	static final boolean[] BOTH = {false, true};

	/** Starts the example host, as the publisher's SDK starts its game Activity. */
	static ExampleHostActivity start(boolean x5, String url) {
		Intent intent = new Intent().putExtra(ExampleHostActivity.EXTRA_X5, x5)
				.putExtra(ExampleHostActivity.EXTRA_URL, url);
		return Robolectric.buildActivity(ExampleHostActivity.class, intent).setup().get();
	}

	/** The system WebView that the page engine drives: the view itself, or the one inside X5. */
	static WebView engine(ExampleHostActivity host) {
		android.view.View view = host.webView.getWebView();
		// Any view that is not a WebView is cast to a ViewGroup whose first child must be the
		// WebView, as it is for X5WebView.
		return view instanceof WebView ? (WebView) view
				: (WebView) ((android.view.ViewGroup) view).getChildAt(0);
	}

	/** What was logged under the tag since the last call. */
	static List<String> logged(String tag) {
		List<String> log = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			log.add(item.msg);
		}
		// Resetting clears the log of every tag, so each call returns only what was logged after
		// the previous call.
		ShadowLog.reset();
		return log;
	}

	@Test
	public void hostShowsTheGamePageInBothViews() {
		for (boolean x5 : BOTH) {
			ExampleHostActivity host = start(x5, GAME_URL);
			ShadowWebView engine = shadowOf(engine(host));
			assertEquals(GAME_URL, engine.getLastLoadedUrl());
			assertTrue(engine.getJavascriptInterface("akopenapi") instanceof JSBridge);
			// Each IWebView is its own View; for X5 that view is a container, so engine() takes
			// its first child.
			assertSame(host.webView, host.webView.getWebView());
			assertTrue(engine(host).getSettings().getJavaScriptEnabled());
			assertTrue(engine(host).getSettings().getUserAgentString().endsWith(" Android_JyslSdk_1.0.1"));
			assertEquals(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE,
					engine(host).getSettings().getMixedContentMode());
			host.webView.againLoad();
			// The shadow was fetched before againLoad, so this counts exactly one reload on the
			// same engine.
			assertEquals(1, engine.getReloadInvocations());
		}
	}
}
