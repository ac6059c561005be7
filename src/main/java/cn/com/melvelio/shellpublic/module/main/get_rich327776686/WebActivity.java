/*
 * Shows one web page full screen, taking its address from the preferences value stored under the
 * key Constants.Url. JavaScript and DOM storage are on, links open inside the same view, and Back
 * steps through the page history before it closes the activity.
 */
package cn.com.melvelio.shellpublic.module.main.get_rich327776686;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The stored H5 page (Constants.Url) in a full-screen WebView.
 */
public class WebActivity extends Activity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(SharedPreferencesUtil.getString(this, Constants.Url, ""));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
