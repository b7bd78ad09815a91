/*
 * Lists the classes open for signup under the id passed in the intent, showing each class's age
 * range, place, price, discount and remaining places. onCreate appends the id to the request URL,
 * reads Parentid from MyApplication, wires the list and buttons, and starts dataThread if Normal
 * reports a connection. The worker fills dateMap and posts 0, 1 or 3. On code 1, the handler calls
 * listDate, which formats display rows and posts 2. Code 2 then runs listAdapter, which binds
 * those rows to the ListView. Tapping a row hands that row's raw dateMap entry to
 * MessageDetailActivity.
 */
package com.example.teenypalace;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.sysatro.json.DataManeger;
import com.sysatro.json.Normal;
import com.sysatro.json.Test_Bean;
import com.sysatro.json.Test_Model;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 显示可以报课程班级列表
 */
public class ApplyClassActivity extends Activity {

	// 返回按钮
	private Button backButton;
	private Button homeButton;
	// 列表
	private ListView ListView;
	// 地址
	private String dateUrl = "http://mobile.teenypalace.example:80/signup/get_classes/";
	/**
	 * Raw class fields from the server, one map per class. The display rows in ArrayList follow
	 * the same order, so a list position indexes both.
	 */
	private ArrayList<HashMap<String, String>> dateMap = new ArrayList<HashMap<String, String>>();
	private ArrayList<HashMap<String, String>> ArrayList = new ArrayList<HashMap<String, String>>();
	private SimpleAdapter Adapter;
	private Normal normal;
	private ProgressDialog progressDialog;
	private boolean Dialog = true;
	// ID
	private String idString, Parentid;
	private String test = "ApplyClassActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_class);
		PushAgent.getInstance(this).onAppStart();
		HomeMainActivity.activityList.add(this);

		normal = new Normal(ApplyClassActivity.this);
		idString = this.getIntent().getExtras().getString("id");
		// getExtras() must be non-null and hold "id", or onCreate fails here.
		dateUrl = dateUrl + this.idString;
		System.out.println("ApplyClassActivity.onCreate()----" + dateUrl);
		ListView = (ListView) findViewById(R.id.Apply_Class_ListView);
		final MyApplication appState = ((MyApplication) getApplicationContext());
		Parentid = appState.getParentid();
		// 点击跳转到详情
		ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(ApplyClassActivity.this,
						MessageDetailActivity.class);
				// The row is passed through a static field on MessageDetailActivity, which must be
				// set before startActivity.
				MessageDetailActivity.data = dateMap.get(arg2);
				startActivity(intent);
			}
		});

		// 返回按钮
		backButton = (Button) findViewById(R.id.Apply_Class_Button_Back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				onBackPressed();

			}
		});

		homeButton = (Button) findViewById(R.id.Apply_Class_Button_home);
		homeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(ApplyClassActivity.this,
						HomeMainActivity.class);
				startActivity(intent);

				finish();
			}
		});

		if (normal.note_Intent()) {
			progressDialog = ProgressDialog.show(ApplyClassActivity.this, "",
					getResources().getString(R.string.xlistview_header_hint_loading), true,
					false);
			progressDialog.setCancelable(true);
			// False while the progress dialog is open. Handler cases 0, 1 and 3 check it before
			// dismissing.
			Dialog = false;
			dataThread();
		} else {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.wifi),
					Toast.LENGTH_SHORT).show();
		}

	}

	
	/**
	 * 网络数据thread
	 */
	private void dataThread() {
		// The fetch runs off the UI thread. Message 0 means no classes, 1 means classes were
		// found and 3 means the fetch failed.
		new Thread() {
			public void run() {

				try {

					Test_Bean data = DataManeger.getTestData(dateUrl);
					ArrayList<Test_Model> datalist = data.getData();

					for (Test_Model test_Model : datalist) {

						HashMap<String, String> itemMap = new HashMap<String, String>();

						// Each null field is stored as "", so listDate can call equals and
						// concatenate without null checks.
						itemMap.put("classid",
								test_Model.getClassid() == null ? "" : test_Model.getClassid());
						itemMap.put("classname",
								test_Model.getClassname() == null ? "" : test_Model.getClassname());
						itemMap.put("lave",
								test_Model.getLave() == null ? "" : test_Model.getLave());
						itemMap.put("yuanjia",
								test_Model.getYuanjia() == null ? "" : test_Model.getYuanjia());
						itemMap.put("tuition",
								test_Model.geTtuition() == null ? "" :  test_Model.geTtuition());
						itemMap.put("lessontimes",
								test_Model.getLessontimes() == null ? "" : test_Model.getLessontimes());
						itemMap.put("age_s",
								test_Model.getAge_s() == null ? "" : test_Model.getAge_s());
						itemMap.put("age_e",
								test_Model.getAge_e() == null ? "" : test_Model.getAge_e());
						itemMap.put("learnaddress",
								test_Model.getLearnaddress() == null ? "" : test_Model.getLearnaddress());
						dateMap.add(itemMap);
					}

					if (dateMap.size() == 0) {
						handler.sendEmptyMessage(0);
					} else {
						handler.sendEmptyMessage(1);
					}

				} catch (Exception e) {
					// Failure uses code 3, because code 2 is taken by the adapter step.
					handler.sendEmptyMessage(3);
					e.printStackTrace();
				}

			};
		}.start();

	};

	private Handler handler = new android.os.Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				if (!Dialog) {
					progressDialog.dismiss();
					Dialog = true;
				}
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.null_date),
						Toast.LENGTH_SHORT).show();
				break;

			case 1:
				if (!Dialog) {
					progressDialog.dismiss();
					Dialog = true;
				}
				// Building the rows here posts code 2, so the adapter is set on a later pass of
				// the message loop, still on the main thread.
				listDate(2);

				break;
			case 2:
				listAdapter();
				break;
			case 3:
				if (!Dialog) {
					progressDialog.dismiss();
					Dialog = true;
				}
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.error),
						Toast.LENGTH_SHORT).show();
				break;
			}

		};
	};

	private void listDate(int what) {
		String objects = getResources().getString(R.string.object);
		String moneys = getResources().getString(R.string.money);
		String lave = getResources().getString(R.string.lave);
		String discount = getResources().getString(R.string.discount);
		for (int i = 0; i < dateMap.size(); i++) {

			// For age_s "6" and age_e "9", this becomes the object label followed by "6—9岁".
			String objectString = objects + dateMap.get(i).get("age_s") + "—"
					+ dateMap.get(i).get("age_e") + "岁";
			String moneyString = moneys + dateMap.get(i).get("yuanjia") + "元";
			String discountString;
			// A discount is shown only when tuition differs from yuanjia. With yuanjia "800" and
			// tuition "600", this gives the discount label plus "600元". With both "800", it gives
			// "暂无优惠".
			if (dateMap.get(i).get("yuanjia")
					.equals(dateMap.get(i).get("tuition"))) {
				discountString = discount + "暂无优惠";
			} else {
				discountString = discount + dateMap.get(i).get("tuition") + "元";
			}

			HashMap<String, String> itemMap = new HashMap<String, String>();

			// The remaining-places count from "lave" gets a "人" suffix.
			String laveString = lave + dateMap.get(i).get("lave") + "人";
			itemMap.put("name", dateMap.get(i).get("classname"));
			itemMap.put("object", objectString);
			itemMap.put("address", dateMap.get(i).get("learnaddress"));
			itemMap.put("money", moneyString);
			itemMap.put("discount", discountString);
			itemMap.put("lave", laveString);
			// Adds to the display list without clearing it, so each run of listDate appends
			// another full set of rows.
			ArrayList.add(itemMap);
		}

		handler.sendEmptyMessage(2);
	}

	/**
	 * listAdapter适配器
	 */
	private void listAdapter() {
		// The six keys map one-to-one, in order, onto the six TextView ids of
		// list_message_courses.
		Adapter = new SimpleAdapter(ApplyClassActivity.this, ArrayList,
				R.layout.list_message_courses, new String[] { "name", "object",
						"address", "money", "discount", "lave" }, new int[] {
						R.id.List_Message_Courses_TextView_title,
						R.id.List_Message_Courses_TextView_time,
						R.id.List_Message_Courses_TextView_address,
						R.id.List_Message_Courses_TextView_money,
						R.id.List_Message_Courses_TextView_discount,
						R.id.List_Message_Courses_TextView_lave });
		ListView.setAdapter(Adapter);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// Returning false hides the options menu.
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.launch, menu);
		return true;
	}
}
