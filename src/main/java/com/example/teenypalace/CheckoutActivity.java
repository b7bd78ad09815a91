/*
 * Shows a parent's outstanding orders fetched from the server, lets the user tick rows, sums their
 * pay amounts, and either deletes the ticked orders or pays for them through the UnionPay plugin.
 * Network work runs on plain background threads that set shared fields (Prompt, xmlString) and
 * then post a numbered message to handler, which updates the UI on the main thread. listDate and
 * CheckArray are parallel by index: CheckArray is rebuilt as all zeros whenever dateList creates a
 * new CashAdapter. After a successful payment the list is fetched again and compared with its size
 * before payment to confirm the server has caught up.
 */
package com.example.teenypalace;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sysatro.json.DataManeger;
import com.sysatro.json.HttpUtil;
import com.sysatro.json.Normal;
import com.sysatro.json.Test_Bean;
import com.sysatro.json.Test_Bean_News;
import com.sysatro.json.Test_Model;
import com.sysatro.json.Test_Model_News;
import com.sysatro.json.Y_Exception;
import com.sysatro.view.MyDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CheckoutActivity extends Activity{
	
	private MyDialog dialog;
	private ProgressDialog progressDialog;
	private Normal normal;
	private ListView listView;
	private Button submit,delete,backButton;
	private CheckBox checkallBox;
	/**
	 * One map per order row, keyed by the "field_*" names filled in dateThread/checkThread. Index
	 * i here matches CheckArray[i] and the adapter position.
	 */
	private ArrayList<HashMap<String, String>> listDate = new ArrayList<HashMap<String, String>>();
	private CashAdapter cashAdapter;
	private String dateUrl = "http://mobile.orders.example:80/signup/getAllOrders/";
	private String deleteUrl = "http://mobile.orders.example:80/signup/deleteorder/";
	private String unionpayUrl = "http://mobile.orders.example:80/order/signunionpay";
	/**
	 * Server message written by a worker thread before it posts a handler message, then shown as a
	 * toast by that message's case.
	 */
	private String Prompt = "";
	private String Parentid;
	private String phoneString = "";
	private String serverMode = "00";
	/**
	 * Built by checkMoney as "oaOrderId-amount" pairs joined by commas, and read by submitThread
	 * as the order list to pay.
	 */
	private String submitString;
	private TextView moneySumTextView;
	/**
	 * Tick flags per row (1 = ticked, 0 = not), allocated in the CashAdapter constructor with the
	 * same length as listDate at that moment.
	 */
	private int[] CheckArray;
	/**
	 * Row count taken in Payment just before paying. checkThread compares the refetched count
	 * against it, and handler case 1 resets it to 0.
	 */
	private int sum = 0;
	/**
	 * Number of verification fetches made after a payment. Reset to 0 in onActivityResult and
	 * incremented only inside checkThread's condition.
	 */
	private int checks;
	/**
	 * Comma-joined field_orderid values of the ticked rows, appended to deleteUrl by deleteThread.
	 */
	private String deleteString;
    /**
     * Payment payload from the server's reply in submitThread, handed to the payment plugin in
     * handler case 4.
     */
    private String xmlString = "";
    private float moneysum;
	
	private final int REQUESTCODE_PAYMENT = 100;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checkout);
		PushAgent.getInstance(this).onAppStart();
		HomeMainActivity.activityList.add(this);
		System.out.println("CheckoutActivity.onCreate()");
		listView = (ListView)findViewById(R.id.lv_cash);
		checkallBox = (CheckBox)findViewById(R.id.check_all);
		submit = (Button)findViewById(R.id.btn_submit);
		delete = (Button)findViewById(R.id.btn_delete);
		moneySumTextView = (TextView)findViewById(R.id.Checkout_TextView_MoneySum);
		checkallBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// With no rows there are no flags to change.
				if(listDate.size() == 0){
					return;
				}else{
					// Flags every row, then recomputes the total through checkMoney so the label
					// matches the rounded sum.
					if(isChecked){
						for (int i = 0; i < listDate.size(); i++) {
							CheckArray[i] = 1;
							cashAdapter.notifyDataSetChanged();
						}
						MoneySetText();						
					}else{
						for (int i = 0; i < listDate.size(); i++) {
							CheckArray[i] = 0;
							cashAdapter.notifyDataSetChanged();	
							moneysum = 0;
						}
						moneySumTextView.setText("0.00");
					}
				}			
			}
		});
		submit.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Cleared first because checkMoney appends to it when called with check = true.
				submitString = "";
				float money = 0;
				String orderId;
				ArrayList<String> checkedRows = new ArrayList<String>();
				if(listDate.size() <=0 ){
					Toast.makeText(getApplicationContext(), "请选择订单", Toast.LENGTH_SHORT).show();
				}else{
					money = checkMoney(checkedRows, money, true);
					if(checkedRows.size()>0){
						// Only the first ticked row's oa_orderid feeds the merchant order key
						// built in dialog1, but submitString still carries every ticked row.
						orderId = listDate.get(Integer.valueOf(checkedRows.get(0))).get("field_oa_orderid");				
						dialog1(orderId, String.valueOf(money));
					}else{
						Toast.makeText(getApplicationContext(), "请选择订单", Toast.LENGTH_SHORT).show();
					}	
				}
			}
		});
		delete.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				deleteString = "";
				String orderId;
				ArrayList<String> checkedRows = new ArrayList<String>();
				if(listDate.size() <=0 ){
					Toast.makeText(getApplicationContext(), "请选择订单", Toast.LENGTH_SHORT).show();
					return;
				}
				// Collects the indexes of ticked rows as strings, the same way checkMoney does.
				for (int i = 0; i < listDate.size(); i++) {
					if(CheckArray[i] == 1){
						checkedRows.add(String.valueOf(i));
					}
				}
				// Example: ticked rows with field_orderid "7" and "9" give deleteString "7,9". A
				// single row gives just "7".
				if(checkedRows.size() == 1){
					deleteString = listDate.get(Integer.valueOf(checkedRows.get(0))).get("field_orderid");						
				}else{
					for (int i = 0; i <checkedRows.size(); i++) {
						orderId = listDate.get(Integer.valueOf(checkedRows.get(i))).get("field_orderid");					
						deleteString += orderId+(i==checkedRows.size()-1?"":",");
					}
				}
				// The confirmation dialog is only shown when at least one row is ticked. Otherwise
				// the user gets a prompt to pick an order.
				if(checkedRows.size()>0){		
					dialog2();				
				}else{
					Toast.makeText(getApplicationContext(), "请选择订单", Toast.LENGTH_SHORT).show();
				}			
			}
		});	
		backButton = (Button) findViewById(R.id.Checkout_Button_Back);
		backButton.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		MyApplication appState = ((MyApplication)getApplicationContext());
		Parentid = appState.getParentid();
		phoneString = appState.getUsername();
		// The parent id and a "/1" suffix are appended once here. dateThread and checkThread both
		// fetch this same URL.
		dateUrl = dateUrl + Parentid+"/1";
		System.out.println("CheckoutActivity.onCreate()  结算订单获取-- "+dateUrl);
		normal = new Normal(this);
		start(0,getResources().getString(R.string.xlistview_header_hint_loading));
		
		
	}

	/**
	 * Fills checkedRows with the ticked indexes and returns the summed field_signup_payamount.
	 * When check is true it also builds submitString. A row with an empty amount makes
	 * Float.parseFloat throw NumberFormatException.
	 */
	private float checkMoney(ArrayList<String> checkedRows, float money,
			Boolean check) {
		for (int i = 0; i < listDate.size(); i++) {
			if(CheckArray[i] == 1){
				checkedRows.add(String.valueOf(i));
			}
		}
		// With one ticked row the amount is parsed and returned as is, with no rounding step.
		if(checkedRows.size() == 1){
			if(check){
				submitString = listDate.get(Integer.valueOf(checkedRows.get(0))).get("field_oa_orderid")+"-"+listDate.get(Integer.valueOf(checkedRows.get(0))).get("field_signup_payamount");
			}			
			money = Float.parseFloat(listDate.get(Integer.valueOf(checkedRows.get(0))).get("field_signup_payamount"));
		}else{
			for (int j = 0; j < checkedRows.size(); j++) {
				if(check){
					String string = listDate.get(Integer.valueOf(checkedRows.get(j))).get("field_oa_orderid")+"-"+listDate.get(Integer.valueOf(checkedRows.get(j))).get("field_signup_payamount");
					submitString += (string +(j==checkedRows.size()-1?"":","));
				}			
				money += Float.parseFloat(listDate.get(Integer.valueOf(checkedRows.get(j))).get("field_signup_payamount"));
				// The running sum is rounded half-up to two decimals after each addition. For
				// example, 12.5 then 30.25 gives 12.50 and then 42.75, with submitString
				// "A-12.5,B-30.25" for order ids A and B.
				BigDecimal b = new BigDecimal(money); 
				money = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
			}		
		}
		return money;
	}
	
	/**
	 * Recomputes the ticked total without touching submitString and shows the float as text, for
	 * example 42.75 shows as "42.75".
	 */
	private void MoneySetText() {
		ArrayList<String> checkedRows = new ArrayList<String>();
		float money = 0;
		money = checkMoney(checkedRows, money, false);
		moneySumTextView.setText(money+"");
	}
	

	/**
	 * key 0 shows a progress dialog and runs the first fetch. key 1 runs a verification fetch and
	 * expects the caller to have shown the progress dialog already. It runs only when
	 * normal.note_Intent() returns true.
	 */
	private void start(int key,String str) {
		if(normal.note_Intent()){
			if(key == 0){
				progressDialog = ProgressDialog.show(this, "", str, true, false);
				dateThread();
			}else{
				checkThread();
			}
			
		}else{
			// On key 1 the dialog opened by onActivityResult must be closed here, because no
			// worker will post a message to dismiss it.
			if(key == 1){
				progressDialog.dismiss();
			}
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.wifi), Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Runs on the main thread. 0 means no orders or a fetch error, 1 means rows loaded, 2 and 3
	 * mean delete succeeded or failed, 4 and 5 mean payment order created or failed, and 6 means
	 * retry verification.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				progressDialog.dismiss();
		    	Toast.makeText(getApplicationContext(), "没有订单", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				// New rows are appended to listDate, so callers clear it first when reloading.
				// dateList then rebuilds the adapter, which resets every tick flag.
				sum = 0;
				progressDialog.dismiss();
				listDate.addAll((ArrayList<HashMap<String, String>>) msg.obj);
				dateList();
				break;
			case 2:
				// After a successful delete the list is emptied and fetched again, and the
				// select-all box and total are reset.
				listDate.clear();
				cashAdapter.notifyDataSetChanged();
				progressDialog.dismiss();
				Toast.makeText(getApplicationContext(), Prompt, Toast.LENGTH_SHORT).show();
				start(0,getResources().getString(R.string.xlistview_header_hint_loading));
				checkallBox.setChecked(false);
				moneySumTextView.setText("0.00");
				break;
			case 3:
				progressDialog.dismiss();
				Toast.makeText(getApplicationContext(), Prompt, Toast.LENGTH_SHORT).show();
				break;
			case 4:
				progressDialog.dismiss();
				Toast.makeText(getApplicationContext(), Prompt, Toast.LENGTH_SHORT).show();
				// Launches the payment plugin with the server payload, then clears the select-all
				// box and total.
				Payment(xmlString);
				checkallBox.setChecked(false);
				moneySumTextView.setText("0.00");
				break;
			case 5:
				progressDialog.dismiss();
				Toast.makeText(getApplicationContext(), Prompt, Toast.LENGTH_SHORT).show();
				break;
			case 6:
				// Posted with a 2-second delay by checkThread. The progress dialog from
				// onActivityResult stays open between attempts.
				start(1,"正在核对订单!请勿关闭程序!");
				break;
			}
		}
	};
	private void dateThread(){
		new Thread(){
			
			public void run() {
				try {
					// Null fields from the server become "" so later reads and setText calls get
					// strings. Any exception is reported as "no orders" through message 0.
					Test_Bean date = DataManeger.getTestData(dateUrl);
					ArrayList<Test_Model> datalist = date.getData();
					ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
					for(Test_Model temp:datalist){
						HashMap<String, String> itemMap = new HashMap<String, String>();
						itemMap.put("field_orderid", temp.getOrderid()==null?"":temp.getOrderid()); 
						itemMap.put("field_oa_orderid", temp.getOa_orderid()==null?"":temp.getOa_orderid());
						itemMap.put("field_signup_student_name", temp.getField_signup_student_name()==null?"":temp.getField_signup_student_name());
						itemMap.put("field_signup_student_card", temp.getField_signup_student_card()==null?"":temp.getField_signup_student_card());  
						itemMap.put("field_signup_payamount", temp.getField_signup_payamount()==null?"":temp.getField_signup_payamount());  
						itemMap.put("field_signup_class_name", temp.getField_signup_class_name()==null?"":temp.getField_signup_class_name());  
						itemMap.put("field_signup_class_id", temp.getField_signup_class_id()==null?"":temp.getField_signup_class_id());
						rows.add(itemMap);
					}	
					// An empty result posts message 0 instead of 1, so listDate and the adapter
					// keep their previous contents.
					if(datalist.size() == 0){
						handler.sendEmptyMessage(0);
					}else{
						handler.obtainMessage(1, rows).sendToTarget();
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(0);
					e.printStackTrace();
				}
			};
		}.start();
	}
	// 支付后重新拉取订单；数量与支付前相同则隔2秒再核对，最多5次
	private void checkThread(){
		new Thread(){
			
			public void run() {
				try {
					Test_Bean date = DataManeger.getTestData(dateUrl);
					ArrayList<Test_Model> datalist = date.getData();
					ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
					for(Test_Model temp:datalist){
						HashMap<String, String> itemMap = new HashMap<String, String>();
						itemMap.put("field_orderid", temp.getOrderid()==null?"":temp.getOrderid()); 
						itemMap.put("field_oa_orderid", temp.getOa_orderid()==null?"":temp.getOa_orderid());
						itemMap.put("field_signup_student_name", temp.getField_signup_student_name()==null?"":temp.getField_signup_student_name());
						itemMap.put("field_signup_student_card", temp.getField_signup_student_card()==null?"":temp.getField_signup_student_card());  
						itemMap.put("field_signup_payamount", temp.getField_signup_payamount()==null?"":temp.getField_signup_payamount());  
						itemMap.put("field_signup_class_name", temp.getField_signup_class_name()==null?"":temp.getField_signup_class_name());  
						itemMap.put("field_signup_class_id", temp.getField_signup_class_id()==null?"":temp.getField_signup_class_id());
						rows.add(itemMap);
					}	
					// Because of short-circuiting, checks only grows while the count is unchanged.
					// Example with sum 3: fetches 1–4 still return 3 rows and retry, and the fifth
					// fetch (checks = 5) is delivered whatever it holds.
					if(sum == rows.size() && ++checks < 5){
		    			handler.sendEmptyMessageDelayed(6, 2000);
		    		}else{
		    			handler.obtainMessage(1, rows).sendToTarget();
		    		}
				} catch (Exception e) {
					handler.sendEmptyMessage(0);
					e.printStackTrace();
				}
			};
		}.start();
	}
    /**
     * A new adapter is created on each load, which also reallocates CheckArray to the current
     * listDate size.
     */
    private void dateList() {
    	cashAdapter = new CashAdapter(this,listDate);
    	listView.setAdapter(cashAdapter);
	}
    /**
     * Binds listDate rows to list_cash views and keeps the shared CheckArray in step with each
     * row's checkbox.
     */
    private class CashAdapter extends BaseAdapter{
    	private LayoutInflater inflater = null;
    	private Activity activity;
    	private ArrayList<HashMap<String, String>> data;
		private CashAdapter(Activity context,ArrayList<HashMap<String, String>> items_list_item) {
			activity = context;
			data = items_list_item;		
			// Replaces the outer class's flags, so every row starts unticked whenever a new
			// adapter is built.
			CheckArray = new int[data.size()];
			inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View vi = convertView;
			if (convertView == null)
				vi = inflater.inflate(R.layout.list_cash, null);
			ImageView img = (ImageView) vi.findViewById(R.id.cash_img);
			LinearLayout content = (LinearLayout) vi.findViewById(R.id.cash_content);
			CheckBox ckb = (CheckBox) vi.findViewById(R.id.cash_checkbox);
			// The listener is replaced before setChecked is called below. A recycled view's old
			// listener would otherwise write the new state into the flag of the row it showed
			// before.
			ckb.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						CheckArray[position] = 1;
					}else{
						CheckArray[position] = 0;
					}
					MoneySetText();
				}
			});
			content.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(CheckoutActivity.this, CashTextActivity.class);
                	// Both the row content and the image open the same detail screen with that
                	// row's class id.
                	intent.putExtra("classid", listDate.get(position).get("field_signup_class_id"));
                	startActivity(intent);
				}
			});
			img.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(CheckoutActivity.this, CashTextActivity.class);
                	intent.putExtra("classid", listDate.get(position).get("field_signup_class_id"));
                	startActivity(intent);				
				}
			});
			TextView title = (TextView) vi.findViewById(R.id.List_Cash_TextView_title); 
			TextView name = (TextView) vi.findViewById(R.id.List_Cash__TextView_name); 
			TextView num = (TextView) vi.findViewById(R.id.List_Cash_TextView_num); 
			TextView money = (TextView) vi.findViewById(R.id.List_Cash_TextView_money); 
			HashMap<String,String> row = data.get(position);
			title.setText(row.get("field_signup_class_name")); 
			name.setText("学员姓名:"+row.get("field_signup_student_name")); 
			num.setText(row.get("field_signup_student_card")); 
			money.setText(row.get("field_signup_payamount"));
			// Restores the tick from CheckArray. This also calls the new listener, which writes
			// the same value back and refreshes the total.
			if(CheckArray[position] == 1){
				ckb.setChecked(true);	
			}else{
				ckb.setChecked(false);	
			}
			return vi;
		}
		   
   }
    /**
     * Shows the total from checkMoney and, on confirm, opens a progress dialog and starts
     * submitThread with a generated merchant order id.
     */
    private void dialog1(final String key,final String money) {
		dialog = new MyDialog(CheckoutActivity.this);
		TextView text1 = dialog.getText1();
		TextView text2 = dialog.getText2();
		TextView text3 = dialog.getText3();
		TextView text4 = dialog.getText4();
		text1.setText("您选择的项目总金额为人民币");
		text2.setText(money);
		text3.setText("元");
		text4.setText("是否现在进行支付？");
		dialog.setOnOkListenenr(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (normal.note_Intent()) {
					dialog.dismiss();
					progressDialog = ProgressDialog.show(CheckoutActivity.this, "", "正在生成支付订单...", true, false);
					// 时间戳+家长ID+订单ID拼接
					String keyString = System.currentTimeMillis()+Parentid+key;
					submitThread(keyString,money);
				}
			}
		});
		dialog.setOnCancelListenenr(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
    /**
     * Posts the merchant id, submitString, parent id and phone to the payment-signing URL. Status
     * "0" keeps the reply's payload in xmlString and posts 4, and any other status posts 5.
     */
    private void submitThread(final String merchantorderid,final String money){
		new Thread(){
			public void run() {
			  List<NameValuePair> list = new ArrayList<NameValuePair>();
			  list.add(new BasicNameValuePair("field_unionpay_merchantorderid", merchantorderid));
			  list.add(new BasicNameValuePair("field_unionpay_orderids", submitString));	
			  list.add(new BasicNameValuePair("field_unionpay_parentid", Parentid));
			  list.add(new BasicNameValuePair("field_unionpay_parent_phone", phoneString));			  
			  list.add(new BasicNameValuePair("field_unionpay_paymethod", "unionpay_mobileapp_new"));
			  
			  System.out.println("CheckoutActivity.submitThread() 参数     "+list.toString());
				try {
					String oldDate = HttpUtil.httpPost(null, unionpayUrl, list);
					Test_Bean_News date = Test_Bean_News.dataParser(oldDate);		
					// Prompt must be set before the handler message is posted, because cases 4 and
					// 5 show it.
					Prompt = date.getData().getMessage();		            
					if(date.getData().getStatus().equals("0")){
						xmlString = date.getData().getMsg();						
	    				handler.sendEmptyMessage(4);    					
	    			}else{    				
	    				handler.sendEmptyMessage(5);	    				
	    			}
				} catch (Y_Exception e) {			
					// On a request or parse failure the generic error string is shown through
					// message 5.
					Prompt = getResources().getString(R.string.error);
					handler.sendEmptyMessage(5);
					e.printStackTrace();
				}
			};
		}.start();
	}
    
    /**
     * Confirmation for deleting the ticked rows. On confirm it starts deleteThread, which reads
     * the deleteString built in the delete button handler.
     */
    private void dialog2() {
		dialog = new MyDialog(CheckoutActivity.this);
		TextView text1 = dialog.getText1();
		text1.setText("是否删除已勾选项目？");
		dialog.setOnOkListenenr(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (normal.note_Intent()) {
					dialog.dismiss();
					progressDialog = ProgressDialog.show(CheckoutActivity.this, "", "正在删除...", true, false);
					deleteThread();
				}
			}
		});
		dialog.setOnCancelListenenr(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
    private void deleteThread(){
		new Thread(){
			@Override
			public void run() {
				try {
					// Deletion is a single GET with the comma-joined order ids at the end of the
					// path. Status "0" posts 2 (reload) and any other posts 3.
					Test_Bean_News date = DataManeger.getTestData_News(deleteUrl+deleteString);
					Test_Model_News user = date.getData();
		    		Prompt = user.getMessage();
		    		if (user.getStatus().equals("0")) {
		    			handler.sendEmptyMessage(2);					
					}else{
		    			handler.sendEmptyMessage(3);					
					}
				} catch (Y_Exception e) {
					handler.sendEmptyMessage(3);	
					e.printStackTrace();
				}
			}
		}.start();
	}
    
    /**
     * Hands the payload and serverMode to the plugin, which later returns its outcome through
     * onActivityResult.
     */
    private void Payment(String orderInfo){
    	// Remembers the row count before paying so checkThread can tell when the server's list has
    	// changed.
    	sum = listDate.size();
    	UPPayAssistEx.startPayByJAR(this, PayActivity.class, null, null,
                orderInfo, serverMode);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null intent carries no pay_result, so nothing is done.
        if (data == null) {
            return;
        }
     
        String msg = "";
        /*
         * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
         */
        String str = data.getExtras().getString("pay_result");
        // Only "success" clears the list and starts verification. "fail" and "cancel" just show a
        // toast and keep the current rows.
        if (str.equalsIgnoreCase("success")) {            
            listDate.clear();               
            cashAdapter.notifyDataSetChanged();
            // Restarts the retry counter so this payment gets its own set of verification fetches.
            checks = 0;
            Toast.makeText(this, "支付成功！", Toast.LENGTH_SHORT).show();  
            // The dialog is shown here because start(1, …) does not open one and only dismisses it
            // on the no-network path.
            progressDialog = ProgressDialog.show(CheckoutActivity.this, "", "正在核对订单!请勿关闭程序!", true, false);
            start(1,"正在核对订单!请勿关闭程序!");
        } else if (str.equalsIgnoreCase("fail")) {
            msg = "支付失败！";
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show(); 
        } else if (str.equalsIgnoreCase("cancel")) {
            Toast.makeText(this, "你已取消了本次订单的支付!", Toast.LENGTH_SHORT).show(); 
        }
    }
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from being shown, even though onCreateOptionsMenu
		// inflates it.
		return false;
	}
	protected void onPause() {
		super.onPause();
		// The analytics session is paused and resumed together with the activity's own lifecycle.
		MobclickAgent.onPause(CheckoutActivity.this);
	}
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(CheckoutActivity.this);
	}
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.launch, menu);
		return true;
	}
}
