/*
 * Shows a teacher's details from the static data map set by the caller. The name goes to a text
 * view, the image URL goes to ImageLoader.DisplayImage, and the introduction HTML goes to
 * Normal.initWeb. The top bar title is set only when the "key" extra is "1".
 */
package com.example.teenypalace;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysatro.adapter.ImageLoader;
import com.sysatro.json.Normal;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.HashMap;

/**
 * 教师详情
 */
public class WebViewActivity extends Activity implements View.OnClickListener {

	// 返回按钮
	private Button backButton;
	// 标题
	private TextView tabbarTextView;
	// 教师姓名
	private TextView nameTextView;
	// 教师图片
	private ImageView imageView;
	// 教师介绍
	private WebView webView;

	// 要显示的数据
	public static HashMap<String, String> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		PushAgent.getInstance(this).onAppStart();
		HomeMainActivity.activityList.add(this);// 保存此activity指针
		System.out.println("WebViewActivity.onCreate()");

		backButton = (Button) findViewById(R.id.WebView_Button_Back);
		backButton.setOnClickListener(this);
		tabbarTextView = (TextView) findViewById(R.id.WebView_TextView_Tabbar);
		nameTextView = (TextView) findViewById(R.id.WebView_TextView_name);
		imageView = (ImageView) findViewById(R.id.WebView_Image);
		webView = (WebView) findViewById(R.id.webView_WebView);

		// "1":教师介绍
		String key = getIntent().getStringExtra("key");
		// For any other key, or no key at all, the title from the layout is kept.
		if ("1".equals(key)) {
			tabbarTextView.setText(getResources().getString(R.string.webview_teacher));
		}

		// data must be set before the screen starts. The keys read are field_teacher_name,
		// field_teacher_aboutimg and field_teacher_about_intro.
		nameTextView.setText(data.get("field_teacher_name"));
		new ImageLoader(this).DisplayImage(data.get("field_teacher_aboutimg"), imageView);
		new Normal(this).initWeb(webView, data.get("field_teacher_about_intro"));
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
		// Returning false keeps the inflated menu from ever being shown.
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
		case R.id.WebView_Button_Back:
			onBackPressed();
			break;
		default:
			break;
		}
	}
}
