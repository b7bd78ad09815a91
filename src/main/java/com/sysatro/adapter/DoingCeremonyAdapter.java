/*
 * Binds string-map rows to the list_doing_ceremony layout and shows one of three sections per row,
 * picked by "type": "0" is a memorial image via ImageLoader, "1" is the memorial intro with its
 * dianzhu and xianhua totals, comment count and two buttons, and anything else is one comment with
 * a masked phone number. Pressing either button increments an adapter-wide counter and broadcasts
 * both counts under the "dianzhu" action through the context. It then starts a request on a new
 * thread to the matching memorial path with the row's id. Every row shares the two counters, and
 * each type "1" binding overwrites them with its own totals.
 */
package com.sysatro.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysatro.json.DataManeger;
import com.sysatro.json.Y_Exception;
import com.example.teenypalace.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DoingCeremonyAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater = null;
	public ImageLoader imageLoader;
	private LayoutInflater listContainer;           //视图容器, 
	private Context context;
	/**
	 * Running totals taken from the most recently bound type "1" row and incremented by the button
	 * listeners. dianzhu() and xianhua() both send them.
	 */
	private int dianzhuSum = 0;
	private int xianhuaSum = 0;

	HashMap<Integer, View> lmap = new HashMap<Integer, View>();

	public DoingCeremonyAdapter(Context context,
			ArrayList<HashMap<String, String>> d) {
		this.context = context;
		
		data = d;
		imageLoader=new ImageLoader(this.context); 

		listContainer = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The broadcast is sent first, on the caller's thread. The request then runs on its own
	 * thread, and a failure there does not undo the broadcast.
	 */
	private void dianzhu(String id,int dianzhu,int xianhua){

		Intent mIntent = new Intent();
		mIntent.setAction("dianzhu");
		mIntent.putExtra("dianzhu", dianzhu);
		mIntent.putExtra("xianhua", xianhua);

		// The intent carries no row id, only the two current totals.
		sendBroadcast(mIntent);

		Thread("http://mobile.palace.example:80//memorial/dz/"+id);
	}

	private void sendBroadcast(Intent mIntent) {

		context.sendBroadcast(mIntent);
	}

	/**
	 * Works like dianzhu(): it sends on the same "dianzhu" action with both counts, and only the
	 * request path differs, using xh instead of dz.
	 */
	private void xianhua(String id,int dianzhu,int xianhua){

		Intent mIntent = new Intent();
		mIntent.setAction("dianzhu");
		mIntent.putExtra("dianzhu", dianzhu);
		mIntent.putExtra("xianhua", xianhua);

		sendBroadcast(mIntent);

		Thread("http://mobile.palace.example:80//memorial/xh/"+id);
	}

	/**
	 * Starts a new thread for each call so that getTestData_News runs off the calling thread. Its
	 * return value is dropped, a Y_Exception is only printed, and nothing waits for or stops the
	 * thread.
	 */
	private void Thread(final String url){
		Thread thread=new Thread(){  
			@Override
			public void run() {  
				//在这里调服务
				try {
					DataManeger.getTestData_News(url);
				} catch (Y_Exception e) {
					e.printStackTrace();
				}  
			}  
		};  

		thread.start();  

	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ListItemView listItemView;

		// convertView is not used. A row is reused only when lmap holds one for this position;
		// otherwise the layout is inflated and its children are cached in a ListItemView tag.
		if(this.lmap.get(position) ==null){
			view = listContainer.inflate(R.layout.list_doing_ceremony, null);
			listItemView = new ListItemView();
			listItemView.imageView = (ImageView) view.findViewById(R.id.List_Doing_Ceremony_Top_ImageView);
			listItemView.top = (LinearLayout) view.findViewById(R.id.List_Doing_Ceremony_Top);
			listItemView.contentL = (LinearLayout) view.findViewById(R.id.List_Doing_Ceremony_Content);
			listItemView.comment = (LinearLayout) view.findViewById(R.id.List_Doing_Comment);

			listItemView.title = (TextView) view.findViewById(R.id.List_Doing_Ceremony_Content_TextView);
			listItemView.dianzhu = (TextView) view.findViewById(R.id.List_Doing_Ceremony_Content_TextView_dianzhu);
			listItemView.xianhua = (TextView) view.findViewById(R.id.List_Doing_Ceremony_Content_TextView_xianhua);

			listItemView.dianzhuButton = (Button) view.findViewById(R.id.List_Doing_Ceremony_Content_Button_dianzhu);
			listItemView.xianhuaButton = (Button) view.findViewById(R.id.List_Doing_Ceremony_Content_Button_xianhua);
			listItemView.commentSum = (TextView) view.findViewById(R.id.List_Doing_Ceremony_Content_TextView_CommentSum);

			listItemView.phone = (TextView) view.findViewById(R.id.List_Doing_Comment_TextView_phone);
			listItemView.time = (TextView) view.findViewById(R.id.List_Doing_Comment_TextView_time);
			listItemView.content = (TextView) view.findViewById(R.id.List_Doing_Comment_TextView_content);


			view.setTag(listItemView);

		}else{
			view = this.lmap.get(position);
			listItemView=(ListItemView) view.getTag();
		}

		// A row without "type" makes equals throw. Only the chosen section is made visible here,
		// and the others keep the layout's visibility.
		if(data.get(position).get("type").equals("0")){

			listItemView.top.setVisibility(View.VISIBLE);
			HashMap<String, String> row = data.get(position);

			imageLoader.DisplayImage(row.get("memorialthumb"), listItemView.imageView);

		}else if(data.get(position).get("type").equals("1")){
			listItemView.contentL.setVisibility(View.VISIBLE);
			HashMap<String, String> row = data.get(position);

			// Both totals must parse as ints, or NumberFormatException is thrown while binding.
			// For totals "10" and "3", a dianzhu click sends 11 and 3.
			dianzhuSum = Integer.parseInt(row.get("memorialdianzhu"));
			xianhuaSum = Integer.parseInt(row.get("memorialxianhua"));
			
			// Captured as final, so each listener posts this row's id even though the counters are
			// shared.
			final String id=row.get("id");

			listItemView.title.setText(row.get("memorialintro"));
			listItemView.dianzhu.setText("总共被点过"+row.get("memorialdianzhu")+"次");
			listItemView.xianhua.setText("总共献花"+row.get("memorialxianhua")+"次");
			listItemView.commentSum.setText("评论"+row.get("count")+"条");

			


			// Each bind sets a new listener, which replaces any earlier one on this button.
			listItemView.dianzhuButton.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					dianzhuSum++;
					dianzhu(id, dianzhuSum, xianhuaSum);
				}

			});
			listItemView.xianhuaButton.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {

					xianhuaSum++;
					xianhua(id, dianzhuSum, xianhuaSum);
				}

			});

		}else{
			listItemView.comment.setVisibility(View.VISIBLE);
			HashMap<String, String> row = data.get(position);

			// Needs at least seven characters in "phone". The first seven are kept and four
			// asterisks are appended.
			String phoneF=row.get("phone").substring(0, 7);
			listItemView.phone.setText(phoneF+"****");
			listItemView.time.setText(row.get("created"));
			listItemView.content.setText(row.get("message"));

		}


		return view;
	}


	/**
	 * Holder kept as the row's tag so the view lookups run once per inflated row.
	 */
	public final class ListItemView {   

		public LinearLayout top;
		public LinearLayout contentL;
		public LinearLayout comment;

		public ImageView imageView;

		public TextView title;
		public TextView dianzhu;
		public TextView xianhua;
		public TextView commentSum;

		public Button dianzhuButton;
		public Button xianhuaButton;

		public TextView phone;
		public TextView time;
		public TextView content;

	}

}
