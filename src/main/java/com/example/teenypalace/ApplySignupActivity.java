/*
 * Lists the levels for the id passed in the starting intent and opens ApplyClassActivity for the
 * tapped level. onCreate appends that id to the URL. When normal.note_Intent() is true, it shows a
 * cancelable loading dialog and starts dataThread. The worker fills listDate with one map per
 * Test_Model and signals handler with 0, 1 or 2. On 1, setListView turns each listDate entry into
 * a title row in ArrayList for the ListView. A tap rebuilds a slash-joined id from the same
 * position in listDate.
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
import android.widget.Toast;

import com.sysatro.json.DataManeger;
import com.sysatro.json.Normal;
import com.sysatro.json.Test_Bean;
import com.sysatro.json.Test_Model;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class ApplySignupActivity extends Activity implements
		View.OnClickListener {

	private ListView listView;
	private Button backButton, homeButton;
	private ProgressDialog progressDialog;
	private ArrayList<HashMap<String, String>> listDate = new ArrayList<HashMap<String, String>>();
	/**
	 * Holds the display rows for the ListView. Index i here matches index i in listDate, which the
	 * item click depends on.
	 */
	private ArrayList<HashMap<String, String>> ArrayList = new ArrayList<HashMap<String, String>>();
	private SimpleAdapter adapter;
	private String dateUrl = "http://mobile.service.example:80/signup/get_class_level/";
	private String IDString;
	private Normal normal;
	/**
	 * True while no loading dialog is waiting to be dismissed. It is set false when the dialog is
	 * shown and back to true once the handler dismisses it.
	 */
	private boolean Dialog = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_signup);
		PushAgent.getInstance(this).onAppStart();
		HomeMainActivity.activityList.add(this);
		normal = new Normal(ApplySignupActivity.this);
		// Requires extras carrying an id. Without any extras, getExtras() returns null and this
		// line throws.
		IDString = getIntent().getExtras().getString("id");
		dateUrl += IDString;
		System.out.println("ApplySignupActivity.onCreate()");
		backButton = (Button) findViewById(R.id.Apply_Signup_Button_Back);
		backButton.setOnClickListener(this);
		homeButton = (Button) findViewById(R.id.Apply_Signup_Button_home);
		homeButton.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.Apply_Signup_ListView);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Joins zhuanyid and the three levels with slashes. For example, zhuanyid 12,
				// level1 3 and missing level2 and level3 give 12/3/0/0, because dataThread
				// defaults missing levels to 0.
				String primaryid = listDate.get(position).get("zhuanyid") + "/" + listDate.get(position).get("level1") + "/" + listDate.get(position).get("level2") + "/" + listDate.get(position).get("level3");
				Intent intent = new Intent(ApplySignupActivity.this,ApplyClassActivity.class);
				intent.putExtra("id", primaryid);
				startActivity(intent);
			}
		});
		if (normal.note_Intent()) {
			progressDialog = ProgressDialog.show(ApplySignupActivity.this, "",
					getResources().getString(
							R.string.xlistview_header_hint_loading), true,
					false);
			// This loading dialog, unlike the ones on the other screens, can be cancelled with
			// back. The handler still calls dismiss when the result arrives.
			progressDialog.setCancelable(true);
			Dialog = false;
			dataThread();
		} else {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.wifi),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void dataThread() {
		new Thread() {
			public void run() {
				try {
					Test_Bean data = DataManeger.getTestData(dateUrl);
					// listDate is filled directly on this worker thread. Message 1 then tells the
					// main thread to build the display rows.
					ArrayList<Test_Model> datalist = data.getData();
					for (Test_Model test_Model : datalist) {
						HashMap<String, String> itemMap = new HashMap<String, String>();
						itemMap.put("zhuany",
								test_Model.getZhuany() == null ? ""
										: test_Model.getZhuany());
						itemMap.put("zhuanyid",
								test_Model.getZhuanyid() == null ? ""
										: test_Model.getZhuanyid());
						itemMap.put("levelname",test_Model.getLevelname() == null ? "": test_Model.getLevelname());
						// Missing level numbers become 0 rather than an empty string, so the id
						// built on item click always has four non-empty parts.
						itemMap.put("level1", test_Model.getLevel1() == null ? "0": test_Model.getLevel1());
						itemMap.put("level2", test_Model.getLevel2() == null ? "0": test_Model.getLevel2());
						itemMap.put("level3", test_Model.getLevel3() == null ? "0": test_Model.getLevel3());
						listDate.add(itemMap);
					}
					// An empty result sends 0, which shows the null_date toast.
					if (listDate.size() == 0) {
						handler.sendEmptyMessage(0);
						return;
					}
					handler.sendEmptyMessage(1);
				} catch (Exception e) {
					handler.sendEmptyMessage(2);
					e.printStackTrace();
				}

			}

		}.start();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Dismisses the dialog only if this fetch opened it, then builds the visible rows.
			case 1:
				if(!Dialog){
					progressDialog.dismiss();
					Dialog = true;
				}
				setListView();
				break;
			case 0:
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.null_date),
						Toast.LENGTH_SHORT).show();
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
		}
	};

	private void setListView() {
		// The title is zhuany followed directly by levelname with no separator. For example, Piano
		// and Grade 2 give PianoGrade 2.
		for (int i = 0; i < listDate.size(); i++) {
			HashMap<String, String> itemMap = new HashMap<String, String>();
			itemMap.put(
					"title",
					listDate.get(i).get("zhuany")
							+ listDate.get(i).get("levelname"));
			ArrayList.add(itemMap);
		}
		adapter = new SimpleAdapter(this, ArrayList,
				R.layout.list_apply_apply, new String[] { "title" },
				new int[] { R.id.List_Apply_Apply_TextView_title });
		listView.setAdapter(adapter);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Returning false keeps the inflated options menu from being shown.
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
		case R.id.Apply_Signup_Button_Back:
			onBackPressed();
			break;
		case R.id.Apply_Signup_Button_home:
			// Opens HomeMainActivity and finishes this screen, while the back button only calls
			// onBackPressed.
			Intent intent = new Intent(ApplySignupActivity.this,HomeMainActivity.class);
			startActivity(intent);
			finish();
			break;
		}
	}

}
