/*
 * Loads a URL, hands the host its View, and reloads the page.
 */
package com.prilelor.plugin.web.impl;

import android.view.View;

public interface IWebView {
    void requestUrl(String url);

    View getWebView();

    void againLoad();
}
