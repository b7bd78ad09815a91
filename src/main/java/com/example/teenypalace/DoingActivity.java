/*
 * Shows six tabbed pages of paged lists, each filled from a web service, with a horizontally
 * scrolling tab row kept in step with a ViewPager. Choosing a tab or swiping sets LookPage and
 * calls selectorDate, which builds the request URL with setUrl and starts a first download only
 * when that page's rows are still empty. dataThread fetches and flattens the response on a worker
 * thread, then posts the rows to handler under a two-digit code. On the UI thread, handler routes
 * the rows through setListView into arrayArray and then to a new or an existing adapter.
 * Pull-to-refresh and load-more follow the same path, with the mark array holding each page's
 * request counter, and tapping a row passes it to a detail activity through a static field.
 */
package com.example.teenypalace;

import android.app.Activity;
import android.app.ProgressDialog;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sysatro.ListView.XListView;
import com.sysatro.adapter.DoingBookAdapter;
import com.sysatro.adapter.DoingTeamAdapter;
import com.sysatro.adapter.DoingTeamsAdapter;
import com.sysatro.json.DataManeger;
import com.sysatro.json.Normal;
import com.sysatro.json.Test_Bean;
import com.sysatro.json.Test_Model;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the click listener of every tab TextView (onClick) and as the refresh and load-more
 * listener of all six XListViews; both callbacks work on the page in LookPage.
 */
public class DoingActivity extends Activity implements View.OnClickListener,XListView.IXListViewListener{

	
	// 声明控件------------------------------
	private String[] title = { "六一活动", "活动预告", "活动快讯", "公益活动", "好书推荐", "网上纪念" };
	private ViewPager viewPager;
	private HorizontalScrollView horizontalScrollView;
	/**
	 * Tab views in title order; each one's index equals its view id and its pager page, which
	 * onClick and setSelector rely on.
	 */
	private ArrayList<TextView> textViews;
	private LinearLayout linearLayout;
	private ViewGroup eastWindNewsGroup;
	private XListView ListView1, ListView2,ListView3,ListView4,ListView5,ListView6;
	/**
	 * One eighteenth of the screen width in pixels, the unit InItTitle1 multiplies to size each
	 * tab.
	 */
	private int H_width;
	
 	private ProgressDialog progressDialog;
//-------------------------------------------
	private DoingTeamAdapter Adapter1 ; 
	private DoingTeamAdapter Adapter2 ; 
	private DoingTeamsAdapter Adapter3 ; 
	private DoingTeamAdapter Adapter4 ; 	
	private DoingBookAdapter bookAdapter1 ; 
	private DoingBookAdapter bookAdapter2 ; 
	
//-------联网下载参数---------------------------------
	private RelativeLayout tabbarLayout,navLayout;
	private Button backButton;
	private Normal normal;
	/**
	 * NewsUrl holds the URL last built by setUrl; every caller of dataThread runs setUrl first,
	 * and dataThread copies the value at call time.
	 */
	private String NewsUrl = "",test = "DoingActivity";
	/**
	 * Set to false when selectorDate shows progressDialog; handler cases 2, 6, 7 and 8 dismiss the
	 * dialog only while this is false, then set it back to true.
	 */
	private boolean Dialog = true;//提示窗是否显示
	
	/**
	 * Staging buffer: handler appends the rows a message carries, and setListView copies them into
	 * one page's list and then empties it.
	 */
	private ArrayList<HashMap<String, String>> dateMap = new ArrayList<HashMap<String, String>>();
	private ArrayList<HashMap<String, String>> listData1 = new ArrayList<HashMap<String, String>>();
	private ArrayList<HashMap<String, String>> listData2 = new ArrayList<HashMap<String, String>>();
	private ArrayList<HashMap<String, String>> listData3 = new ArrayList<HashMap<String, String>>();
	private ArrayList<HashMap<String, String>> listData4 = new ArrayList<HashMap<String, String>>();
	private ArrayList<HashMap<String, String>> listData5 = new ArrayList<HashMap<String, String>>();
	private ArrayList<HashMap<String, String>> listData6 = new ArrayList<HashMap<String, String>>();
	/**
	 * Rows per page, filled in setView; index i lines up with listArray, pageViews and title, and
	 * arrayArray.get(i) is the list handed to that page's adapter.
	 */
	private ArrayList<ArrayList<HashMap<String, String>>> arrayArray = new ArrayList<ArrayList<HashMap<String, String>>>();
	/**
	 * Added to LookPage to give the 1 to 6 page number that setUrl and selectorDate take; LookPage
	 * 3 gives 4.
	 */
	private int pageId = 1;//页面ID 
	/**
	 * Request counter per page: refresh resets it to 0, load more raises it by one, and a failed
	 * load more lowers it again.
	 */
	private  int mark[] = new int []{0 , 0, 0, 0,0,0};//添加页面还是刷新页面标志
	/**
	 * Index 0 to 5 of the shown page; downloads, refreshes, load more and row clicks all act on
	 * this page.
	 */
	private  int LookPage = 0;//定位当前页面
	
	private ArrayList<XListView> listArray= new ArrayList<XListView>();
	private View page_view_1,page_view_2,page_view_3,page_view_4,page_view_5,page_view_6;
	private ArrayList<View> pageViews ;
	
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This content is replaced when setView passes a second inflation to setContentView, and
		// the view lookups made there resolve against that copy.
		setContentView(R.layout.activity_doing);
		
		// 开启推送统计
	    PushAgent.getInstance(this).onAppStart();
	    HomeMainActivity.activityList.add( this);
	    System.out.println("DoingActivity.onCreate()");
	    
		// normal must exist before InItView runs, because setView ends in selectorDate, which
		// calls normal.note_Intent().
		normal = new Normal(DoingActivity.this);
	 	InItView();
	}


	 /**
	  * Reads mark[LookPage], so pageID must equal pageId + LookPage. Pages 1 to 4 share one
	  * endpoint with a charity_category and a zero-based page, while pages 5 and 6 each use their
	  * own endpoint with a one-based page of 10. Example: LookPage 2 gives pageID 3, category 5
	  * and page mark[2]; LookPage 4 with mark 0 asks for page 1.
	  */
	 private void setUrl(int pageID){
		 if (pageID<5) {
			 int category = pageID;
			 if (pageID==3) {
				 category =5;
			}
			 NewsUrl ="http://api.youth-palace.example:80/charity/get_mobile_service_charity?charity_category="+category+"&page="+mark[LookPage];
			 System.out.println("DoingActivity.setUrl()" +NewsUrl );
		}else{
			switch (pageID) {
			case 5:
				NewsUrl ="http://api.youth-palace.example:80/getreadinglist/page/"+(mark[LookPage]+1)+"/pager/10";
				 break;
			case 6:
				NewsUrl ="http://api.youth-palace.example:80/getmemoriallist/page/"+(mark[LookPage]+1)+"/pager/10";
				 break;
			}
		}
	 }
	 
	 /**初始化*/
	public void setView() {
		// Inflates a second copy of activity_doing; its pager, tab row and back button are the
		// ones shown after setContentView below.
		eastWindNewsGroup = (ViewGroup) getLayoutInflater().inflate(
				R.layout.activity_doing, null);
		
		viewPager = (ViewPager) eastWindNewsGroup
				.findViewById(R.id.Doing_viewPager);
		viewPager.setAdapter(new myPagerView());
		setContentView(eastWindNewsGroup);
		
		horizontalScrollView = (HorizontalScrollView) this
				.findViewById(R.id.Doing_horizontalScrollView);
		linearLayout = (LinearLayout) this.findViewById(R.id.Doing_nav);
		tabbarLayout = (RelativeLayout) this.findViewById(R.id.Doing_tabbar);
		navLayout = (RelativeLayout) this.findViewById(R.id.Doing_navBG);

		backButton = (Button) findViewById(R.id.Doing_Button_Back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// InItTitle1 needs linearLayout, and setSelector needs textViews, horizontalScrollView and
		// viewPager, so both calls come after these lookups.
		InItTitle1(title);// 初始化标题
		setSelector(0, title);
		
		// The lists sit inside the page views inflated by InItView, not in the activity content,
		// so each is found through its page_view field.
		ListView1 = (XListView) page_view_1.findViewById(R.id.Doing_View1_ListView);
		ListView2 = (XListView) page_view_2.findViewById(R.id.Doing_View2_ListView);
		ListView3 = (XListView) page_view_3.findViewById(R.id.Doing_View3_ListView);
		ListView4 = (XListView) page_view_4.findViewById(R.id.Doing_View4_ListView);
		ListView5 = (XListView) page_view_5.findViewById(R.id.Doing_View5_ListView);
		ListView6 = (XListView) page_view_6.findViewById(R.id.Doing_View6_ListView);
		
		listArray.add(ListView1);
		listArray.add(ListView2);
		listArray.add(ListView3);
		listArray.add(ListView4);
		listArray.add(ListView5);
		listArray.add(ListView6);
		
		arrayArray.add(listData1);
		arrayArray.add(listData2); 
		arrayArray.add(listData3); 
		arrayArray.add(listData4);
		arrayArray.add(listData5);
		arrayArray.add(listData6);
		
		// Every list gets load-more and this activity as its listener; a row click opens
		// DoingBookActivity for index 4, DoingCeremonyActivity for index 5 and DoingDetailActivity
		// for the rest.
		for (int i = 0; i < listArray.size(); i++) {
			listArray.get(i).setPullLoadEnable(true);
		    listArray.get(i).setXListViewListener(this);

			if (i==4) {
				 listArray.get(i).setOnItemClickListener(new bookOnClick());
			}else if (i==5) {
				 listArray.get(i).setOnItemClickListener(new CeremonyOnClick());
				
			}
			else {
				listArray.get(i).setOnItemClickListener(new listOnClick());
			}
		}
		
		viewPager.setAdapter(new myPagerView());
		viewPager.clearAnimation();
		// A swipe, or a tab click that changes the page, ends here: LookPage is updated first
		// because selectorDate reads it to build the URL and pick the list.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					public void onPageSelected(int arg0) {
						LookPage = arg0;
						setSelector(arg0, title);
						selectorDate(pageId + LookPage);
					}
					public void onPageScrolled(int arg0, float arg1, int arg2) {}
					public void onPageScrollStateChanged(int arg0) {}
				});
		
		// Loads the first page; LookPage is still 0, so pageID 1 reads mark[0].
		selectorDate(pageId);
	 }
	 
	 /**
	  * Returning to a tab that already has rows does not fetch again; new data for it comes only
	  * through onRefresh or onLoadMore.
	  */
	 private void selectorDate(int pageID) {
		 
		 setUrl(pageID);
		 if (arrayArray.get(LookPage).size() == 0) {

			 if (normal.note_Intent()) { 
					// Shown indeterminate and then made cancelable; setting Dialog to false tells
					// handler to dismiss it once the result arrives.
					progressDialog = ProgressDialog.show(DoingActivity.this, "",getResources().getString(R.string.refresh),true,false);
					progressDialog.setCancelable(true);
					Dialog = false;
					dataThread(6, LookPage);
				} else {
					// When note_Intent() returns false there is no download and no dialog, only
					// the R.string.wifi toast.
					Toast.makeText(getApplicationContext(),getResources().getString(R.string.wifi), Toast.LENGTH_SHORT).show();
				}
			 }
		 }
	 
	/** 联网获取网络数据*/
	private void dataThread(final int what,final int list) {
		// Captured on the calling thread, so a later setUrl for another page cannot change this
		// request.
		final String url = NewsUrl;
		// Only local data is touched off the UI thread; the result goes to handler, which makes
		// every change to dateMap and arrayArray.
		new Thread() {

			public void run() {
				//---- 创建线程标识key区分   页面和类型
				try {
					System.out.println("     获取数据，key＝ "+list);
					Test_Bean data = DataManeger.getTestData(url);
					ArrayList<Test_Model> datalist = data.getData();
					ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();

					// Each branch turns one model into a row of strings, with null replaced by "":
					// page 4 reads the book getters, page 5 the memorial getters, and the other
					// pages the charity getters.
					if (list==4) {
						for (Test_Model test_Model:datalist ) {
							HashMap<String, String> itemMap = new HashMap<String, String>();
							itemMap.put("id",test_Model.getId()==null? "":test_Model.getId());//ID号
							itemMap.put("field_charity_time", 	test_Model.getCreated()==null? "": test_Model.getCreated());//发布时间
							// The book title, cover and created time are stored under the
							// field_charity_title, field_charity_thumb and field_charity_time
							// keys, the same names the other branches use.
							itemMap.put("field_charity_title", 	test_Model.getBooktitle()==null? "":test_Model.getBooktitle());//主标题					
							itemMap.put("field_charity_thumb", 	test_Model.getBookthumb()==null? "":test_Model.getBookthumb());//图片链接
							itemMap.put("bookintro", 	test_Model.getBookintro()==null? "":test_Model.getBookintro());//简单介绍
							itemMap.put("bookfulltext",test_Model.getBookfulltext()==null? "": test_Model.getBookfulltext());
							itemMap.put("bookprize",	 test_Model.getBookprize()==null? "":test_Model.getBookprize());//价格
							itemMap.put("bookfeatures", test_Model.getBookfeatures()==null? "":test_Model.getBookfeatures());
							itemMap.put("bookauthor", 	test_Model.getBookauthor()==null? "":test_Model.getBookauthor());//作者
							itemMap.put("count",			test_Model.getCount()==null? "":test_Model.getCount());//阅读人数
							// rows belongs to this download; the handler copies it into dateMap on
							// the UI thread, and setListView empties dateMap there.
							rows.add(itemMap); 
						}						
					}else if (list==5) {
						for (Test_Model test_Model:datalist ) {
							HashMap<String, String> itemMap = new HashMap<String, String>();
							itemMap.put("id",test_Model.getId()==null? "":test_Model.getId());//ID号
							itemMap.put("field_charity_time", 	test_Model.getCreated()==null? "": test_Model.getCreated());//发布时间
							itemMap.put("field_charity_title", 	test_Model.getTitle()==null? "":test_Model.getTitle());//主标题					
							itemMap.put("field_charity_thumb", 	test_Model.getThumb()==null? "":test_Model.getThumb());//图片链接
							itemMap.put("count",			test_Model.getCount()==null? "":test_Model.getCount());//阅读人数
							itemMap.put("memorialthumb",			test_Model.getMemorialthumb()==null? "":test_Model.getMemorialthumb());
							itemMap.put("memorialintro",			test_Model.getMemorialintro()==null? "":test_Model.getMemorialintro());
							itemMap.put("memorialdianzhu",			test_Model.getMemorialdianzhu()==null? "":test_Model.getMemorialdianzhu());
							itemMap.put("memorialxianhua",			test_Model.getMemorialxianhua()==null? "":test_Model.getMemorialxianhua());
							rows.add(itemMap);
						}

					}
					else {
						for (Test_Model test_Model:datalist ) {
							HashMap<String, String> itemMap = new HashMap<String, String>();
							itemMap.put("id",test_Model.getId()==null? "":test_Model.getId());//ID号
							itemMap.put("eck_mobileapp_created",test_Model.getEck_mobileapp_created()==null?  "":test_Model.getEck_mobileapp_created());//发布时间
							itemMap.put("field_charity_title", 	test_Model.getField_charity_title()==null?  "":test_Model.getField_charity_title());//主标题					
							itemMap.put("field_charity_category", test_Model.getField_charity_category()==null?  "":test_Model.getField_charity_category() );//路径级别
	
									itemMap.put("field_charity_thumb", 	test_Model.getField_charity_thumb()==null?  "":test_Model.getField_charity_thumb() );//配图链接
							itemMap.put("field_charity_time", 	test_Model.getField_charity_time()==null?  "":test_Model.getField_charity_time());//活动开始时间
							itemMap.put("field_charity_signup_starttime",test_Model.getField_charity_signup_starttime()==null?  "": test_Model.getField_charity_signup_starttime());//报名开始时间
							itemMap.put("field_charity_signup_endtime",test_Model.getField_charity_signup_endtime()==null?  "": test_Model.getField_charity_signup_endtime());//报名结束时间					
							itemMap.put("field_charity_signup_tel",		 test_Model.getField_charity_signup_tel()==null?  "":test_Model.getField_charity_signup_tel());//联系电话
							itemMap.put("field_charity_address", 	test_Model.getField_charity_address()==null?  "":test_Model.getField_charity_address());//联系地址		
							itemMap.put("field_charity_introduction", 	test_Model.getField_charity_introduction()==null?  "":test_Model.getField_charity_introduction());//简单介绍
							itemMap.put("field_charity_signupnumber", 	test_Model.getField_charity_signupnumber()==null?  "":test_Model.getField_charity_signupnumber());//报名人数
							itemMap.put("field_charity_counter", 			test_Model.getField_charity_counter()==null?  "":test_Model.getField_charity_counter());//参加人数
							itemMap.put("field_charity_signup_maxnumber", test_Model.getField_charity_signup_maxnumber()==null?  "":test_Model.getField_charity_signup_maxnumber());//可报名人数
							rows.add(itemMap); 
						}				
					}
					
					// An empty result sends 7 with no rows, so the page keeps what it had; handler
					// only stops the lists and shows R.string.null_date.
					if (rows.size()==0) {
						handler.sendEmptyMessage(7);
					}else {
					// Joins both digits into the message code: what 6 and list 2 give 62, which
					// handler splits back into key 6 and list 2. The split needs single digits,
					// which holds for what 1 to 6 and list 0 to 5.
					int i = Integer.parseInt(String.valueOf(what)+String.valueOf(list));
					handler.obtainMessage(i, rows).sendToTarget();	
					}		
				} catch (Exception e) {
					// On any exception, message 8 carries what in arg1 and list in arg2, so
					// handler can give back a load-more page.
					handler.obtainMessage(8, what, list).sendToTarget();
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	/**解析处理*/
	private void setListView(int what ,int list) {
		 // Runs on the UI thread from handler: copies each staged row into a new map with the key
		 // set for that page's type and appends it to arrayArray.get(list).
		 System.out.println("      解析数据  key＝"+list);
			if (list==4) {
				 
				for (int i = 0; i < dateMap.size(); i++) {
					HashMap<String, String> itemMap = new HashMap<String, String>();
					itemMap.put("id",					dateMap.get(i).get("id"));//ID号
					itemMap.put("field_charity_time", dateMap.get(i).get("field_charity_time"));//发布时间
					itemMap.put("field_charity_title", dateMap.get(i).get("field_charity_title"));//主标题					
					itemMap.put("field_charity_thumb",dateMap.get(i).get("field_charity_thumb") );//配图链接	
					itemMap.put("bookauthor", dateMap.get(i).get("bookauthor"));
					itemMap.put("bookintro", 	dateMap.get(i).get("bookintro"));
					itemMap.put("bookfulltext",dateMap.get(i).get("bookfulltext") );
					itemMap.put("bookprize", 	dateMap.get(i).get("bookprize"));					
					itemMap.put("bookfeatures",		dateMap.get(i).get("bookfeatures"));
					itemMap.put("count", dateMap.get(i).get("count"));
					arrayArray.get(list).add(itemMap);	
				}
				
			}else if ( list==5) {
				
				for (int i = 0; i < dateMap.size(); i++) {
					HashMap<String, String> itemMap = new HashMap<String, String>();
					itemMap.put("id",	dateMap.get(i).get("id"));//ID号
					itemMap.put("field_charity_time", 	dateMap.get(i).get("field_charity_time"));//发布时间
					itemMap.put("field_charity_title", 	dateMap.get(i).get("field_charity_title"));//主标题					
					itemMap.put("field_charity_thumb", 	dateMap.get(i).get("field_charity_thumb"));//图片链接
					itemMap.put("count",			dateMap.get(i).get("count"));//阅读人数
					itemMap.put("memorialthumb",			dateMap.get(i).get("memorialthumb"));
					itemMap.put("memorialintro",			dateMap.get(i).get("memorialintro"));
					itemMap.put("memorialdianzhu",			dateMap.get(i).get("memorialdianzhu"));
					itemMap.put("memorialxianhua",			dateMap.get(i).get("memorialxianhua"));
					arrayArray.get(list).add(itemMap);	
				}
				
				
			}else {
				
				for (int i = 0; i < dateMap.size(); i++) {
					
					HashMap<String, String> itemMap = new HashMap<String, String>();
					itemMap.put("id",					dateMap.get(i).get("id"));//ID号
					itemMap.put("eck_mobileapp_created", dateMap.get(i).get("eck_mobileapp_created"));//发布时间
					itemMap.put("field_charity_title", dateMap.get(i).get("field_charity_title"));//主标题					
					itemMap.put("field_charity_category",dateMap.get(i).get("field_charity_category") );//路径级别
					itemMap.put("field_charity_thumb",dateMap.get(i).get("field_charity_thumb") );//配图链接
					itemMap.put("field_charity_time", dateMap.get(i).get("field_charity_time"));//活动开始时间
					itemMap.put("field_charity_signup_starttime",dateMap.get(i).get("field_charity_signup_starttime") );//报名开始时间
					itemMap.put("field_charity_signup_endtime", 	dateMap.get(i).get("field_charity_signup_endtime"));//报名结束时间					
					itemMap.put("field_charity_signup_tel",		dateMap.get(i).get("field_charity_signup_tel"));//联系电话
					itemMap.put("field_charity_address", dateMap.get(i).get("field_charity_address"));//联系地址		
					itemMap.put("field_charity_introduction", 	dateMap.get(i).get("field_charity_introduction"));//简单介绍
					itemMap.put("field_charity_signupnumber", 	dateMap.get(i).get("field_charity_signupnumber"));//报名人数
					itemMap.put("field_charity_counter", 			dateMap.get(i).get("field_charity_counter"));//参加人数
					itemMap.put("field_charity_signup_maxnumber", dateMap.get(i).get("field_charity_signup_maxnumber"));//可报名人数
					arrayArray.get(list).add(itemMap);	
				}
			}

			// Emptying dateMap keeps these rows from being appended again by the next message,
			// which adds its own rows before calling this method.
			dateMap.clear();
			 
 			// Sends the next step: what 1 leads to setShowListView and what 4 to addShowListView;
 			// for list 0 the codes are 10 and 40.
 			handler.sendEmptyMessage(Integer.parseInt(String.valueOf(what)+String.valueOf(list)));

	}
	
	/**显示列表*/
	private void setShowListView(int list) {
		 
		// Gives the page a new adapter over arrayArray.get(list) after a first load or a refresh;
		// page 2 uses DoingTeamsAdapter, pages 4 and 5 DoingBookAdapter, and the rest
		// DoingTeamAdapter.
		switch (list) {
		case 0://---哪个页面就刷新哪个listview
			Adapter1 = new DoingTeamAdapter(DoingActivity.this, arrayArray.get(list));
			listArray.get(list).setAdapter(Adapter1);
			break;
		case 1://---哪个页面就刷新哪个listview
			Adapter2 = new DoingTeamAdapter(DoingActivity.this, arrayArray.get(list));
			listArray.get(list).setAdapter(Adapter2);
			break;
		case 2://---哪个页面就刷新哪个listview
			Adapter3 = new DoingTeamsAdapter(DoingActivity.this, arrayArray.get(list));
			listArray.get(list).setAdapter(Adapter3);
			break;
			
		case 3://---哪个页面就刷新哪个listview
			Adapter4 = new DoingTeamAdapter(DoingActivity.this, arrayArray.get(list));
			listArray.get(list).setAdapter(Adapter4);
			break;
		case 4:
			bookAdapter1 = new DoingBookAdapter(DoingActivity.this, arrayArray.get(list));
			listArray.get(list).setAdapter(bookAdapter1);
			break;
		case 5:
			bookAdapter2 = new DoingBookAdapter(DoingActivity.this, arrayArray.get(list));
			listArray.get(list).setAdapter(bookAdapter2);
			break;
		}		
	}
	/**添加列表*/
	private void addShowListView(int list) {
		 
		// Runs after load more has appended rows; it expects setShowListView to have run earlier
		// for this page, because it uses the adapter field set there.
		switch (list) {
		case 0://---哪个页面就刷新哪个listview
				Adapter1.notifyDataSetChanged();
			break;
		case 1://---哪个页面就刷新哪个listview
				Adapter2.notifyDataSetChanged();
			break;
		case 2://---哪个页面就刷新哪个listview
				Adapter3.notifyDataSetChanged();
			break;
			
		case 3://---哪个页面就刷新哪个listview
			Adapter4.notifyDataSetChanged();
			break;
		case 4:
			bookAdapter1.notifyDataSetChanged();
			break;
		case 5:
			bookAdapter2.notifyDataSetChanged();
			break;
		}
		onLoad();
	}
	
	/**
	 * Created in a field initializer while the activity is built on the main thread, so its
	 * messages are handled there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int key = msg.what;
			int list=0;
			// A two-digit code carries the list index in its second digit. Single-digit codes (7,
			// 8) leave list at 0.
			String str = String.valueOf(msg.what);
			// 两位数消息：第一位为类型，第二位为列表序号
			if (str.length()>1) {
				
				// Takes exactly one digit for the list and one for the key, which holds while list
				// indices stay within 0 to 5.
				list = Integer.parseInt(str.substring(1,2));
				key = Integer.parseInt(str.substring(0,1));				
			}
			// Message chains: first load sends 6x, then setListView(1), then 1x shows a new
			// adapter. Refresh sends 2x, clears the list, then takes the same path. Load more
			// sends 3x, then setListView(4), then 4x notifies the existing adapter. 7 means nothing
			// came back, 8 that the download failed. 2x, 3x and 6x carry the downloaded rows.
			if (msg.obj != null) {
				dateMap.addAll((ArrayList<HashMap<String, String>>) msg.obj);
			}
			switch (key) {
			 case 1://解析显示
	 			 setShowListView(list);
				break;
			 case 2://  重新刷新 key==2
					if (!Dialog) {
						progressDialog.dismiss();
						Dialog =true;
					}
				
				onLoad();
				// Old rows are dropped only once new rows have arrived, so a refresh that fails or
				// returns nothing leaves the page as it was.
				arrayArray.get(list).clear();
					setListView(1,list);	
					break;
		//------添加------key == 3	
			 case 3:
				 setListView(4,list);	
					break;
				case 4://添加显示
					addShowListView(list);
					break; 		
		//------第一次加载------key == 6	
				case 6://后台获取，解析显示
					if (!Dialog) {
						progressDialog.dismiss();
						Dialog =true;
					}
					setListView(1,list);	
					break; 		
					
				case 7:
					if (!Dialog) {
						progressDialog.dismiss();
						Dialog =true;
					}
					 onLoad();
					 Toast.makeText(getApplicationContext(),getResources().getString(R.string.null_date), Toast.LENGTH_SHORT).show();
					 break;
				case 8:
					if (!Dialog) {
						progressDialog.dismiss();
						Dialog =true;
					}
					onLoad();
					// A failed load more gives its page back.
					if (msg.arg1 == 3) {
						mark[msg.arg2] = mark[msg.arg2] - 1;
					}
					Toast.makeText(getApplicationContext(),getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};

	/**
	 * Each page view is added to the pager on request and serves as its own key object, which
	 * isViewFromObject checks by identity.
	 */
	class myPagerView extends PagerAdapter {

		public int getCount() {

			return pageViews.size();
		}

		public boolean isViewFromObject(View arg0, Object arg1) {

			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {

			return super.getItemPosition(object);
		}

		/**
		 * Removes the same view that instantiateItem added for this position.
		 */
		public void destroyItem(View arg0, int arg1, Object arg2) {

			((ViewPager) arg0).removeView(pageViews.get(arg1));

		}

		public Object instantiateItem(View arg0, int arg1) {

			((ViewPager) arg0).addView(pageViews.get(arg1));

			return pageViews.get(arg1);
		}
	}
	
	/**
	 * Inflates the six page layouts in tab order before setView, which looks up the lists inside
	 * them and gives pageViews to the pager adapter.
	 */
	private void InItView() {
		pageViews = new ArrayList<View>();
		
		LayoutInflater inflater = getLayoutInflater();
		page_view_1 = inflater.inflate(R.layout.page_doing_view1, null);
		page_view_2 = inflater.inflate(R.layout.page_doing_view2, null);
		page_view_3 = inflater.inflate(R.layout.page_doing_view3, null);
		page_view_4 = inflater.inflate(R.layout.page_doing_view4, null);
		page_view_5 = inflater.inflate(R.layout.page_doing_view5, null);
		page_view_6 = inflater.inflate(R.layout.page_doing_view6, null);
		
		pageViews.add(page_view_1); 
		pageViews.add(page_view_2);
		pageViews.add(page_view_3);
		pageViews.add(page_view_4);
		pageViews.add(page_view_5);
		pageViews.add(page_view_6);

		setView(); 
	}

	/**
	 * Builds one TextView per title, with a plain View between neighbours. Widths are in H_width
	 * units: 5 characters give 6 units, 6 give 8, 7 give 9, fewer than 5 give 5, and more than 7
	 * give 8.
	 */
	private void InItTitle1(String[] title) {
		textViews = new ArrayList<TextView>();
		// Example: on a 1080 px screen H_width is 60, so each four-character title here gets 5 ×
		// 60 = 300 px, and the six tabs need 1800 px.
		H_width =this.getWindowManager().getDefaultDisplay().getWidth()/18;
		for (int i = 0; i < title.length; i++) {
			TextView textView = new TextView(this);
			switch (title[i].length()) {
			case 5:
				textView.setLayoutParams(new LinearLayout.LayoutParams(H_width*12/2, LinearLayout.LayoutParams.WRAP_CONTENT));
				break;
			case 6:
				textView.setLayoutParams(new LinearLayout.LayoutParams(H_width*16/2, LinearLayout.LayoutParams.WRAP_CONTENT));
				break;
			case 7:
				textView.setLayoutParams(new LinearLayout.LayoutParams(H_width*18/2, LinearLayout.LayoutParams.WRAP_CONTENT));
				break;

			default:
				if(title[i].length()<5){
					textView.setLayoutParams(new LinearLayout.LayoutParams(H_width*5, LinearLayout.LayoutParams.WRAP_CONTENT));
				}else {
					textView.setLayoutParams(new LinearLayout.LayoutParams(H_width*8, LinearLayout.LayoutParams.WRAP_CONTENT));
				}
				break;
		}
			textView.setText(title[i]);
			textView.setTextSize(16);
			textView.setTextColor(0xff666666);
			textView.setGravity(Gravity.CENTER);
			textView.setBackgroundColor(Color.TRANSPARENT);
			// The id is the tab index, which onClick passes straight to setSelector.
			textView.setId(i);
			textView.setOnClickListener(this);
			textViews.add(textView);

			View view = new View(this);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.CENTER;
			view.setLayoutParams(layoutParams);
			linearLayout.addView(textView);
			// A separator goes only between tabs, so n titles give n − 1 separators.
			if (i != title.length - 1) {
				linearLayout.addView(view); 
			}
		}
	}

	/**
	 * Highlights tab id, resets the others, scrolls the tab row and shows the page with
	 * setCurrentItem; if that changes the page, onPageSelected runs and calls this method again
	 * for the same tab.
	 */
	public void setSelector(int id , String[] title) {
		
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		for (int i = 0; i < title.length; i++) {
			if (id == i) {
				textViews.get(id).setTextColor(0xFFFF8500);
				if (title[i].length()>3) {
				textViews.get(id).setBackgroundResource(R.drawable.baidi);
					
				}else {
					textViews.get(id).setBackgroundResource(R.drawable.baidi);

				}
				
				// count is the summed width of the tabs left of the chosen one; before the first
				// layout every width is 0, so the call from setView scrolls to 0.
				int count = 0;
				for (int j = 0; j < i; j++) { 
					count = count + textViews.get(j).getWidth();
				}
				int removing = count;
				// removing is count modulo screenWidth. With a 1080 px screen and 300 px tabs, tab
				// 2 gives count 600 and removing 600 > 540, so it scrolls to 750. Tab 4 gives
				// count 1200 and removing 120, so there is no scroll, and tab 1 gives count 300 <
				// 540, which scrolls to 0.
				if (count > screenWidth) {
					int canDeleteScreen = count / screenWidth;
					removing = count - canDeleteScreen * screenWidth;
				}
				if (removing > screenWidth / 2) {
					horizontalScrollView.smoothScrollTo(textViews.get(i).getWidth()/2 + count, 0);
				}
				if (count < screenWidth / 2) {
					
					horizontalScrollView.smoothScrollTo(0, 0);
				}
				viewPager.setCurrentItem(i);
			} else {
				// Unselected tabs end with no background, because setBackground(null) replaces the
				// drawable set just before.
				textViews.get(i).setBackgroundDrawable(new BitmapDrawable());
				textViews.get(i).setTextColor(0xFFFFE8BF);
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
		// Returning false keeps the options menu from being shown, even though onCreateOptionsMenu
		// inflates R.menu.launch.
		return false;
	}

	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.launch, menu);
		return true;
	}

	public void onClick(View v) {
		 setSelector(v.getId(), title);
	}

	  /**
	   * Ends the refresh and load-more state on all six lists, not just the one shown.
	   */
	  private void onLoad() {
	        for (int i = 0; i < listArray.size(); i++) {
	        
	        	listArray.get(i).stopRefresh();
	        	listArray.get(i).stopLoadMore();
			}
	    }

	    @Override
		public void onRefresh() {
			 // Restarts the page at request 0 and fetches with code 2; handler replaces the page's
			 // rows only if new rows arrive.
			 if (normal.note_Intent()) {
					mark[LookPage] = 0;
					setUrl(pageId + LookPage);
					dataThread(2, LookPage);	
					
			 } else {
				onLoad();
				Toast.makeText(getApplicationContext(),getResources().getString(R.string.wifi), Toast.LENGTH_SHORT).show();
			 }	 
		}

		@Override
		public void onLoadMore() {
			if (normal.note_Intent()) {
				// Expects pages of 10 rows: another page is requested only while rows / (mark + 1)
				// equals 10. With 10 rows and mark 0 the result is 10, so mark becomes 1; with 15
				// rows and mark 1 it is 7, so message 7 reports no more data.
				if ((arrayArray.get(LookPage).size() / (mark[LookPage] + 1)) == 10) {
					// mark is raised before setUrl reads it; handler case 8 lowers it again if the
					// download fails.
					mark[LookPage] = mark[LookPage] + 1;
					setUrl(pageId + LookPage);
						dataThread(3, LookPage);	
				} else {
					handler.sendEmptyMessage(7);
				}
			} else {
				onLoad();
				Toast.makeText(getApplicationContext(),getResources().getString(R.string.wifi), Toast.LENGTH_SHORT).show();
			}
		}
	    
	    
	/**
	 * Row click for pages 0 to 3: hands the row to DoingDetailActivity through its static data
	 * field before starting it.
	 */
	class listOnClick implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
			
			Intent intent = new Intent(DoingActivity.this, DoingDetailActivity.class);
			 // A click position is one above the row index, so position 1 opens row 0 of the page
			 // in LookPage.
			 DoingDetailActivity.data = arrayArray.get(LookPage).get(arg2-1);

			 DoingDetailActivity.hiddenMain = false;
						 
			 // hiddenMain is reset to false on each click and set to true only for the page at
			 // index 2.
			 if (LookPage==2) {
				 DoingDetailActivity.hiddenMain = true;
			}
			
			startActivity(intent);
		}
		 
	}
	

	/**
	 * Row click for page 4: passes the row to DoingBookActivity's static data field, with the same
	 * minus-one position shift.
	 */
	class bookOnClick implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
			
			Intent intent = new Intent(DoingActivity.this, DoingBookActivity.class);
			DoingBookActivity.data = arrayArray.get(LookPage).get(arg2-1);
			
			startActivity(intent);
		}
	}
	
	
	/**
	 * Row click for page 5, handing the row to DoingCeremonyActivity the same way.
	 */
	class CeremonyOnClick implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
			
			Intent intent = new Intent(DoingActivity.this, DoingCeremonyActivity.class);
			DoingCeremonyActivity.data = arrayArray.get(LookPage).get(arg2-1);
			
			startActivity(intent);
		}
	}
	
}
