/*
 * Shows the details of one class. The caller must set the static data map before starting this
 * activity, because onCreate reads classname, learnaddress and classid from it straight away.
 * onCreate fills the name and address at once, adds the class id to the URL and, if note_Intent()
 * passes, calls dateThread. dateThread fetches the full record on a worker thread, stores its
 * values in the String fields and posts message 1, and the handler then writes them into the views
 * on the main thread. The sign-in button opens CardListActivity for this class when a parent id is
 * present, and otherwise offers a login dialog.
 */
package com.example.teenypalace;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sysatro.json.DataManeger;
import com.sysatro.json.Normal;
import com.sysatro.json.Test_Bean_News;
import com.sysatro.json.Test_Model_News;
import com.sysatro.json.Y_Exception;
import com.sysatro.view.MyDialog;
import com.umeng.message.PushAgent;

import java.util.HashMap;

public class MessageDetailActivity extends Activity implements View.OnClickListener {

	//自定义对话框
	private MyDialog dialog;
	
	//网络处理
	private Normal normal;
	
	//年份textView
	private TextView yearTextView;
		//年份字符串
		private String yearString;
	//季度textView
	private TextView seasonTextView;
		//季度字符串
		private String seasonString;
	//开课时间textView
	private TextView time_beginTextView;
		//开课时间字符串
		private String time_beginString;
	//结课时间textView
	private TextView time_endTextView;
		//结课时间字符串
		private String time_endString;
	//金额textView
	private TextView moneyTextView;
		//金额字符串
		private String moneyString;
	//课程次数textView
	private TextView class_numTextView;
		//课程次数字符串
		private String class_numString;
	//课程类型textView
	private TextView class_typeTextView;
		//课程类型字符串
		private String class_typeString;
	//优惠textView
	private TextView discountTextView;
		private String discountString;
	//总额textView
	private TextView summaryTextView;
		//总额字符串
		private String summaryString;
	//课程名textView
	private TextView classnameTextView;
	//返回按钮
	private Button backButton;
	//签到按钮
	private Button pushButton;
	//主页按钮
	private Button homeButton;
	
	//数据URL
	private String dateUrl = "http://api.youthclub.example:80/signup/get_class_byid/";
	
	//一级Map
	public static HashMap<String, String> data;
	
	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs
	 * there; the worker thread only fills the String fields and posts a code, and all view updates
	 * happen here.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				//网络数据错误处理
				Toast.makeText(getApplicationContext(), 
						getResources().getString(R.string.error),
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				//刷新数据
				yearTextView.setText(yearString);
				seasonTextView.setText(seasonString);
				time_beginTextView.setText(time_beginString);
				time_endTextView.setText(time_endString);
				// The count and total come back as bare numbers, so the units are appended here.
				class_numTextView.setText(class_numString + "次");
				summaryTextView.setText(summaryString + "元");
				// Per-lesson price uses integer division of total by lesson count: "1200" and "10"
				// give 120, while "1000" and "3" give 333 because the remainder is dropped.
				int moneys = Integer.parseInt(summaryString)/Integer.parseInt(class_numString);
				moneyTextView.setText(String.valueOf(moneys) + "元");
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_detail);
		
		//统计
		PushAgent.getInstance(this).onAppStart();
		
		//加入List
		HomeMainActivity.activityList.add(this);
		System.out.println("MessageDetailActivity.onCreate()");
		
		//控件初始化
		
		//课程名
		classnameTextView = (TextView) findViewById(R.id.Message_Detail_TextView_classname);
		//年份
		yearTextView = (TextView) findViewById(R.id.Message_Detail_TextView_year);
		//季度
		seasonTextView = (TextView) findViewById(R.id.Message_Detail_TextView_season);
		//开课时间
		time_beginTextView = (TextView) findViewById(R.id.Message_Detail_TextView_time_begin);
		//结课时间
		time_endTextView = (TextView) findViewById(R.id.Message_Detail_TextView_time_end);
		//金额
		moneyTextView = (TextView) findViewById(R.id.Message_Detail_TextView_money);
		//课程次数
		class_numTextView = (TextView) findViewById(R.id.Message_Detail_TextView_class_num);
		//课程类型
		class_typeTextView = (TextView) findViewById(R.id.Message_Detail_TextView_class_type);
		//课程总额
		summaryTextView = (TextView) findViewById(R.id.Message_Detail_TextView_summary);
		//优惠
		discountTextView = (TextView) findViewById(R.id.Message_Detail_TextView_discount);
			
		//实例化
		normal = new Normal(this);
		
		//返回按钮
		backButton = (Button) findViewById(R.id.Message_Detail_Button_Back);
		//签到按钮
		pushButton = (Button) findViewById(R.id.Message_Detail_Button_push);
		//主页按钮
		homeButton = (Button) findViewById(R.id.Message_Detail_Button_home);
		
		//按钮监听
		backButton.setOnClickListener(this);
		pushButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
		
		//设置课程名字
		classnameTextView.setText(data.get("classname"));
		// The type view shows the row's learnaddress value from the list, so it appears before the
		// fetch finishes; class_typeString, filled later by the fetch, is not displayed.
		class_typeTextView.setText(data.get("learnaddress"));
		
		//拼接数据URL
		dateUrl += data.get("classid");
		
		// Without a connection no fetch starts, so only the name and address from the list row are
		// shown.
		if(normal.note_Intent()){
			dateThread();
		}else{
			Toast.makeText(getApplicationContext(), 
					getResources().getString(R.string.wifi), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * A non-null parent id from the application object counts as being logged in; the class id
	 * goes to the sign-in page as the "classID" extra.
	 */
	private void pushClick(){
		//跳转到签到页面,并传递课程ID
		MyApplication appState = (MyApplication) getApplicationContext();
		String Parentid = appState.getParentid();
		if(Parentid != null){
			Intent intent = new Intent(this,CardListActivity.class);
			intent.putExtra("classID",data.get("classid"));
			startActivity(intent);
		}else{
			Toast.makeText(getApplicationContext(), 
					getResources().getString(R.string.login),
					Toast.LENGTH_SHORT).show();
			dialog1();
		}
	}

	/**
	 * Builds a new MyDialog on each call. OK checks the network again before it opens
	 * LoginActivity and finishes this page, and with no network it only shows a toast and leaves
	 * the dialog open. Cancel only dismisses the dialog.
	 */
	private void dialog1(){
		dialog = new MyDialog(this);
		dialog.getText1().setText("请登录后进行操作     ");
		dialog.setOnOkListenenr(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (normal.note_Intent()) {
					dialog.dismiss();
					Intent intent =
							new Intent(MessageDetailActivity.this,LoginActivity.class);
					startActivity(intent);
					finish();
				} else {
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.wifi),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		dialog.setOnCancelListenenr(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	
	//消息线程
	private void dateThread(){
		// The fields are written on this thread and read only after message 1 arrives, so the
		// handler never sees them half-set for a successful fetch. Only Y_Exception is caught
		// here, and it posts message 0.
		new Thread(){
			public void run() {
				try {
					//获取数据
					System.out.println("MessageDetailActivity.dateThread()"
							+ ".new Thread() {...}.run()" + "    " + dateUrl);
					// This local data holds the fetched bean and hides the static row map of the
					// same name inside run.
					Test_Bean_News data = DataManeger.getTestData_News(dateUrl);
					Test_Model_News test_Model_User = data.getData();
					//获取年份
					yearString = test_Model_User.getYear();
					//获取季度
					seasonString = test_Model_User.getJidu();
					//获取开课时间
					time_beginString = test_Model_User.getOpentime();
					//获取结课时间
					time_endString = test_Model_User.getOpentime_end();
					//获取课程次数
					class_numString = test_Model_User.getZongkeshi();
					//获取课程类型
					class_typeString = test_Model_User.getBanjizhuangtai();
					//获取总额
					summaryString = test_Model_User.getTuition();
					//刷新界面
					handler.sendEmptyMessage(1);
				} catch (Y_Exception e) {
					//提示错误
					handler.sendEmptyMessage(0);
					e.printStackTrace();
				}
			}
		}.start();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Returning false keeps the menu from being shown, even though onCreateOptionsMenu
		// inflates it.
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.launch, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id for the three buttons registered in onCreate.
		switch (v.getId()) {
		case R.id.Message_Detail_Button_Back:
			//自定义点击事件-返回上一个活动
			onBackPressed();
			break;
		case R.id.Message_Detail_Button_push:
			//签到按钮事件
			pushClick();
			break;
		case R.id.Message_Detail_Button_home:
			//主页按钮事件
			Intent intent = new Intent(MessageDetailActivity.this,HomeMainActivity.class);
			startActivity(intent);
			// Finishing after starting the home page keeps this detail page off the back stack.
			finish();
			break;
		default:
			break;
		}
	}
}
