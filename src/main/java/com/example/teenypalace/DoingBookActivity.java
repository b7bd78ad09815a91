/*
 * Shows one book item and then its comments, loaded page by page. The item comes from the static
 * data map, which the caller must fill before starting this screen. onCreate builds two fixed
 * rows, a type "0" thumbnail and a type "1" details row. When the item's count is non-zero, it
 * builds the first page URL and starts comment. comment fetches on a worker thread into the
 * dateMap buffer. The handler then has setListView move those rows into listData as type "3"
 * entries, clear the buffer and refresh the adapter. Pulling up asks for the next page only when
 * the loaded comments divided by the pages fetched is exactly five.
 */
package com.example.teenypalace;

import android.app.Activity;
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
import android.widget.Toast;

import com.sysatro.ListView.XListView;
import com.sysatro.adapter.DoingBookDetailAdapter;
import com.sysatro.json.DataManeger;
import com.sysatro.json.Normal;
import com.sysatro.json.Test_Bean;
import com.sysatro.json.Test_Model;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 服务标识：图书
 */
public class DoingBookActivity extends Activity implements View.OnClickListener,
		XListView.IXListViewListener
{

	private Button commentButton;
	// 返回按钮
	private Button backButton;



	/**
	 * 要显示的数据listview
	 */
	private XListView listView;

	/**
	 * 新获取的评论数据
	 */
	private ArrayList<HashMap<String, String>> dateMap = new ArrayList<HashMap<String, String>>();

	/**
	 * 要显示的数据集合
	 */
	private ArrayList<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();

	/**
	 * 要显示的数据
	 */
	public static HashMap<String, String> data;

	private DoingBookDetailAdapter adapter;

	/**
	 * 网络请求地址
	 */
	private String urlString = "";

	// 网络模块
	private Normal normal;
	/**
	 * 获取页
	 */
	private int mark = 1;

	/**
	 * data must already hold field_charity_thumb, bookintro, field_charity_title, bookauthor,
	 * count and id. count must parse as an integer, or parseInt throws.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doing_book);
		PushAgent.getInstance(this).onAppStart();
		HomeMainActivity.activityList.add(this);// 保存此activity指针

		System.out.println("DoingBookActivity.onCreate()");
		// 网络模块
		normal = new Normal(this);

		// 获取返回按钮
		backButton = (Button) findViewById(R.id.Doing_Book_Button_Back);
		backButton.setOnClickListener(this);

		commentButton=(Button)findViewById(R.id.Doing_Book_Button_comment);
		commentButton.setOnClickListener(this);

		// listview。
		this.listView = (XListView) findViewById(R.id.Doing_Book_ListView);
		// 设置是否允许上拉加载
		this.listView.setPullLoadEnable(true);
		this.listView.setXListViewListener(DoingBookActivity.this);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		// 添加一行第一项
		HashMap<String, String> itemMap = new HashMap<String, String>();
		// These two rows are always the first entries of listData. onLoadMore subtracts 2 from its
		// size to count only comment rows.
		itemMap.put("type", "0");
		itemMap.put("field_charity_thumb", data.get("field_charity_thumb"));
		listData.add(itemMap);
		//
		itemMap = new HashMap<String, String>();
		itemMap.put("type", "1");
		itemMap.put("bookintro", data.get("bookintro"));
		itemMap.put("field_charity_title", data.get("field_charity_title"));
		itemMap.put("bookauthor", data.get("bookauthor"));
		itemMap.put("count", data.get("count"));
		listData.add(itemMap);

		// Later comment rows are appended to this same listData and shown through
		// notifyDataSetChanged, not by setting a new adapter.
		adapter = new DoingBookDetailAdapter(DoingBookActivity.this, listData);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3)
			{
			// Only position 2 reacts to a click; every other row does nothing.
			if(arg2==2)
			{

					Intent intent=new Intent(DoingBookActivity.this, DoingBookWebViewActivity.class);
					// 把要显示的数据传递过去
					// The map is handed over through the static field, not the intent, so it must
					// be set before startActivity.
					DoingBookWebViewActivity.data=data;
					startActivity(intent);

			}
			}
		});
		// 是否有评论
		if (Integer.parseInt(data.get("count")) != 0) {
			if(normal.note_Intent())
			{
				// setUrl must run before comment, since the worker reads urlString. mark is still
				// 1 here, so page 1 is requested.
				setUrl();
				comment();
			}
			else
			{
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.wifi), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 设置网络请求
	 */
	private void setUrl()
	{

		// 请求地址
		urlString = "http://mobile.youthpalace.example:80/getreviews/data/"
				+ data.get("id") + "/page/" + mark;
	}

	/**
	 * 获取评论信息
	 */
	private void comment()
	{

		// Fetched rows go into dateMap, not listData, so the list shown by the adapter changes
		// only on the main thread in setListView.
		new Thread()
		{
			public void run()
			{

				try
				{
					Test_Bean data = DataManeger.getTestData(urlString);

					//
					ArrayList<Test_Model> datalist = data.getData();

					for (Test_Model test_Model : datalist)
					{

						HashMap<String, String> itemMap = new HashMap<String, String>();

						// Null fields become empty strings, so no comment row carries a null for
						// these three keys.
						itemMap.put("created", test_Model.getCreated() == null ? ""
								: test_Model.getCreated());
						itemMap.put("phone", test_Model.getPhone() == null ? ""
								: test_Model.getPhone());
						itemMap.put("message", test_Model.getMessage() == null ? ""
								: test_Model.getMessage());

						dateMap.add(itemMap);
					}

					// An empty page and any exception both end in message 0, which stops the
					// loading indicators and shows the no-comment toast.
					if (dateMap.size() != 0)
					{
						handler.sendEmptyMessage(1);
					}
					else
					{
						handler.sendEmptyMessage(0);
					}

				}
				catch (Exception e)
				{
					e.printStackTrace();
					handler.sendEmptyMessage(0);
				}
			}
		}.start();
	}

	/**
	 * 显示listview
	 */
	private void setListView()
	{

		// 显示list的数据（遍历）
		for (int i = 0; i < dateMap.size(); i++)
		{

			// 每一项的map
			HashMap<String, String> itemMap = new HashMap<String, String>();
			itemMap.put("type", "3");
			itemMap.put("created", dateMap.get(i).get("created"));
			itemMap.put("phone", dateMap.get(i).get("phone"));
			itemMap.put("message", dateMap.get(i).get("message"));
			listData.add(itemMap);

		}

		// Clearing the buffer keeps the next page from re-adding rows already moved. Message 2
		// then refreshes the adapter and stops the indicators.
		dateMap.clear();// 清空临时数据
		handler.sendEmptyMessage(2);
	}

	@Override
	public void onClick(View arg0)
	{
		switch (arg0.getId())
		{

			case R.id.Doing_Book_Button_Back:
				onBackPressed();
				break;

				case R.id.Doing_Book_Button_comment:
				{
					//进入评论
					Intent intent=new Intent(DoingBookActivity.this,DoingCommentActivity.class);
					intent.putExtra("id", data.get("id"));
					startActivity(intent);
					break;
				}

		}
	}

	/**
	 * 负责处理加载到的数据(用于更新UI)
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{

			switch (msg.what)
			{
				case 0:
					onLoad();
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.null_comment), Toast.LENGTH_SHORT)
							.show();
					break;
				case 1:// 获得数据,显示listview

					setListView();
					break;

				case 2:
					adapter.notifyDataSetChanged();
					onLoad();
					break;
			}

		}

	};

	private void onLoad()
	{
		listView.stopRefresh();
		listView.stopLoadMore();


	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh()
	{

		// Pulling down only stops the indicator; comments already loaded are not fetched again.
		listView.stopRefresh();
	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void onLoadMore()
	{
		if (Integer.parseInt(data.get("count")) == 0)
		{
			onLoad();
			Toast.makeText(getApplicationContext(), "目前无评论",
					Toast.LENGTH_SHORT).show();
		}
		else
		{
			if(normal.note_Intent())
			{
				// 判断是否还有：除去前两项后每页满5条才继续加载
				if (((listData.size() - 2) / mark) == 5)
				{
					// Worked cases: a full first page gives 7 rows, and (7 - 2) / 1 = 5, so mark
					// becomes 2. A first page of 3 gives 3, and message 0 ends loading. Two full
					// pages give (12 - 2) / 2 = 5, so page 3 is requested. Pages of 5 and 4 give 9
					// / 2 = 4, which stops.
					mark++;
					setUrl();
					comment();
				}
				else
				{
					handler.sendEmptyMessage(0);
				}
			}
			else
			{
				onLoad();
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.wifi), Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{

		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.launch, menu);
		return true;
	}



}
