/*
 * Binds string-map rows to the list_doing_ceremony layout, with three sections chosen by "type":
 * "0" shows the memorial image through ImageLoader, "1" shows the intro, the dianzhu and xianhua
 * totals and the comment count, and anything else shows one comment with a masked phone. A row is
 * taken from lmap by position or inflated afresh, and its child views are kept in a ListItemView
 * tag so that a reused row skips the lookups.
 */
package com.sysatro.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.teenypalace.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ceshiAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater = null;
	public ImageLoader imageLoader;
	private LayoutInflater listContainer;           //视图容器, 
	private Context context;
	private int dianzhuSum = 0;
	private int xianhuaSum = 0;

	/**
	 * Position-to-row lookup read by getView. A hit reuses the stored view and its tag, and a miss
	 * inflates a new row; this class only reads the map.
	 */
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();

	public ceshiAdapter(Context context,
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
		// Returns the row map itself, so a caller shares it with the adapter.
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it follows the index rather than the row.
		return position;
	}


	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ListItemView listItemView;

		// convertView is not consulted. The only reuse path is a view already held in lmap for
		// this position.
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

		// Each row must carry a "type" value, or equals throws NullPointerException. Only the
		// matching section is set VISIBLE, and the other two keep the layout's setting.
		if(data.get(position).get("type").equals("0")){

			listItemView.top.setVisibility(View.VISIBLE);
			HashMap<String, String> row = data.get(position);

			imageLoader.DisplayImage(row.get("memorialthumb"), listItemView.imageView);

		}else if(data.get(position).get("type").equals("1")){
			listItemView.contentL.setVisibility(View.VISIBLE);
			HashMap<String, String> row = data.get(position);

			// Both totals must be numeric strings. "abc" or a missing key throws
			// NumberFormatException before this row's texts are set.
			dianzhuSum = Integer.parseInt(row.get("memorialdianzhu"));
			xianhuaSum = Integer.parseInt(row.get("memorialxianhua"));
			


			listItemView.title.setText(row.get("memorialintro"));
			// A total of "10" reads "总共被点过10次".
			listItemView.dianzhu.setText("总共被点过"+row.get("memorialdianzhu")+"次");
			listItemView.xianhua.setText("总共献花"+row.get("memorialxianhua")+"次");
			listItemView.commentSum.setText("评论"+row.get("count")+"条");

			


			

		}else{
			listItemView.comment.setVisibility(View.VISIBLE);
			HashMap<String, String> row = data.get(position);

			// "phone" needs at least seven characters or substring throws. "12345678901" becomes
			// "1234567****".
			String phoneF=row.get("phone").substring(0, 7);
			listItemView.phone.setText(phoneF+"****");
			listItemView.time.setText(row.get("created"));
			listItemView.content.setText(row.get("message"));

		}


		return view;
	}


	/**
	 * Holder set as the row's tag so findViewById runs only when a row is inflated.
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
