package com.sysatro.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.teenypalace.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One row per message: the activity's title, then the message with its send time below.
 */
public class NotifiactionAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater = null;

	public NotifiactionAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
		activity = a;
		data = d;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}


	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		if (convertView == null)
			vi = inflater.inflate(R.layout.list_notifiaction, null);

		TextView title = (TextView) vi.findViewById(R.id.title);
		TextView text = (TextView) vi.findViewById(R.id.expand_text_view);

		HashMap<String, String> row = data.get(position);

		title.setText(row.get("field_charity_title"));
		// 消息内容, 下一行是发送时间
		text.setText(row.get("field_pushmsg")+"\n"+row.get("field_charity_msg_sendtime"));

		return vi;
	}
}
