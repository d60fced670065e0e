/*
 * Shows a web page in a WebView, taking the url, title and back behaviour from the launching
 * intent's extras. onCreate sets up the WebView only when extras exist. It registers a JavaScript
 * bridge whose drawContent method runs loadPage on the UI thread, and setup calls it once itself.
 * loadPage attaches clients that show and hide the progress indicator and turn image loading back
 * on, then loads the url. The WebView's pause and resume follow the activity lifecycle.
 */
package com.talrevik.experttool.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;

import com.talrevik.common.utils.ActivityUtils;
import com.talrevik.common.utils.StringUtils;
import com.talrevik.experttool.App;
import com.talrevik.experttool.R;
import com.talrevik.experttool.component.AppTitleBarActivity;

/**
 * Display URL content in webView directly.
 */
public class URLDetailActivity extends AppTitleBarActivity {
  private App app = App.getInstance();
  String title = "";
  String url = "";
  int urlType = 0;
  /**
   * Read from the "isLogin" extra, default 0. In handleBack, 0 goes back normally, 1 starts
   * MainActivity and -1 logs out; any other value makes the back action do nothing.
   */
  private int loginState;
  WebView webView;
  private boolean finishOnLoad = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_url_detail);
    ButterKnife.bind(this);
    Bundle extras = getIntent().getExtras();
    // Without extras the WebView is never looked up, so webView stays null; onResume and onPause
    // check for that.
    if (extras != null) {
      url = extras.getString("url");
      title = extras.getString("title", "");
      urlType = extras.getInt("url_type", 0);
      loginState = extras.getInt("isLogin", 0);
      extras.getString("taskid", "");
      extras.getString("messageid", "");
      initViews();
    }
  }

  private void initViews() {
    initWebView();
  }

  @Override
  protected String getTitleText() {
    // A title longer than 12 characters becomes its first 12 plus "..", so a 15-character title
    // becomes 14 characters. The field itself is overwritten, but a second call gives the same
    // string because cutting the 14 characters again yields the same text.
    if (!StringUtils.isBlank(title) && title.length() > 12) {
      title = title.substring(0, 12) + "..";
    }
    return title;
  }

  @Override
  protected void onNavigateBack() {
    handleBack();
  }

  private void handleBack() {
    if (loginState == 0) {
      onBackPressed();
    } else if (loginState == 1) {
      Intent it = new Intent(this, MainActivity.class);
      startActivity(it);
    } else if (loginState == -1) {
      getComponents().getLoginHandler().logout(true);
    }
  }

  @Override
  protected boolean onToolbarMenuItemClick(MenuItem menuItem) {
    final int action = menuItem.getItemId();
    switch (action) {
      case R.id.action_share:
        // Returning true marks the click as handled; any other item returns false.
        return true;
    }
    return false;
  }

  private void initWebView() {
    webView = (WebView) findViewById(R.id.info_content);
    // Older versions defer image loading until the page has finished
    if (Build.VERSION.SDK_INT >= 19) {
      webView.getSettings().setLoadsImagesAutomatically(true);
    } else {
      webView.getSettings().setLoadsImagesAutomatically(false);
    }
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setDefaultTextEncodingName("utf-8");
    webView.getSettings().setUserAgentString(app.getEnv().getUserAgent());
    webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    webView.setFocusable(false);
    InfoDetailJSInterface infoDetailJS = new InfoDetailJSInterface();
    // Page script can call drawContent through the name "drawContentJava". The direct call below
    // starts the first load.
    webView.addJavascriptInterface(infoDetailJS, "drawContentJava");
    infoDetailJS.drawContent();
  }

  private void loadPage() {
    if (!StringUtils.isBlank(url)) {
      webView.setWebChromeClient(new WebChromeClient() {

      });
      webView.setWebViewClient(new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
          super.onPageStarted(view, url, favicon);
          if (URLDetailActivity.this != null && !URLDetailActivity.this.isFinishing()) {
            viewHelper.showProgress(true);
          }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
          super.onPageFinished(view, url);
          // Turns on the image loading that was switched off below SDK 19, once the page has
          // finished.
          if (!webView.getSettings().getLoadsImagesAutomatically()) {
            webView.getSettings().setLoadsImagesAutomatically(true);
          }
          if (URLDetailActivity.this != null && !URLDetailActivity.this.isFinishing()) {
            viewHelper.showProgress(false);
          }
        }
      });
      webView.loadUrl(url);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (webView != null) {
      webView.onResume();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (webView != null) {
      webView.onPause();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    ActivityUtils.clearWebViewConfigCallback();
  }

  private final class InfoDetailJSInterface {
    @JavascriptInterface
    public void drawContent() {
      // Page script calls the bridge on a background thread, while WebView calls must run on the
      // UI thread. From initWebView, already on the UI thread, runOnUiThread runs loadPage at
      // once.
      runOnUiThread(URLDetailActivity.this::loadPage);
    }
  }
}
