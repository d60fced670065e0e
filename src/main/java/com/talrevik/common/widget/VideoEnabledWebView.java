/*
 * Enables JavaScript whenever a chrome client is set and keeps that client when it is a
 * VideoEnabledWebChromeClient. Before the first load of any kind, it registers a JavaScript bridge
 * named "_VideoEnabledWebView", whose hideVideo method closes the custom video view through that
 * client. isVideoFullscreen reports false until such a client has been set.
 */
package com.talrevik.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.Map;

public class VideoEnabledWebView extends WebView {
    VideoEnabledWebChromeClient chromeClient;
    /**
     * Ensures the bridge is registered at most once, however many load calls are made.
     */
    private boolean javascriptInterfaceAdded = false;

    public VideoEnabledWebView(Context context) {
        super(context);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isVideoFullscreen() {
        return chromeClient != null && chromeClient.isVideoFullscreen();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void setWebChromeClient(WebChromeClient webChromeClient) {
        getSettings().setJavaScriptEnabled(true);
        // Other client types are still passed to the superclass but leave chromeClient unchanged,
        // including any previously stored video client.
        if (webChromeClient instanceof VideoEnabledWebChromeClient) {
            chromeClient = (VideoEnabledWebChromeClient) webChromeClient;
        }
        super.setWebChromeClient(webChromeClient);
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        // Registering before the load makes the bridge available to the page's scripts from the
        // first page on.
        addJavascriptInterfaceOnce();
        super.loadData(data, mimeType, encoding);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        addJavascriptInterfaceOnce();
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void loadUrl(String url) {
        addJavascriptInterfaceOnce();
        super.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        addJavascriptInterfaceOnce();
        super.loadUrl(url, additionalHttpHeaders);
    }

    private void addJavascriptInterfaceOnce() {
        if (!javascriptInterfaceAdded) {
            addJavascriptInterface(new JavascriptInterface(), "_VideoEnabledWebView");
            javascriptInterfaceAdded = true;
        }
    }

    public class JavascriptInterface {

        // Called from JavaScript; the chrome client must be touched on the main thread.
        @android.webkit.JavascriptInterface
        public void hideVideo()
        {
            new Handler(Looper.getMainLooper()).post(new Runnable()
            {
                @Override
                public void run()
                {
                    // chromeClient is read when the posted task runs, so a client set after the
                    // JavaScript call is the one used.
                    if (chromeClient != null)
                        chromeClient.onHideCustomView();
                }
            });
        }

    }

}
