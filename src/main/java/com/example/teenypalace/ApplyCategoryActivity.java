/*
 * Shows the majors for the id passed in the launching intent and, on a tap, opens either a
 * message-subject screen or a signup screen, depending on the "key" extra. onCreate reads the
 * extras, appends the id to the request URL, wires the buttons and list, and, if Normal reports a
 * connection, shows a progress dialog and starts dataThread. That thread fills listDate in the
 * background and posts a result code to handler. On the UI thread, handler closes the progress
 * dialog and calls setListView, which copies each title into the list that backs the adapter. The
 * Dialog flag is false only while the progress dialog is open.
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
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.sysatro.json.DataManeger;
import com.sysatro.json.Normal;
import com.sysatro.json.Test_Bean;
import com.sysatro.json.Test_Model;
import com.sysatro.view.MyDialog;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择专业页面
 */
public class ApplyCategoryActivity extends Activity implements View.OnClickListener {

	private Button backButton, homeButton;
	// 专业列表
	private ArrayList<HashMap<String, String>> listDate = new ArrayList<HashMap<String, String>>();
	/**
	 * Rows holding only "title", built from listDate in the same order, so a list position indexes
	 * both lists alike.
	 */
	private ArrayList<HashMap<String, String>> ArrayList = new ArrayList<HashMap<String, String>>();
	private ListView listView;
	private SimpleAdapter adapter;
	private String dateUrl = "http://mobile.teenypalace.example:80/signup/get_zhuanye_from_app/";
	private ProgressDialog progressDialog;
	/**
	 * True when no progress dialog is open. The handler checks it before dismissing.
	 */
	private boolean Dialog = true;
	private Normal normal;
	// ID
	private String IDString;
	private String keyString;
	private MyDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_category);

		PushAgent.getInstance(this).onAppStart();

		HomeMainActivity.activityList.add(this);

		normal = new Normal(this);

		// Both extras are read without a check, so the launching intent must carry a Bundle with
		// "id" and "key".
		IDString = this.getIntent().getExtras().getString("id");
		keyString = this.getIntent().getExtras().getString("key");
		dateUrl = dateUrl + this.IDString;
		
		System.out.println("ApplyCategoryActivity.onCreate()");
		
		backButton = (Button) findViewById(R.id.Apply_Category_Button_Back);
		backButton.setOnClickListener(this);
		homeButton = (Button) findViewById(R.id.Apply_Category_Button_home);
		homeButton.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.Apply_Category_ListView);
		
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// When the key is "message", the whole row map is handed over through a static
				// field on MessageSubjectActivity, not through the intent.
				if (keyString.equals("message")) {
					Intent intent = new Intent(ApplyCategoryActivity.this,
							MessageSubjectActivity.class);
					MessageSubjectActivity.data = listDate.get(arg2);
					startActivity(intent);
				}else{
				// qc为0表示没有可报名的班级
				if(listDate.get(arg2).get("qc").equals("0")){
					// A row whose qc is "0" shows a notice instead of opening signup. A missing qc
					// was stored as "", so it does not count as "0".
					dialog1();
				}else {
					
					Intent intent = new Intent(ApplyCategoryActivity.this,
							ApplySignupActivity.class);
					intent.putExtra("id", listDate.get(arg2).get("id"));
					startActivity(intent);
				}
				
				}
			}
		});

		if (normal.note_Intent()) {
			progressDialog = ProgressDialog.show(ApplyCategoryActivity.this,
					"", getResources().getString(R.string.xlistview_header_hint_loading), true, false);
			progressDialog.setCancelable(true);
			// Marks the progress dialog as open so the handler knows to dismiss it.
			Dialog = false;
			dataThread();
		} else {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.wifi),
					Toast.LENGTH_SHORT).show();
		}

	};

	/**
	 * 网络数据thread
	 */
	private void dataThread() {
		// The fetch runs off the UI thread, and results are reported through the handler: 0 means
		// no items, 1 means items and 2 means the fetch failed.
		new Thread() {
			public void run() {

				try {

					Test_Bean data = DataManeger.getTestData(dateUrl);
					ArrayList<Test_Model> datalist = data.getData();

					for (Test_Model test_Model : datalist) {

						HashMap<String, String> itemMap = new HashMap<String, String>();

						// Null fields become "", or "#" for the four detail fields below, so the
						// maps never hold null and later equals calls on them cannot throw.
						itemMap.put("id",
								test_Model.getId() == null ? "" : test_Model
										.getId());
						itemMap.put("qc",
								test_Model.getQc() == null ? "" : test_Model.getQc());
						itemMap.put("title",
								test_Model.getTitle() == null ? ""
										: test_Model.getTitle());
						itemMap.put(
								"description",
								test_Model.getDescription() == null ? ""
										: test_Model.getDescription());
						itemMap.put(
								"zhuanye_level_description",
								test_Model.getZhuanye_level_description() == null ? "#"
										: test_Model
												.getZhuanye_level_description());
						itemMap.put(
								"zhanye_teacher_intro",
								test_Model.getZhanye_teacher_intro() == null ? "#"
										: test_Model.getZhanye_teacher_intro());
						itemMap.put(
								"zhanye_student_fc",
								test_Model.getZhanye_student_fc() == null ? "#"
										: test_Model.getZhanye_student_fc());
						itemMap.put(
								"zhanye_student_zp",
								test_Model.getZhanye_student_zp() == null ? "#"
										: test_Model.getZhanye_student_zp());

						// listDate is filled on this worker thread. The UI thread reads it only
						// after the message posted below arrives.
						listDate.add(itemMap);
					}

					if (listDate.size() == 0) {
						handler.sendEmptyMessage(0);
					} else {
						handler.sendEmptyMessage(1);
					}

				} catch (Exception e) {
					// Any failure while fetching or parsing, including a null bean or list, ends
					// up here as code 2.
					handler.sendEmptyMessage(2);
					e.printStackTrace();
				}

			};
		}.start();

	};

	/**
	 * Created as a field during construction on the main thread, so it binds to the main looper
	 * and handleMessage runs there.
	 */
	private Handler handler = new android.os.Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				// For an empty result, the progress dialog is dismissed without checking the flag.
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.null_date),
						Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
				Dialog = true;
				break;

			case 1:
				if (!Dialog) {
					progressDialog.dismiss();
					Dialog = true;
				}
				// 填充数据适配器
				setListView();
				break;
			case 2:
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

	/**
	 * 填充适配器
	 */
	private void setListView() {

		// Appends to the existing row list. Each call adds one row per entry in listDate.
		for (int i = 0; i < listDate.size(); i++) {
			HashMap<String, String> itemMap = new HashMap<String, String>();
			itemMap.put("title", listDate.get(i).get("title"));
			ArrayList.add(itemMap);
		}

		adapter = new SimpleAdapter(ApplyCategoryActivity.this, ArrayList,
				R.layout.list_apply_apply, new String[] { "title" },
				new int[] { R.id.List_Apply_Apply_TextView_title });
		listView.setAdapter(adapter);

	}

	// 提示dialog
	private void dialog1() {
		
				dialog = new MyDialog(ApplyCategoryActivity.this);
				TextView text1 = dialog.getText1();
				// The notice has one button: the cancel button is hidden and OK only closes the
				// dialog.
				dialog.getCancelButton().setVisibility(View.GONE);
				text1.setText("该专业目前没有相应班级可以报名!");

				dialog.setOnOkListenenr(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						
					}
				});

				dialog.setOnCancelListenenr(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
				dialog.show();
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

		case R.id.Apply_Category_Button_Back:

			onBackPressed();

			break;

		case R.id.Apply_Category_Button_home:
			Intent intent = new Intent(ApplyCategoryActivity.this,
					HomeMainActivity.class);
			startActivity(intent);
			// Finishes this screen after starting the home screen, so Back from home does not come
			// back here.
			finish();

			break;
		}
	}
}
