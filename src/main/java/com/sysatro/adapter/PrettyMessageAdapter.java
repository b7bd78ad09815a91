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
 * One row per news item: title, post time, counter and thumbnail.
 */
public class PrettyMessageAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater = null;
	public ImageLoader imageLoader; 

	public PrettyMessageAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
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
			vi = inflater.inflate(R.layout.list_pretty_message, null);

		TextView title = (TextView) vi
				.findViewById(R.id.List_Pretty_Message_TextView_title);
		TextView time = (TextView) vi
				.findViewById(R.id.List_Pretty_Message_TextView_time);
		TextView counter = (TextView) vi
				.findViewById(R.id.List_Pretty_Message_TextView_counter);
		ImageView Image = (ImageView) vi.findViewById(R.id.List_Pretty_Message_Image);

		HashMap<String, String> row = data.get(position);

		title.setText(row.get("field_news_events_title"));
		time.setText(row.get("field_news_events_posttime"));
		// 例: counter "12" 显示 "阅读12次"
		counter.setText("阅读"+row.get("field_news_events_counter")+"次");

		imageLoader.DisplayImage(row.get("field_news_events_thumb"), Image);
		return vi;
	}
}
