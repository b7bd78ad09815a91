/*
 * Shows a paged list of classes for the id passed in the "value" intent extra, using an XListView
 * with pull-to-refresh and load-more. Each fetch builds its URL from value and the page number
 * mark, runs on a worker thread, and posts the page's rows to the handler. The handler stages
 * those rows in dateMap, and listDate then copies them into ArrayList, which the adapter shares. A
 * progress dialog covers only the first load, and the Dialog flag is false while it is up. Tapping
 * a row passes that row's map to MessageDetailActivity through its static data field.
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
import android.widget.TextView;
import android.widget.Toast;

import com.sysatro.ListView.XListView;
import com.sysatro.adapter.MessageCourseAdapter;
import com.sysatro.json.DataManeger;
import com.sysatro.json.Normal;
import com.sysatro.json.Test_Bean;
import com.sysatro.json.Test_Model;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class MessageListActivity extends Activity implements XListView.IXListViewListener {

	//选项卡标题页
	private String tabbar;
	
	//选项卡标题页显示
	private TextView tabbarTextView;
	
	//网络处理
	private Normal normal;

	//进度条
	private ProgressDialog progressDialog;
	
	//返回按钮
	private Button backButton;
	
	//ListView
	private XListView ListView;

	//班级机构ID
	private String value;
	
	//适配器
	private MessageCourseAdapter myAdapter;
	
	//数据列表
	private ArrayList<HashMap<String, String>> dateMap = new ArrayList<HashMap<String,String>>();
	//适配器数据列表
	private ArrayList<HashMap<String, String>> ArrayList = new ArrayList<HashMap<String,String>>();
	
	//类名标识
	private String test = "MessageListActivity";
	//请求数据URL
	private String dateUrl = "";

	//page
	int mark = 0;

	//进度条标识
	private boolean Dialog = true;
	
	// 消息句柄
	private Handler handler = new Handler(){
		// Results come with messages 1, 3 and 4 into dateMap, then are moved into ArrayList by
		// listDate. First load goes 1 then 2, which builds the adapter. Pull-to-refresh goes 3
		// then 2, which rebuilds it. Load-more goes 4 then 5, which only notifies the adapter. 0
		// means the fetched page was empty, 6 that the fetch failed.
		public void handleMessage(Message msg) {
			// Only the page messages 1, 3 and 4 carry rows in obj; the messages for empty and
			// failed fetches, and the follow-ups posted by listDate, carry none.
			if (msg.obj != null) {
				dateMap.addAll((ArrayList<HashMap<String, String>>) msg.obj);
			}
			switch (msg.what) {
			case 0:
				//所请求的数据为空,提示信息
				if (!Dialog) {
					progressDialog.dismiss();
					Dialog = true;
				}
				onLoad();
				Toast.makeText(getApplicationContext(), 
						getResources().getString(R.string.null_date),
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				//关闭进度条
				if (!Dialog) {
					progressDialog.dismiss();
					Dialog = true;
				}
				//将数据添加至适配器列表后清空数据列表
				listDate(2);
				break;
			case 2:
				//调用适配器刷新界面
				listAdapter();
				break;
			case 3:
				//下拉刷新顺便刷新数据
				onLoad();
				// Clearing before the copy makes a refresh replace the list with page 0 instead of
				// appending to it.
				ArrayList.clear();
				listDate(2);
				break;
			case 4:
				//上拉加载后顺便加载数据
				listDate(5);
				break;
			case 5:
				//上拉加载
				onLoad();
				// The adapter holds the same ArrayList object, so a notify is enough to show the
				// appended rows.
				myAdapter.notifyDataSetChanged();
				break;
			case 6:
				//加载失败,上拉加载退回页码
				if (!Dialog) {
					progressDialog.dismiss();
					Dialog = true;
				}
				onLoad();
				// arg1 holds the code the failed fetch would have posted. Code 4 is load-more,
				// which had already raised mark, so mark is set back and the next load-more asks
				// for the same page again.
				if (msg.arg1 == 4) {
					mark -= 1;
				}
				Toast.makeText(getApplicationContext(), 
						getResources().getString(R.string.error),
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_list);
		
		//统计
		PushAgent.getInstance(this).onAppStart();
		
		//加入List
		HomeMainActivity.activityList.add(this);
		System.out.println("MessageListActivity.onCreate()");
		
		//实例化
		normal = new Normal(this);
		
		/* 获取班级机构ID和选项卡标题 */
		//班级机构ID
		value = getIntent().getExtras().getString("value");
		//获取选项卡标题页
		tabbar = getIntent().getExtras().getString("tabbar");
		
		//返回按钮
		backButton = (Button) findViewById(R.id.Message_List_Button_Back);
		//返回按钮监听事件
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		//ListView
		ListView = (XListView) findViewById(R.id.Message_List_ListView);
		
		//选项卡标题页
		tabbarTextView = (TextView) findViewById(R.id.Message_List_TextView_tabbar);
		//传递选项卡标题页
		tabbarTextView.setText(tabbar);
		
		//上下滑动
		ListView.setPullLoadEnable(true);
		ListView.setXListViewListener(this);
		
		//ListView Item点击事件
		ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				//页面切换
				Intent intent = new Intent(MessageListActivity.this, MessageDetailActivity.class);
				// The row map is handed over through the detail activity's static field. Position 0
				// is the list header row, so rows start at position 1.
				MessageDetailActivity.data = ArrayList.get(position-1);
				startActivity(intent);
			}
		});
		
		// The first load shows the dialog, clears the flag so the handler knows to dismiss it, and
		// fetches with code 1, which goes on to build the adapter.
		if(normal.note_Intent()){
			//拼接URL
			dateUrl();
			//显示进度条
			progressDialog = ProgressDialog.show(MessageListActivity.this, "",
					getResources().getString(
					R.string.xlistview_header_hint_loading), 
					true, false);
			// The dialog can be cancelled with the back key; the flag stays false, so the handler
			// still calls dismiss on it later.
			progressDialog.setCancelable(true);
			Dialog = false;
			//添加数据至数据列表
			dataThread(1);
		}else{
			//停止刷新
			onLoad();
			Toast.makeText(getApplicationContext(), 
					getResources().getString(R.string.wifi),
					Toast.LENGTH_SHORT).show();
		}
	}

	
	/** URL拼接*/
	private void dateUrl(){
		// With value "7" and mark 2 this gives .../get_classes_bybm/7?page=2; mark counts pages
		// from 0.
		dateUrl = "http://api.youthclub.example:80/signup/get_classes_bybm/" + value + "?page=" + mark;
		System.out.println("MessageListActivity.dateUrl()"+"    "+dateUrl);
	}

	
	/** 数据线程循环*/
	private void dataThread(final int what){
		// The thread reads this copy, so a later rebuild of dateUrl cannot change which page this
		// fetch asks for.
		final String url = dateUrl;
		new Thread(){
			public void run() {
				try {
					//获取数据
					Test_Bean data = DataManeger.getTestData(url);
					ArrayList<Test_Model> datalist = data.getData();
					ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
					for (Test_Model test_Model : datalist) {
						//消息HashMap
						HashMap<String, String> itemMap = new HashMap<String, String>();						
						// Each null getter becomes an empty string, so the adapter and the detail
						// page never get null for these eight keys.
						itemMap.put("classid", test_Model.getClassid() == null?"":test_Model.getClassid());
						itemMap.put("classname", test_Model.getClassname() == null?"":test_Model.getClassname());
						itemMap.put("lave", test_Model.getLave() == null?"":test_Model.getLave());
						itemMap.put("tuition", test_Model.geTtuition() == null?"":test_Model.geTtuition());
						itemMap.put("lessontimes", test_Model.getLessontimes() == null?"":test_Model.getLessontimes());
						itemMap.put("age_s", test_Model.getAge_s() == null?"":test_Model.getAge_s());
						itemMap.put("age_e", test_Model.getAge_e() == null?"":test_Model.getAge_e());
						itemMap.put("learnaddress", test_Model.getLearnaddress() == null?"":test_Model.getLearnaddress());
						//添加至数据List
						rows.add(itemMap);
					}
					// rows holds only the page just fetched.
					if(rows.size()==0){
						//空数据
						handler.sendEmptyMessage(0);
					}else{
						//添加数据至适配器容器中
						handler.obtainMessage(what, rows).sendToTarget();
					}
				} catch (Exception e) {
					// On failure message 6 stops the indicators and says so.
					handler.obtainMessage(6, what, 0).sendToTarget();
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	/**循环列表注入数据*/
	private void listDate(int what){
		// Copies every staged row into a new map with the same eight keys and appends it to the
		// adapter's list. It then empties dateMap so a row is never added twice, and posts what,
		// so the next step (2 builds the adapter, 5 notifies it) runs in a later handler pass.
		for (int i = 0; i < dateMap.size(); i++) {
			//消息HashMap
			HashMap<String, String> itemMap = new HashMap<String, String>();						
			itemMap.put("classid", dateMap.get(i).get("classid"));
			itemMap.put("classname", dateMap.get(i).get("classname"));
			itemMap.put("lave", dateMap.get(i).get("lave"));
			itemMap.put("tuition", dateMap.get(i).get("tuition"));
			itemMap.put("lessontimes", dateMap.get(i).get("lessontimes"));
			itemMap.put("age_s", dateMap.get(i).get("age_s"));
			itemMap.put("age_e", dateMap.get(i).get("age_e"));
			itemMap.put("learnaddress", dateMap.get(i).get("learnaddress"));
			//添加至适配器List
			ArrayList.add(itemMap);
		}
		//清空未适配List
		dateMap.clear();
		//调适配器列
		handler.sendEmptyMessage(what);
	}
	
	/**适配器列表*/
	private void listAdapter(){
		//初始化适配器
		myAdapter = new MessageCourseAdapter(this,ArrayList);
		//加载数据至ListView
		ListView.setAdapter(myAdapter);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.launch, menu);
		return true;
	}
	
	
	
	//XListView下拉刷新
	@Override
	public void onRefresh() {
		if(normal.note_Intent()){
			// A refresh starts again from page 0, dropping any pages already loaded.
			mark = 0;
			//拼接URL
			dateUrl();
			//添加数据至数据列表
			dataThread(3);
		}else{
			//停止刷新
			onLoad();
			Toast.makeText(getApplicationContext(), 
					getResources().getString(R.string.wifi),
					Toast.LENGTH_SHORT).show();
		}
	}
			
	private void onLoad(){
		// Stops both indicators, since the caller may not know whether a refresh or a load-more
		// was running.
		ListView.stopRefresh();
		ListView.stopLoadMore();
	}

	@Override
	public void onLoadMore() {
		// Fetches another page only when the list averages exactly 10 rows per page so far. With
		// mark 1 and 20 rows, 20/2 = 10, so mark becomes 2 and page 2 is requested. With 15 rows,
		// 15/2 = 7 by integer division, so message 0 reports that no more data is available.
		if(normal.note_Intent()){
			//判断数据是否<10
			if((ArrayList.size()/(mark+1)) == 10){
				//拼接URL
				mark += 1;
				dateUrl();
				//加载更多数据
				dataThread(4);
			}else{
				//没有更多数据
				handler.sendEmptyMessage(0);
			}
		}else{
			//停止刷新
			onLoad();
			Toast.makeText(getApplicationContext(), 
					getResources().getString(R.string.wifi),
					Toast.LENGTH_SHORT).show();
		}
	}
}
