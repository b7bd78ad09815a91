/*
 * Lists the charity messages for the current parent account. It loads them the same way as the
 * plain notification screen: a network check, a progress dialog, a worker thread that flattens the
 * reply into string maps, and a main-thread handler that fills the list or shows a toast. Unlike
 * that screen, the back button, the home button and the hardware back key all open
 * HomeMainActivity and finish this one. Leaving therefore leads to the home screen rather than the
 * previous one.
 */
package com.example.teenypalace;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.sysatro.adapter.NotifiactionAdapter;
import com.sysatro.json.DataManeger;
import com.sysatro.json.Normal;
import com.sysatro.json.Test_Bean;
import com.sysatro.json.Test_Model;
import com.sysatro.view.MyDialog;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class NotificationSActivity extends Activity implements  View.OnClickListener {

	private Button backButton, homeButton;
	private ProgressDialog progressDialog;
	private ListView listView;
	private NotifiactionAdapter adapter;
	
	private Normal normal;
	/**
	 * Shared with the adapter and changed only on the main thread inside handler.
	 */
	private ArrayList<HashMap<String, String>> listDate = new ArrayList<HashMap<String, String>>();
	private ArrayList<HashMap<String, String>> ArrayList = new ArrayList<HashMap<String, String>>();

	private String dateUrl = "http://mobile.portal.example/getmycharitymsg/";
	private String Parentid, IDString;
	private boolean Dialog = true;
	private MyDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notifiaction);
		PushAgent.getInstance(this).onAppStart();
		HomeMainActivity.activityList.add(this);
		normal = new Normal(this);
		System.out.println("ApplyCategoryActivity.onCreate()");

		backButton = (Button) findViewById(R.id.Notifiaction_Button_Back);
		backButton.setOnClickListener(this);
		homeButton = (Button) findViewById(R.id.Notifiaction_Button_home);
		homeButton.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.Notifiaction_ListView);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new NotifiactionAdapter(this, listDate);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});

			
		MyApplication appState = ((MyApplication) getApplicationContext());
		Parentid = appState.getParentid();
		
		// When note_Intent returns false, only a toast appears, with no progress dialog and no
		// fetch.
		if (normal.note_Intent()) {
			progressDialog = ProgressDialog
					.show(this,
							"",
							getResources().getString(
									R.string.xlistview_header_hint_loading),
							true, false);
			// The parent id is appended once, and a null id leaves the base URL unchanged.
			if (Parentid != null) {
				dateUrl += Parentid;
			}
			dataThread();
		} else {
			Toast.makeText(
					getApplicationContext(),
					getResources().getString(
							R.string.wifi), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The fetch runs off the main thread, and null fields become "" in each row map. The thread
	 * posts code 0 for an empty result, code 1 with the rows in msg.obj, and code 2 on any
	 * exception.
	 */
	private void dataThread() {
		new Thread() {
			public void run() {
				try {
					Test_Bean testBean = DataManeger.getTestData(dateUrl);
					ArrayList<Test_Model> testDate = testBean.getData();
					ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
					for (Test_Model data : testDate) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("id", data.getId() == null ? "" : data.getId());
						map.put("field_charity_title",
								data.getField_charity_title() == null ? "" : data
										.getField_charity_title());
						map.put("field_pushmsg",
								data.getField_pushmsg() == null ? "" : data
										.getField_pushmsg());
						map.put("field_charity_msg_sendtime",
								data.getField_charity_msg_sendtime() == null ? "" : data
										.getField_charity_msg_sendtime());
						rows.add(map);
					}
					if (rows.size() == 0) {
						handler.sendEmptyMessage(0);
					} else {
						handler.obtainMessage(1, rows).sendToTarget();
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(2);
					e.printStackTrace();
				}
			}
		}.start();
	}
	

	/**
	 * Bound to the main thread because the field is initialized while the activity is constructed
	 * there. Every branch closes progressDialog, which onCreate shows before dataThread starts.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				// 没数据
				Toast.makeText(
						getApplicationContext(),
						getResources().getString(
								R.string.null_date), Toast.LENGTH_SHORT)
						.show();
				progressDialog.dismiss();
				break;
			}
			case 1: {
				progressDialog.dismiss();
				// New rows are appended to listDate, and notifyDataSetChanged redraws the list
				// from it.
				listDate.addAll((ArrayList<HashMap<String, String>>) msg.obj);
				adapter.notifyDataSetChanged();
				break;
			}
			case 2: {
				progressDialog.dismiss();
				Toast.makeText(
						getApplicationContext(),
						getResources().getString(
								R.string.error), Toast.LENGTH_SHORT)
						.show();
				break;
			}
			}
		}

	};

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.launch, menu);
		return true;
	}

	/**
	 * The back key starts the home screen and finishes this activity, then passes the event on to
	 * the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent =  new Intent(NotificationSActivity.this, HomeMainActivity.class);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClick(View v) {
		// Both buttons do the same thing: open HomeMainActivity and close this screen.
		switch (v.getId()) {
		case R.id.Notifiaction_Button_Back:
			Intent intent =  new Intent(NotificationSActivity.this, HomeMainActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.Notifiaction_Button_home:
			intent =  new Intent(NotificationSActivity.this, HomeMainActivity.class);
			startActivity(intent);
			finish();
			break;
		}
	}
	
}
