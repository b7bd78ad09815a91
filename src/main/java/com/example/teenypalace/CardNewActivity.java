/*
 * Form that adds a student card for the logged-in parent, either creating a new card (extra "key"
 * equal to "0") or linking an existing one by card number (any other key). onCreate hides the
 * fields the chosen mode does not use and reads the username, parent id and last-login time from
 * MyApplication. The next button runs checkNew or checkOld, which validate the input, show a
 * progress dialog and start NewThread or OldThread. Each thread posts its form and reports to
 * handler with what 0 (the server refused, its message is in Prompt), 1 (the card was added) or 2
 * (a Y_Exception was caught). On 1 the handler broadcasts "cardList" so the card list reloads,
 * then leaves the screen.
 */
package com.example.teenypalace;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sysatro.json.HttpUtil;
import com.sysatro.json.Test_Bean_News;
import com.sysatro.json.Y_Exception;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CardNewActivity extends Activity implements View.OnClickListener {
   private String test = "CardNewActivity";
   private Button timeButton;
   /**
    * Only the exact value "0" selects the new-card path; every other value is treated as linking
    * an existing card.
    */
   private String key;// 判断老学员卡还是新学员卡
   private EditText oldEditText;
   private Button nextButton;
   private EditText nameEditText;
   private EditText phoneEditText;
   private RadioButton boyRadioButton;
   private RadioButton girlRadioButton;
   private RadioGroup radioGroup;
   private TextView timeTextView;
   private TextView sexTextView;
   private Button backButton;
   private String Username;// 用户名称
   private String Parentid;// 家长ID号
   private String Lastlogintime;
   /**
    * Assigned on the worker thread before what 0 is sent, so the handler shows the server's
    * message for that reply.
    */
   private String Prompt = "";//注册反馈信息
   private ProgressDialog progressDialog;// 读取数据的进度条
   private String oldURL = "http://mobile.youthcenter.example:80/register/add_exists_studentcard";// 老学员卡
   private String newURL = "http://mobile.youthcenter.example:80/register/create_new_studentcard";// 新学员卡

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_card_new);
      PushAgent.getInstance(this).onAppStart();
      HomeMainActivity.activityList.add(this);
      Bundle bundle = this.getIntent().getExtras();
      key = bundle.getString("key");// 获取传递过来的资料
      System.out.println(test + ".onCreate()");
      timeButton = (Button) this.findViewById(R.id.Card_New_Button_time);
      nextButton = (Button) this.findViewById(R.id.Card_New_Button_next);
      backButton = (Button) this.findViewById(R.id.Card_New_Button_Back);
      oldEditText = (EditText) this.findViewById(R.id.Card_New_Edit_old);
      nameEditText = (EditText) this.findViewById(R.id.Card_New_Edit_name);
      phoneEditText = (EditText) this.findViewById(R.id.Card_New_Edit_phone);
      sexTextView = (TextView) this.findViewById(R.id.Card_New_TextView_sex);
      radioGroup = (RadioGroup) this
            .findViewById(R.id.Card_New_RadioGroup);
      boyRadioButton = (RadioButton) this
            .findViewById(R.id.Card_New_RadioButton_boy);
      girlRadioButton = (RadioButton) this
            .findViewById(R.id.Card_New_RadioButton_girl);
      timeTextView = (TextView) this.findViewById(R.id.Card_New_TextView_time);
      nextButton.setOnClickListener(this);
      timeButton.setOnClickListener(this);
      backButton.setOnClickListener(this);
      // New-card mode hides only the card-number field. Existing-card mode hides sex, phone, the
      // radio group, the date label and the date button, leaving name and card number.
      if (key.equals("0")) {// 0表示新的学员卡
         oldEditText.setVisibility(View.GONE);
      } else {
         sexTextView.setVisibility(View.GONE);
         phoneEditText.setVisibility(View.GONE);
         radioGroup.setVisibility(View.GONE);
         timeTextView.setVisibility(View.GONE);
         timeButton.setVisibility(View.GONE);
      }
      MyApplication appState = ((MyApplication) getApplicationContext());
      Username = appState.getUsername();
      Parentid = appState.getParentid();
      Lastlogintime = appState.getLastlogintime();

   }

   /**
    * Opens a date picker preset to today; the chosen date arrives in dateListener.
    */
   private void time() {
      Calendar calendar = Calendar.getInstance();
      DatePickerDialog dialog = new DatePickerDialog(this, dateListener,
            calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH));
      dialog.show();
   }

   DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {// 日期选择显示方式
      @Override
      public void onDateSet(DatePicker view, int year, int monthOfYear,
            int dayOfMonth) {
         // The month from the picker is zero-based, hence the +1; picking 5 March 2010 gives
         // "2010-3-5 00:00:00" with no zero padding. checkNew sends this text as the birthday and
         // treats an empty label as no date chosen.
         timeTextView.setText((year + "-" + (monthOfYear + 1) + "-" + dayOfMonth)
               + " 00:00:00");
      }
   };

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
      case R.id.Card_New_Button_Back:
         this.onBackPressed();
         break;
      case R.id.Card_New_Button_time:
         time();
         break;
      case R.id.Card_New_Button_next:
         if (key.equals("0")) {// 新的学员卡
            checkNew();
         } else {// 添加老的学员卡
            checkOld();
         }
         break;
      }
   }

   /**
    * Requires a non-empty name and card number, with no trimming, so a field holding only spaces
    * counts as filled. This progress dialog stays non-cancelable until the reply arrives.
    */
   private void checkOld() {
      String nameStr = nameEditText.getText().toString();
      String oldStr = oldEditText.getText().toString();
      if (nameStr.length() == 0 || oldStr.length() == 0) {
         Toast.makeText(this.getApplicationContext(),
               this.getResources().getString(R.string.card_new_tishi1),
               Toast.LENGTH_SHORT).show();
      } else {
         progressDialog = ProgressDialog.show(CardNewActivity.this, "", this
               .getResources().getString(R.string.push), true, false);
         OldThread(oldStr, nameStr);
      }
   }

   // 判断内容格式
   private void checkNew() {

      String nameStr = nameEditText.getText().toString();
      String phoneStr = phoneEditText.getText().toString();
      if (nameStr.length() == 0 || phoneStr.length() == 0) {
         Toast.makeText(this.getApplicationContext(),
               this.getResources().getString(R.string.card_new_tishi1),
               Toast.LENGTH_SHORT).show();
      } else {
         String timeStr = timeTextView.getText().toString();
         if (timeStr.length() == 0) {
            Toast.makeText(this.getApplicationContext(),
                  this.getResources().getString(R.string.card_new_time),
                  Toast.LENGTH_SHORT).show();
         } else {
            String sex_Str;
            if (girlRadioButton.isChecked()) {
               sex_Str = "2";
            } else {
               sex_Str = "1";
            }
            progressDialog = ProgressDialog.show(CardNewActivity.this, "", this
                  .getResources().getString(R.string.push), true, false);
            // Made cancelable after showing, so back can close the dialog while the request is
            // still running; the later dismiss in the handler then has nothing left to close.
            progressDialog.setCancelable(true);
            NewThread(nameStr, sex_Str, timeStr, phoneStr);
         }
      }

   }

   /**
    * Posts seven form fields on a new thread. Status "0" sends what 1; any other status stores the
    * server message in Prompt and sends 0; a Y_Exception sends 2.
    */
   private void NewThread(final String field_student_name,
         final String field_student_sex, final String field_student_birthday,
         final String field_student_contactinfo) {
      Thread t = new Thread() {
         @Override
         public void run() {
            List<NameValuePair> date = new ArrayList<NameValuePair>();
            // The "phone" field carries the logged-in username, while the number typed into the
            // form goes out as field_student_contactinfo.
            date.add(new BasicNameValuePair("phone", Username));// 参数1
            date.add(new BasicNameValuePair("lastlogintime", Lastlogintime));
            date.add(new BasicNameValuePair("field_student_parentsid", Parentid));
            date.add(new BasicNameValuePair("field_student_name",
                  field_student_name));// 姓名
            date.add(new BasicNameValuePair("field_student_sex",
                  field_student_sex));// 性别
            date.add(new BasicNameValuePair("field_student_birthday",
                  field_student_birthday));// 生日
            date.add(new BasicNameValuePair("field_student_contactinfo",
                  field_student_contactinfo));// 电话
            try {
               System.out.println(newURL + "------------添加新学员卡");
               System.out.println(test + ".NewThread()");
               String dateString = HttpUtil.httpPost(null, newURL, date);
               Test_Bean_News data = Test_Bean_News.dataParser(dateString);
               if (data.getData().getStatus().equals("0")) {
                  handler.sendEmptyMessage(1);
               } else {
                  Prompt = data.getData().getMessage();
                  System.out.println(Prompt + "------------cardNew");
                  handler.sendEmptyMessage(0);
               }
            } catch (Y_Exception e) {
               e.printStackTrace();
               handler.sendEmptyMessage(2);
            }
         }
      };
      t.start();

   }

   /**
    * Posts five fields (login time, parent id, username, card number, name) and maps the reply the
    * same way as NewThread: status "0" sends 1, another status sends 0 with Prompt set, and a
    * Y_Exception sends 2.
    */
   private void OldThread(final String field_student_card,
         final String field_student_name) {
      Thread t = new Thread() {
         @Override
         public void run() {
            List<NameValuePair> date = new ArrayList<NameValuePair>();
            date.add(new BasicNameValuePair("lastlogintime", Lastlogintime));
            date.add(new BasicNameValuePair("field_student_parentsid", Parentid));
            date.add(new BasicNameValuePair("phone", Username));

            date.add(new BasicNameValuePair("field_student_card",
                  field_student_card));// 卡号
            date.add(new BasicNameValuePair("field_student_name",
                  field_student_name));// 姓名
            try {
               String dateString = HttpUtil.httpPost(null, oldURL, date);
               Test_Bean_News data = Test_Bean_News.dataParser(dateString);
               if (data.getData().getStatus().equals("0")) {
                  handler.sendEmptyMessage(1);
               } else {
                  Prompt = data.getData().getMessage();
                  handler.sendEmptyMessage(0);
               }
            } catch (Y_Exception e) {
               e.printStackTrace();
               handler.sendEmptyMessage(2);
            }

         }
      };
      t.start();

   }

   // 定义一个消息处理器
   private Handler handler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
         switch (msg.what) {
         case 0:
            progressDialog.dismiss();
            Toast.makeText(getApplicationContext(), Prompt, Toast.LENGTH_SHORT)
                  .show();
            break;
         case 1:
            Intent intent = new Intent();
            // The action matches the filter CardListActivity registers, which makes that screen
            // fetch its card list again.
            intent.setAction("cardList");
            sendBroadcast(intent);
            progressDialog.dismiss();
            Toast.makeText(
                  CardNewActivity.this.getApplicationContext(),
                  CardNewActivity.this.getResources().getString(
                        R.string.card_add_ok), Toast.LENGTH_SHORT).show();
            // Leaves the form after a successful add, returning to the screen that opened it.
            CardNewActivity.this.onBackPressed();
            break;
         case 2:
            progressDialog.dismiss();
            Toast.makeText(
                  CardNewActivity.this.getApplicationContext(),
                  "服务器异常，请稍后再试。",
                  Toast.LENGTH_SHORT).show();
            break;
         }
      }
   };
}
