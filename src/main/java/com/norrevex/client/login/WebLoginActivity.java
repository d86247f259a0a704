/*
 * Hosts the login page in a WebView built in code, with no layout file, and watches the start of
 * every navigation for a user_id query parameter, finishing with RESULT_OK as soon as one appears.
 */
package com.norrevex.client.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens the login service's web login page and, once the page goes to an address carrying
 * user_id, returns that id as the extra "user_id".
 */
public class WebLoginActivity extends AppCompatActivity {
    public static final String URL = "https://api.login-service.example/web/login";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The check runs when a page starts, before it loads, so the redirect the service
                // sends after a good password is enough; in LoginServiceTest that address is
                // /web/login/done?user_id=19.
                String userId = Uri.parse(url).getQueryParameter("user_id");
                if (userId != null) {
                    setResult(RESULT_OK, new Intent().putExtra("user_id", Long.valueOf(userId)));
                    // Without user_id the WebView keeps navigating, and the activity stays open
                    // with no result set.
                    finish();
                }
            }
        });
        webView.loadUrl(URL);
    }
}
