/*
 * A two-step form inside a single activity. The first layout takes a phone number and a
 * verification code, and the get button requests a code. The next button swaps in the password
 * layout with setContentView instead of starting a new screen. The password step validates the
 * input and sends getPwdUrl. request runs each URL on a worker thread, stores the server message
 * in Prompt, and posts the step number when the status is "0" or 0 otherwise. The handler
 * dismisses the dialog and shows a toast, finishing after a successful step 2. Subclasses change
 * only getTabbar and getPwdUrl.
 */
package com.example.teenypalace;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sysatro.json.DataManeger;
import com.sysatro.json.Normal;
import com.sysatro.json.Test_Bean_News;
import com.sysatro.json.Test_Model_News;
import com.sysatro.json.Y_Exception;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 注册：手机号和验证码，然后设置两次密码
 */
public class RegisterActivity extends Activity implements View.OnClickListener {

	/**
	 * Protected so that subclasses can build their own request paths on the same base.
	 */
	protected String serverUrl = "http://mobile.app-backend.example:80/register/";
	private EditText phoneEditText;
	private EditText codeEditText;
	private EditText pwdEditText;
	private EditText pwd2EditText;
	private String phone;
	private String code;
	/**
	 * Written by the worker thread before the message is sent, and read by the handler for the
	 * what-0 toast.
	 */
	private String Prompt = "";
	private ProgressDialog progressDialog;
	private Normal normal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		PushAgent.getInstance(this).onAppStart();
		HomeMainActivity.activityList.add(this);
		normal = new Normal(this);
		((TextView) findViewById(R.id.Register_TextView_Tabbar)).setText(getTabbar());
		phoneEditText = (EditText) findViewById(R.id.Register_Edit_Phone);
		codeEditText = (EditText) findViewById(R.id.Register_Edit_Verification);
		((Button) findViewById(R.id.Register_Button_Get)).setOnClickListener(this);
		((Button) findViewById(R.id.Register_Button_Nexy)).setOnClickListener(this);
		((Button) findViewById(R.id.Register_Button_Back)).setOnClickListener(this);
	}

	/** 顶栏标题 */
	protected int getTabbar() {
		return R.string.register_tabbar;
	}

	/** 设置密码的请求：注册新账号 */
	protected String getPwdUrl(String phone, String code, String pwd) {
		return serverUrl + "register/phone/" + phone + "/code/" + code + "/password/" + LoginActivity.encodePathSegment(pwd);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Register_Button_Back:
		// Both back buttons finish the activity, so going back from the password step leaves the
		// whole flow rather than returning to the phone step.
		case R.id.Pwd_Button_Back:
			finish();
			break;
		case R.id.Register_Button_Get:
			phone = LoginActivity.replaceBlank(phoneEditText.getText().toString());
			// The length is counted after LoginActivity.replaceBlank, so exactly 11 characters
			// must remain. For example, 10 digits are rejected before any request is made.
			if (phone.length() != 11) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.register_tishi1), Toast.LENGTH_SHORT).show();
			} else {
				// Passing what 1 means a successful code request shows register_text and keeps the
				// user on the form.
				request(serverUrl + "getcode/" + phone, 1);
			}
			break;
		case R.id.Register_Button_Nexy:
			phone = LoginActivity.replaceBlank(phoneEditText.getText().toString());
			code = LoginActivity.replaceBlank(codeEditText.getText().toString());
			if (phone.length() != 11) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.register_tishi1), Toast.LENGTH_SHORT).show();
			} else if (code.length() == 0) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.register_tishi2), Toast.LENGTH_SHORT).show();
			} else {
				// 第二步：设置密码
				setContentView(R.layout.activity_pwd);
				pwdEditText = (EditText) findViewById(R.id.Pwd_Edit_Pwd);
				pwd2EditText = (EditText) findViewById(R.id.Pwd_Edit_Pwd2);
				((Button) findViewById(R.id.Pwd_Button_Nexy)).setOnClickListener(this);
				((Button) findViewById(R.id.Pwd_Button_Back)).setOnClickListener(this);
			}
			break;
		case R.id.Pwd_Button_Nexy:
			String pwd = LoginActivity.replaceBlank(pwdEditText.getText().toString());
			String pwd2 = LoginActivity.replaceBlank(pwd2EditText.getText().toString());
			// The password needs at least 6 characters and both entries must match. For example,
			// "abc12" fails the length check, while "abc123" typed twice passes.
			if (pwd.length() < 6) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.pwd_tishi1), Toast.LENGTH_SHORT).show();
			} else if (!pwd.equals(pwd2)) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.pwd_tishi2), Toast.LENGTH_SHORT).show();
			} else {
				// The verification code is not checked on its own; it only reaches the server
				// inside this final request.
				request(getPwdUrl(phone, code, pwd), 2);
			}
			break;
		}
	}

	private void request(final String url, final int what) {
		// Without a network, only a toast is shown, and neither the dialog nor the thread starts.
		if (!normal.note_Intent()) {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.wifi), Toast.LENGTH_SHORT).show();
			return;
		}
		progressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.push), true, false);
		new Thread() {
			public void run() {
				try {
					Test_Bean_News data = DataManeger.getTestData_News(url);
					Test_Model_News model = data.getData();
					Prompt = model.getMessage();
					// Status "0" passes the caller's step number through. Any other status sends
					// 0, so the toast shows the server's own message.
					handler.sendEmptyMessage(model.getStatus().equals("0") ? what : 0);
				} catch (Y_Exception e) {
					// On a Y_Exception, the generic error string replaces Prompt so the handler's
					// what-0 toast has text to show.
					Prompt = getResources().getString(R.string.error);
					handler.sendEmptyMessage(0);
					e.printStackTrace();
				}
			};
		}.start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			progressDialog.dismiss();
			switch (msg.what) {
			case 0:
				Toast.makeText(getApplicationContext(), Prompt, Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.register_text), Toast.LENGTH_SHORT).show();
				break;
			case 2:
				// 成功后回到登录页
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.pwd_tishi3), Toast.LENGTH_SHORT).show();
				// Only a successful password step ends the activity; the earlier code request
				// never does.
				finish();
				break;
			}
		};
	};

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
