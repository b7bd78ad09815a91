/*
 * Runs the parent's setup first, then replaces the title with home_pretty and loads the "body"
 * intent extra into the same WebView.
 */
package com.example.teenypalace;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.sysatro.json.Normal;

/**
 * 部门介绍：显示传过来的 body
 */
public class PrettyBumenWebViewActivity extends PrettyWebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.Pretty_WebView_TextView_Tabbar)).setText(R.string.home_pretty);
		new Normal(this).initWeb((WebView) findViewById(R.id.Pretty_WebView_webView), getIntent().getStringExtra("body"));
	}
}
