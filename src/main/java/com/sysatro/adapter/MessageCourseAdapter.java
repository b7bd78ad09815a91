/*
 * Fills list_message_course rows with a course's name, its target age range and its fee per number
 * of lessons, reusing convertView when the list passes one in. Each bound row is also printed to
 * standard output.
 */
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

public class MessageCourseAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater = null;
	public ImageLoader imageLoader; 

	public MessageCourseAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
		activity = a;
		data = d;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader=new ImageLoader(activity.getApplicationContext()); 
	}

	public int getCount() {
		return data.size();
	}

	/**
	 * Returns the position, not the row map.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;


		if (convertView == null)
			vi = inflater.inflate(R.layout.list_message_course, null);

		TextView courseName = (TextView) vi
				.findViewById(R.id.List_Message_Course_TextView_title);
		TextView courseTime = (TextView) vi
				.findViewById(R.id.List_Message_Course_TextView_time);
		TextView courseMoney = (TextView) vi
				.findViewById(R.id.List_Message_Course_TextView_money);




		HashMap<String, String> row = data.get(position);
		System.out.println("MessageCourseAdapter.getView()    "+row.toString());
		
		courseName.setText(row.get("classname"));
		String text;
		
		// Missing keys are appended as "null". With age_s "6" and age_e "12" the text is
		// "招生对象：6——12岁".
		text="招生对象："+row.get("age_s")+"——"+row.get("age_e")+"岁";
		
		courseTime.setText(text);
		// Example: tuition "800" and lessontimes "16" give "学费：800/16次".
		text = "学费："
				+ row.get("tuition")+"/"+row.get("lessontimes")+"次";
		courseMoney.setText(text);


		return vi;
	}
}
