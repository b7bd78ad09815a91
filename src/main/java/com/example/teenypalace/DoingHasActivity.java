/*
 * Lists the activities the logged-in parent has signed up for, in a list whose adapter supports
 * deletion. onCreate appends the parent id to dateUrl, binds listDate to MyDoingDeleteAdapter,
 * registers a receiver for the "doinghas" action and calls load. load checks the network, shows a
 * progress dialog and starts dateThread. dateThread fetches the data off the main thread and turns
 * each Test_Model into a string map. The handler, running on the main thread, replaces listDate's
 * contents with those rows and refreshes the adapter. Each "doinghas" broadcast repeats this load.
 */
package com.example.teenypalace;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.sysatro.json.DataManeger;
import com.sysatro.json.Normal;
import com.sysatro.json.Test_Bean;
import com.sysatro.json.Test_Model;
import com.sysatro.scroller.ListView.MyDoingDeleteAdapter;
import com.sysatro.scroller.ListView.ScrollListviewDelete;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的活动：家长报名的活动，可删除(MyDoingDeleteAdapter)
 */
public class DoingHasActivity extends Activity implements View.OnClickListener {

	private ProgressDialog progressDialog;
	private Button backButton;
	private ScrollListviewDelete listviewDelete;
	private String dateUrl = "http://mobile.backend.example:80/charity/get_my_signup/";
	private Normal normal;
	private ArrayList<HashMap<String, String>> listDate = new ArrayList<HashMap<String,String>>();
	private MyDoingDeleteAdapter deleteAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doing_has);
		PushAgent.getInstance(this).onAppStart();
		HomeMainActivity.activityList.add(this);
		backButton = (Button) findViewById(R.id.Doing_Has_Button_Back);
		backButton.setOnClickListener(this);
		System.out.println("DoingHasActivity.onCreate()");
		MyApplication appState = ((MyApplication)getApplicationContext());
		// The parent id is appended once per onCreate, so an id of "57" ends the address with
		// "/57". A missing id is appended as the text null.
		dateUrl += appState.getParentid();

		normal = new Normal(DoingHasActivity.this);

		listviewDelete = (ScrollListviewDelete) findViewById(R.id.Doing_Has_ListView_delete);
		// The adapter keeps this same list object, so later updates must change listDate in place
		// rather than assign a new list.
		deleteAdapter = new MyDoingDeleteAdapter(this, listDate);
		listviewDelete.setAdapter(deleteAdapter);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("doinghas");
		// Any broadcast carrying the action "doinghas" reaches the receiver below and triggers a
		// full reload.
		registerReceiver(mRefreshBroadcastReceiver, intentFilter);
		load();
	}

	/**
	 * 广播接受者,删除后更新页面
	 */
	private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("doinghas")) {
				load();
			}
		}
	};

	private void load() {
		if (normal.note_Intent()) {
			// The dialog is indeterminate and cannot be cancelled by the user (the last argument
			// is false). It stays up until handleMessage dismisses it.
			progressDialog = ProgressDialog.show(DoingHasActivity.this, "",
					getResources().getString(R.string.xlistview_header_hint_loading), true,
					false);
			dateThread();
		} else {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.wifi),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void dateThread() {
		new Thread() {
			public void run() {
				// 在后台线程收集，交给handler在主线程换进列表
				ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
				try {
					Test_Bean data = DataManeger.getTestData(dateUrl);
					for (Test_Model test_Model : data.getData()) {
						HashMap<String, String> itemMap = new HashMap<String, String>();
						// Every null field is stored as "" so the adapter only ever receives
						// non-null strings.
						itemMap.put("id", test_Model.getId() == null ? "" : test_Model.getId());
						itemMap.put("title", test_Model.getTitle() == null ? "" : test_Model.getTitle());
						itemMap.put("username", test_Model.getUsername() == null ? "" : test_Model.getUsername());
						itemMap.put("contactinfo", test_Model.getContactinfo() == null ? "" : test_Model.getContactinfo());
						itemMap.put("createtime", test_Model.getCreatetime() == null ? "" : test_Model.getCreatetime());
						itemMap.put("field_charitysignup_charityid", test_Model.getField_charitysignup_charityid() == null ? "" : test_Model.getField_charitysignup_charityid());
						rows.add(itemMap);
					}
				} catch (Exception e) {
					// Rows added before an exception are kept. A failure partway through the loop
					// therefore still shows the earlier rows, while a failure before the loop
					// yields an empty list.
					e.printStackTrace();
				}
				// what is 0 for an empty result and 1 otherwise. The rows list travels as msg.obj
				// to the main thread.
				handler.obtainMessage(rows.size() == 0 ? 0 : 1, rows).sendToTarget();
			}
		}.start();
	}

	/**
	 * The handler is created during field initialisation on the main thread, so handleMessage runs
	 * there and can touch views.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// Messages only come from dateThread, which load starts after showing the dialog, so
			// progressDialog is set by the time this runs.
			progressDialog.dismiss();
			listDate.clear();
			// listDate is cleared and refilled rather than replaced, keeping the adapter's
			// reference valid. msg.obj is the rows list posted by dateThread.
			listDate.addAll((ArrayList<HashMap<String, String>>) msg.obj);
			deleteAdapter.notifyDataSetChanged();
			if (msg.what == 0) {
				Toast.makeText(getApplicationContext(), "没有报名的活动", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Doing_Has_Button_Back:
			onBackPressed();
			break;
		}
	}

}
