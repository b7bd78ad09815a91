package com.sysatro.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.teenypalace.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One row per teacher: name and class, and the closeup picture.
 */
public class MessageTeacherAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater = null;
	public ImageLoader imageLoader; 

	public MessageTeacherAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
		activity = a;
		data = d;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader=new ImageLoader(activity.getApplicationContext()); 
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
			vi = inflater.inflate(R.layout.list_message_teacher, null);

		TextView name = (TextView) vi
				.findViewById(R.id.List_Message_Teacher_TextView_name);
		ImageView Image = (ImageView) vi.findViewById(R.id.List_Message_Teacher_Image);

		HashMap<String, String> row = data.get(position);

		// 例: "张老师" 和 "美术班" 显示为 "张老师  美术班"
		name.setText(row.get("field_teacher_name")+"  "+row.get("field_teacher_class"));

		imageLoader.DisplayImage(row.get("field_teacher_closeup"), Image);
		return vi;
	}
}
