/*
 * Shows the details of one class. onCreate reads the "classid" extra, appends it to the request
 * URL and starts dateThread only when normal.note_Intent() returns true. That worker fetches the
 * record through DataManeger, copies its fields into the String fields and then posts message 1.
 * The handler then fills the views from those fields on the main thread. A Y_Exception posts
 * message 0, which only shows the error toast. The per-lesson price is not fetched; the handler
 * derives it from tuition and lesson count.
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

import java.math.BigDecimal;
import java.util.HashMap;

public class CashTextActivity extends Activity implements View.OnClickListener
{
	private TextView yearTextView;
	private String yearString;
	private TextView seasonTextView;
	private String seasonString;
	private TextView time_beginTextView;
	private String time_beginString;
	private TextView time_endTextView;
	private String time_endString;
	private TextView class_numTextView;
	private String class_numString;
	private TextView class_typeTextView;
	private String class_typeString;
	private String learnaddressString;
	private TextView summaryTextView;
	private String summaryString;


	private TextView moneyTextView;
	private String moneyString;

	private TextView classnameTextView;
	private String classnameString;


	private String idString;

	private Button backButton;
	private Button pushButton;
	private Button homeButton;

	private Normal normal;
	private MyDialog dialog;

	/**
	 * Base address only. onCreate appends the class id to it once, so for id 42 the request goes
	 * to .../get_class_byid/42.
	 */
	private String dateUrl="http://mobile.youthpalace.example:80/signup/get_class_byid/";

	/**
	 * 要显示的数据
	 */
	public static HashMap<String, String> data;



	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_detail);
		PushAgent.getInstance(this).onAppStart();
		HomeMainActivity.activityList.add(this);// 保存此activity指针

		System.out.println("CashTextActivity.onCreate()");
		// 获取传过来的id
		Intent intent=getIntent();
		Bundle bundle=intent.getExtras();
		// The starting intent must carry extras holding "classid". getExtras() returns null when
		// there are none, and this line would then throw.
		idString=bundle.getString("classid");
		//
		classnameTextView=(TextView)findViewById(R.id.Message_Detail_TextView_classname);
		yearTextView=(TextView)findViewById(R.id.Message_Detail_TextView_year);
		seasonTextView=(TextView)findViewById(R.id.Message_Detail_TextView_season);
		time_beginTextView=(TextView)findViewById(R.id.Message_Detail_TextView_time_begin);
		time_endTextView=(TextView)findViewById(R.id.Message_Detail_TextView_time_end);

		moneyTextView=(TextView)findViewById(R.id.Message_Detail_TextView_money);

		class_numTextView=(TextView)findViewById(R.id.Message_Detail_TextView_class_num);
		class_typeTextView=(TextView)findViewById(R.id.Message_Detail_TextView_class_type);
		summaryTextView=(TextView)findViewById(R.id.Message_Detail_TextView_summary);


		// 网络模块
		normal=new Normal(this);

		// 初始化布局控件
		backButton=(Button)findViewById(R.id.Message_Detail_Button_Back);
		pushButton=(Button)findViewById(R.id.Message_Detail_Button_push);
		homeButton=(Button)findViewById(R.id.Message_Detail_Button_home);
		// The home button keeps its space but is hidden, and the push button below takes no space
		// at all. onClick handles only the back button.
		homeButton.setVisibility(View.INVISIBLE);
		homeButton.setText(getResources().getString(R.string.Personal_class));

		pushButton.setVisibility(View.GONE);
		// 为控件加载监听器
		backButton.setOnClickListener(this);
		pushButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);

		// 设置内容
		dateUrl+=idString;
		System.out.println("CashTextActivity.onCreate()    "+dateUrl);

		// When this is false, nothing is requested and the views keep the text the layout gives
		// them; only the R.string.wifi toast appears.
		if(normal.note_Intent())
		{
			dateThread();
		}

		else
		{

			Toast.makeText(getApplicationContext(), getResources().getString(R.string.wifi), Toast.LENGTH_SHORT).show();

		}

	}



	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{

		// Returning false keeps the options menu from being shown, so the launch menu inflated
		// below does not appear.
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.launch, menu);
		return true;
	}

	/**
	 * 显示数据
	 */
	private void dateThread()
{
	// The request runs off the main thread. View updates are left to the handler because Android
	// views may only be changed from the main thread.
	new Thread()
	{

		public void run()
		{

			try
			{
				Test_Bean_News data = DataManeger.getTestData_News(dateUrl);

				//
				Test_Model_News testData = data.getData();

				yearString=testData.getYear();
				seasonString=testData.getJidu();
				time_beginString=testData.getOpentime();
				time_endString=testData.getOpentime_end();
				class_numString=testData.getZongkeshi();
				class_typeString=testData.getBanjizhuangtai();
				// The summary view is fed from the tuition value, which the handler also uses as
				// the dividend for the per-lesson price.
				summaryString=testData.getTuition();
				classnameString=testData.getClassname();
				learnaddressString=testData.getLearnaddress();
				// Sent only after every String field is assigned, since the handler reads those
				// fields as soon as it gets message 1.
				handler.sendEmptyMessage(1);



			}
			catch (Y_Exception e)
			{
				// Only Y_Exception is caught. Message 0 leaves every view as it was and shows the
				// generic error string.
				handler.sendEmptyMessage(0);
				e.printStackTrace();
			}

		}

	}.start();



}

	@Override
	public void onClick(View arg0)
	{
		switch (arg0.getId())
		{

		// 返回按钮
			case R.id.Message_Detail_Button_Back:
				onBackPressed();
				break;
		}
	}






private Handler handler = new Handler()
{
	public void handleMessage(Message msg)
	{

		switch (msg.what)
		{
			case 0:
				Toast.makeText(
						getApplicationContext(),
						getResources().getString(R.string.error), Toast.LENGTH_SHORT)
						.show();
				break;

			case 1:
			{
				yearTextView.setText(yearString);
				seasonTextView.setText(seasonString);
				time_beginTextView.setText(time_beginString);
				time_endTextView.setText(time_endString);
				// The units are added only to the displayed text, so the raw strings, not the
				// labelled ones, go into the BigDecimal division below.
				class_numTextView.setText(class_numString+"次");
				class_typeTextView.setText(learnaddressString);
				summaryTextView.setText(summaryString+"元");
				classnameTextView.setText(classnameString);
				// Price per lesson is tuition divided by lesson count, rounded down, e.g.
				// 1000 / 12 = 83. An empty tuition or a lesson count of zero leaves it empty.
				try {
					int moneys=new BigDecimal(summaryString).divide(new BigDecimal(class_numString), 0, BigDecimal.ROUND_DOWN).intValue();
					moneyTextView.setText(String.valueOf(moneys)+"元");
				} catch (RuntimeException e) {
					moneyTextView.setText("");
				}

				break;
			}
		}
	}
};
}
