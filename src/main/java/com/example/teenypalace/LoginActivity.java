/*
 * Drives the login screen: a phone number and password, or a login token saved from an earlier
 * session, are sent to the backend on a worker thread, and the result is reported back through a
 * Handler on the main thread. The main-thread click handler picks one of two paths. When the
 * password field still holds the restored token (PwdBool), tokenThread is used; otherwise login()
 * checks the typed input and calls loginThread. Both threads fill the shared MyApplication state,
 * set Prompt and send message 0 on failure, or 2 or 1 on success. The Handler then saves or clears
 * the remembered login, starts registering push tags and opens HomeMainActivity.
 */
package com.example.teenypalace;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.umeng.update.UmengUpdateAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends Activity implements View.OnClickListener {

	/**
	 * Time in milliseconds of the last Back press that showed the exit hint. Starting at 0 makes
	 * the first press always count as the first of a pair.
	 */
	private long firstime = 0;
	private Button loginBtn;
	private Button registerBtn;
	private Button skipText;
	private EditText nameEditText;
	private EditText pwdEditText;
	private String test = "LoginActivity";
	private TextView forgetPwdTextView;
    private CheckBox learnCheckBox; //remember-login checkbox
    private Boolean PwdBool = false; //true while the password field holds a saved login token
    private String YES = "yes";
    private String NO = "no";
    private String name,pwd; //values restored from the last saved login
    private String FILE = "saveUserNamePwd";
    private String isMemory = "";
    private SharedPreferences sp = null;
    /**
     * Holds the token restored in onCreate, or the one returned by the last successful password
     * login. saveYesPwd writes it under the "pwd" key.
     */
    private String token = null;
    private ProgressDialog progressDialog;
    /**
     * Server message from the last request, which case 0 of the handler shows as a toast.
     */
    private String Prompt = "";
    private Normal normal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		HomeMainActivity.activityList.add(LoginActivity.this);
		System.out.println("LoginActivity.onCreate()");
		normal = new Normal(this);

		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);
		
		loginBtn = (Button)findViewById(R.id.Login_Button_Login);
		registerBtn = (Button)findViewById(R.id.Login_Button_Register);
		skipText = (Button)findViewById(R.id.Login_TextView_Skip);
		nameEditText = (EditText)findViewById(R.id.Login_Edit_Name);
		pwdEditText = (EditText)findViewById(R.id.Login_Edit_Pwd);
		forgetPwdTextView = (TextView)findViewById(R.id.Login_TextView_ForgetPwd);
		forgetPwdTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		learnCheckBox = (CheckBox)findViewById(R.id.Login_CheckBox_Pwd);

		loginBtn.setOnClickListener(this);
		registerBtn.setOnClickListener(this);
		skipText.setOnClickListener(this);
		forgetPwdTextView.setOnClickListener(this);
		nameEditText.setOnClickListener(this);
		pwdEditText.setOnClickListener(this);

		/**
		 * Restore the remembered account and token, if any
		 */
		sp = this.getSharedPreferences(FILE, Context.MODE_PRIVATE);
		isMemory = sp.getString("isMemory", "");
		if(isMemory.equals(YES)){
			name = sp.getString("name", "");
			pwd = sp.getString("pwd", "");
			// The "pwd" preference holds a token rather than a password, so it is also kept in
			// token for tokenThread.
			token = pwd;
			nameEditText.setText(name);
			pwdEditText.setText(pwd);
			// Tells onClick to log in by token; clicking either edit field clears this flag along
			// with the field.
			PwdBool = true;
			learnCheckBox.setChecked(true);
		}
		
	}
	
	private void saveYesPwd(){
		if(sp==null){
			sp = this.getSharedPreferences(FILE, Context.MODE_PRIVATE);
		}
		// Stores the current name and token with isMemory set to "yes", so the next onCreate
		// restores them and logs in by token.
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("name", nameEditText.getText().toString());
		editor.putString("isMemory", YES);
		editor.putString("pwd", token);
		editor.commit();  		
	}	
	
	/**
	 * Blanks the name and token and sets isMemory to "no", so the next onCreate leaves the fields
	 * empty.
	 */
	private void saveNoPwd(){
		if(sp==null){
			sp = this.getSharedPreferences(FILE, Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("name","");
		editor.putString("isMemory", NO);
		editor.putString("pwd","");
		editor.commit();  
	}
	
	/**
	 * Removes all whitespace from the given string.
	 * @param str input, may be null
	 * @return the string without whitespace, or "" for null
	 */
	public static String replaceBlank(String str) {
		String dest = "";
		if (str!=null) {
		Pattern p = Pattern.compile("\\s*|\t|\r|\n");
		Matcher m = p.matcher(str);
		dest = m.replaceAll("");
		}
		return dest;
		}

	/**
	 * Form-encodes the value as UTF-8 so characters such as '/' or spaces cannot change the URL
	 * path. UTF-8 is always supported, so the fallback branch is not expected to run.
	 */
	static String encodePathSegment(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
	
	private void login() {
        String user=nameEditText.getText().toString();
        String pwd=pwdEditText.getText().toString();
        // Whitespace is removed before the length checks. For example, "138 0013 8000" becomes 11
        // characters and passes, while "abc 12" becomes "abc12", 5 characters, and fails the
        // minimum of 6.
        pwd=replaceBlank(pwd);
        user=replaceBlank(user);
        if(user.length()==11 && pwd.length()>=6){
        	// The dialog is modal and cannot be cancelled; only the handler's cases 0 and 1
        	// dismiss it.
        	progressDialog = ProgressDialog.show(LoginActivity.this, "", getResources().getString(R.string.login_tishi), true, false);
        	loginThread(user, pwd);
        	 
        }else{
        	Toast.makeText(getApplicationContext(), getResources().getString(R.string.login_tishi3), Toast.LENGTH_SHORT).show();
        }
	}

	private void loginThread(final String user, final String pwd){
		new Thread(){
			public void run() {
				try {
					Test_Bean_News data = DataManeger.getTestData_News("http://mobile.app-backend.example:80/register/login/phone/" + encodePathSegment(user) + "/password/" + encodePathSegment(pwd));
					Test_Model_News test_Model_User = data.getData();
					Prompt=test_Model_User.getMessage();
					// Status "0" means success; any other status, or a Y_Exception, sends message
					// 0 so the dialog is dismissed and Prompt is shown.
					if(test_Model_User.getStatus().equals("0")){
						MyApplication appState = (MyApplication)getApplicationContext();
						appState.setUsername(user);
						appState.setParentid(test_Model_User.getParentid());
						appState.setLastlogintime(test_Model_User.getLastlogintime());
						
						/**
						 * The login token is stored in place of the password
						 */
						token = test_Model_User.getToken();
						
						if(sp==null){
							sp = LoginActivity.this.getSharedPreferences(FILE, Context.MODE_PRIVATE);
						}
						// Saves the remembered login right away. Case 2 of the handler then
						// overwrites or clears it, depending on the checkbox.
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("name", nameEditText.getText().toString());
						editor.putString("isMemory", YES);
						editor.putString("pwd", token);
						editor.commit();  
						
						handler.sendEmptyMessage(2);
					}else{
						handler.sendEmptyMessage(0);
					}
				} catch (Y_Exception e) {
					handler.sendEmptyMessage(0);
					e.printStackTrace();
				}
			};
		}.start();
	}
	
	private void tokenThread(final String token){
		new Thread(){
			public void run() {
				try {
					// Logs in with the token as the last path segment. No user name is typed here,
					// so the phone number in the response becomes the username.
					Test_Bean_News data = DataManeger.getTestData_News("http://mobile.app-backend.example:80/register/login_by_token/" + token);
					Test_Model_News test_Model_User = data.getData();
					Prompt=test_Model_User.getMessage();
					if(test_Model_User.getStatus().equals("0")){
						MyApplication appState = (MyApplication)getApplicationContext();
						appState.setUsername(test_Model_User.getPhone());
						appState.setParentid(test_Model_User.getParentid());
						appState.setLastlogintime(test_Model_User.getLastlogintime());
						
						handler.sendEmptyMessage(1);
					}else{
						handler.sendEmptyMessage(0);
					}
				} catch (Y_Exception e) {
					handler.sendEmptyMessage(0);
					e.printStackTrace();
				}
			};
		}.start();
	}	
	
	/**
	 * Created on the main thread, so handleMessage runs there. This lets the worker threads reach
	 * the dialog, toasts and activities only by sending a message code.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				progressDialog.dismiss();
				Toast.makeText(getApplicationContext(), Prompt, Toast.LENGTH_SHORT).show();
				break;
			case 1:
				MyApplication appState = (MyApplication)getApplicationContext();
				// Starts loading push tags for the parent id that the login thread stored in
				// MyApplication just before sending the message.
				ThreadTag(appState.getParentid(),LoginActivity.this);
				progressDialog.dismiss();
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.login_tishi2), Toast.LENGTH_SHORT).show();				
				Intent intent = new Intent(LoginActivity.this,HomeMainActivity.class);
				startActivity(intent);
				break;
			case 2:
				// Case 2 comes only from a password login. The checkbox decides whether the new
				// token stays saved, and the code then continues as case 1.
				if(learnCheckBox.isChecked()){
					System.out.println(test+"246");
					saveYesPwd();
				}else{
					saveNoPwd();
				}
				handler.sendEmptyMessage(1);
				break;
			}
		};
	};
	
	/**
	 * Fetches the tag list for a parent id, clears the push agent's tags and adds the list as a
	 * single comma-joined string. Failures are only printed, so login does not depend on this
	 * call.
	 */
	public static void ThreadTag(final String Parentid,final Activity activity){
		new Thread(){
			public void run() {
				try {
					Test_Bean_News data = DataManeger.getTestData_News("http://mobile.app-backend.example:80/gethdtags/" + Parentid);
					Test_Model_News test_Model_User = data.getData();
					if(test_Model_User.getStatus().equals("0")){
						PushAgent mPushAgent = PushAgent.getInstance(activity);
						mPushAgent.getTagManager().reset();
						// join all tags into one comma-separated string
						String tagString = (String) test_Model_User.getData().get(0);
						if(test_Model_User.getData().size() != 1){
							tagString = (String) test_Model_User.getData().get(0)+",";
							for(int i=1;i<test_Model_User.getData().size();i++){
								String string = (String) test_Model_User.getData().get(i);
								tagString = tagString + string+(i==test_Model_User.getData().size()-1?"":",");
							}
						}
						mPushAgent.getTagManager().add(tagString);
					}
				} catch (Y_Exception e) {
					e.printStackTrace();
				}catch(Exception e){
					e.printStackTrace();
				}
			};
		}.start();
	}	
	
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event){//press back twice within 2 seconds to exit
    	long secondtime= System.currentTimeMillis();
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// A press more than 2 seconds after the last recorded press shows the hint, records
			// the time and consumes the key. A second press within 2 seconds calls exitClient and
			// then falls through to the default handling.
			if(secondtime-firstime > 2000)
			{  
				Toast.makeText(LoginActivity.this, getResources().getString(R.string.edit), Toast.LENGTH_SHORT).show();
				firstime=System.currentTimeMillis();
				return true;
			}else{
				HomeMainActivity.exitClient(this);
			}                                        
		}
		return super.onKeyDown(keyCode, event);		
    } 	

	/**
	 * Returning false keeps the options menu from being shown, so the menu inflated in
	 * onCreateOptionsMenu never appears.
	 */
	public boolean onPrepareOptionsMenu(Menu menu) {
		return false;
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.launch, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.Login_Edit_Name:
			pwdEditText.setText("");  /* editing clears the saved token */
			PwdBool = false;
			break;
		case R.id.Login_Edit_Pwd:
			pwdEditText.setText("");
			PwdBool = false;
			break;
		case R.id.Login_TextView_ForgetPwd:
			Intent intent = new Intent(LoginActivity.this,ForgetActivity.class);
			startActivity(intent);
			break;
		case R.id.Login_TextView_Skip:
			Intent intent1 = new Intent(LoginActivity.this,HomeMainActivity.class);
			startActivity(intent1);
			break;
		case R.id.Login_Button_Login:
			// The login paths run only when normal.note_Intent() returns true; otherwise a toast
			// is shown and no request is made.
			if(normal.note_Intent()){
				// PwdBool is still true only if neither edit field was clicked after the saved
				// login was restored. In that case the token goes to the server without the length
				// checks in login().
				if(PwdBool){
					progressDialog = ProgressDialog.show(LoginActivity.this, "", getResources().getString(R.string.login_tishi), true, false);
					tokenThread(token);
				}else{
					login();
				}
			}else{
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.wifi), Toast.LENGTH_SHORT).show();
			}
			
			break;
			
		case R.id.Login_Button_Register:
			Intent intentRegister = new Intent(LoginActivity.this, RegisterActivity.class);
			startActivity(intentRegister);
			break;
		default:
			break;
		}
		
	}

}
