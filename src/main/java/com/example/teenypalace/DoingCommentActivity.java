/*
 * Lets a logged-in user post a comment on the item whose id arrives as an intent extra. sumbit()
 * strips whitespace, checks login and a five-character minimum, shows a progress dialog and starts
 * sumbitThread(), which posts the form and reports the outcome through handler. The handler closes
 * that dialog first, then shows the server's message on failure or leaves the screen on success.
 */
package com.example.teenypalace;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.sysatro.json.HttpUtil;
import com.sysatro.json.Normal;
import com.sysatro.json.Test_Bean_News;
import com.sysatro.json.Y_Exception;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/*
 * 正在展播评论界面
 */
public class DoingCommentActivity extends Activity implements View.OnClickListener {
	private Button backButton, sumbitButton;// 返回按钮 ， 提交按钮
	private EditText editText;// 评论输入框
	/**
	 * Read from the id extra in onCreate(); the starting intent must carry extras, since getString
	 * is called on getExtras() directly.
	 */
	private String idString;// 主题ID
	private String dateUrl = "http://mobile.palace.example:80/creviews/add";// 评论URL
	/**
	 * Taken from MyApplication's username; null means not logged in and blocks submission in
	 * sumbit().
	 */
	private String phoneString;// 手机号
	/**
	 * Written by the worker thread before it sends what 0, then shown by the handler as the
	 * failure text.
	 */
	private String Prompt;// 评论返回的提示
	private Normal normal;// 网络判断类
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doing_comment);

		PushAgent.getInstance(this).onAppStart();

		HomeMainActivity.activityList.add(this);
		System.out.println("DoingCeremonyActivity.onCreate()");
		normal = new Normal(this);// 检查网络
		idString = getIntent().getExtras().getString("id");
		backButton = (Button) findViewById(R.id.Doing_Comment_Button_Back);
		backButton.setOnClickListener(this);
		sumbitButton = (Button) findViewById(R.id.Doing_Comment_Button_sumbit);
		sumbitButton.setOnClickListener(this);
		editText = (EditText) findViewById(R.id.Doing_Comment_EditText_content);

		// 获取MyApplication中的公共变量
		MyApplication appState = ((MyApplication) getApplicationContext());
		// 拿到用户名
		phoneString = appState.getUsername();

		if (phoneString == null) {// 判断是否登陆，以此发表评论
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.comment_login),
					Toast.LENGTH_SHORT).show();
		}

	}

	/*
	 * 以下为提交评论的线程
	 */
	private void sumbitThread(final String phone, final String content) {
		new Thread() {
			public void run() {
				List<NameValuePair> list = new ArrayList<NameValuePair>();
				list.add(new BasicNameValuePair("field_review_fromitem", idString));
				list.add(new BasicNameValuePair("field_review_phone", phone));
				list.add(new BasicNameValuePair("field_review_msg", content));
				System.out.println("   field_review_fromitem   " + idString);
				System.out.println("   field_review_phone   " + phone);
				System.out.println("   field_review_msg   " + content);
				System.out.println("   URL        " + dateUrl);
				try {
					// Posts idString, phone and content as form fields; a reply status of "0"
					// counts as success, any other status as failure with its message kept in
					// Prompt.
					String oldDate = HttpUtil.httpPost(null, dateUrl, list);
					Test_Bean_News test_Bean_News = Test_Bean_News.dataParser(oldDate);
					Prompt = test_Bean_News.getData().getMessage();
					if (test_Bean_News.getData().getStatus().equals("0")) {// 评论成功
						handler.sendEmptyMessage(1);
					} else {// 评论失败
						handler.sendEmptyMessage(0);
					}
				} catch (Y_Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(2);// 仅关闭进度框
				}
			}
		}.start();
	}

	/*
	 * 
	 * 提交评论
	 */
	private void sumbit() {
		String content = editText.getText().toString();// 评论框内容
		content = replaceBlank(content);

		if (phoneString == null) {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.comment_login),
					Toast.LENGTH_SHORT).show();
		} else {
			// Length is measured after whitespace removal, so "a b c d" counts as 4 and is
			// rejected.
			if (content.length() >= 5) {
				// The dialog is created before the network check so the handler, which dismisses
				// it for every message, has one to close.
				progressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.login_tishi), true,
						false);
				if (normal.note_Intent()) {
					sumbitThread(phoneString, content);
				} else {
					progressDialog.dismiss();
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.wifi),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getApplicationContext(), "评论不能少于5字哦！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			progressDialog.dismiss();
			switch (msg.what) {
			case 0:// 评论失败
				Toast.makeText(getApplicationContext(), Prompt, Toast.LENGTH_SHORT).show();
				break;
			case 1:// 评论成功
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.comment_ok),
						Toast.LENGTH_SHORT).show();
				onBackPressed();// 评论成功则 退回前一个界面
				break;

			default:
				break;
			}
		}
	};

	/*
	 * 过滤评论信息
	 */
	public static String replaceBlank(String str) {
		String dest = "";
		if (str != null) {
			// The \s* alternative with replaceAll removes every whitespace run, including spaces
			// between words: "hi there\n" becomes "hithere". A null input yields an empty string.
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from being shown.
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// 扩展Actionbar
		getMenuInflater().inflate(R.menu.launch, menu);
		return true;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Doing_Comment_Button_Back:
			onBackPressed();
			break;
		case R.id.Doing_Comment_Button_sumbit:
			sumbit();
			break;
		default:
			break;
		}
	}

}
