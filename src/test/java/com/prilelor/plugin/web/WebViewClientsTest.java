/*
 * Drives each web view through the WebViewClient and WebChromeClient set on its engine, calling
 * their callbacks directly as the page engine would. It then checks what reaches the host
 * callbacks, the started activities, the dialogs and the engine's shadow. Most tests loop over
 * BOTH, so each check runs for SystemWebView and for X5WebView. The main looper is moved forward
 * by hand with idle, because some host callbacks are posted with a delay. ShadowProgressWebView
 * supplies the progress that is read when a page finishes.
 */
package com.prilelor.plugin.web;

import static com.prilelor.plugin.web.ExampleHostTest.BOTH;
import static com.prilelor.plugin.web.ExampleHostTest.GAME_URL;
import static com.prilelor.plugin.web.ExampleHostTest.engine;
import static com.prilelor.plugin.web.ExampleHostTest.logged;
import static com.prilelor.plugin.web.ExampleHostTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dcproxy.framework.PrileLorConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/** The web views, driven through each view's clients as the page engine drives them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowProgressWebView.class)
public class WebViewClientsTest {
	@Before
	public void setUp() {
		ShadowProgressWebView.progress = 0;
	}

	@After
	public void tearDown() {
		// One test sets the game name for the alert title; it is static, so it is cleared here.
		PrileLorConfig.JYSL_GAMENAME = "";
	}

	static WebViewClient client(WebView engine) {
		return shadowOf(engine).getWebViewClient();
	}

	static WebChromeClient chrome(WebView engine) {
		return shadowOf(engine).getWebChromeClient();
	}

	/**
	 * Moves the main looper's clock forward and runs whatever is due within that time.
	 */
	static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void loadingAndProgressReachTheHost() {
		for (boolean x5 : BOTH) {
			WebView engine = engine(start(x5, GAME_URL));
			// Drains the lines logged while the host started, so the checks below see only this
			// page's callbacks.
			logged(ExampleHostActivity.TAG);
			client(engine).onPageStarted(engine, GAME_URL, null);
			chrome(engine).onProgressChanged(engine, 60);
			// Progress 100 when the page finishes is what lets the hide callbacks run; with 99
			// nothing is hidden, as the next test shows.
			ShadowProgressWebView.progress = 100;
			client(engine).onPageFinished(engine, GAME_URL);
			idle(2);
			// After two seconds only showLoading and progress 60 have been logged; hideLoading and
			// hideBackground arrive by the third second, so they are posted with a delay of more
			// than two and at most three seconds.
			assertEquals(List.of("showLoading", "changeProgress 60"), logged(ExampleHostActivity.TAG));
			idle(1);
			assertEquals(List.of("hideLoading", "hideBackground"), logged(ExampleHostActivity.TAG));
		}
	}

	@Test
	public void blankPageLogsOutAndUnfinishedPageHidesNothing() {
		for (boolean x5 : BOTH) {
			WebView engine = engine(start(x5, GAME_URL));
			ShadowProgressWebView.progress = 100;
			client(engine).onPageFinished(engine, "about:blank");
			ShadowProgressWebView.progress = 99;
			client(engine).onPageFinished(engine, GAME_URL);
			// The log is cleared after both pages finish, so logoutloading still appearing after
			// idling shows that it is posted to the looper rather than called at once.
			logged(ExampleHostActivity.TAG);
			idle(3);
			assertEquals(List.of("logoutloading"), logged(ExampleHostActivity.TAG));
		}
	}

	@Test
	public void linksOpenAppsDownloadsOrTheSameView() {
		for (boolean x5 : BOTH) {
			ExampleHostActivity host = start(x5, GAME_URL);
			WebView engine = engine(host);
			// A weixin: link returns true and starts an ACTION_VIEW intent whose flags are exactly
			// FLAG_ACTIVITY_NEW_TASK.
			assertTrue(client(engine).shouldOverrideUrlLoading(engine, "weixin://pay?id=1"));
			Intent app = shadowOf(host).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, app.getAction());
			assertEquals("weixin://pay?id=1", app.getDataString());
			assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, app.getFlags());

			// This .apk link is also opened outside the view, as an ACTION_VIEW intent.
			assertTrue(client(engine).shouldOverrideUrlLoading(engine, "http://localhost/game.apk"));
			Intent apk = shadowOf(host).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, apk.getAction());
			assertEquals("http://localhost/game.apk", apk.getDataString());

			// A plain https link also returns true, but it is loaded in the same engine and no
			// activity starts.
			assertTrue(client(engine).shouldOverrideUrlLoading(engine, "https://localhost/news"));
			assertEquals("https://localhost/news", shadowOf(engine).getLastLoadedUrl());
			assertEquals(null, shadowOf(host).getNextStartedActivity());
		}
	}

	@Test
	@SuppressWarnings("deprecation")
	public void onlyAFailingGamePageShowsTheError() {
		for (boolean x5 : BOTH) {
			WebView engine = engine(start(x5, GAME_URL));
			logged(ExampleHostActivity.TAG);
			// A failure of a URL other than the game page produces no callback; only the game URL
			// leads to showError.
			client(engine).onReceivedError(engine, -2, "offline", "http://localhost/news");
			assertEquals(List.of(), logged(ExampleHostActivity.TAG));
			client(engine).onReceivedError(engine, -2, "offline", GAME_URL);
			assertEquals(List.of("showError"), logged(ExampleHostActivity.TAG));
		}
		// The WebResourceRequest form of onReceivedError is tried only on SystemWebView, and there
		// too only the game page reports an error.
		WebView system = engine(start(false, GAME_URL));
		client(system).onReceivedError(system, request("http://localhost/news"), null);
		client(system).onReceivedError(system, request(GAME_URL), null);
		assertEquals(List.of("showError"), logged(ExampleHostActivity.TAG));
	}

	/**
	 * A main-frame GET request for the given URL, with no redirect, no gesture and no headers.
	 */
	static WebResourceRequest request(String url) {
		return new WebResourceRequest() {
			public Uri getUrl() {
				return Uri.parse(url);
			}

			public boolean isForMainFrame() {
				return true;
			}

			public boolean isRedirect() {
				return false;
			}

			public boolean hasGesture() {
				return false;
			}

			public String getMethod() {
				return "GET";
			}

			public Map<String, String> getRequestHeaders() {
				return Map.of();
			}
		};
	}

	@Test
	public void jsAlertShowsANativeDialog() {
		PrileLorConfig.JYSL_GAMENAME = "Game Name";
		for (boolean x5 : BOTH) {
			ExampleHostActivity host = start(x5, GAME_URL);
			WebView engine = engine(host);
			boolean[] confirmed = {false};
			// The listener receives the result once the alert is confirmed, so confirmed[0]
			// turning true shows that onJsAlert confirms it at once, before any button is pressed.
			JsResult result = new JsResult(r -> confirmed[0] = r.getResult());
			assertTrue(chrome(engine).onJsAlert(engine, GAME_URL, "Hello", result));
			assertTrue(confirmed[0]);

			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialog.isShowing());
			// The title is the configured game name for X5 but a fixed "Web Game" for the system
			// view; both views use the app's myCorDialog style.
			assertEquals(x5 ? "Game Name" : "Web Game", shadowOf(dialog).getTitle().toString());
			assertEquals("Hello", shadowOf(dialog).getMessage().toString());
			assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
			assertEquals(host.getResources().getIdentifier("myCorDialog", "style", host.getPackageName()),
					((ContextThemeWrapper) dialog.getContext()).getThemeResId());
		}
	}

	@Test
	public void bridgePromptsAreConsumedAndNewWindowsRefused() {
		for (boolean x5 : BOTH) {
			WebView engine = engine(start(x5, GAME_URL));
			// A prompt whose url argument is local_js_bridge::login is consumed even with a null
			// result; one from the game URL returns false.
			assertTrue(chrome(engine).onJsPrompt(engine, "local_js_bridge::login", "", "", null));
			assertFalse(chrome(engine).onJsPrompt(engine, GAME_URL, "", "", null));
			Message message = Message.obtain(new Handler(Looper.getMainLooper()));
			assertTrue(chrome(engine).onCreateWindow(engine, false, true, message));
		}
	}

	@Test
	@SuppressWarnings("deprecation")
	public void x5ChoosesFilesAndGrowsTheAppCache() {
		ExampleHostActivity host = start(true, GAME_URL);
		WebView engine = engine(host);
		Uri[] uploaded = {null};
		// The chooser is started for result with request code 1; the host hands the result to
		// X5WebView.onActivityResult, which passes the picked URI to this callback.
		chrome(engine).openFileChooser(uri -> uploaded[0] = uri, "image/*", "");
		ShadowActivity.IntentForResult chooser = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(1, chooser.requestCode);
		assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
		assertEquals("choose files", chooser.intent.getStringExtra(Intent.EXTRA_TITLE));
		Intent content = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		assertEquals(Intent.ACTION_GET_CONTENT, content.getAction());
		Uri picked = Uri.parse("content://files/1");
		shadowOf(host).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals(picked, uploaded[0]);

		long[] quota = {0};
		// With 1000 required and a quota of 0, the updater receives 20000.
		chrome(engine).onReachedMaxAppCacheSize(1000, 0, q -> quota[0] = q);
		assertEquals(20000, quota[0]);
	}
}
