/*
 * Collects a sign-up form for one item, whose id arrives as the "id" intent extra, and posts it to
 * the sign-up URL together with the parent id held by MyApplication. checkPush validates the
 * fields on the main thread and only then calls applyThread, which disables the submit button and
 * sends the request on a worker thread. The reply's status decides the outcome. "0" shows the
 * success toast and leaves the screen. Any other status stores the server's message in Prompt and
 * posts message 0, so the handler shows it and re-enables the button.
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
import android.widget.EditText;
import android.widget.Toast;

import com.sysatro.json.HttpUtil;
import com.sysatro.json.Test_Bean_News;
import com.sysatro.json.Y_Exception;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DoingApplyActivity extends Activity implements View.OnClickListener
{
	/**
	 * 要报名的id
	 */
	private String idString;

	private Button backButton;
	private Button pushButton;
	private String dateUrl="http://mobile.youthpalace.example:80/charity/signup";

	/**
	 * 姓名
	 */
	private EditText nameEditText;
	/**
	 * 手机1
	 */
	private EditText phone1EditText;
	/**
	 * 手机2（可空）
	 */
	private EditText phone2EditText;
	/**
	 * 地址
	 */
	private EditText addressEditText;

	/**
	 * 错误提示
	 */
	private String Prompt="";
	/**
	 * 用于登录的id
	 */
	private String Parentid=null;
	/**
	 * Parentid is read once here and sent as field_charitysignup_parentid. The success path reads
	 * it from MyApplication again for LoginActivity.ThreadTag.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doing_apply);
		PushAgent.getInstance(this).onAppStart();
		HomeMainActivity.activityList.add(this);// 保存此activity指针

		System.out.println("DoingApplyActivity.onCreate()");

		// 获取传过来的id
		Intent intent=getIntent();
		Bundle bundle=intent.getExtras();
		// The intent must carry extras. This id is sent later as field_charitysignup_charityid.
		idString=bundle.getString("id");



		backButton=(Button)findViewById(R.id.Doing_Apply_Button_Back);
		pushButton=(Button)findViewById(R.id.Doing_Apply_Button_push);
		// 为控件加载监听器
		backButton.setOnClickListener(this);
		pushButton.setOnClickListener(this);

		// 初始化
		nameEditText=(EditText)findViewById(R.id.Doing_Apply_Edit_name);
		phone1EditText=(EditText)findViewById(R.id.Doing_Apply_Edit_phone);
		phone2EditText=(EditText)findViewById(R.id.Doing_Apply_Edit_phone2);
		addressEditText=(EditText)findViewById(R.id.Doing_Apply_Edit_address);
		// 获取Application中保存的值
		MyApplication ma = (MyApplication) getApplicationContext();
		
		Parentid=ma.getParentid();

	}

	/**
	 * 判断
	 */
	private void checkPush()
	{
		// Checks run in order: name, first phone, second phone. Text is not trimmed, so a name
		// made only of spaces passes. The address is never checked and may be sent empty.
		String nameString=nameEditText.getText().toString();
		String phone1String=phone1EditText.getText().toString();
		String phone2String=phone2EditText.getText().toString();
		String addressString=addressEditText.getText().toString();

		// 先判断姓名是否为空
		if(nameString.length()!=0)
		{
			// 再判断手机1
			if(phone1String.length()==11)
			{

				// 如果第二个号不为空，则判断长度
				if(phone2String.length()!=0)
				{
					// Lengths count characters only, with no digit check. A 10-character number is
					// refused and any 11 characters pass. Both phone failures share
					// register_tishi1, so the user is not told which field was refused.
					if(phone2String.length()==11)
					{
						// 提交
						applyThread(nameString,phone1String,phone2String,addressString);
					}
					else
					{
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.register_tishi1), Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					// 提交
					applyThread(nameString,phone1String,phone2String,addressString);
				}

			}
			else
			{
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.register_tishi1), Toast.LENGTH_SHORT).show();
			}
		}
		else
		{
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.doing_apply_tishi1), Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 提交
	 */
	private void applyThread(final String nameString,final String phone1String,final String phone2String,final String addressString)
{

	// One post at a time: the button comes back when a refusal or failure is shown.
	pushButton.setEnabled(false);
	new Thread()
	{

		@Override
		public void run()
		{
			// 添加参数
			// These field names are what the server receives; the second phone is sent even when
			// it is empty.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// 加入用户id
			params.add(new BasicNameValuePair("field_charitysignup_parentid", Parentid));
			// 加入参数名字
			params.add(new BasicNameValuePair("field_charitysignup_username", nameString));
			// 加入参数手机
			params.add(new BasicNameValuePair("field_charitysignup_contactinfo1", phone1String));
			// 加入参数手机2
			params.add(new BasicNameValuePair("field_charitysignup_contactinfo2", phone2String));
			// 加入参数地址
			params.add(new BasicNameValuePair("field_charitysignup_address", addressString));
			// 加入要报名的id
			params.add(new BasicNameValuePair("field_charitysignup_charityid", idString));

			try
			{
				// The post runs synchronously on this worker thread. Only Y_Exception is caught,
				// and only a parsed status of exactly "0" counts as success.
				String oldDate = HttpUtil.httpPost(null, dateUrl, params);

				Test_Bean_News data = Test_Bean_News.dataParser(oldDate);

				if(data.getData().getStatus().equals("0"))
				{
					// On success the submit button stays disabled, because the handler closes the
					// screen with onBackPressed.
					handler.sendEmptyMessage(1);
					MyApplication ma = (MyApplication) getApplicationContext();

					// Runs on the worker thread after the success message is queued, so it can
					// overlap with the handler leaving the screen.
					LoginActivity.ThreadTag(ma.getParentid(),DoingApplyActivity.this);
				}
				else
				{
					// Prompt must be written before message 0 is sent, because the handler reads
					// it as the toast text.
					Prompt=data.getData().getMessage();
					handler.sendEmptyMessage(0);
				}


			}

			catch (Y_Exception e)
			{
				// A failed post shows the load error and leaves the form open.
				Prompt=getResources().getString(R.string.error);
				handler.sendEmptyMessage(0);
				e.printStackTrace();
			}

		}
	}.start();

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

	@Override
	public void onClick(View arg0)
	{
		switch (arg0.getId())
		{
			case R.id.Doing_Apply_Button_Back:
			{
				onBackPressed();
				break;
			}

			case R.id.Doing_Apply_Button_push:
			{
				checkPush();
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
				{
					// Shows whatever the worker last put in Prompt: the server's message or the
					// generic error string.
					Toast.makeText(getApplicationContext(), Prompt, Toast.LENGTH_SHORT).show();
					pushButton.setEnabled(true);
					break;
				}

				case 1:
				{
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.apply_ok), Toast.LENGTH_SHORT).show();
					onBackPressed();
					break;
				}
			}

		}

	};
}
