/*
 * Callbacks the host implements so a web view reports loading, progress and errors.
 */
package com.prilelor.plugin.web;

/**
 * 宿主(游戏Activity)一侧的回调, 由宿主实现并传给web view的构造方法
 */
public interface IWebViewCallback {
	void showLoading();

	void hideLoading();

	void hideBackground();

	void logoutloading();

	void showError();

	void changeProgress(int progress);
}
