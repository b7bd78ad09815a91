/*
 * Shows the order rows for the parent id held in MyApplication. onCreate appends that id to the
 * URL once. When normal.note_Intent() returns true, it opens a loading dialog and starts
 * dateThread. The worker builds one string map per Test_Model and posts the batch to handler. On
 * the main thread, handler appends the batch to listDate, which backs both the swipe-delete list
 * and the plain ListView. An appleHas broadcast clears the list and reloads it the same way, and
 * tapping a row opens CashTextActivity for that row's class.
 */
package com.example.teenypalace;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.sysatro.json.DataManeger;
import com.sysatro.json.Normal;
import com.sysatro.json.Test_Bean;
import com.sysatro.json.Test_Model;
import com.sysatro.scroller.ListView.AppleHasDeleteAdapter;
import com.sysatro.scroller.ListView.ScrollListviewDelete;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The activity is its own listener for the back button and for the swipe-delete list's item
 * callback.
 */
public class ApplyHasActivity extends Activity implements View.OnClickListener,ScrollListviewDelete.ItemClickListener{

	private ListView listView;
	private ProgressDialog progressDialog;
	private String Prompt = "";
	private Button backButton;
	private ScrollListviewDelete listviewDelete;
	private SimpleAdapter adapter;
	/**
	 * onCreate appends the parent id once, so every later reload by dateThread uses the same full
	 * URL.
	 */
	private String dateUrl = "http://mobile.service.example:80/signup/getAllOrders/";
	private String Parentid;
	private Normal normal;
	private String phoneString= "";
	/**
	 * This list backs deleteAdapter and the SimpleAdapter built in datelist. This activity changes
	 * it only from handler and the broadcast receiver, both of which run on the main thread.
	 */
	private ArrayList<HashMap<String, String>> listDate = new ArrayList<HashMap<String,String>>();
	private AppleHasDeleteAdapter deleteAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_has);
		PushAgent.getInstance(this).onAppStart();
		// Registers this activity in HomeMainActivity's static activityList.
		HomeMainActivity.activityList.add(this);
		backButton = (Button) findViewById(R.id.ApplyHas_Button_Back);
		backButton.setOnClickListener(this);
		System.out.println("ApplyHasActivity.onCreate()");
		listView = (ListView) findViewById(R.id.ApplyHas_ListView);
		// The transparent selector means tapping a row shows no highlight.
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		MyApplication appState = ((MyApplication)getApplicationContext()); 
		Parentid = appState.getParentid();
		phoneString = appState.getUsername();
		dateUrl +=Parentid;
		
		normal = new Normal(ApplyHasActivity.this);
		
		listviewDelete =(ScrollListviewDelete) findViewById(R.id.ApplyHas_List_delete);
	
		// The delete adapter is given listDate itself and the parent id. Each later clear or
		// addAll on listDate is followed by notifyDataSetChanged on this adapter.
		deleteAdapter = new AppleHasDeleteAdapter(this, listDate, appState.getParentid());
		listviewDelete.setAdapter(deleteAdapter);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("appleHas");
		// onDestroy unregisters this receiver. Any appleHas broadcast sent while this screen
		// exists makes it reload.
		registerReceiver(mRefreshBroadcastReceiver, intentFilter);
		listviewDelete.setOnItemClickListener(this);
		// A fetch happens only when note_Intent returns true. Otherwise the wifi string is shown
		// and the list stays empty until a broadcast retries.
		if (normal.note_Intent()) {
			progressDialog = ProgressDialog.show(ApplyHasActivity.this, "",
					getResources().getString(R.string.xlistview_header_hint_loading), true,
					false);
			dateThread();
		} else {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.wifi),
					Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 广播接受者,更新页面
	 */
	private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Clearing and notifying before the fetch makes a reload replace the rows, because
			// handler case 1 only appends.
			if(intent.getAction().equals("appleHas")){
				if (normal.note_Intent()) {
					progressDialog = ProgressDialog.show(ApplyHasActivity.this, "",
							getResources().getString(R.string.xlistview_header_hint_loading), true,
							false);
					listDate.clear();
					deleteAdapter.notifyDataSetChanged();
					dateThread();
				} else {
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.wifi),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	/**
	 * Fetches on a new thread and reports back only through handler: 0 means an empty result, 1
	 * means the rows are in msg.obj, 2 means any exception. Rows are collected in a local list so
	 * listDate is never touched from the worker thread.
	 */
	private void dateThread() {
		new Thread() {
			public void run() {
				try {
					Test_Bean data = DataManeger.getTestData(dateUrl);
					System.out.println("ApplyHasActivity.dateThread()    "+dateUrl);
					ArrayList<Test_Model> datalist = data.getData();
					ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
					for (Test_Model test_Model : datalist) {
						HashMap<String, String> itemMap = new HashMap<String, String>();
						// Each missing field is stored as an empty string, so the seven keys
						// always map to non-null values.
						itemMap.put("field_orderid", test_Model.getOrderid() == null ? "" : test_Model.getOrderid());
						itemMap.put("field_oa_orderid", test_Model.getOa_orderid() == null ? "" : test_Model.getOa_orderid());
						itemMap.put("field_signup_student_name", test_Model.getField_signup_student_name() == null ? "" : test_Model.getField_signup_student_name());
						itemMap.put("field_signup_student_card", test_Model.getField_signup_student_card() == null ? "" : test_Model.getField_signup_student_card());
						itemMap.put("field_signup_payamount", test_Model.getField_signup_payamount() == null ? "" : test_Model.getField_signup_payamount());
						itemMap.put("field_signup_class_name", test_Model.getField_signup_class_name() == null ? "" : test_Model.getField_signup_class_name());
						itemMap.put("field_signup_class_id", test_Model.getField_signup_class_id() == null ? "" : test_Model.getField_signup_class_id());
						rows.add(itemMap);
					}
					// Checked after the loop. With zero models, rows is empty and message 0
					// replaces message 1.
					if(datalist.size() == 0){
						handler.sendEmptyMessage(0);
						return;
					}
					handler.obtainMessage(1, rows).sendToTarget();
				} catch (Exception e) {
					handler.sendEmptyMessage(2);
					e.printStackTrace();
				}

			}
		}.start();
	}

	/**
	 * The handler is created with the activity on the main thread, so handleMessage runs there and
	 * may touch views and listDate. Each case dismisses the dialog opened before the fetch.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				progressDialog.dismiss();
				Toast.makeText(getApplicationContext(), "没有订单", Toast.LENGTH_SHORT).show();
				deleteAdapter.notifyDataSetChanged();
				break;
			case 1:
				progressDialog.dismiss();
				// Appends rather than replaces, so a reload without the receiver's clear would
				// duplicate rows.
				listDate.addAll((ArrayList<HashMap<String, String>>) msg.obj);
				datelist();
				deleteAdapter.notifyDataSetChanged();
				break;
			case 2:
				progressDialog.dismiss();
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * Builds a new SimpleAdapter over listDate on each successful load. Class name, student name
	 * and student card fill the three text views of list_has.
	 */
	private void datelist() {
		adapter = new SimpleAdapter(this, listDate, R.layout.list_has,
				new String[] {"field_signup_class_name","field_signup_student_name","field_signup_student_card"},
				new int[] { R.id.List_Has_TextView_title, R.id.List_Has__TextView_name,R.id.List_Has_TextView_num});
		listView.setAdapter(adapter);
	}

	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mRefreshBroadcastReceiver);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from showing, even though onCreateOptionsMenu
		// inflates one.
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
		case R.id.ApplyHas_Button_Back:
			onBackPressed();
			break;
		}
	}

	/**
	 * position indexes listDate, the list the delete adapter shows. The row's class id, empty if
	 * none was sent, goes to CashTextActivity as classid.
	 */
	@Override
	public void onItemClick(int position) {
		Intent intent = new Intent(ApplyHasActivity.this,
				CashTextActivity.class);
		intent.putExtra("classid", listDate.get(position).get("field_signup_class_id"));
		startActivity(intent);
	}

}
