/*
 * Home screen with five entry points. Three buttons open their screens directly. The apply button
 * shows a dialog of five course categories and opens ApplyCategoryActivity for the chosen one. The
 * center row shows a dialog whose items map by index onto centerClass. The static activityList
 * collects every screen that registers itself, and exitClient finishes them all together.
 */
package com.example.teenypalace;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：报名咨询、活动、美丽少年宫、课程报名和个人中心入口
 */
public class HomeMainActivity extends Activity implements View.OnClickListener {

	/** 打开过的页面，退出程序时一起关闭 */
	public static List<Activity> activityList = new ArrayList<Activity>();

	/**
	 * The chosen index plus one becomes the category id, so the second item sends id "2".
	 */
	private String[] applyTitle = {"美术,书法类","文艺类","体育类","语言文化类","少儿艺术团"};
	/**
	 * The order must match the centerTitle array built in onClick item by item, since the dialog's
	 * index picks the class here. Both arrays have six entries.
	 */
	private Class<?>[] centerClass = {CardActivity.class, ApplyHasActivity.class, CheckoutActivity.class,
			NotificationActivity.class, DoingHasActivity.class, LoginActivity.class};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homemain);
		PushAgent.getInstance(this).onAppStart();
		activityList.add(this);
		findViewById(R.id.Home_button_message).setOnClickListener(this);
		findViewById(R.id.Home_button_doing).setOnClickListener(this);
		findViewById(R.id.Home_button_pretty).setOnClickListener(this);
		findViewById(R.id.Home_button_apply).setOnClickListener(this);
		findViewById(R.id.Home_line_center).setOnClickListener(this);
	}

	/**
	 * 关闭所有打开的页面
	 */
	public static void exitClient(Activity activity) {
		// Every registered screen is finished and the list is then cleared. The passed activity is
		// finished even if it was never registered.
		for (Activity item : activityList) {
			item.finish();
		}
		activityList.clear();
		activity.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Home_button_message:
			startActivity(new Intent(this, MessageActivity.class));
			break;
		case R.id.Home_button_doing:
			startActivity(new Intent(this, DoingActivity.class));
			break;
		case R.id.Home_button_pretty:
			startActivity(new Intent(this, PrettyActivity.class));
			break;
		case R.id.Home_button_apply:
			// 选择课程类别后进入报名
			new AlertDialog.Builder(this).setTitle(R.string.home_apply)
					.setItems(applyTitle, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(HomeMainActivity.this, ApplyCategoryActivity.class);
							// For example, picking the fifth category (index 4) sends id "5"
							// together with key "apply".
							intent.putExtra("id", String.valueOf(which + 1));
							intent.putExtra("key", "apply");
							startActivity(intent);
						}
					}).show();
			break;
		case R.id.Home_line_center:
			String[] centerTitle = {getString(R.string.card_tabbar), getString(R.string.Personal_class),
					getString(R.string.nav_checkout), getString(R.string.notifiaction_tabbar),
					getString(R.string.setting_doing), getString(R.string.login_button_login)};
			new AlertDialog.Builder(this).setTitle(R.string.home_center1)
					.setItems(centerTitle, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// which indexes centerClass directly, so a title added without a
							// matching class would throw an out-of-bounds exception.
							startActivity(new Intent(HomeMainActivity.this, centerClass[which]));
						}
					}).show();
			break;
		}
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
