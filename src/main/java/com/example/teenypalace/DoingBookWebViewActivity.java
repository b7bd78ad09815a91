/*
 * Shows a book's full text. The caller fills the static data map before starting this screen.
 * onCreate puts the map's title into the top bar and passes the full-text string to Normal.initWeb
 * for the WebView. The back button goes through onBackPressed, and each instance adds itself to
 * HomeMainActivity.activityList so that exitClient can close it along with the other screens.
 */
package com.example.teenypalace;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.sysatro.json.Normal;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.HashMap;

/**
 * 图书全文
 */
public class DoingBookWebViewActivity extends Activity implements View.OnClickListener {

	// 返回按钮
	private Button backButton;
	// 标题
	private TextView tabbarTextView;
	// 全文
	private WebView webView;

	// 要显示的数据
	public static HashMap<String, String> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_webview);
		PushAgent.getInstance(this).onAppStart();
		HomeMainActivity.activityList.add(this);// 保存此activity指针
		System.out.println("DoingBookWebViewActivity.onCreate()");

		backButton = (Button) findViewById(R.id.Doing_Book_WebView_Button_Back);
		backButton.setOnClickListener(this);
		tabbarTextView = (TextView) findViewById(R.id.Doing_Book_WebView_TextView_Tabbar);
		webView = (WebView) findViewById(R.id.Doing_Book_WebView_WebView);

		// data must already be set when onCreate runs; only the keys field_charity_title and
		// bookfulltext are read from it.
		tabbarTextView.setText(data.get("field_charity_title"));
		new Normal(this).initWeb(webView, data.get("bookfulltext"));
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
		// Returning false here means the menu inflated in onCreateOptionsMenu is never displayed.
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
		case R.id.Doing_Book_WebView_Button_Back:
			onBackPressed();
			break;
		default:
			break;
		}
	}
}
