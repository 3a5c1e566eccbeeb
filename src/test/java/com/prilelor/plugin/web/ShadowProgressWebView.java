package com.prilelor.plugin.web;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** The page engine's progress, which Robolectric's WebView leaves at 0: here the test sets it. */
@Implements(WebView.class)
public class ShadowProgressWebView extends ShadowWebView {
	/**
	 * Static, so shared by every WebView; each test sets it before a page finishes.
	 */
	public static int progress;

	@Implementation
	protected int getProgress() {
		return progress;
	}
}
