/*
 * Shows one ceremony item as a list whose first two rows come from the static data map and whose
 * later rows are pages of comments fetched over HTTP. comment() downloads a page on a worker
 * thread into dateMap and signals the handler. The handler copies those rows into listData through
 * setListView() and then refreshes the adapter. Pull-up loading advances mark, the page number
 * setUrl() puts in the request. A broadcast receiver rewrites the counts row when a like event
 * arrives, and data must be assigned before the activity starts.
 */
package com.example.teenypalace;

import android.app.Activity;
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
import android.widget.Toast;

import com.sysatro.ListView.XListView;
import com.sysatro.adapter.DoingCeremonyAdapter;
import com.sysatro.json.DataManeger;
import com.sysatro.json.Normal;
import com.sysatro.json.Test_Bean;
import com.sysatro.json.Test_Model;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * 正在展播界面 
 * 1.点攒 2.献花 3.评论 
 */

public class DoingCeremonyActivity extends Activity implements View.OnClickListener, XListView.IXListViewListener {
	private Button backButton, commentButton;// 返回按钮、评论按钮
	private XListView listView; // listview控件
	/**
	 * Staging list filled by the worker thread in comment() and drained into listData by
	 * setListView(); it is empty between loads.
	 */
	private ArrayList<HashMap<String, String>> dateMap = new ArrayList<HashMap<String, String>>(); // 评论内容数据源
	/**
	 * Rows backing the adapter: index 0 is the image row (type 0), index 1 the intro and counts
	 * row (type 1), and each later row is a comment (type 3); the receiver and onLoadMore() both
	 * rely on this layout.
	 */
	private ArrayList<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>(); // 全部数据源
	private DoingCeremonyAdapter adapter;// 适配器
	private Normal normal;// 网络链接类
	private String urlString = "";// 评论的url

	/**
	 * 1-based comment page number appended to the URL; onLoadMore() raises it by one for each
	 * further page.
	 */
	private int mark = 1;// 请求评论JSON的变量 --1为默认值--
	/**
	 * Read without a null check throughout, so it must be filled before this activity is created;
	 * the keys used are id, count, memorialthumb, memorialintro, memorialdianzhu and
	 * memorialxianhua.
	 */
	public static HashMap<String, String> data;// 获取a布局传过来的值

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doing_ceremony);
		/** 统计应用启动数据 **/
		PushAgent.getInstance(this).onAppStart();

		HomeMainActivity.activityList.add(this);
		System.out.println("DoingCeremonyActivity.onCreate()");
		normal = new Normal(this);
		backButton = (Button) findViewById(R.id.Doing_Ceremony_Button_Back);
		backButton.setOnClickListener(this);

		commentButton = (Button) findViewById(R.id.Doing_Ceremony_Button_comment);
		commentButton.setOnClickListener(this);

		listView = (XListView) findViewById(R.id.Doing_Ceremony_ListView);

		listView.setPullLoadEnable(true);// 允许上拉
		listView.setXListViewListener(this);// 定义监听
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));// 去掉item点击黄色

		// The two header rows are added before the adapter is built, so comment rows start at
		// index 2.
		HashMap<String, String> itemMap0 = new HashMap<String, String>();
		itemMap0.put("type", "0");
		itemMap0.put("memorialthumb", data.get("memorialthumb"));
		listData.add(itemMap0);

		HashMap<String, String> itemMap1 = new HashMap<String, String>();
		itemMap1.put("type", "1");
		itemMap1.put("id", data.get("id"));
		itemMap1.put("count", data.get("count"));
		itemMap1.put("memorialintro", data.get("memorialintro"));
		itemMap1.put("memorialdianzhu", data.get("memorialdianzhu"));
		itemMap1.put("memorialxianhua", data.get("memorialxianhua"));
		listData.add(itemMap1);

		setUrl();// 先拼接加载第一页评论的url再说

		adapter = new DoingCeremonyAdapter(this, listData);// 只加载了图和内容的
		listView.setAdapter(adapter);

		// count must parse as a decimal integer or parseInt throws; a zero count skips the first
		// request and leaves only the two header rows.
		if (Integer.parseInt(data.get("count")) != 0) {// 先去查看有没有评论
			if (normal.note_Intent()) {
				System.out.println("DoingCeremonyActivity.onCreate()   开始获取评论");
				setUrl();
				comment();// 请求评论
			} else {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.wifi), Toast.LENGTH_SHORT)
						.show();
			}
		}

		// Both registrations use the same receiver object, which onDestroy() unregisters.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("dianzhu");
		registerReceiver(mRefreshBroadcastReceiver, intentFilter);

		IntentFilter xianhua = new IntentFilter();
		xianhua.addAction("xianhua");
		registerReceiver(mRefreshBroadcastReceiver, xianhua);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mRefreshBroadcastReceiver);
	}

	/*
	 * 拼接URL
	 */
	private void setUrl() {
		// Example: with id 42 and mark 2 the path ends in /getreviews/data/42/page/2; it must be
		// rebuilt after mark changes.
		urlString = "http://mobile.palace.example:80/getreviews/data/" + data.get("id") + "/page/" + mark;
	}

	/*
	 * 评论
	 */
	private void comment() {
		// Runs off the main thread: it fills dateMap and reports through handler with what 1 when
		// at least one comment arrived, or 0 when the page was empty or any exception was thrown;
		// null fields become empty strings so later rows never hold null.
		new Thread() {
			public void run() {
				try {
					Test_Bean data = DataManeger.getTestData(urlString);
					ArrayList<Test_Model> datalist = data.getData();
					for (Test_Model test_Model : datalist) {
						HashMap<String, String> itemMap = new HashMap<String, String>();
						itemMap.put("created", test_Model.getCreated() == null ? "" : test_Model.getCreated());
						itemMap.put("phone", test_Model.getPhone() == null ? "" : test_Model.getPhone());
						itemMap.put("message", test_Model.getMessage() == null ? "" : test_Model.getMessage());
						dateMap.add(itemMap);
					}
					if (dateMap.size() != 0) {// 有评论
						handler.sendEmptyMessage(1);
					} else {// 无评论
						handler.sendEmptyMessage(0);
					}

				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(0);
				}
			}
		}.start();
	}

	/**
	 * what 1 copies fetched comments into the list, 2 redraws and stops the pull indicators, 0
	 * stops them and tells the user there are no comments.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 获取评论成功后,去设置listview
				setListView();
				break;
			case 2:// 添加评论内容到listview完成
				adapter.notifyDataSetChanged();
				onLoad();
				break;

			case 0:// 评论为空
				onLoad();
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.null_comment),
						Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}
	};

	/*
	 * 加载评论内容到listview
	 */
	private void setListView() {
		// Each staged comment becomes a type 3 row appended after the existing rows, so pages
		// accumulate in order; dateMap is then cleared so the next page starts empty.
		for (int i = 0; i < dateMap.size(); i++) {
			HashMap<String, String> itemMap = new HashMap<String, String>();
			itemMap.put("type", 3 + "");
			itemMap.put("created", dateMap.get(i).get("created"));
			itemMap.put("phone", dateMap.get(i).get("phone"));
			itemMap.put("message", dateMap.get(i).get("message"));
			listData.add(itemMap);
		}
		dateMap.clear();
		handler.sendEmptyMessage(2);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// 扩展Actionbar
		getMenuInflater().inflate(R.menu.launch, menu);

		return true;
	}

	/*
	 * 清除无用控件
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from being shown.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Doing_Ceremony_Button_Back:
			onBackPressed();
			break;
		case R.id.Doing_Ceremony_Button_comment:
			Intent intent = new Intent(DoingCeremonyActivity.this, DoingCommentActivity.class);
			// DoingCommentActivity reads this extra as the item it posts a comment to.
			intent.putExtra("id", data.get("id"));
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	/*
	 * 停止刷新
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();

	}

	@Override
	public void onRefresh() {
		// Pull-down refresh reloads nothing; it only ends the indicator.
		listView.stopRefresh();

	}

	@Override
	public void onLoadMore() {
		if (Integer.parseInt(data.get("count")) == 0) {
			onLoad();
			Toast.makeText(getApplicationContext(), "目前无评论", Toast.LENGTH_SHORT).show();
		} else {
			if (normal.note_Intent()) {
				System.out.println("DoingCeremonyActivity.onLoadMore()    开始判断" + listData.size());
				// The two header rows are subtracted and the comment count divided by the pages
				// loaded; exactly 5 means every page so far was full, so the next page is
				// requested. Example: after page 1 with five comments, size 7 gives (7-2)/1 = 5
				// and mark becomes 2; after page 2 with four more, size 11 gives 9/2 = 4 and
				// loading stops with the empty notice.
				if ((listData.size() - 2) / mark == 5) {
					mark++;
					setUrl();
					System.out.println("DoingCeremonyActivity.onLoadMore()   " + urlString);
					comment();
				} else {
					handler.sendEmptyMessage(0);
				}
			} else {
				onLoad();
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.wifi), Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/*
	 * 广播
	 */
	private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Rebuilds row 1 from data and the two extras, each defaulting to 0 when absent, and
			// replaces it in place so the image row and comments stay untouched.
			if (intent.getAction().equals("dianzhu")) {// 点赞广播
				int dianzhu = intent.getIntExtra("dianzhu", 0);
				int xianhua = intent.getIntExtra("xianhua", 0);
				HashMap<String, String> itemMap1 = new HashMap<String, String>();
				itemMap1.put("type", "1");
				itemMap1.put("id", data.get("id"));
				itemMap1.put("count", data.get("count"));
				itemMap1.put("memorialintro", data.get("memorialintro"));
				itemMap1.put("memorialdianzhu", String.valueOf(dianzhu));
				itemMap1.put("memorialxianhua", String.valueOf(xianhua));
				listData.set(1, itemMap1);
				adapter.notifyDataSetChanged();
				System.out.println("DoingCeremonyActivity.enclosing_method()"+listData.get(1));
			}
		}
	};
}
