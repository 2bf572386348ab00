package com.norrevel.ui;

import android.webkit.JavascriptInterface;

/**
 * The "_VideoEnabledWebView" object a page calls when its video ends; fullscreen then closes on the
 * view's thread.
 */
class VideoJsBridge implements Runnable {
    final VideoEnabledWebView webView;

    VideoJsBridge(VideoEnabledWebView webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    public void notifyVideoEnd() {
        webView.post(this);
    }

    @Override
    public void run() {
        if (webView.chromeClient != null) {
            webView.chromeClient.onHideCustomView();
        }
    }
}
