/*
 * Shows the detail page for one subject, taking its fields from the static map data, which must be
 * filled before this activity starts. onCreate binds the views and makes an optional section row
 * visible when its value is not "#". It then renders each text into its own WebView through
 * initWeb, which fills an asset HTML template. Tapping a section's label or icon calls that
 * section's toggle method, which flips a 1/2 state field and shows or hides the WebView. The push
 * button either opens ApplySignupActivity for the subject's id or shows a one-button dialog when
 * "qc" is "0".
 */
package com.example.teenypalace;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysatro.json.Normal;
import com.sysatro.view.MyDialog;
import com.umeng.message.PushAgent;

import java.util.HashMap;

public class MessageSubjectActivity extends Activity  implements
		android.view.View.OnClickListener {
	
	private Button backButton, homeButton, pushButton;
	private TextView subnameTextView, subjectTextView, levelTextView, teacherTextView, 
			fcTextView, zpTextView;
	private WebView subintroWebView, levelWebView, teacherWebView, fcWebView, zpWebView;
	private ImageView subjectBtn, levelBtn, teacherBtn, fcBtn, zpBtn;
	private RelativeLayout teacheLayout, fcLayout, zpLayout, levelLayout;
	/**
	 * Per-section toggle state, where 1 means the WebView was last hidden or never tapped and 2
	 * means shown. Every section starts at 1, so the first tap shows it.
	 */
	private int subject = 1, level = 1, teacher = 1, fc = 1, zp = 1;
	private MyDialog dialog;
	
	/**
	 * onCreate reads this with no null check, so every key used below (title, description, the
	 * four optional sections, qc, id) is expected to be present.
	 */
	public static HashMap<String, String> data;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_subject);
		PushAgent.getInstance(this).onAppStart();
		HomeMainActivity.activityList.add(this);
		System.out.println("MessageSubjectActivity.onCreate()");
		
		subjectTextView = (TextView) findViewById(R.id.Message_Subject_TextView_subject);
		levelTextView = (TextView) findViewById(R.id.Message_Subject_TextView_level);
		teacherTextView = (TextView) findViewById(R.id.Message_Subject_TextView_teacherintro);
		fcTextView = (TextView) findViewById(R.id.Message_Subject_TextView_fc);
		zpTextView = (TextView) findViewById(R.id.Message_Subject_TextView_zp);
		
		subjectTextView.setOnClickListener(this);
		levelTextView.setOnClickListener(this);
		teacherTextView.setOnClickListener(this);
		fcTextView.setOnClickListener(this);
		zpTextView.setOnClickListener(this);
		
		subnameTextView = (TextView) findViewById(R.id.Subject_Detail_TextView_subjectname);
		subintroWebView = (WebView) findViewById(R.id.Subject_Detail_WebView_subjectintro);
		levelWebView = (WebView) findViewById(R.id.Subject_Detail_WebView_levelintro);
		teacherWebView = (WebView) findViewById(R.id.Subject_Detail_WebView_teacherintro);
		fcWebView = (WebView) findViewById(R.id.Subject_Detail_WebView_fc);
		zpWebView = (WebView) findViewById(R.id.Subject_Detail_WebView_zp);
		
		subjectBtn =  (ImageView) findViewById(R.id.Message_Subject_Image_subject);
		levelBtn = (ImageView) findViewById(R.id.Message_Subject_Image_level);
		teacherBtn = (ImageView) findViewById(R.id.Message_Subject_Image_teacherintro);
		fcBtn = (ImageView) findViewById(R.id.Message_Subject_Image_fc);
		zpBtn = (ImageView) findViewById(R.id.Message_Subject_Image_zp);
		homeButton = (Button) findViewById(R.id.Subject_Detail_Button_home);
		teacheLayout = (RelativeLayout) findViewById(R.id.Message_Subject_Layout_teacher);
		fcLayout = (RelativeLayout) findViewById(R.id.Message_Subject_Layout_fc);
		zpLayout = (RelativeLayout) findViewById(R.id.Message_Subject_Layout_zp);
		levelLayout = (RelativeLayout) findViewById(R.id.Message_Subject_Layout_level);
		
		subjectBtn.setOnClickListener(this);
		levelBtn.setOnClickListener(this);
		teacherBtn.setOnClickListener(this);
		fcBtn.setOnClickListener(this);
		zpBtn.setOnClickListener(this);
		homeButton.setOnClickListener(this);

		// A value of "#" marks an empty section, so its header row keeps its layout default. Any
		// other value makes the row visible so it can be tapped.
		if (!data.get("zhanye_teacher_intro").equals("#")) {
			teacheLayout.setVisibility(View.VISIBLE);
		}
		if (!data.get("zhanye_student_fc").equals("#")) {
			fcLayout.setVisibility(View.VISIBLE);
		}
		if (!data.get("zhanye_student_zp").equals("#")) {
			zpLayout.setVisibility(View.VISIBLE);
		}
		if (!data.get("zhuanye_level_description").equals("#")) {
			levelLayout.setVisibility(View.VISIBLE);
		}
		
		subnameTextView.setText(data.get("title"));
		// All five WebViews are loaded up front, including those in hidden sections, so toggling
		// later only changes visibility and never reloads content.
		initWeb(subintroWebView, data.get("description"));
		initWeb(levelWebView, data.get("zhuanye_level_description"));
		initWeb(teacherWebView, data.get("zhanye_teacher_intro"));
		initWeb(fcWebView, data.get("zhanye_student_fc"));
		initWeb(zpWebView, data.get("zhanye_student_zp"));
		
		backButton = (Button) findViewById(R.id.Subject_Detail_Button_Back);
		pushButton = (Button) findViewById(R.id.Subject_Detail_Button_push);
		backButton.setOnClickListener(this);
		pushButton.setOnClickListener(this);
	}
	
	/**
	 * Builds the page for one section. It reads template.html from the assets, replaces the
	 * placeholder text "base" with a base tag pointing at the portal server, and replaces
	 * "introtextString" with the section's HTML.
	 */
	private void initWeb(WebView wv,String intro){
		WebSettings settings = wv.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(false);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setSupportZoom(false);
		String base = "<base href=" + "\"" + "http://mobile.portal.example:80/" + " \"" + " />";
		String html = new Normal(this).getFromAssets("template.html");
		html = html.replace("base", base);
		html = html.replace("introtextString", intro);
		wv.getSettings().setDefaultTextEncodingName("UTF-8");
		wv.getSettings().setBuiltInZoomControls(true);
		// The asset folder is passed as the base URL and about:blank as the history URL. The
		// injected base tag inside the page decides where relative links in the section text
		// resolve.
		wv.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", "about:blank"); 
	}
	
	/**
	 * A "qc" value of "0" means no class is open for sign-up, so a dialog says so instead of
	 * navigating. Any other value, including an empty string, opens the sign-up screen with this
	 * subject's id.
	 */
	private void pushClick() {
		if (data.get("qc").equals("0")) {
			dialog1();
		} else {
			Intent intent = new Intent(MessageSubjectActivity.this,ApplySignupActivity.class);
			intent.putExtra("id", data.get("id"));
			startActivity(intent);
		}
	}
	
	
	/**
	 * The cancel button is hidden, which leaves OK as the only visible way to close the dialog.
	 * Both listeners just dismiss it, and the dialog is kept in a field so the anonymous listeners
	 * can reach it.
	 */
	private void dialog1() {
		dialog = new MyDialog(MessageSubjectActivity.this);
		TextView text1 = this.dialog.getText1();
		dialog.getCancelButton().setVisibility(View.GONE);
		text1.setText("该专业目前没有相应班级可以报名!");
		dialog.setOnOkListenenr(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setOnCancelListenenr(new View.OnClickListener() {
					public void onClick(View arg0) {
						dialog.dismiss();
					}
		});
		dialog.show();
	}
	
	
	

	/**
	 * Example: subject is 1, a tap sets it to 2 and shows the intro, and a second tap sets it back
	 * to 1 and hides it. The four methods below follow the same pattern for their own sections.
	 */
	private void subject() {
		if (subject == 1) {
			subject = 2;
			subintroWebView.setVisibility(View.VISIBLE);
		} else {
			subject = 1;
			subintroWebView.setVisibility(View.GONE);
		}
	}
	private void level() {
		if (level == 1) {
			level = 2;
			levelWebView.setVisibility(View.VISIBLE);
		} else {
			level = 1;
			levelWebView.setVisibility(View.GONE);
		}
	}
	private void teacher() {
		if (teacher == 1) {
			teacher = 2;
			teacherWebView.setVisibility(View.VISIBLE);
		} else {
			teacher = 1;
			teacherWebView.setVisibility(View.GONE);
		}
	}
	private void fc() {
		if (fc == 1) {
			fc = 2;
			fcWebView.setVisibility(View.VISIBLE);
		} else {
			fc = 1;
			fcWebView.setVisibility(View.GONE);
		}
	}
	private void zp() {
		if (zp == 1) {
			zp = 2;
			zpWebView.setVisibility(View.VISIBLE);
		} else {
			zp = 1;
			zpWebView.setVisibility(View.GONE);
		}
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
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
		case R.id.Subject_Detail_Button_Back:
			onBackPressed();
			break;
		// Opens the home screen and finishes this activity so it does not stay on the back stack.
		case R.id.Subject_Detail_Button_home:
			Intent intent = new Intent(MessageSubjectActivity.this,HomeMainActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.Message_Subject_TextView_subject: subject();
			break;
		case R.id.Message_Subject_Image_subject: subject();
			break;
		case R.id.Message_Subject_TextView_level: level();
			break;
		case R.id.Message_Subject_Image_level: level();
			break;
		case R.id.Message_Subject_TextView_teacherintro: teacher();
			break;
		case R.id.Message_Subject_Image_teacherintro: teacher();
			break;
		case R.id.Message_Subject_TextView_zp: zp();
			break;	
		case R.id.Message_Subject_Image_zp: zp();
			break;	
		case R.id.Message_Subject_TextView_fc: fc();
			break;	
		case R.id.Message_Subject_Image_fc: fc();
			break;
		case R.id.Subject_Detail_Button_push:pushClick();
			break;
		}
	}
}
