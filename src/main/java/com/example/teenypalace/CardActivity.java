/*
 * Shows the student cards of the parent stored in MyApplication and links to CardNewActivity. When
 * a parent id exists and normal.note_Intent() is true, onCreate shows a loading dialog and calls
 * Card. Card fetches on a worker thread, builds labelled display strings for each card and posts
 * them to handler. handler appends them to listDate, which backs both the swipe-delete list and
 * the plain ListView bound in listDate(). A cardList broadcast clears the list and reloads it, and
 * the receiver stays registered from onCreate until onDestroy.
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.sysatro.json.DataManeger;
import com.sysatro.json.Normal;
import com.sysatro.json.Test_Bean;
import com.sysatro.json.Test_Model;
import com.sysatro.scroller.ListView.DeleteAdapter;
import com.sysatro.scroller.ListView.ScrollListviewDelete;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The activity is the click listener for the new, old and back buttons.
 */
public class CardActivity extends Activity implements View.OnClickListener {

    private Button newButton, oldButton, backButton;
    private ProgressDialog progressDialog;
    private ListView listView;
    private Toast mToast;
    /**
     * Card appends the parent id for each request, so this field keeps only the base.
     */
    private String cardListURL = "http://mobile.service.example:80/signup/get_my_cards/";
    /**
     * This list backs deleteAdapter and the SimpleAdapter. This activity changes it only in
     * handler and the receiver, both of which run on the main thread.
     */
    private ArrayList<HashMap<String, String>> listDate = new ArrayList<HashMap<String, String>>();
    private SimpleAdapter adapter;
    private String Parentid;
    private Normal normal;
    private ScrollListviewDelete listviewDelete;
    private DeleteAdapter deleteAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card);
        PushAgent.getInstance(this).onAppStart();
        HomeMainActivity.activityList.add(this);
        System.out.println("CardActivity.onCreate()");
        newButton = (Button) findViewById(R.id.Card_Button_new);
        oldButton = (Button) findViewById(R.id.Card_Button_old);
        backButton = (Button) findViewById(R.id.Card_Button_Back);
        listView = (ListView) findViewById(R.id.Card_List);
        backButton.setOnClickListener(this);
        newButton.setOnClickListener(this);
        oldButton.setOnClickListener(this);
        normal = new Normal(CardActivity.this);
        MyApplication appState = ((MyApplication) getApplicationContext());
        Parentid = appState.getParentid();
        // Without a parent id, nothing is fetched and the login string is shown. The receiver and
        // delete list below are still set up.
        if (Parentid != null) {
            if (normal.note_Intent()) {
                progressDialog = ProgressDialog.show(CardActivity.this, "",
                        getResources().getString(R.string.xlistview_header_hint_loading), true,
                        false);
                Card();
            } else {
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.wifi), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.login), Toast.LENGTH_SHORT).show();
        }
        // Registered whether or not a parent id was found; onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cardList");
        registerReceiver(mRefreshBroadcastReceiver, intentFilter);

        listviewDelete = (ScrollListviewDelete) findViewById(R.id.Card_List_delete);
        // The adapter is created after Card may already have started. That order is fine, because
        // handler messages are queued on the main looper and cannot run until onCreate returns.
        deleteAdapter = new DeleteAdapter(this, listDate, appState.getParentid());
        listviewDelete.setAdapter(deleteAdapter);
    }

    /**
     * 广播接受者,更新页面
     */
    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Clears listDate before refetching so the rows are replaced, not appended. When
            // note_Intent is false, the broadcast is ignored without a toast.
            if (intent.getAction().equals("cardList")) {
                System.out.println("CardActivity.enclosing_method()");
                if (normal.note_Intent()) {
                    progressDialog = ProgressDialog.show(CardActivity.this, "",
                            getResources().getString(R.string.xlistview_header_hint_loading), true,
                            false);
                    listDate.clear();
                    deleteAdapter.notifyDataSetChanged();
                    Card();
                }
            }
        }
    };

    /**
     * Keeps one Toast instance and updates its text and duration instead of creating a new Toast
     * on each call.
     */
    public void showInfo(String info) {
        if (mToast == null) {
            mToast = Toast.makeText(this, info, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(info);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    /**
     * 查询所有学员卡
     */
    private void Card() {
        // Fetches on a new thread. The message codes are 0 for any exception, 1 for rows carried
        // in msg.obj, and 2 when there are no cards.
        new Thread() {
            public void run() {
                try {
                    Test_Bean data = DataManeger.getTestData(cardListURL + Parentid);
                    ArrayList<Test_Model> datalist = data.getData();
                    ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
                    for (Test_Model test_Model : datalist) {
                        HashMap<String, String> itemMap = new HashMap<String, String>();
                        // Each value is stored with its label already attached, so list_card shows
                        // it as is. A missing card number leaves only the label.
                        itemMap.put("field_student_card", "学员卡号:"
                                + (test_Model.getField_student_card() == null ? "" : test_Model.getField_student_card()));
                        String name = "姓名:" + test_Model.getField_student_name();
                        String sexString = " 性别: ";
                        // Sex code 1 gets the first label, and any other value, including null,
                        // gets the second. Calling equals on the literal avoids dereferencing a
                        // null code.
                        if ("1".equals(test_Model.getField_student_sex())) {
                            sexString += "男";
                        } else {
                            sexString += "女";
                        }
                        itemMap.put("field_student_sex", sexString);
                        itemMap.put("field_student_name", name);
                        itemMap.put("field_student_birthday", "出生年月:" + (test_Model.getField_student_birthday() == null ? "" : test_Model.getField_student_birthday()));
                        rows.add(itemMap);
                    }
                    // With no cards, message 2 is sent and the empty rows list is discarded.
                    if (datalist.size() == 0) {
                        handler.sendEmptyMessage(2);
                        return;
                    }
                    handler.obtainMessage(1, rows).sendToTarget();
                } catch (Exception e) {
                    handler.sendEmptyMessage(0);
                    e.printStackTrace();
                }

            }

        }.start();
    }

    /**
     * Runs on the main thread. Every case calls progressDialog.dismiss, so Card must be started
     * only after the dialog has been shown.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    progressDialog.dismiss();
                    // Appends, so a reload relies on the receiver having cleared listDate first.
                    listDate.addAll((ArrayList<HashMap<String, String>>) msg.obj);
                    listDate();
                    deleteAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    progressDialog.dismiss();
                    // Notifies after an empty result so a list just cleared by the receiver is
                    // redrawn empty.
                    deleteAdapter.notifyDataSetChanged();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.card_tishi1), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Binds the four labelled strings to the list_card text views. field_student_name fills
     * List_Card_TextView_phone, and a new SimpleAdapter is made on each successful load.
     */
    private void listDate() {
        adapter = new SimpleAdapter(this, listDate, R.layout.list_card,
                new String[]{"field_student_card", "field_student_name",
                        "field_student_birthday", "field_student_sex"},
                new int[]{R.id.List_Card_TextView_title,
                        R.id.List_Card_TextView_phone,
                        R.id.List_Card_TextView_birthday,
                        R.id.List_Card_TextView_sex});
        listView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate, so the receiver stops getting cardList
        // broadcasts once the activity is destroyed.
        unregisterReceiver(mRefreshBroadcastReceiver);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning false keeps the inflated options menu from being shown.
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
            case R.id.Card_Button_Back:
                onBackPressed();
                break;
            // The new and old buttons both open CardNewActivity and differ only in the key extra,
            // 0 for new and 1 for old. Each one needs a parent id, or it shows the login string
            // instead.
            case R.id.Card_Button_new:
                if (Parentid != null) {
                    Intent intentNew = new Intent(CardActivity.this,
                            CardNewActivity.class);
                    intentNew.putExtra("key", "0");
                    startActivity(intentNew);
                } else {
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.login),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.Card_Button_old:
                if (Parentid != null) {
                    Intent intent = new Intent(CardActivity.this,
                            CardNewActivity.class);
                    intent.putExtra("key", "1");
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.login),
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

}
