/*
 * Shows an HTML policy page bundled in the app's assets in a WebView, and destroys that WebView
 * when the activity is destroyed so it releases its resources.
 */
package com.example.tung.flashlight;

import android.os.Bundle;
import android.webkit.WebView;

import unnamed.BaseActivity;

public class MainPolicy extends BaseActivity {

    String policyUrl = "file:///android_asset/alarm.clock.policy.html";

    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.policy_layout);
        //Get webview
        webView = findViewById(R.id.webView);
        webView.loadUrl(policyUrl);
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
