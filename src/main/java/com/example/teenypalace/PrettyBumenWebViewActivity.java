package com.example.teenypalace;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.sysatro.json.Normal;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 部门社区详情
 */
public class PrettyBumenWebViewActivity extends Activity implements View.OnClickListener {

	// 返回按钮
	private Button backButton;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pretty_webview);
		PushAgent.getInstance(this).onAppStart();
		HomeMainActivity.activityList.add(this);// 保存此activity指针
		System.out.println("PrettyBumenWebViewActivity.onCreate()");

		backButton = (Button) findViewById(R.id.Pretty_WebView_Button_Back);
		backButton.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.Pretty_WebView_webView);

		initWeb(webView, getIntent().getStringExtra("body"));
	}

	private void initWeb(WebView wv, String intro) {
		WebSettings settings = wv.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(false);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setSupportZoom(false);
		String base = "<base href=" + "\"" + "http://mobile.youthpalace.example:80/" + " \"" + " />";
		String html = new Normal(this).getFromAssets("template.html");
		html = html.replace("base", base);
		html = html.replace("introtextString", intro == null ? "" : intro);
		wv.getSettings().setDefaultTextEncodingName("UTF-8");
		wv.getSettings().setBuiltInZoomControls(true);
		wv.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", "about:blank");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.launch, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Pretty_WebView_Button_Back:
			onBackPressed();
			break;
		default:
			break;
		}
	}
}
