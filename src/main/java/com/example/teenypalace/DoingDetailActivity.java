/*
 * Shows one activity's details from the static data map set by the caller. onCreate copies fields
 * from the map into text views and passes the introduction HTML to Normal.initWeb. The sign-up
 * button is removed when hiddenMain is set. onClick routes three buttons: back goes to
 * onBackPressed, sign-up first checks for a stored parent id in MyApplication and then opens
 * DoingApplyActivity with the item id, and the phone button opens the dialer with the sign-up
 * number.
 */
package com.example.teenypalace;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sysatro.json.Normal;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.HashMap;

/**
 * 活动详情
 */
public class DoingDetailActivity extends Activity implements View.OnClickListener {

	// 返回按钮
	private Button backButton;
	// 报名按钮
	private Button applyButton;
	// 拨打电话按钮
	private Button phoneButton;
	// 标题
	private TextView titleTextView;
	// 活动时间
	private TextView timeTextView;
	// 报名开始时间
	private TextView starttimeTextView;
	// 报名结束时间
	private TextView endtimeTextView;
	// 联系电话
	private TextView phoneTextView;
	// 地址
	private TextView addressTextView;
	// 报名人数/可报名人数
	private TextView numberTextView;
	// 活动介绍
	private WebView contentWebView;

	// 要显示的数据
	public static HashMap<String, String> data;
	// 是否隐藏报名按钮
	public static boolean hiddenMain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doing_detail);
		PushAgent.getInstance(this).onAppStart();
		HomeMainActivity.activityList.add(this);// 保存此activity指针
		System.out.println("DoingDetailActivity.onCreate()");

		backButton = (Button) findViewById(R.id.Doing_Detail_Button_Back);
		applyButton = (Button) findViewById(R.id.Doing_Detail_Button_apply);
		phoneButton = (Button) findViewById(R.id.Doing_Detail_Button_phone);
		backButton.setOnClickListener(this);
		applyButton.setOnClickListener(this);
		phoneButton.setOnClickListener(this);

		titleTextView = (TextView) findViewById(R.id.Doing_Detail_TextView_title);
		timeTextView = (TextView) findViewById(R.id.Doing_Detail_TextView_time);
		starttimeTextView = (TextView) findViewById(R.id.Doing_Detail_TextView_starttime);
		endtimeTextView = (TextView) findViewById(R.id.Doing_Detail_TextView_endtime);
		phoneTextView = (TextView) findViewById(R.id.Doing_Detail_TextView_phone);
		addressTextView = (TextView) findViewById(R.id.Doing_Detail_TextView_address);
		numberTextView = (TextView) findViewById(R.id.Doing_Detail_TextView_number);
		contentWebView = (WebView) findViewById(R.id.Doing_Detail_WebView_content);

		// 第三个标签进来时不显示报名
		if (hiddenMain) {
			// GONE takes the button out of the layout entirely. hiddenMain is static, so it keeps
			// its last value until a caller changes it before the next start.
			applyButton.setVisibility(View.GONE);
		}

		titleTextView.setText(data.get("field_charity_title"));
		timeTextView.setText(data.get("field_charity_time"));
		starttimeTextView.setText(data.get("field_charity_signup_starttime"));
		endtimeTextView.setText(data.get("field_charity_signup_endtime"));
		phoneTextView.setText(data.get("field_charity_signup_tel"));
		addressTextView.setText(data.get("field_charity_address"));
		// 可报名人数为"0"时不限人数
		String maxString = data.get("field_charity_signup_maxnumber");
		// A missing value, "" or "0" all count as no limit, and the no-limit string is shown
		// instead. For example, "30" is kept as 30, but "0" becomes the no-limit text.
		if (maxString == null || maxString.equals("0") || maxString.equals("")) {
			maxString = getResources().getString(R.string.doing_detail_nolimit);
		}
		// For example, a sign-up count of "12" and a maximum of "30" display as "12/30". A missing
		// count is concatenated as the text null.
		numberTextView.setText(data.get("field_charity_signupnumber") + "/" + maxString);

		new Normal(this).initWeb(contentWebView, data.get("field_charity_introduction"));
	}

	/**
	 * 报名：需要先登录
	 */
	private void applyClick() {
		// The cast requires the manifest's application class to be MyApplication. Being logged in
		// is judged only by whether a parent id has been stored.
		MyApplication appState = (MyApplication) getApplicationContext();
		String Parentid = appState.getParentid();
		if (Parentid != null) {
			Intent intent = new Intent(DoingDetailActivity.this, DoingApplyActivity.class);
			// The detail map's id travels as the string extra "id" to the sign-up screen.
			intent.putExtra("id", data.get("id"));
			startActivity(intent);
		} else {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.login),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 拨打电话
	 */
	private void phoneClick() {
		// ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
		// no call permission is needed.
		Intent intent = new Intent(Intent.ACTION_DIAL,
				Uri.parse("tel:" + data.get("field_charity_signup_tel")));
		startActivity(intent);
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
		case R.id.Doing_Detail_Button_Back:
			onBackPressed();
			break;
		case R.id.Doing_Detail_Button_apply:
			applyClick();
			break;
		case R.id.Doing_Detail_Button_phone:
			phoneClick();
			break;
		default:
			break;
		}
	}
}
