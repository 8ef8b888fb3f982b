package com.torleno.commonandroid.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the privacy policy page whose address is the "url" extra.
 */
public class PrivacyPolicyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The WebView is built in code and is the whole screen, so no layout resource is needed.
		WebView webView = new WebView(this);
		webView.loadUrl(getIntent().getStringExtra("url"));
		setContentView(webView);
	}
}
