/*
 * Binds a list of string maps to rows that show a class name, student name and student card, and
 * gives each row a delete button. A click shows a blocking progress dialog and starts a thread
 * that calls the delete endpoint with Parentid and the row's class id. The thread reports back
 * through handler, which dismisses the dialog, broadcasts action "appleHas" on success and shows a
 * result toast. The adapter never removes the row from listDate itself, so the list changes only
 * if something that receives the broadcast reloads it.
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
import com.sysatro.json.Test_Bean_News;
import com.sysatro.json.Test_Model_News;
import com.sysatro.json.Y_Exception;
import com.example.teenypalace.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AppleHasDeleteAdapter extends BaseAdapter {
	/**
	 * This field is static, so one value is shared by every instance and read by ItemDeleteReset.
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
	private String urlString = "http://mobile.backend.example:80/signup/delete_my_classes/";

	public AppleHasDeleteAdapter(Context context,
			ArrayList<HashMap<String, String>> listDate, String Parentid) {
		this.mInflater = LayoutInflater.from(context);
		this.listDate = listDate;
		this.context = context;
		this.Parentid = Parentid;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView shows no rows.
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
			convertView = mInflater.inflate(R.layout.list_apply_has_delete,
					null);
			holder.btnDelete = (Button) convertView
					.findViewById(R.id.List_Has_Delete_btnDelete);
			holder.title = (TextView) convertView
					.findViewById(R.id.List_Has_Delete_TextView_title);
			holder.name = (TextView) convertView
					.findViewById(R.id.List_Has_Delete_TextView_name);
			holder.num = (TextView) convertView
					.findViewById(R.id.List_Has_Delete_TextView_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The listener is set on every bind, not only when the row is inflated. A recycled row
		// therefore captures the position it now shows and does not delete the item it was first
		// built for.
		holder.btnDelete.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is indeterminate and not cancelable, so the user stays blocked until
				// handler dismisses it.
				progressDialog = ProgressDialog.show(context, "", "正在删除",
						true, false);
				delegte(listDate.get(position).get(
						"field_signup_class_id"));
			}
		});
		holder.title.setText(listDate.get(position).get(
				"field_signup_class_name"));
		holder.name.setText(listDate.get(position).get("field_signup_student_name"));
		holder.num.setText(listDate.get(position).get("field_signup_student_card"));
		
		return convertView;
	}

	/**
	 * Sends the delete for one class off the main thread. The URL is urlString + Parentid + "/" +
	 * classId; for example, Parentid "7" and classId "42" give ".../delete_my_classes/7/42".
	 * Status "0" posts message 0, while any other status or a Y_Exception posts 1.
	 */
	private void delegte(final String classId) {
		new Thread() {
			@Override
			public void run() {
				try {
					Test_Bean_News data = DataManeger
							.getTestData_News(urlString + Parentid + "/" + classId);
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
	 * This Handler is built with no Looper argument, so it is bound to the thread that creates the
	 * adapter, and handleMessage runs there. That is what lets it touch the dialog and the toast.
	 * what 0 means success and every other value means failure.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progressDialog.dismiss();
			switch (msg.what) {
			case 0:
				Intent intent = new Intent();
				intent.setAction("appleHas");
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
		TextView title;
		TextView name;
		TextView num;
	}

	/**
	 * 弹出Toast消息
	 * 
	 * @param text
	 */
	public void showInfo(String text) {
		// One Toast is reused, so a new message replaces the current text instead of queuing
		// behind it.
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
