/*
 * Shows a two-tab screen: one tab holds a fixed list of five course categories, and the other
 * holds a paged, pull-to-refresh list of teacher profiles fetched from a web service. onCreate
 * inflates both pages, and setView wires the tab strip, the ViewPager, both lists and the fetch of
 * page 0. Fetches run on a worker thread and report to the handler with a code: 1 is the first
 * load, 3 a refresh and 4 a load-more. The handler stages rows in dateMap, and listDate moves them
 * into TeacherArrayList, then posts 2 to build a new adapter or 5 to notify the existing one. mark
 * is the page number shared by the URL, onRefresh and onLoadMore, and tab clicks and page swipes
 * both go through setSelector.
 */
package com.example.teenypalace;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sysatro.ListView.XListView;
import com.sysatro.adapter.MessageSubjectAdapter;
import com.sysatro.adapter.MessageTeacherAdapter;
import com.sysatro.json.Normal;
import com.sysatro.json.DataManeger;
import com.sysatro.json.Test_Bean;
import com.sysatro.json.Test_Model;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The activity is its own click listener for the tab titles (onClick) and the teacher list's
 * listener for refresh and load-more (onRefresh, onLoadMore).
 */
public class MessageActivity extends Activity implements View.OnClickListener,XListView.IXListViewListener{
	
	private HorizontalScrollView horizontalScrollView;
	private LinearLayout linearLayout;
	private ViewGroup eastWindNewsGroup;
	private Button backButton;
	/**
	 * Set in InItTitle1 to one eighteenth of the screen width and used as the unit for each tab's
	 * width.
	 */
	private int H_width;//标题栏宽度
	private Normal normal;//自定义方法调用
	private ListView subject_ListView;
	private MessageSubjectAdapter subjectAdapter;
	
	private Button pushButton1;
	private Button pushButton2;
	private Button pushButton3;
	private Button pushButton4;
	private Button pushButton5;
	private RelativeLayout layout1;
	private RelativeLayout layout2;
	private RelativeLayout layout3;
	private RelativeLayout layout4;
	private RelativeLayout layout5;
	/**
	 * text1 to text5 are the course descriptions that clicks on layout1 to layout5 fold or unfold.
	 */
	private TextView text1;
	private TextView text2;
	private TextView text3;
	private TextView text4;
	private TextView text5;
	
	private MessageTeacherAdapter TeacherAdapter;
	private XListView TeacherListView;
	
	private ViewPager viewPager;//页卡内容
	private View page_view_1;//页卡1
	private View page_view_2;//页卡2
	private View page_view_3;//页卡3
	private ArrayList<View> pageViews;//用来装载页卡
	private ArrayList<TextView> textViews;//标题栏部分内容
	/**
	 * Tab labels; setSelector uses the same index i for textViews and for the pager page, so this
	 * needs one entry per view in pageViews (two here).
	 */
	private String[] title = {"项目介绍","名师简介"};
	/**
	 * Listtitle, Listcontent and drawid are parallel arrays read by the same index in setView's
	 * loop, which needs five entries in each.
	 */
	private String[] Listtitle={"美术,书法类","文艺类","体育类","语言文化类","少儿艺术团"};
	private String[] Listcontent={"学习线描画,彩笔画,水粉画,指导儿童画创作","学习基本乐理知识,学习科学,系统的发声方法","对少年儿童的身心健康成长有不可替代的作用","课程全英授课为学生打造地道的英文环境","排演优秀的中外少儿舞蹈作品"};
	private int [] drawid ={R.drawable.art,R.drawable.piano,R.drawable.gym,R.drawable.english,R.drawable.dance};
	/**
	 * Page number appended to the URL: 0 after a refresh, raised by onLoadMore, and lowered again
	 * when that load-more fails.
	 */
	private int mark=0;
	/**
	 * dateUrl() rebuilds dateUrl as this prefix plus mark before each fetch.
	 */
	private String baseUrl="http://api.example:80/app_service/service_teacher_profile?page=";
	private String dateUrl=baseUrl;
	/**
	 * Staging rows from the last fetch; the handler fills it on the main thread and listDate
	 * empties it.
	 */
	private ArrayList<HashMap<String, String>> dateMap=new ArrayList<HashMap<String,String>>();
	/**
	 * Rows shown by the teacher list, appended page by page and cleared only on refresh; a row
	 * click passes one of them to WebViewActivity.
	 */
	private ArrayList<HashMap<String, String>> TeacherArrayList=new ArrayList<HashMap<String,String>>();
	/**
	 * Rows of the subject list, keyed subject_image, subject_title, subject_text and id, with id
	 * running 1 to 5.
	 */
	private ArrayList<HashMap<String, Object>> mData=new ArrayList<HashMap<String,Object>>();
	private String test="MessageActivity";
	/**
	 * Each flag is 0 while its text is on one line and 1 while it is unfolded; pushOnClick flips
	 * it on each layout click.
	 */
	private int textInt1=0;
	private int textInt2=0;
	private int textInt3=0;
	private int textInt4=0;
	private int textInt5=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		PushAgent.getInstance(this).onAppStart();
		HomeMainActivity.activityList.add(this);
		System.out.println("MessageActivity.onCreate()");
		// normal must exist before InItView runs, because setView calls normal.note_Intent().
		normal=new Normal(this);
		InItView();
	}
	public void setView(){
		// The layout is inflated again here so the pager and tab strip can be set up before the
		// view is shown.
		eastWindNewsGroup = (ViewGroup) getLayoutInflater().inflate(R.layout.activity_message,null);
		viewPager = (ViewPager) eastWindNewsGroup.findViewById(R.id.Message_viewPager);
		viewPager.setAdapter(new myPagerView());
		// This replaces the hierarchy set in onCreate, so the findViewById calls below must come
		// after it to resolve inside eastWindNewsGroup.
		setContentView(eastWindNewsGroup);
		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.Message_horizontalScrollView);
		linearLayout = (LinearLayout) findViewById(R.id.Message_nav);
		backButton = (Button) findViewById(R.id.Message_Button_Back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// page_view_1 and page_view_2 are inflated by InItView before this method runs, so their
		// child views can be looked up here.
		subject_ListView=(ListView)page_view_1.findViewById(R.id.Message_View1_list);
	    // Row i gets id i+1, so the first row ("美术,书法类") carries id 1.
	    for(int i=0;i<5;i++){
	    	HashMap<String, Object> item=new HashMap<String, Object>();
	    	item.put("subject_image", drawid[i]);
	    	item.put("subject_title", Listtitle[i]);
	    	item.put("subject_text", Listcontent[i]);
	    	item.put("id", i+1);
	    	mData.add(item);
	    }
	    subject_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    	@Override
	    	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
	    			long arg3) {
	    		Intent intent = new Intent(MessageActivity.this,ApplyCategoryActivity.class);
	    		// The stored Integer id is sent as a string, the same form push() uses, so row N
	    		// and button N open the same category.
	    		intent.putExtra("id", mData.get(arg2).get("id").toString());
	    		intent.putExtra("key", "message");
	    		startActivity(intent);
	    	}
		});
	    subjectAdapter=new MessageSubjectAdapter(MessageActivity.this,mData);
	    subject_ListView.setAdapter(subjectAdapter);

		TeacherListView=(XListView)page_view_2.findViewById(R.id.Message_ListView_teacher);
		// The activity receives onRefresh and onLoadMore from this list.
		TeacherListView.setPullLoadEnable(true);
	    TeacherListView.setXListViewListener(this);
	    
	    layout1=(RelativeLayout)page_view_1.findViewById(R.id.Page_Message_View1_layout1);
	    text1=(TextView)page_view_1.findViewById(R.id.Page_Message_View1_Textview1);
	    pushButton1=(Button)page_view_1.findViewById(R.id.Page_Message_View1_Button1);
	    layout2=(RelativeLayout)page_view_1.findViewById(R.id.Page_Message_View1_layout2);
	    text2=(TextView)page_view_1.findViewById(R.id.Page_Message_View1_Textview2);
	    pushButton2=(Button)page_view_1.findViewById(R.id.Page_Message_View1_Button2);
	    layout3=(RelativeLayout)page_view_1.findViewById(R.id.Page_Message_View1_layout3);
	    text3=(TextView)page_view_1.findViewById(R.id.Page_Message_View1_Textview3);
	    pushButton3=(Button)page_view_1.findViewById(R.id.Page_Message_View1_Button3);
	    layout4=(RelativeLayout)page_view_1.findViewById(R.id.Page_Message_View1_layout4);
	    text4=(TextView)page_view_1.findViewById(R.id.Page_Message_View1_Textview4);
	    pushButton4=(Button)page_view_1.findViewById(R.id.Page_Message_View1_Button4);
	    layout5=(RelativeLayout)page_view_1.findViewById(R.id.Page_Message_View1_layout5);
	    text5=(TextView)page_view_1.findViewById(R.id.Page_Message_View1_Textview5);
	    pushButton5=(Button)page_view_1.findViewById(R.id.Page_Message_View1_Button5);
	    // Every layout and button gets its own pushOnClick, which works out the action from the
	    // clicked view's id.
	    layout1.setOnClickListener(new pushOnClick());
	    pushButton1.setOnClickListener(new pushOnClick());
	    layout2.setOnClickListener(new pushOnClick());
	    pushButton2.setOnClickListener(new pushOnClick());
	    layout3.setOnClickListener(new pushOnClick());
	    pushButton3.setOnClickListener(new pushOnClick());
	    layout4.setOnClickListener(new pushOnClick());
	    pushButton4.setOnClickListener(new pushOnClick());
	    layout5.setOnClickListener(new pushOnClick());
	    pushButton5.setOnClickListener(new pushOnClick());
	    // The titles must be built first, because setSelector reads textViews by index.
	    InItTitle1(title);
	    setSelector(0, title);

		 TeacherListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			 
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				Intent intent=new Intent(getApplicationContext(), WebViewActivity.class);
				intent.putExtra("key", "1");
				// The chosen row's map goes to WebViewActivity through its static data field, set
				// before the activity starts; the click position is taken one past the row's index
				// in TeacherArrayList.
				WebViewActivity.data=TeacherArrayList.get(arg2-1);
				startActivity(intent);
			}
		});
	    
		// When note_Intent() returns false, no fetch starts: the list's loading state is ended and
		// the wifi string is shown.
		if (normal.note_Intent()) {
			dateUrl();
			dataThread(1);
		}else{
			onLoad();
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.wifi), Toast.LENGTH_SHORT).show();
		}
		viewPager.setAdapter(new myPagerView());
		viewPager.clearAnimation();
		// A swipe to page n calls setSelector(n), so the highlighted tab follows the pager.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int arg0) {
				setSelector(arg0, title);
			}
			public void onPageScrolled(int arg0, float arg1, int arg2) {		
			}
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	/**
	 *跳转具体页面
	 */
	private void push(String idString){
		Intent intent = new Intent(this,ApplyCategoryActivity.class);
		intent.putExtra("id", idString);
		intent.putExtra("key", "message");
		startActivity(intent);
	}
	/**
	 * 服务器数据加载
	 */
	
	private void  listDate(int what) {
		for (int i = 0; i < dateMap.size(); i++) {
		HashMap<String, String> itemMap=new HashMap<String, String>();
		itemMap.put("field_teacher_name",dateMap.get(i).get("field_teacher_name") );
		itemMap.put("field_teacher_class",dateMap.get(i).get("field_teacher_class") );
		itemMap.put("field_teacher_closeup", dateMap.get(i).get("field_teacher_closeup"));
		itemMap.put("field_teacher_aboutimg", dateMap.get(i).get("field_teacher_aboutimg"));
		itemMap.put("field_teacher_about_intro", dateMap.get(i).get("field_teacher_about_intro"));
		TeacherArrayList.add(itemMap);
		}
		dateMap.clear();
		// The follow-up step runs as a separate handler message: 2 builds a new adapter, 5
		// notifies the current one.
		handler.sendEmptyMessage(what);
	}
	/**
	 * 适配器加载
	 */
	private void listAdapter() {
		System.out.println("MessageActivity.listAdapter()    开始放入数据");
		TeacherAdapter=new MessageTeacherAdapter(MessageActivity.this,TeacherArrayList);
		TeacherListView.setAdapter(TeacherAdapter);
	}
	
	private void dateUrl() {
		// For example, with mark 2 the request goes to the base URL ending in "page=2".
		dateUrl=baseUrl+mark;
		System.out.println("MessageActivity.dateUrl()   "+dateUrl);
	}
	/**
	 * Fetches dateUrl on a worker thread into a list of its own, which the handler message carries
	 * to the main thread; only the main thread touches dateMap. On an exception message 6 is
	 * posted.
	 */
	private void dataThread(final int what) {
		// The URL is copied before the thread starts, so later changes to dateUrl or mark cannot
		// change a request already running.
		final String url = dateUrl;
		new Thread(){
			public void run() {
				try {
					Test_Bean data=DataManeger.getTestData(url);
					ArrayList<Test_Model>datalist=data.getData();
					ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
					// Each null field becomes "", so every row holds all five keys with non-null
					// values.
					for (Test_Model test_Model : datalist) {
						HashMap<String, String> itemMap=new HashMap<String, String>();
						itemMap.put("field_teacher_name", test_Model.getField_teacher_name()==null?"":test_Model.getField_teacher_name());
						itemMap.put("field_teacher_class", test_Model.getField_teacher_class()==null?"":test_Model.getField_teacher_class());
						itemMap.put("field_teacher_closeup", test_Model.getField_teacher_closeup()==null?"":test_Model.getField_teacher_closeup());
						itemMap.put("field_teacher_aboutimg", test_Model.getField_teacher_aboutimg()==null?"":test_Model.getField_teacher_aboutimg());
						itemMap.put("field_teacher_about_intro", test_Model.getField_teacher_about_intro()==null?"":test_Model.getField_teacher_about_intro());
						rows.add(itemMap);
					}
					// An empty page sends 0 with no rows, which ends loading and shows the
					// null_date string.
					if (rows.size()==0) {
						System.out.println("MessageActivity.dataThread()  已经得到数据");
						handler.sendEmptyMessage(0);
					}else {
						// The new rows travel as msg.obj, and what decides the handler's next
						// step.
						handler.obtainMessage(what, rows).sendToTarget();
					}
				} catch (Exception e) {
					// The code of the request that failed rides in arg1, so case 6 can tell a
					// failed load-more (4) from the other fetches.
					handler.obtainMessage(6, what, 0).sendToTarget();
					e.printStackTrace();
				}
				
			};
		}.start();
	}
	
	/**
	 * Both pages are inflated once and kept in pageViews; the pager adds and removes these same
	 * views, so any text a user unfolds stays unfolded across swipes.
	 */
	private void InItView(){
		pageViews = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater(); 
		page_view_1=inflater.inflate(R.layout.page_message_view1, null);
		page_view_2=inflater.inflate(R.layout.page_message_view2, null);
		pageViews.add(page_view_1);
		pageViews.add(page_view_2);
		setView();
	}
	
	private void InItTitle1(String[] title){
		textViews = new ArrayList<TextView>();
		// For example, a 1080 px wide screen gives H_width 60.
		H_width = this.getWindowManager().getDefaultDisplay().getWidth()/18;
		for(int i = 0;i< title.length;++i){
			TextView textView = new TextView(this);
			// The width depends on title length: 5 chars give 6 units, 6 give 8, 7 give 9, fewer
			// than 5 give 5 and more than 7 give 8. Both four-char titles here take 5 × 60 = 300
			// px on a 1080 px screen.
			switch (title[i].length()) {
			case 5:
				textView.setLayoutParams(new LinearLayout.LayoutParams(H_width*12/2,LinearLayout.LayoutParams.WRAP_CONTENT));
				break;
			case 6:
				textView.setLayoutParams(new LinearLayout.LayoutParams(H_width*16/2,LinearLayout.LayoutParams.WRAP_CONTENT));
				break;
			case 7:
				textView.setLayoutParams(new LinearLayout.LayoutParams(H_width*18/2,LinearLayout.LayoutParams.WRAP_CONTENT));
				break;
			default:
				if (title[i].length()<5) {
					textView.setLayoutParams(new LinearLayout.LayoutParams(H_width*5,LinearLayout.LayoutParams.WRAP_CONTENT));
				}else {
					textView.setLayoutParams(new LinearLayout.LayoutParams(H_width*8,LinearLayout.LayoutParams.WRAP_CONTENT));
				}
				break;
			}
			textView.setText(title[i]);
			textView.setTextSize(16);
			textView.setTextColor(0xFF666666);
			textView.setGravity(Gravity.CENTER);
			textView.setBackgroundColor(Color.TRANSPARENT);
			// The id is the tab's index, which onClick passes straight to setSelector.
			textView.setId(i);
			textView.setOnClickListener(this);
			textViews.add(textView);
			// An empty spacer goes between tabs, so n titles add n-1 spacers to linearLayout.
			View view = new View(this);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.CENTER;
			view.setLayoutParams(layoutParams);
			linearLayout.addView(textView);
			if(i!=title.length-1)
				linearLayout.addView(view);
		}
	}
	
	/**
	 * Both tab clicks and page swipes end here, which keeps the highlighted tab and the shown page
	 * in step. count is the total width of the tabs left of the selected one. For example, with
	 * count 300 on a 1080 px screen, removing is 300, below 540, so the strip scrolls back to 0.
	 */
	public void setSelector(int id,String[] title){
	    int removing;
	    int screenWidth =  this.getWindowManager().getDefaultDisplay().getWidth();
		for(int i = 0 ;i < title.length;++i){
			if(id==i){
				textViews.get(id).setTextColor(0xFFFF8500);
				if (title[i].length()>3) {
					textViews.get(id).setBackgroundResource(R.drawable.baidi);
				}else {
					textViews.get(id).setBackgroundResource(R.drawable.baidi);
				}
				
				// count sums the widths of the tabs before the selected one; getWidth() is 0 until
				// layout has run, which matters only for tabs after the first.
				int count =0;
				for(int j = 0;j < i;++j){
					count+= textViews.get(j).getWidth();
				}
		       // removing is count modulo the screen width, so 1500 px on a 1080 px screen gives
		       // 420.
		       if(count>screenWidth){
		        	removing=count-(count/screenWidth)*screenWidth;
		         }
		       else removing=count;
		       // Past half a screen, the strip scrolls to the middle of the selected tab: count
		       // 1700 on a 1080 px screen gives removing 620 > 540, so it scrolls to 1700 plus
		       // half the tab's width.
		       if(removing>screenWidth/2)
		       {
		        	horizontalScrollView.smoothScrollTo(count+textViews.get(i).getWidth()/2,0);
		       }
		       // When count is 540 or more but removing is 540 or less (1500 gives 420), neither
		       // branch scrolls.
		       if(count<screenWidth/2)
		       {
		      		horizontalScrollView.smoothScrollTo(0,0);
		       }
		        // The shown page follows the chosen tab, so a tap on tab i also turns the pager to
		        // page i.
		        viewPager.setCurrentItem(i);
		     } 
		     else{
		        // Each unselected tab loses its background and takes the pale text color.
		        textViews.get(i).setBackgroundDrawable(new BitmapDrawable());
		        textViews.get(i).setTextColor(0xFFFFE8BF);//线性布局，设置字体颜色
		        textViews.get(i).setBackground(null);
	          }
		   }
		}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return false;
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.launch, menu);
		return true;
	}
	
	/**
	 * Only tab titles use this listener, and their view ids are their indexes.
	 */
	@Override
	public void onClick(View v) {
		setSelector(v.getId(),title);
	}
	
	/**
	 * The items are the prebuilt views in pageViews, each view serving as its own key object.
	 */
	class myPagerView extends PagerAdapter{
		@Override
		public int getCount() {
			return pageViews.size();
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// The key is the view that instantiateItem returned, so an identity test matches it.
			return arg0==arg1;
		}
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
		/**
		 * The page view is only detached from the pager and kept in pageViews for reuse.
		 */
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(pageViews.get(arg1));
		}
		/**
		 * The same view is attached to the pager and returned as the page's key.
		 */
		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(pageViews.get(arg1));
			return pageViews.get(arg1);
		}
	}
	/**
	 * Declared without a looper argument, the handler is bound to the looper of the thread that
	 * builds the activity, so every case below runs on the main thread.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if (msg.obj != null) {
				// Only messages from dataThread carry rows; every empty message and message 6 has
				// a null obj and adds nothing.
				dateMap.addAll((ArrayList<HashMap<String, String>>) msg.obj);
			}
			switch (msg.what) {
			// First load: move the staged rows, then build the adapter.
			case 1:
				listDate(2);
				break;
			case 2:
				listAdapter();
				break;
			// Sent on an empty page and when onLoadMore finds no more rows to fetch.
			case 0:
				onLoad();
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.null_date), Toast.LENGTH_SHORT).show();
				break;
			// Refresh: the old rows are dropped before the new page is copied in, and the new page
			// then gets a new adapter.
			case 3:
				onLoad();
				TeacherArrayList.clear();
				listDate(2);
				break;
			// Load-more: the page is appended and the existing adapter is notified.
			case 4:
				listDate(5);
				break;
			case 5:
				onLoad();
				TeacherAdapter.notifyDataSetChanged();
				break;
			// A failed download: a failed load-more gives its page back.
			case 6:
				onLoad();
				if (msg.arg1 == 4) {
					mark--;
				}
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
				break;
			}
		};
		
	};
	/**
	 * Each button sends its category id to push(); each layout click flips its text between one
	 * line and full text.
	 */
	class pushOnClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.Page_Message_View1_Button1:
				push("1");
				break;
			case R.id.Page_Message_View1_layout1:
				System.out.println("MessageActivity.pushOnClick.onClick()     image1");
				// The flag tracks the current state, so clicks alternate: first click unfolds,
				// second folds.
				if (textInt1==0) {
					textInt1=1;
					text1.setSingleLine(false);
				}else {
					textInt1=0;
					text1.setSingleLine(true);
				}
				break;
			case R.id.Page_Message_View1_Button2:
				push("2");
				break;
			case R.id.Page_Message_View1_layout2:
				if (textInt2==0) {
					textInt2=1;
					text2.setSingleLine(false);
				}else {
					textInt2=0;
					text2.setSingleLine(true);
				}
				break;
			case R.id.Page_Message_View1_Button3:
				push("3");
				break;
			case R.id.Page_Message_View1_layout3:
				if (textInt3==0) {
					text3.setSingleLine(false);
					textInt3=1;
				}else {
					text3.setSingleLine(true);
					textInt3=0;
				}
				break;
			case R.id.Page_Message_View1_Button4:
				push("4");
				break;
			case R.id.Page_Message_View1_layout4:
				if (textInt4==0) {
					text4.setSingleLine(false);
					textInt4=1;
				}else {
					text4.setSingleLine(true);
					textInt4=0;
				}
				break;
			case R.id.Page_Message_View1_Button5:
				push("5");
				break;
			case R.id.Page_Message_View1_layout5:
				if (textInt5==0) {
					text5.setSingleLine(false);
					textInt5=1;
				}else {
					text5.setSingleLine(true);
					textInt5=0;
				}
				break;
			}
		}
	}
	/**
	 * Ends both the refresh and the load-more state of the teacher list; called after a refresh, a
	 * load-more, an empty page or a failure, and when note_Intent() returns false.
	 */
	private void onLoad(){
		TeacherListView.stopRefresh();
		TeacherListView.stopLoadMore();
	}
	/**
	 * A pull-down goes back to page 0 and fetches with code 3, which replaces the teacher rows in
	 * the handler.
	 */
	@Override
	public void onRefresh() {
		if (normal.note_Intent()) {
			mark=0;
			dateUrl();
			dataThread(3);
		}else {
			onLoad();
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.wifi), Toast.LENGTH_SHORT).show();
		}
		
	}
	/**
	 * The next page is fetched only while the rows come to five per page loaded so far. With mark
	 * 0 and 5 rows, 5/1 == 5, so page 1 is fetched; with mark 1 and 8 rows, 8/2 == 4, so the
	 * no-more-data message is sent instead.
	 */
	@Override
	public void onLoadMore() {
		if (normal.note_Intent()) {
			if (TeacherArrayList.size()/(mark+1)==5) {
				mark++;
				dateUrl();
				dataThread(4);
			}else {
				// Message 0 ends loading and shows the null_date string without starting a fetch.
				handler.sendEmptyMessage(0);
			}
		}else {
			onLoad();
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.wifi), Toast.LENGTH_SHORT).show();
		}
	}
}
