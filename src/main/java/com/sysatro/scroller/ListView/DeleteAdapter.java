/*
 * Binds a list of string maps to rows that show a student card, name, birthday and sex, and gives
 * each row a delete button that removes that card. A click shows a blocking progress dialog and
 * starts a thread that calls the delete endpoint with a trimmed card value and Parentid. handler
 * then dismisses the dialog, broadcasts action "cardList" on success and shows a result toast. The
 * row stays in listDate until something that receives the broadcast reloads the list.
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

public class DeleteAdapter extends BaseAdapter {
	/**
	 * This field is static, so every instance shares it, and ItemDeleteReset reads it.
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
	private String urlString = "http://mobile.backend.example:80/signup/deletemycard/";

	public DeleteAdapter(Context context,
			ArrayList<HashMap<String, String>> listDate, String Parentid) {
		this.mInflater = LayoutInflater.from(context);
		this.listDate = listDate;
		this.context = context;
		this.Parentid = Parentid;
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
			convertView = mInflater.inflate(R.layout.item_delete, null);
			holder.btnDelete = (Button) convertView.findViewById(R.id.btnDelete);
			holder.title = (TextView) convertView
					.findViewById(R.id.List_Card_Delete_TextView_title);
			holder.phone = (TextView) convertView
					.findViewById(R.id.List_Card_Delete_TextView_phone);
			holder.birthday = (TextView) convertView
					.findViewById(R.id.List_Card_Delete_TextView_birthday);
			holder.sex = (TextView) convertView
					.findViewById(R.id.List_Card_Delete_TextView_sex);
			holder.btnDelete = (Button) convertView.findViewById(R.id.btnDelete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The listener is rebound on every call, so a recycled row deletes the item at its current
		// position rather than the one it was inflated for.
		holder.btnDelete.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is not cancelable, so it blocks the screen until handler dismisses
				// it.
				progressDialog = ProgressDialog.show(context, "", "正在删除", true, false);
				// The first five characters of field_student_card are dropped before sending; for
				// example, "ABCDE12345" becomes "12345". The value must therefore have at least
				// five characters, or substring throws here on the main thread after the dialog is
				// already showing.
				delegte(listDate.get(position).get("field_student_card").substring(5));
				// Prints the same trimmed card value to standard output.
				System.out.println("DeleteAdapter.getVie"+listDate.get(position).get("field_student_card").substring(5));
			}
		});
		// The title shows the full, untrimmed card value.
		holder.title.setText(listDate.get(position).get("field_student_card"));
		// Despite its holder name, this view shows the student name.
		holder.phone
				.setText(listDate.get(position).get("field_student_name"));
		holder.birthday.setText(listDate.get(position).get("field_student_birthday"));
		holder.sex.setText(listDate.get(position).get("field_student_sex"));
		return convertView;
	}

	/**
	 * The card comes first in this URL: urlString + card + "/" + Parentid. For example, card
	 * "12345" and Parentid "7" give ".../deletemycard/12345/7". The work runs on a new thread so
	 * the request does not block the main thread. Status "0" posts 0, while another status or a
	 * Y_Exception posts 1.
	 */
	private void delegte(final String card) {
		new Thread() {
			@Override
			public void run() {
				try {
					Test_Bean_News data = DataManeger.getTestData_News(urlString+card+"/"+Parentid);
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
	 * Bound to the thread that creates the adapter, so the dialog and toast are handled there.
	 * what 0 broadcasts "cardList" and every other value is reported as a failure.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progressDialog.dismiss();
			switch (msg.what) {
			case 0:
				Intent intent = new Intent();
				intent.setAction("cardList");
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
		TextView phone;
		TextView birthday;
		TextView sex;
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
	
	private void sendBroadcast(Intent intent){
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
