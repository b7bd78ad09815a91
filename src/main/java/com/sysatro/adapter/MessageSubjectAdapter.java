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
 * One row per subject: its picture (a drawable id in subject_image), title and short text.
 */
public class MessageSubjectAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<HashMap<String, Object>> data;
	private LayoutInflater inflater = null;

	public MessageSubjectAdapter(Activity a, ArrayList<HashMap<String, Object>> d) {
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
			vi = inflater.inflate(R.layout.list_messgae_subjece, null);

		ImageView image = (ImageView) vi
				.findViewById(R.id.List_Message_subject_image);
		TextView title = (TextView) vi
				.findViewById(R.id.List_Message_subjece_title);
		TextView text = (TextView) vi
				.findViewById(R.id.List_Message_subject_text);

		HashMap<String, Object> row = data.get(position);

		image.setImageResource((Integer) row.get("subject_image"));
		title.setText(row.get("subject_title").toString());
		text.setText(row.get("subject_text").toString());

		return vi;
	}
}
