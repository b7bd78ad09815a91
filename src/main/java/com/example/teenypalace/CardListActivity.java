/*
 * Shows the logged-in parent's student cards in a list and, when a card is tapped, signs that card
 * up for the class whose id arrived in the starting intent's "classID" extra. onCreate reads the
 * parent id, phone and last-login time from MyApplication, then Card() fetches the cards on a
 * background thread and posts the rows to handler, which copies them into listDate and card and
 * binds them through listDate(). A tap runs applyThread, whose reply reaches the same handler as
 * what 3 or 4, and 3 opens the follow-up dialog. A "cardList" broadcast, sent after a card is
 * added, reruns Card(), and the two add buttons open CardNewActivity with key "0" or "1".
 */
package com.example.teenypalace;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.sysatro.json.DataManeger;
import com.sysatro.json.HttpUtil;
import com.sysatro.json.Normal;
import com.sysatro.json.Test_Bean;
import com.sysatro.json.Test_Bean_News;
import com.sysatro.json.Test_Model;
import com.sysatro.json.Y_Exception;
import com.sysatro.view.MyDialog;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CardListActivity extends Activity implements View.OnClickListener {
   private String text = "CardListActivity";
   private ListView listView;
   private Button backButton;
   private String cardListURL = "http://mobile.youthcenter.example:80/signup/get_my_cards/";
   private String cardApplyURL = "http://mobile.youthcenter.example:80/signup/createorder/";
   /**
    * Row maps shown by the adapter; only the handler fills it, on the main thread, and the adapter
    * holds this same list, so clearing and refilling it replaces what is displayed.
    */
   private ArrayList<HashMap<String, String>> listDate = new ArrayList<HashMap<String, String>>();
   private SimpleAdapter adapter;
   /**
    * Raw card numbers kept in the same order as listDate, so the tapped position picks the
    * matching card for applyThread; an entry is null when the server sent no card number.
    */
   private ArrayList<String> card = new ArrayList<String>();
   private MyDialog dialog;
   private String lastlogintime;
   private Normal normal;
   private ProgressDialog progressDialog;
   /**
    * Written on the signup worker thread before it sends what 3 or 4, so the handler reads the
    * message meant for that reply.
    */
   private String Prompt = "";//报名反馈信息
   private String Parentid;                      //家长id
   private String classIDString;                 //班级id
   private String phoneString;                   //手机号码

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_card_list);
      PushAgent.getInstance(this).onAppStart();
      HomeMainActivity.activityList.add(this);
      Bundle bundle = this.getIntent().getExtras();
      classIDString = bundle.getString("classID");// 获取传递过来的班级id
      System.out.println(text + ".onCreate()");
      listView = (ListView) this.findViewById(R.id.Card_List_ListView);
      backButton = (Button) this.findViewById(R.id.Card_List_Button_Back);
      backButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View arg0) {
            CardListActivity.this.onBackPressed();
         }
      });
      this.findViewById(R.id.Card_Button_new).setOnClickListener(this);
      this.findViewById(R.id.Card_Button_old).setOnClickListener(this);
      normal = new Normal(this);
      MyApplication appState = (MyApplication) getApplicationContext();  //全局应用状态
      Parentid = appState.getParentid();
      phoneString = appState.getUsername();
      lastlogintime = appState.getLastlogintime();

      // Loading starts only with a parent id and a passing network check; otherwise a toast
      // appears and no fetch runs.
      if (Parentid != null) {
         if (normal.note_Intent()) {//判断网络
            progressDialog = ProgressDialog.show(CardListActivity.this, "",
                    this.getResources().getString(R.string.xlistview_header_hint_loading), true, false);
            Card();
         } else {
            Toast.makeText(this.getApplicationContext(),
                    this.getResources().getString(R.string.wifi), Toast.LENGTH_SHORT).show();
         }

      } else {
         Toast.makeText(this.getApplicationContext(),
                 this.getResources().getString(R.string.login), Toast.LENGTH_SHORT).show();
      }

      // Registered on every creation and unregistered in onDestroy, keeping the two calls paired
      // over the activity's life.
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction("cardList");
      registerReceiver(mRefreshBroadcastReceiver, intentFilter);

      listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         @Override
         public void onItemClick(AdapterView<?> adapterView, View view, int i,
                                 long l) {
            if (normal.note_Intent()) {//判断网络
               // Position i indexes card, which stays aligned with the displayed rows because the
               // handler refills both lists together.
               applyThread(phoneString, card.get(i), classIDString);
            } else {
               Toast.makeText(CardListActivity.this.getApplicationContext(),
                       CardListActivity.this.getResources().getString(R.string.login),
                       Toast.LENGTH_SHORT).show();
            }
         }
      });

   }


   //添加学员卡后(CardNewActivity的广播)重新读取
   private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
         // The network check here means an offline broadcast is ignored and the list is not
         // reloaded.
         if (intent.getAction().equals("cardList") && normal.note_Intent()) {
            progressDialog = ProgressDialog.show(CardListActivity.this, "",
                    CardListActivity.this.getResources().getString(R.string.xlistview_header_hint_loading), true, false);
            Card();
         }
      }
   };

   //判断是否跳转
   private void dialog() {
      dialog = new MyDialog(this);
      dialog.getText1().setText("报名成功,是否跳转到结算中心？");
      dialog.setOnOkListenenr(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            dialog.dismiss();
            Intent intent = new Intent(CardListActivity.this,
                    CheckoutActivity.class);
            startActivity(intent);
         }
      });
      dialog.setOnCancelListenenr(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            dialog.dismiss();
            Intent intent = new Intent(CardListActivity.this,
                    HomeMainActivity.class);
            startActivity(intent);
            CardListActivity.this.finish();
         }
      });
      dialog.show();
   }

   //开启线程报名
   private void applyThread(final String phone, final String field_signup_student_card, final String field_signup_class_id) {
      Thread t = new Thread() {
         @Override
         public void run() {
            List<NameValuePair> date = new ArrayList<NameValuePair>();
            date.add(new BasicNameValuePair("field_signup_parents_phone", phone));
            date.add(new BasicNameValuePair("field_signup_parents_id", Parentid));
            date.add(new BasicNameValuePair("field_signup_student_card", field_signup_student_card));
            date.add(new BasicNameValuePair("field_signup_class_id", field_signup_class_id));
            date.add(new BasicNameValuePair("lastlogintime", lastlogintime));
            try {
               String dateString = HttpUtil.httpPost(null, cardApplyURL, date);
               Test_Bean_News data = Test_Bean_News.dataParser(dateString);
               Prompt = data.getData().getMessage();
               if (data.getData().getStatus().equals("0")) {
                  handler.sendEmptyMessage(3);
               } else {
                  handler.sendEmptyMessage(4);
               }
            } catch (Y_Exception e) {
               Prompt = CardListActivity.this.getResources().getString(R.string.error);
               handler.sendEmptyMessage(4);
               e.printStackTrace();
            }
         }
      };
      t.start();
   }

   //开启线程读取学员卡
   private void Card() {
      Thread t = new Thread() {
         @Override
         public void run() {
            try {
               Test_Bean data = DataManeger.getTestData(cardListURL + Parentid);
               ArrayList<Test_Model> datalist = data.getData();
               ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
               Iterator<Test_Model> it = datalist.iterator();
               while (it.hasNext()) {
                  HashMap<String, String> itemMap = new HashMap<String, String>();
                  Test_Model test_Model = it.next();
                  String field_student_card = "学员卡号:"
                          + (test_Model.getField_student_card() == null ? "" : test_Model
                          .getField_student_card());
                  String field_student_name = "姓名:" + test_Model.getField_student_name();
                  String sex = "1".equals(test_Model.getField_student_sex()) ? "男"
                          : "女";
                  sex = " 性别: " + sex;
                  String time = "出生年月:"
                          + (test_Model.getField_student_birthday() == null ? ""
                          : test_Model.getField_student_birthday());
                  itemMap.put("field_student_card", field_student_card);
                  itemMap.put("field_student_sex", sex);
                  itemMap.put("field_student_name", field_student_name);
                  itemMap.put("field_student_birthday", time);
                  // Unlabelled card number, kept for the signup request and never displayed; it
                  // may be null.
                  itemMap.put("card", test_Model.getField_student_card());
                  rows.add(itemMap);
               }
               // For example, three models give what 1 with three rows, and zero models give what
               // 2 with an empty list, which the handler still uses to clear the old rows.
               handler.obtainMessage(datalist.size() == 0 ? 2 : 1, rows).sendToTarget();
            } catch (Exception e) {
               handler.sendEmptyMessage(0);
               e.printStackTrace();
            }

         }
      };
      t.start();
   }

   //显示学员卡列表
   private void listDate() {
      adapter = new SimpleAdapter(this, listDate, R.layout.list_card, new String[] {
              "field_student_card", "field_student_name", "field_student_birthday",
              "field_student_sex" },
              // 绑定数据对应视图ID
              new int[] { R.id.List_Card_TextView_title,
                      R.id.List_Card_TextView_phone, R.id.List_Card_TextView_birthday,
                      R.id.List_Card_TextView_sex});
      listView.setAdapter(adapter);
   }

   // 定义一个消息处理器
   private Handler handler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
         if (msg.obj != null) {
            listDate.clear();
            card.clear();
            for (HashMap<String, String> row : (ArrayList<HashMap<String, String>>) msg.obj) {
               listDate.add(row);
               card.add(row.get("card"));
            }
         }
         switch (msg.what) {
            case 0:
               progressDialog.dismiss();
               Toast.makeText(
                       CardListActivity.this.getApplicationContext(),
                       CardListActivity.this.getResources().getString(R.string.error),
                       Toast.LENGTH_SHORT).show();
               break;
            case 1:
               progressDialog.dismiss();
               listDate();
               break;
            case 2:
               progressDialog.dismiss();
               listDate();
               Toast.makeText(
                       CardListActivity.this.getApplicationContext(),
                       CardListActivity.this.getResources().getString(R.string.card_tishi1),
                       Toast.LENGTH_SHORT).show();
               break;
            case 3:
               progressDialog.dismiss();
               Toast.makeText(
                       CardListActivity.this.getApplicationContext(),
                       Prompt,
                       Toast.LENGTH_SHORT).show();
               dialog();
               break;
            case 4:
               progressDialog.dismiss();
               Toast.makeText(
                       CardListActivity.this.getApplicationContext(),
                       Prompt,
                       Toast.LENGTH_SHORT).show();
               break;
         }
      }
   };

   @Override
   protected void onDestroy() {
      super.onDestroy();
      unregisterReceiver(mRefreshBroadcastReceiver);
   }

   @Override
   public boolean onPrepareOptionsMenu(Menu menu) {
      // Returning false keeps the options menu from showing, even though onCreateOptionsMenu
      // inflates it.
      return false;
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      getMenuInflater().inflate(R.menu.launch, menu);
      return true;
   }

   @Override
   public void onClick(View v) {

      // Both buttons open the same form and differ only in the "key" extra: "0" creates a new card
      // and "1" links an existing one. A successful add there broadcasts "cardList", which
      // triggers mRefreshBroadcastReceiver here.
      switch (v.getId()) {
         case R.id.Card_Button_new:
            if (Parentid != null) {
               Intent intent = new Intent(this, CardNewActivity.class);
               intent.putExtra("key", "0");
               startActivity(intent);
            } else {
               Toast.makeText(this.getApplicationContext(),
                       this.getResources().getString(R.string.login), Toast.LENGTH_SHORT).show();
            }
            break;
         case R.id.Card_Button_old:
            if (Parentid != null) {
               Intent intent2 = new Intent(this, CardNewActivity.class);
               intent2.putExtra("key", "1");
               startActivity(intent2);
            } else {
               Toast.makeText(this.getApplicationContext(),
                       this.getResources().getString(R.string.login), Toast.LENGTH_SHORT).show();
            }

            break;
      }

   }

}
