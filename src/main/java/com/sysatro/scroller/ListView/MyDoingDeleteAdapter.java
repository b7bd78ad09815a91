/*
 * Binds a list of string maps to rows that show a charity signup's id, title, user name, contact
 * info and creation time, and gives each row a delete button that cancels that signup. A click
 * shows a blocking progress dialog and calls deleteThread, which posts the signup id and charity
 * id as form fields on a background thread and parses the reply. handler then dismisses the
 * dialog, broadcasts action "doinghas" on success and shows a result toast. Unlike the other
 * delete adapters, this request is a POST with parameters, not values in the URL path. The row is
 * never removed from listDate here.
 */
package com.sysatro.scroller.ListView;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sysatro.json.DataManeger;
import com.sysatro.json.HttpUtil;
import com.sysatro.json.Test_Bean_News;
import com.sysatro.json.Test_Model_News;
import com.sysatro.json.Y_Exception;
import com.example.teenypalace.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyDoingDeleteAdapter extends BaseAdapter {
	/**
	 * This field is static and shared by every instance, and ItemDeleteReset reads it.
	 */
	public static ListItemDelete itemDelete = null; // 此参数主要是为了孔子类容易在此类直接调用
													// 比如说一个item已经打算删除了
													// 但还未删除 那么让其复位
	private LayoutInflater mInflater;
	private ArrayList<HashMap<String, String>> listDate;
	private Context context;
	private Toast mToast;
	private String Parentid;

	/**
	 * A new dialog is created on each click and dismissed in handleMessage, which only receives
	 * messages sent after a click.
	 */
	private ProgressDialog progressDialog;
	/**
	 * deleteThread posts to this address as is, with nothing appended.
	 */
	private String urlString = "http://mobile.backend.example:80/charity/unsignup";

	public MyDoingDeleteAdapter(Context context,
			ArrayList<HashMap<String, String>> listDate) {
		this.mInflater = LayoutInflater.from(context);
		this.listDate = listDate;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are shown.
		return listDate == null ? 0 : listDate.size();
	}

	@Override
	public Object getItem(int position) {
		return listDate.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.list_doing_has_delete, null);
			holder.btnDelete = (Button) convertView
					.findViewById(R.id.Doing_Has_Delete_btnDelete);
			holder.id = (TextView) convertView
					.findViewById(R.id.List_Doing_Has_Delete_TextView_id);
			holder.title = (TextView) convertView
					.findViewById(R.id.List_Doing_Has_Delete_TextView_title);
			holder.username = (TextView) convertView
					.findViewById(R.id.List_Doing_Has_Delete_TextView_name);
			holder.contactinfo = (TextView) convertView
					.findViewById(R.id.List_Doing_Has_Delete_TextView_phone);
			holder.createtime = (TextView) convertView
					.findViewById(R.id.List_Doing_Has_Delete_TextView_time);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The listener is set again on each bind so that a recycled row captures its current
		// position.
		holder.btnDelete.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is not cancelable, so the user stays blocked until handler dismisses
				// it.
				progressDialog = ProgressDialog.show(context, "", "正在删除",
						true, false);
				// Only the position is passed, so the thread itself reads the row map when it
				// runs.
				deleteThread(position);
			}
		});
		
		holder.id.setText(listDate.get(position).get("id"));
		holder.title.setText(listDate.get(position).get("title"));
		holder.username.setText(listDate.get(position).get("username"));
		holder.contactinfo.setText(listDate.get(position).get("contactinfo"));
		holder.createtime.setText(listDate.get(position).get("createtime"));

		return convertView;
	}

	/**
	 * Each row map must carry "field_charitysignup_charityid" as well as "id", even though only
	 * "id" is displayed. The map is read on the background thread, so listDate must not change
	 * between the click and the thread start.
	 */
	private void deleteThread(final int position){
		new Thread(){
			@Override
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// The row map is read before the try block, so a failure while building the
				// parameters is not turned into a failure message.
				params.add(new BasicNameValuePair("field_charitysignup_charityid",listDate.get(position).get("field_charitysignup_charityid")));
				params.add(new BasicNameValuePair("charitysignup_id",listDate.get(position).get("id")));
				try {
					// Sends the two fields as form parameters. The reply text is parsed by
					// Test_Bean_News.dataParser, and status "0" means success. A Y_Exception from
					// either call posts failure.
					String response = HttpUtil.httpPost(null,urlString, params);
					Test_Bean_News data = Test_Bean_News.dataParser(response);
					Test_Model_News user = data.getData();
					if (user.getStatus().equals("0")) {
						handler.sendEmptyMessage(0);
					} else {
						handler.sendEmptyMessage(1);
					}
				} catch (Y_Exception e) {
					handler.sendEmptyMessage(1);
					e.printStackTrace();
				}
			}
		}.start();
	}

	private void delegte(final String card) {
		new Thread() {
			@Override
			public void run() {
				try {
					Test_Bean_News data = DataManeger
							.getTestData_News(urlString + card + "/"
									+ Parentid);
					Test_Model_News user = data.getData();
					if (user.getStatus().equals("0")) {
						handler.sendEmptyMessage(0);
					} else {
						handler.sendEmptyMessage(1);
					}
				} catch (Y_Exception e) {
					handler.sendEmptyMessage(1);
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Runs on the thread that created the adapter, which lets it dismiss the dialog and show
	 * toasts. what 0 broadcasts "doinghas" and any other value reports failure.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progressDialog.dismiss();
			switch (msg.what) {
			case 0:
				Intent intent = new Intent();
				intent.setAction("doinghas");
				sendBroadcast(intent);
				showInfo("删除成功");
				break;

			default:
				showInfo("删除失败");
				break;
			}
		}
	};

	class ViewHolder {
		Button btnDelete;
		Button btnNao;
		TextView id;
		TextView title;
		TextView username;
		TextView contactinfo;
		TextView createtime;
	}

	/**
	 * 弹出Toast消息
	 * 
	 * @param text
	 */
	public void showInfo(String text) {
		// Reusing one Toast makes a new message replace the visible text instead of queuing.
		if (mToast == null) {
			mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(text);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}

	private void sendBroadcast(Intent intent) {
		context.sendBroadcast(intent);
	}

	/**
	 * Does nothing until itemDelete has been assigned from outside this class.
	 */
	public static void ItemDeleteReset() {
		if (itemDelete != null) {
			itemDelete.reSet();
		}
	}

}
