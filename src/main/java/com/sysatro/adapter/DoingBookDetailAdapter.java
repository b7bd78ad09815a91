/*
 * Binds a list of string maps to rows of the list_doing_book layout, and each row shows one of
 * three sections picked by its "type" value: "0" is a header image loaded through ImageLoader, "1"
 * is a block of book details with a comment count, and anything else is a single comment with a
 * masked phone number. getView first looks the position up in lmap. On a miss it inflates a new
 * row and keeps its child views in a ListItemView tag; it then fills only the section for the
 * row's type. getCount and getItem read the caller's list directly, so its contents at call time
 * decide what is shown.
 */
package com.sysatro.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.teenypalace.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DoingBookDetailAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater = null;
	public ImageLoader imageLoader; 
	private LayoutInflater listContainer;           //视图容器, 
	private Context context;
	/**
	 * Position-to-row lookup consulted by getView. A row found here is reused through its
	 * ListItemView tag, and any miss inflates a fresh row; this class only reads the map.
	 */
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();

	public DoingBookDetailAdapter(Context context,
			ArrayList<HashMap<String, String>> d) {
		this.context = context;
		data = d;
		// Each adapter gets its own ImageLoader, built from the context passed to the constructor.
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
		// The id is the index itself, so it follows the position rather than the row's data.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ListItemView listItemView;

		// convertView is not used, and reuse depends only on lmap. A miss inflates list_doing_book
		// with no parent and looks up every child once, storing them in the tag so that a later
		// hit skips findViewById.
		if(this.lmap.get(position) ==null){
			view = listContainer.inflate(R.layout.list_doing_book, null);
			listItemView = new ListItemView();
			listItemView.top = (LinearLayout) view.findViewById(R.id.List_Doing_Book_Top);
			listItemView.contentL = (LinearLayout) view.findViewById(R.id.List_Doing_Book_Content);
			listItemView.comment = (LinearLayout) view.findViewById(R.id.List_Doing_Book_comment);

			listItemView.imageView = (ImageView) view.findViewById(R.id.List_Doing_Book_Top_ImageView);

			listItemView.BookName = (TextView) view.findViewById(R.id.List_Doing_Book_TextView_BookName);
			listItemView.name = (TextView) view.findViewById(R.id.List_Doing_Book_TextView_Name);
			listItemView.BookSum = (TextView) view.findViewById(R.id.List_Doing_Book_Content_TextView_BookSum);
			listItemView.bookContent = (TextView) view.findViewById(R.id.Doing_Book_TextView_Bookcontent);

			listItemView.phone = (TextView) view.findViewById(R.id.List_Doing_Book_TextView_phone);
			listItemView.time = (TextView) view.findViewById(R.id.List_Doing_Book_TextView_time);
			listItemView.content = (TextView) view.findViewById(R.id.List_Doing_Book_TextView_content);


			view.setTag(listItemView);

		}else{
			view = this.lmap.get(position);
			listItemView=(ListItemView) view.getTag();
		}
		// Every row needs a non-null "type" entry, or equals throws NullPointerException. Only the
		// matching section is set VISIBLE, and nothing here hides the other two, so their
		// visibility comes from the layout.
		if(data.get(position).get("type").equals("0")){

			listItemView.top.setVisibility(View.VISIBLE);
			HashMap<String, String> row = data.get(position);

			imageLoader.DisplayImage(row.get("field_charity_thumb"), listItemView.imageView);

		}else if(data.get(position).get("type").equals("1")){
			listItemView.contentL.setVisibility(View.VISIBLE);
			HashMap<String, String> row = data.get(position);

			listItemView.BookName.setText(row.get("field_charity_title"));
			listItemView.name.setText(row.get("bookauthor"));
			listItemView.bookContent.setText(row.get("bookintro"));
			// For a count of "5" the label reads "评论5条".
			listItemView.BookSum.setText("评论"+row.get("count")+"条");

		}else{
			listItemView.comment.setVisibility(View.VISIBLE);
			HashMap<String, String> row = data.get(position);
		
			
			// The phone value must have at least seven characters or substring throws. For
			// "12345678901" the row shows "1234567****".
			String phoneF=row.get("phone").substring(0, 7);
			listItemView.phone.setText(phoneF+"****");
			listItemView.time.setText(row.get("created"));
			listItemView.content.setText(row.get("message"));

		}


		return view;
	}


	/**
	 * Holder kept as the row view's tag, so the child lookups happen once per inflated row.
	 */
	public final class ListItemView {   

		public LinearLayout top;
		public LinearLayout contentL;
		public LinearLayout comment;

		public ImageView imageView;




		public TextView BookName;
		public TextView name;
		public TextView BookSum;
		public TextView bookContent;

		public TextView phone;
		public TextView time;
		public TextView content;

		public TextView otherButton;

	}

}
