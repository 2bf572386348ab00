package com.norrevel.ui;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

/**
 * Plays a page's video fullscreen: the video view goes into videoLayout while nonVideoLayout is
 * hidden, and both come back when the video leaves fullscreen or ends.
 */
public class VideoChromeClient extends WebChromeClient {
    /**
     * Makes every video of the page call the bridge when it ends.
     */
    private static final String VIDEO_END_SCRIPT = "javascript:(function(){var v=document.getElementsByTagName('video');"
            + "for(var i=0;i<v.length;i++){v[i].addEventListener('ended',function(){_VideoEnabledWebView.notifyVideoEnd();});}})()";

    private final View nonVideoLayout;
    private final ViewGroup videoLayout;
    private final View loadingView;
    private final VideoEnabledWebView webView;

    private boolean fullscreen;
    private View videoView;
    private CustomViewCallback videoCallback;
    private FullscreenListener fullscreenListener;

    public VideoChromeClient(View nonVideoLayout, ViewGroup videoLayout, View loadingView, VideoEnabledWebView webView) {
        this.nonVideoLayout = nonVideoLayout;
        this.videoLayout = videoLayout;
        this.loadingView = loadingView;
        this.webView = webView;
    }

    public void setFullscreenListener(FullscreenListener listener) {
        this.fullscreenListener = listener;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (view instanceof FrameLayout) {
            fullscreen = true;
            videoView = view;
            videoCallback = callback;
            nonVideoLayout.setVisibility(View.INVISIBLE);
            videoLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            videoLayout.setVisibility(View.VISIBLE);
            if (webView != null && webView.getSettings().getJavaScriptEnabled()) {
                webView.loadUrl(VIDEO_END_SCRIPT);
            }
            if (fullscreenListener != null) {
                fullscreenListener.onFullscreenChanged(true);
            }
        }
    }

    @Override
    public void onHideCustomView() {
        if (fullscreen) {
            videoLayout.setVisibility(View.INVISIBLE);
            videoLayout.removeView(videoView);
            nonVideoLayout.setVisibility(View.VISIBLE);
            if (videoCallback != null) {
                videoCallback.onCustomViewHidden();
            }
            fullscreen = false;
            videoView = null;
            videoCallback = null;
            if (fullscreenListener != null) {
                fullscreenListener.onFullscreenChanged(false);
            }
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            return loadingView;
        }
        return super.getVideoLoadingProgressView();
    }

    /**
     * Leaves fullscreen when a video is shown there; false when nothing was fullscreen.
     */
    public boolean exitFullscreenIfShowing() {
        if (fullscreen) {
            onHideCustomView();
            return true;
        }
        return false;
    }
}
