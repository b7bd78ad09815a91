/*
 * Binds a team row in list_doing_team with a title, places text, time and thumbnail, reusing
 * convertView when one is given. The places and time views are then set INVISIBLE, so they keep
 * their space but show nothing, and only the title and image are seen.
 */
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

public class DoingTeamsAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater = null;
	public ImageLoader imageLoader; 

	public DoingTeamsAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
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

		final String timeString;
		String placesString="";

		if (convertView == null)
			vi = inflater.inflate(R.layout.list_doing_team, null);

		TextView teamTitle = (TextView) vi
				.findViewById(R.id.List_Doing_team_TextView_title);
		TextView teamApply = (TextView) vi
				.findViewById(R.id.List_Doing_team_Text_apply);
		TextView time = (TextView) vi
				.findViewById(R.id.List_Doing_team_TextView_time);
		ImageView Image = (ImageView) vi.findViewById(R.id.List_Doing_team_Image);



		HashMap<String, String> row = data.get(position);

		
		// This text is still computed although it is hidden. A time string shorter than 10
		// characters, or non-numeric place counts, throw here even though the text is never
		// displayed.
		timeString=row.get("field_charity_time").substring(0,10);
		// A max of "0" gives "不限"; otherwise, for example, 30 and 12 give "还剩18个名额".
		if(row.get("field_charity_signup_maxnumber").equals("0")){
			placesString="不限";
		}else{
			int left=Integer.parseInt(row.get("field_charity_signup_maxnumber"))-
					Integer.parseInt(row.get("field_charity_signupnumber"));
			placesString="还剩"+String.valueOf(left)+"个名额";
		}

		teamTitle.setText(row.get("field_charity_title"));
		teamApply.setText(placesString);
		time.setText("活动时间："+timeString);
		// INVISIBLE, not GONE, so each view keeps its space. The state is applied on every bind,
		// so a recycled row stays consistent.
		teamApply.setVisibility(View.INVISIBLE);
		time.setVisibility(View.INVISIBLE);

		imageLoader.DisplayImage(row.get("field_charity_thumb"), Image);
		return vi;
	}
}
