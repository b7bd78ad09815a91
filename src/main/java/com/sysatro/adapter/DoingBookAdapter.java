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
 * One row per book or memorial, in the row of DoingTeamAdapter: title, comment count, time and
 * thumbnail.
 */
public class DoingBookAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater = null;
	public ImageLoader imageLoader; 

	public DoingBookAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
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
			vi = inflater.inflate(R.layout.list_doing_team, null);

		TextView bookTitle = (TextView) vi
				.findViewById(R.id.List_Doing_team_TextView_title);
		TextView bookCount = (TextView) vi
				.findViewById(R.id.List_Doing_team_Text_apply);
		TextView time = (TextView) vi
				.findViewById(R.id.List_Doing_team_TextView_time);
		ImageView Image = (ImageView) vi.findViewById(R.id.List_Doing_team_Image);



		HashMap<String, String> row = data.get(position);

		bookTitle.setText(row.get("field_charity_title"));
		// 例: count "5" 显示 "评论5条"
		bookCount.setText("评论"+row.get("count")+"条");
		time.setText("发布时间："+row.get("field_charity_time"));

		imageLoader.DisplayImage(row.get("field_charity_thumb"), Image);
		return vi;
	}
}
