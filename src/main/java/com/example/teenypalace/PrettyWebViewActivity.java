/*
 * Shows HTML in a WebView, choosing the source by the "key" extra. With "1", the "content" extra
 * is rendered at once. With "2", dataThread fetches "url" in the background, stores the first
 * item's community body in contentString and posts message 1, so the handler renders it on the
 * main thread. Any failure posts message 0 and an error toast is shown instead. With any other
 * key, the WebView is left empty for a subclass to fill.
 */
package com.example.teenypalace;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sysatro.json.DataManeger;
import com.sysatro.json.Normal;
import com.sysatro.json.Test_Bean;
import com.sysatro.json.Test_Model;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

/**
 * 美丽少年宫：新闻内容（key "1"）与社区页面（key "2"）；部门介绍见 PrettyBumenWebViewActivity
 */
public class PrettyWebViewActivity extends Activity implements View.OnClickListener {

	// 返回按钮
	private Button backButton;
	// 标题
	private TextView tabbarTextView;
	private WebView webView;

	private Normal normal;

	// 显示的内容
	private String contentString;
	// 数据地址
	private String urlString;

	/**
	 * what 0 shows the error toast and what 1 renders contentString. The worker thread assigns
	 * contentString before sending message 1, so the value is in place when the handler reads it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 网络数据错误处理
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.error),
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				normal.initWeb(webView, contentString);
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pretty_webview);
		PushAgent.getInstance(this).onAppStart();
		HomeMainActivity.activityList.add(this);// 保存此activity指针
		System.out.println("PrettyWebViewActivity.onCreate()");
		normal = new Normal(this);

		backButton = (Button) findViewById(R.id.Pretty_WebView_Button_Back);
		backButton.setOnClickListener(this);
		tabbarTextView = (TextView) findViewById(R.id.Pretty_WebView_TextView_Tabbar);
		webView = (WebView) findViewById(R.id.Pretty_WebView_webView);

		// The intent must carry extras, because the Bundle is used without a null check. Missing
		// keys read as null.
		Bundle bundle = getIntent().getExtras();
		tabbarTextView.setText(bundle.getString("tab"));
		String key = bundle.getString("key");
		urlString = bundle.getString("url");

		if ("1".equals(key)) {
			// 直接显示传过来的内容
			contentString = bundle.getString("content");
			normal.initWeb(webView, contentString);
		} else if ("2".equals(key)) {
			// 从网络获取
			if (normal.note_Intent()) {
				dataThread();
			} else {
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.wifi), Toast.LENGTH_SHORT).show();
			}
		}
	}

	// 数据线程
	private void dataThread() {
		new Thread() {
			public void run() {
				try {
					System.out.println("PrettyWebViewActivity.dataThread()" + "    " + urlString);
					Test_Bean testBean = DataManeger.getTestData(urlString);
					ArrayList<Test_Model> testDate = testBean.getData();
					// Only the first item is used. An empty list or a null result throws inside
					// the try, which sends message 0.
					contentString = testDate.get(0).getField_community_body();
					handler.sendEmptyMessage(1);
				} catch (Exception e) {
					// 网络错误或没有数据
					handler.sendEmptyMessage(0);
					e.printStackTrace();
				}
			}
		}.start();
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
