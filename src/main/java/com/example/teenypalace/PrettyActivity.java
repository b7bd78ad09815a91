/*
 * Drives a five-tab screen: a tab strip above a ViewPager showing a web-rendered introduction, two
 * paged news lists, a department list with four service buttons, and a paged list of plan images.
 * Each network load runs on a new background thread that copies its result into maps and posts a
 * message to one of three main-thread handlers; the handlers move rows into the list bound to that
 * tab and then bind or refresh its adapter. The pager position (LookPage) indexes both arrayArray,
 * which holds each tab's rows, and mark, which holds each tab's last requested server page. The
 * text and background of every tab in the strip are reset on each selection so that only the
 * current one is highlighted.
 */
package com.example.teenypalace;

import android.annotation.SuppressLint;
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sysatro.ListView.XListView;
import com.sysatro.adapter.PrettyBumenAdapter;
import com.sysatro.adapter.PrettyImageAdapter;
import com.sysatro.adapter.PrettyMessageAdapter;
import com.sysatro.json.DataManeger;
import com.sysatro.json.Normal;
import com.sysatro.json.Test_Bean;
import com.sysatro.json.Test_Model;
import com.sysatro.json.Y_Exception;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("SetJavaScriptEnabled")
public class PrettyActivity extends Activity implements View.OnClickListener,
		XListView.IXListViewListener {

	/**
	 * Tag string that no code in this class reads.
	 */
	private String test = "PrettyActivity";

	private ViewPager viewPager;
	private ArrayList<View> pageViews;
	private HorizontalScrollView horizontalScrollView;
	private Button backButton;

	/**
	 * Inflated once in InItView; pager order is 1, 4, 5, 3, 2, so pager index and view number
	 * differ.
	 */
	private View page_view_1, page_view_2, page_view_3, page_view_4,
			page_view_5;
	private ArrayList<TextView> textViews;

	/**
	 * Tab captions; their order matches the pager pages, and each caption's index becomes its
	 * TextView id.
	 */
	private String[] title = new String[] { "本宫简介", "工作动态", "媒体聚焦", "部门社区",
			"平面图", };

	private LinearLayout linearLayout;

	private Normal normal;

	private WebView webView;

	/**
	 * Set to screen width / 18 in InItTitle1 and used as the unit for tab widths.
	 */
	private int H_width;// 每个条目的宽度

	/**
	 * The item id is appended directly, so "…/update_counter/" + "42" becomes
	 * ".../update_counter/42".
	 */
	private String dateUrl = "http://mobile.youthpalace.example:80/news_events/update_counter/";// 工作动态
																						// 点击访问地址
	private String listUrl;// 媒体聚焦、工作动态（数据地址）
	/**
	 * Rebuilt from mark[LookPage] by setImageUrl before each plan-image request.
	 */
	private String imageUrl;// 平面图（数据地址）

	/**
	 * Source of the introduction HTML that webViewThread loads.
	 */
	private String palacesUrl = "http://mobile.youthpalace.example:80/app_service/mobile_service_beautiful_green_palaces_about";
	private String palacesString = "";

	/**
	 * Department buttons append a numeric id to this, for example "?id=5" for the first button.
	 */
	private String serviceUrl = "http://mobile.youthpalace.example:80/app_service/mobile_service_beautiful_green_palaces_community/?id=";
	private Button view3_Button1, view3_Button2, view3_Button3, view3_Button4;// 4个按钮

	/**
	 * Fetched once at startup by bumenThread; this list is never paged.
	 */
	private String bumenUrl = "http://mobile.youthpalace.example:80/beautiful/bumen";// 部门社区数据地址
	private ListView bumenListView3;
	private PrettyBumenAdapter bumenAdapter;

	private PrettyImageAdapter imageAdapter;
	/**
	 * Staging area: imageHandler appends each fetched batch here, and setImageListView then drains
	 * it into imageData.
	 */
	private ArrayList<HashMap<String, String>> imageMap = new ArrayList<HashMap<String, String>>();
	/**
	 * Rows bound to the plan-image adapter; this is slot 4 of arrayArray.
	 */
	private ArrayList<HashMap<String, String>> imageData = new ArrayList<HashMap<String, String>>();

	/**
	 * Staging area for news batches, drained into arrayArray.get(list) by setMediaListView.
	 */
	private ArrayList<HashMap<String, String>> dateMap = new ArrayList<HashMap<String, String>>();
	private ArrayList<HashMap<String, String>> listData1 = new ArrayList<HashMap<String, String>>();
	private PrettyMessageAdapter Adapter1;
	private XListView ListView1;
	private ArrayList<HashMap<String, String>> listData2 = new ArrayList<HashMap<String, String>>();
	private PrettyMessageAdapter Adapter2;
	private XListView ListView2;
	private ArrayList<HashMap<String, String>> listData3 = new ArrayList<HashMap<String, String>>();
	private XListView ListView3;

	// 空的链表
	private ArrayList<HashMap<String, String>> Data0 = new ArrayList<HashMap<String, String>>();
	/**
	 * Placeholders fill slots 0 and 3 of arrayArray, so each slot index equals the pager index of
	 * its tab.
	 */
	private ArrayList<HashMap<String, String>> Data2 = new ArrayList<HashMap<String, String>>();

	/**
	 * Indexed by LookPage: 0 intro, 1 work news, 2 media news, 3 departments, 4 plan images.
	 */
	private ArrayList<ArrayList<HashMap<String, String>>> arrayArray = new ArrayList<ArrayList<HashMap<String, String>>>();

	private ViewGroup eastWindNewsGroup;// 总布局

	/**
	 * Read by no code in this class.
	 */
	private int pageId = 1;// 当前子级页

	/**
	 * Per-tab server page number, indexed like arrayArray; it is reset to 0 on refresh,
	 * incremented on load-more, and decremented back when a load-more fails.
	 */
	private int[] mark = new int[5];
	/**
	 * Current pager index; every URL builder and handler here reads it.
	 */
	private int LookPage = 0;

	/**
	 * True while no progress dialog is showing; a handler dismisses the dialog only when this is
	 * false, which stops it from dismissing one twice.
	 */
	private boolean Dialog = true;
	private ProgressDialog progressDialog;

	/**
	 * The three pull-to-refresh lists, so onLoad can stop spinners on all of them at once.
	 */
	private ArrayList<XListView> listArray = new ArrayList<XListView>();

	/**
	 * Normal must exist before InItView runs, because setView calls normal.note_Intent() to decide
	 * whether to start the first downloads.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pretty);
		// umeng 推送消息
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		HomeMainActivity.activityList.add(this);
		System.out.println("PrettyActivity.onCreate()");
		normal = new Normal(this);
		InItView();
	}

	/**
	 * Example: pageID 1 with mark[1] = 2 gives "...?category=1&page=2"; news tab 1 uses category 1
	 * and tab 2 uses category 2.
	 */
	private void setDateUrl(int pageID) {
		listUrl = "http://mobile.youthpalace.example:80/app_service/mobile_service_beautiful_green_palaces_news/?category="
				+ pageID + "&page=" + mark[LookPage];// 媒体聚焦、工作动态 数据地址
	}

	private void setImageUrl() {
		imageUrl = "http://mobile.youthpalace.example:80/app_service/mobile_service_beautiful_green_palaces_plans/?page="
				+ mark[LookPage];// 平面图（数据地址）
	}

	/**
	 * Inflates the layout a second time and makes it the content view, so every later findViewById
	 * call resolves against this copy.
	 */
	public void setView() {
		eastWindNewsGroup = (ViewGroup) getLayoutInflater().inflate(
				R.layout.activity_pretty, null); // 布局填充器 也可以通过inflater 来手动绑定
													// 填充
		viewPager = (ViewPager) eastWindNewsGroup
				.findViewById(R.id.Pretty_viewPager);
		viewPager.setAdapter(new myPagerView());
		setContentView(eastWindNewsGroup);

		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.Pretty_horizontalScrollView);
		linearLayout = (LinearLayout) findViewById(R.id.Pretty_nav);
		backButton = (Button) findViewById(R.id.Pretty_Button_Back);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// The strip must be built before setSelector, which indexes textViews; the listener is not
		// yet set at this point, so selecting tab 0 here starts no download.
		InItTitle1(title);
		setSelector(0, title);

		// The local comments name each page's view; the pager slot is the position of that view in
		// pageViews.
		webView = (WebView) page_view_1.findViewById(R.id.Pretty_View1_WebView);// 本宫简介

		ListView1 = (XListView) page_view_2
				.findViewById(R.id.Pretty_View2_ListView);// 平面图

		view3_Button1 = (Button) page_view_3
				.findViewById(R.id.Pretty_View3_Button_1);
		view3_Button2 = (Button) page_view_3
				.findViewById(R.id.Pretty_View3_Button_2);
		view3_Button3 = (Button) page_view_3
				.findViewById(R.id.Pretty_View3_Button_3);
		view3_Button4 = (Button) page_view_3
				.findViewById(R.id.Pretty_View3_Button_4);

		ListView2 = (XListView) page_view_4
				.findViewById(R.id.Pretty_View4_ListView);// 工作动态

		ListView3 = (XListView) page_view_5
				.findViewById(R.id.Pretty_View5_ListView);// 媒体聚焦

		bumenListView3 = (ListView) page_view_3
				.findViewById(R.id.Pretty_View3_ListView);// 部门社区
		// Department rows have no header, so position indexes listData3 directly.
		bumenListView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent intent = new Intent(PrettyActivity.this,
						PrettyBumenWebViewActivity.class);
				intent.putExtra("body", listData3.get(position).get("body"));
				startActivity(intent);
			}
		});

		view3_Button1.setOnClickListener(new buttonOnClick());
		view3_Button2.setOnClickListener(new buttonOnClick());
		view3_Button3.setOnClickListener(new buttonOnClick());
		view3_Button4.setOnClickListener(new buttonOnClick());

		// JavaScript and DOM storage are on for the intro template; file access is off because the
		// content is loaded from a string.
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);// 支持js
		webSettings.setDomStorageEnabled(true);
		webSettings.setUseWideViewPort(false);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setSupportZoom(false);
		webSettings.setAllowFileAccess(false);
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setAllowUniversalAccessFromFileURLs(false);

		// 存储所有的listview
		listArray.add(ListView1);
		// Only tabs 1, 2 and 4 are XListViews, and all three share this activity as their refresh
		// and load-more listener.
		listArray.add(ListView2);
		listArray.add(ListView3);

		// Slot order must match the pager order, because onLoadMore and listOnClick look rows up
		// through arrayArray.get(LookPage).
		arrayArray.add(Data0);

		arrayArray.add(listData1);
		arrayArray.add(listData2);
		arrayArray.add(Data2);// 空
		arrayArray.add(imageData);

		// 设置上拉加载更多事件
		for (int i = 0; i < listArray.size(); i++) {
			listArray.get(i).setPullLoadEnable(true);
			listArray.get(i).setXListViewListener(this);
			listArray.get(i).setOnItemClickListener(new listOnClick());
		}

		viewPager.setAdapter(new myPagerView());
		viewPager.clearAnimation();
		// Swipes and tab taps both arrive here; the tab strip is updated first, then LookPage, and
		// then selectorDate loads data for the new page.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				setSelector(arg0, title);
				LookPage = arg0;// 当前数据页

				selectorDate();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// The intro and the department list are fetched once here; they are not fetched again on
		// page change.
		if (normal.note_Intent()) {
			webViewThread(); // 本宫简介 加载页面
			bumenThread(); // 部门社区 加载页面
		} else {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.wifi), Toast.LENGTH_SHORT)
					.show();
		}
	}

	/** * 获取部门社区数据 */
	private void bumenThread() {
		// Rows are appended to listData3 on this worker thread; message 6 then binds the adapter
		// on the main thread. A failure is only printed, so the list stays empty.
		new Thread() {
			public void run() {
				try {
					Test_Bean data = DataManeger.getTestData(bumenUrl);
					ArrayList<Test_Model> datalist = data.getData();
					HashMap<String, String> itemMap;
					for (Test_Model test_Model : datalist) {
						itemMap = new HashMap<String, String>();
						itemMap.put("title",
								test_Model.getTitle() == null ? "" : test_Model
										.getTitle());
						itemMap.put("thumb",
								test_Model.getThumb() == null ? "" : test_Model
										.getThumb());
						itemMap.put("body",
								test_Model.getBody() == null ? "" : test_Model
										.getBody());
						listData3.add(itemMap);
					}
					imageHandler.sendEmptyMessage(6);
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	/**
	 * Order of addView defines pager positions: 0 intro, 1 work news, 2 media, 3 departments, 4
	 * plan.
	 */
	@SuppressWarnings("deprecation")
	private void InItView() {
		pageViews = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater(); // 布局填充器 也可以通过inflater 来手动绑定 填充
		page_view_1 = inflater.inflate(R.layout.page_pretty_view1, null);
		page_view_2 = inflater.inflate(R.layout.page_pretty_view2, null);
		page_view_3 = inflater.inflate(R.layout.page_pretty_view3, null);
		page_view_4 = inflater.inflate(R.layout.page_pretty_view4, null);
		page_view_5 = inflater.inflate(R.layout.page_pretty_view5, null);
		pageViews.add(page_view_1);
		pageViews.add(page_view_4);
		pageViews.add(page_view_5);
		pageViews.add(page_view_3);
		pageViews.add(page_view_2);
		// 把文本视图添加到线图
		setView();
	}

	/**
	 * One TextView per caption, with its id set to its index so onClick can map a tap straight to
	 * a page; a spacer view goes between captions but not after the last one.
	 */
	private void InItTitle1(String[] title) {
		textViews = new ArrayList<TextView>();
		// 屏幕宽度
		H_width = getWindowManager().getDefaultDisplay().getWidth();
		// Example: a 1080-px screen gives 60, so a caption of fewer than five characters is 300 px
		// wide.
		H_width /= 18;
		TextView textView;
		for (int i = 0; i < title.length; i++) {
			textView = new TextView(this); // 动态实例化一个TextView
			// Width follows caption length: 5 gives 6 units, 6 gives 8, 7 gives 9, fewer than 5
			// gives 5, and more than 7 gives 8. Every current caption has 3 or 4 characters, so
			// each tab gets 5 units.
			switch (title[i].length()) {
			case 5:
				textView.setLayoutParams(new LinearLayout.LayoutParams(H_width * 12 / 2,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				break;
			case 6:
				textView.setLayoutParams(new LinearLayout.LayoutParams(H_width * 16 / 2,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				break;
			case 7:
				textView.setLayoutParams(new LinearLayout.LayoutParams(H_width * 18 / 2,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				break;
			default:
				if (title[i].length() < 5) {
					textView.setLayoutParams(new LinearLayout.LayoutParams(H_width * 5,
							LinearLayout.LayoutParams.WRAP_CONTENT));
				} else {
					textView.setLayoutParams(new LinearLayout.LayoutParams(H_width * 8,
							LinearLayout.LayoutParams.WRAP_CONTENT));
				}
				break;
			}
			textView.setText(title[i]);
			textView.setTextSize(16);
			textView.setTextColor(0xff666666);
			textView.setGravity(Gravity.CENTER);
			textView.setBackgroundColor(Color.TRANSPARENT);
			textView.setId(i);
			textView.setOnClickListener(this);
			textViews.add(textView);
			View view = new View(this);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.CENTER;
			view.setLayoutParams(layoutParams);
			linearLayout.addView(textView);
			if (i != title.length - 1) {
				linearLayout.addView(view);
			}
		}
	}

	/**
	 * Highlights tab id, resets all others, scrolls the strip, and moves the pager; tab widths
	 * come from getWidth, so they are 0 until layout has run.
	 */
	public void setSelector(int id, String[] title) {
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		int count = 0;
		int removing = 0;

		for (int i = 0; i < title.length; i++) {
			if (id == i) {
				textViews.get(id).setTextColor(0xffff8500);
				if (title[i].length() > 3) {
					textViews.get(id).setBackgroundResource(R.drawable.baidi);
				} else {
					textViews.get(id).setBackgroundResource(R.drawable.baidi);
				}
				// count is the total width of the tabs to the left of the selected one; it is
				// reset to 0 after each tab.
				for (int j = 0; j < i; j++) {
					count += textViews.get(j).getWidth();
				}

				// Example with screenWidth 1080: count 1300 gives removing 1300 − 1080 = 220, and
				// count 700 gives removing 700.
				if (count > screenWidth) {
					removing = count - (count / screenWidth * screenWidth);
				} else {
					removing = count;
				}
				// 控制页面条目居中，而且随页面滑动而进行滑动
				if (removing > screenWidth / 2) {
					// Scrolls by the left-hand width plus half the tab's width, which moves the
					// chosen tab toward the centre of the view.
					horizontalScrollView.smoothScrollTo(
							(count + textViews.get(i).getWidth() / 2), 0);
				}
				// 靠前的条目滚回起点
				if (count < screenWidth / 2) {
					// Tabs whose left edge lies within the first half screen reset the strip to
					// its start.
					horizontalScrollView.smoothScrollTo(0, 0);
				}
				// After a tab tap this changes the page and so fires onPageSelected, which calls
				// this method again and loads data.
				viewPager.setCurrentItem(i);// 移动viewPager
			} else {
				// Non-selected tabs lose their background and get the pale text colour.
				textViews.get(i).setBackgroundDrawable(new BitmapDrawable());
				textViews.get(i).setTextColor(0xffffe8bf);// 颜色
				textViews.get(i).setBackground(null);
			}
			count = 0;
		}
	}

	/**
	 * Fetches the intro body, then signals webHandler so initWeb runs on the main thread.
	 */
	private void webViewThread() {
		new Thread() {
			public void run() {
				try {
					Test_Bean data = DataManeger.getTestData(palacesUrl);
					ArrayList<Test_Model> datalist = data.getData();
					// Each item overwrites palacesString, so the last item's body is the one
					// shown.
					for (Test_Model test_Model : datalist) {
						palacesString = test_Model
								.getField_about_youthpalace_body() == null ? ""
								: test_Model.getField_about_youthpalace_body();
					}

					webHandler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Sends a request to the counter URL for the tapped id; the response is ignored and exceptions
	 * are only printed.
	 */
	private void dianJiThread(final String id) {
		new Thread() {
			public void run() {
				try {
					System.out.println("PrettyActivity.dianJiThread   点击地址:"
							+ dateUrl + id);
					DataManeger.getTestData_News(dateUrl + id);
				} catch (Y_Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Opens a news item from tab 1 or 2 in PrettyWebViewActivity and records the view through
	 * dianJiThread.
	 */
	class listOnClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Tab 4 (plan images) opens nothing on tap.
			if (LookPage != 4) {
				// Positions are shifted by one, so position 1 reads row 0 of the current tab's
				// list.
				dianJiThread(arrayArray.get(LookPage).get(arg2 - 1).get("id"));
				Intent intent = new Intent(PrettyActivity.this,
						PrettyWebViewActivity.class);
				intent.putExtra("key", "1");
				intent.putExtra("url", "1");
				switch (LookPage) {
				case 1:
					intent.putExtra("tab", "工作动态");
					intent.putExtra("content",
							listData1.get(arg2 - 1).get("field_news_events_body"));
					intent.putExtra("id", listData1.get(arg2 - 1).get("id"));
					break;
				case 2:
					intent.putExtra("tab", "媒体聚焦");
					intent.putExtra("content",
							listData2.get(arg2 - 1).get("field_news_events_body"));
					intent.putExtra("id", listData2.get(arg2 - 1).get("id"));
					break;
				default:
					break;
				}
				startActivity(intent);
			}
		}

	}

	/**
	 * Each department button opens PrettyWebViewActivity with key "2" and a community URL.
	 * Example: Button_1 gives serviceUrl + 5.
	 */
	class buttonOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(PrettyActivity.this,
					PrettyWebViewActivity.class);
			switch (v.getId()) {
			case R.id.Pretty_View3_Button_1:
				intent.putExtra("key", "2");
				intent.putExtra("tab",
						getResources().getString(R.string.message_project_art));
				intent.putExtra("content", "1");
				intent.putExtra("url", serviceUrl + 5);
				intent.putExtra("id", "");
				break;
			case R.id.Pretty_View3_Button_2:
				intent.putExtra("key", "2");
				intent.putExtra("tab",
						getResources().getString(R.string.message_project_laa));
				intent.putExtra("content", "1");
				intent.putExtra("url", serviceUrl + 4);
				intent.putExtra("id", "");
				break;
			case R.id.Pretty_View3_Button_3:
				intent.putExtra("key", "2");
				intent.putExtra(
						"tab",
						getResources().getString(
								R.string.message_project_culture));
				intent.putExtra("content", "1");
				intent.putExtra("url", serviceUrl + 6);
				intent.putExtra("id", "");
				break;
			case R.id.Pretty_View3_Button_4:
				intent.putExtra("key", "2");
				intent.putExtra(
						"tab",
						getResources().getString(
								R.string.message_project_sports));
				intent.putExtra("content", "1");
				intent.putExtra("url", serviceUrl + 7);
				intent.putExtra("id", "");
				break;
			default:
				break;
			}
			startActivity(intent);
		}
	}

	/**
	 * Pages are the prebuilt views in pageViews, and each view is its own key object, which is why
	 * isViewFromObject compares them by identity.
	 */
	class myPagerView extends PagerAdapter {

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		/**
		 * Removes the view but keeps it in pageViews, so instantiateItem can attach the same
		 * instance again later.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position));
			return pageViews.get(position);
		}

	}

	/**
	 * Only tabs 1, 2 and 4 load here; tabs 0 and 3 were filled once from setView.
	 */
	private void selectorDate() {
		switch (LookPage) {
		case 1:
			setDateUrl(1);// 设置数据地址
			mediaDate();
			break;
		case 2:
			setDateUrl(2);// 设置数据地址
			mediaDate();
			break;
		case 4:
			setImageUrl();// 设置数据地址
			imageDate();
			break;
		default:
			break;
		}
	}

	/** * 平面图刷新数据 */
	private void imageDate() {
		// A fetch starts only while the tab has no rows, so a tab that was already loaded keeps
		// its data when revisited.
		if (arrayArray.get(LookPage).size() == 0) {
			// 进行网络检测
			if (normal.note_Intent()) {
				// 显示Dialog
				progressDialog = ProgressDialog.show(this, "",
						getResources().getString(R.string.refresh), true,
						false);
				progressDialog.setCancelable(true);
				// Marks the dialog as showing, so the next result or error message dismisses it.
				Dialog = false;
				imageThread(1);// 数据更新
			} else {
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.wifi),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/** * 平面图数据加载 */
	private void imageThread(final int what) {
		// The URL is copied before the thread starts, so later calls to setImageUrl cannot change
		// this request.
		final String url = imageUrl;
		new Thread() {
			public void run() {
				try {
					Test_Bean data = DataManeger.getTestData(url);
					ArrayList<Test_Model> datalist = data.getData();
					ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
					HashMap<String, String> itemMap;
					for (Test_Model test_Model : datalist) {
						itemMap = new HashMap<String, String>();
						itemMap.put("id",
								test_Model.getId() == null ? "" : test_Model
										.getId());
						itemMap.put(
								"field_youth_palace_plan_image",
								test_Model.getField_youth_palace_plan_image() == null ? ""
										: test_Model
												.getField_youth_palace_plan_image());
						rows.add(itemMap);
					}
					// An empty page goes to case 0, which shows a no-data toast; otherwise the
					// rows travel as msg.obj with what = 1 (first load), 3 (refresh) or 4 (load
					// more).
					if (rows.size() == 0) {
						imageHandler.sendEmptyMessage(0);
					} else {
						imageHandler.obtainMessage(what, rows).sendToTarget();
					}
				} catch (Exception e) {
					// arg1 carries the operation and arg2 the tab index 4, so case 7 rolls back
					// mark[4] only when the failed operation was load-more (what 4).
					imageHandler.obtainMessage(7, what, 4).sendToTarget();
					e.printStackTrace();
				}
			};
		}.start();
	}

	/** * 媒体聚焦 工作动态刷新数据 */
	private void mediaDate() {
		// Same guard as imageDate: the first visit fetches page mark[LookPage] of the category.
		if (arrayArray.get(LookPage).size() == 0) {
			if (normal.note_Intent()) {
				progressDialog = ProgressDialog.show(this, "",
						getResources().getString(R.string.refresh), true,
						false);
				progressDialog.setCancelable(true);
				Dialog = false;
				mediaThread(1, LookPage);
			} else {
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.wifi),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/** * 媒体聚焦 工作动态数据加载 */
	private void mediaThread(final int what, final int list) {
		// Captured before starting the thread, because setDateUrl may rebuild listUrl for another
		// tab meanwhile.
		final String url = listUrl;
		new Thread() {
			public void run() {
				try {
					Test_Bean data = DataManeger.getTestData(url);
					ArrayList<Test_Model> datalist = data.getData();
					ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
					HashMap<String, String> itemMap;
					for (Test_Model test_Model : datalist) {
						itemMap = new HashMap<String, String>();
						itemMap.put("id",
								test_Model.getId() == null ? "" : test_Model
										.getId());
						itemMap.put("field_news_events_title",
								test_Model.getField_news_events_title() == null ? ""
										: test_Model
												.getField_news_events_title());
						itemMap.put("field_news_events_thumb",
								test_Model.getField_news_events_thumb() == null ? ""
										: test_Model
												.getField_news_events_thumb());
						itemMap.put("field_news_events_posttime",
								test_Model.getField_news_events_posttime() == null ? ""
										: test_Model
												.getField_news_events_posttime());
						itemMap.put("field_news_events_counter",
								test_Model.getField_news_events_counter() == null ? ""
										: test_Model
												.getField_news_events_counter());
						itemMap.put("field_news_events_body",
								test_Model.getField_news_events_body() == null ? ""
										: test_Model
												.getField_news_events_body());
						rows.add(itemMap);
					}
					if (rows.size() == 0) {
						imageHandler.sendEmptyMessage(0);
					} else {
						// Packs the operation and the list into two digits for handler. Example:
						// what 4 and list 2 give "42", which is 42.
						int i = Integer.parseInt(String.valueOf(what)
								+ String.valueOf(list));
						handler.obtainMessage(i, rows).sendToTarget();
					}
				} catch (Exception e) {
					// Failures go to imageHandler case 7, where arg1 == 4 (load more) decrements
					// mark[list].
					imageHandler.obtainMessage(7, what, list).sendToTarget();
					e.printStackTrace();
				}
			};
		}.start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.launch, menu);
		return true;
	}

	/**
	 * Returning false keeps the options menu from being shown.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return false;
	}

	/**
	 * Handles plan-image results plus the shared no-data, department-bind and error cases. It is
	 * created on the thread that builds the activity, so messages run there.
	 */
	private Handler imageHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// 下载线程把自己的数据随消息带来
			if (msg.obj != null) {
				// Any rows carried by the message are staged first, before the switch decides how
				// they are used.
				imageMap.addAll((ArrayList<HashMap<String, String>>) msg.obj);
			}
			switch (msg.what) {
			case 0:// 无数据
				// 退出dialog
				if (!Dialog) {
					progressDialog.dismiss();
					Dialog = true;
				}
				onLoad();
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.null_date),
						Toast.LENGTH_SHORT).show();
				break;
			case 1:// 数据显示
				// 退出dialog
				if (!Dialog) {
					progressDialog.dismiss();
					Dialog = true;
				}
				// First load: copies the staged rows into imageData, then message 2 creates the
				// adapter.
				setImageListView(2);
				break;
			case 2:// 数据整理
				imageShowListView();
				break;
			// Refresh stops the spinners and clears imageData before copying, so the list holds
			// only page 0.
			case 3:// 下拉刷新
				// 退出dialog
				if (!Dialog) {
					progressDialog.dismiss();
					Dialog = true;
				}
				onLoad();
				// 数据重新整理
				imageData.clear();
				setImageListView(2);
				break;
			case 4:// 加载更多
				setImageListView(5);
				break;
			case 5:
				imageAddShowListView();
				break;
			case 6:
				bumenShowListView();
				break;
			case 7:// 加载失败：加载更多的页码退回
				if (!Dialog) {
					progressDialog.dismiss();
					Dialog = true;
				}
				onLoad();
				if (msg.arg1 == 4) {
					// Example: load-more on tab 2 raised mark[2] from 1 to 2; this returns it to
					// 1, so the next load-more asks for page 1 again.
					mark[msg.arg2] = mark[msg.arg2] - 1;
				}
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.error),
						Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	/**
	 * Any message renders the intro once palacesString has been filled.
	 */
	private Handler webHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			initWeb();
		};
	};
	/**
	 * Decodes the two-digit codes from mediaThread and setMediaListView: the first digit is the
	 * operation (1 show, 2 bind, 3 refresh, 4 more, 5 notify) and the second is the list index.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// 两位数：十位为操作，个位为列表
			String msgString = String.valueOf(msg.what);
			int key = msg.what;
			int list = 0;
			// Single-digit codes leave list at 0 and use the whole value as the operation.
			if (msgString.length() > 1) {
				list = Integer.parseInt(msgString.substring(1, 2));
				key = Integer.parseInt(msgString.substring(0, 1));
			}
			// 下载线程把自己的数据随消息带来
			if (msg.obj != null) {
				// News rows are staged in dateMap before setMediaListView moves them into
				// arrayArray.get(list).
				dateMap.addAll((ArrayList<HashMap<String, String>>) msg.obj);
			}
			switch (key) {
			case 1:// 数据显示
				// 退出dialog
				if (!Dialog) {
					progressDialog.dismiss();
					Dialog = true;
				}
				setMediaListView(2, list);// 数据显示
				break;
			case 2:// 数据整理
				setShowListView(list);
				break;
			case 3:// 下拉刷新
				// 退出dialog
				if (!Dialog) {
					progressDialog.dismiss();
					Dialog = true;
				}
				onLoad();
				// 数据重新整理
				arrayArray.get(list).clear();
				// The target list is cleared just before copying, so a refresh replaces the rows
				// rather than adding to them.
				setMediaListView(2, list);// 数据显示
				break;
			case 4:// 加载更多
				setMediaListView(5, list);
				break;
			case 5:
				mediaAddShowListView(list);
				break;
			}
		};
	};

	/** * 平面图数据显示 */
	private void setImageListView(int what) {
		// Copies each staged row into imageData, clears the stage, and then sends what: 2 creates
		// the adapter and 5 only notifies it.
		for (int i = 0; i < imageMap.size(); i++) {
			HashMap<String, String> itemMap = new HashMap<String, String>();
			itemMap.put("id", imageMap.get(i).get("id"));
			itemMap.put("field_youth_palace_plan_image",
					imageMap.get(i).get("field_youth_palace_plan_image"));
			imageData.add(itemMap);
		}
		imageMap.clear();
		imageHandler.sendEmptyMessage(what);
	}

	/** * 整理平面图 */
	private void imageShowListView() {
		// Binds the plan-image rows to ListView1, the list on the plan-image page.
		imageAdapter = new PrettyImageAdapter(this, imageData);
		ListView1.setAdapter(imageAdapter);
	}

	/** * 部门社区数据显示 */
	private void bumenShowListView() {
		// Called through message 6 after bumenThread has filled listData3.
		bumenAdapter = new PrettyBumenAdapter(this, listData3);
		bumenListView3.setAdapter(bumenAdapter);
	}

	/** * 平面图更新内容 */
	private void imageAddShowListView() {
		// Load-more path: imageData already holds the new rows, so notifying the adapter is
		// enough.
		imageAdapter.notifyDataSetChanged();
		onLoad();
	}

	/** * 媒体聚焦数据显示 */
	private void setMediaListView(int what, int list) {
		// Appends each staged row to the list for this tab, clears dateMap, and sends a code.
		// Example: what 2 with list 1 sends 21, which binds Adapter1.
		for (int i = 0; i < dateMap.size(); i++) {
			HashMap<String, String> itemMap = new HashMap<String, String>();
			itemMap.put("id", dateMap.get(i).get("id"));
			itemMap.put("field_news_events_title",
					dateMap.get(i).get("field_news_events_title"));
			itemMap.put("field_news_events_thumb",
					dateMap.get(i).get("field_news_events_thumb"));
			itemMap.put("field_news_events_posttime",
					dateMap.get(i).get("field_news_events_posttime"));
			itemMap.put("field_news_events_counter",
					dateMap.get(i).get("field_news_events_counter"));
			itemMap.put("field_news_events_body", dateMap.get(i)
					.get("field_news_events_body"));
			arrayArray.get(list).add(itemMap);
		}
		dateMap.clear();
		// Recombines the operation with the list index so handler can route the follow-up step.
		what = Integer.parseInt(String.valueOf(what) + String.valueOf(list));// 双位读取数据
		handler.sendEmptyMessage(what);
	}

	/** * 媒体聚焦 工作动态数据整理 */
	private void setShowListView(int list) {
		// List 1 (listData1) feeds ListView2 and list 2 (listData2) feeds ListView3, matching the
		// pager slots of page views 4 and 5.
		switch (list) {
		case 1:// listData1 工作动态
			Adapter1 = new PrettyMessageAdapter(PrettyActivity.this, listData1);
			ListView2.setAdapter(Adapter1);
			break;
		case 2:// listData2 媒体聚焦
			Adapter2 = new PrettyMessageAdapter(PrettyActivity.this, listData2);
			ListView3.setAdapter(Adapter2);
			break;
		default:
			break;
		}
	}

	/** * 媒体聚焦 工作动态数据更新 */
	private void mediaAddShowListView(int list) {
		// Relies on setShowListView having already created the adapter for this list.
		switch (list) {
		case 1:// listData1 工作动态
			Adapter1.notifyDataSetChanged();
			break;
		case 2:// listData2 媒体聚焦
			Adapter2.notifyDataSetChanged();
			break;
		default:
			break;
		}
		onLoad();
	}

	/** * 本宫简介界面 */
	private void initWeb() {
		// Builds a base tag; every occurrence of the text "base" in template.html is replaced with
		// it, and "introtextString" is replaced with the fetched body.
		String base = "<base href=\"http://mobile.youthpalace.example:80/";
		base = base + " \" />";
		String html = new Normal(this).getFromAssets("template.html");
		html = html.replace("base", base);
		html = html.replace("introtextString", palacesString);

		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setBuiltInZoomControls(true);
		webView.loadDataWithBaseURL("file:///android_asset/", html,
				"text/html", "UTF-8", "about:blank");
	}

	// 以下为下拉刷新方法
	@Override
	public void onRefresh() {
		// Refresh reloads page 0 of the current tab with operation 3; without a network it only
		// stops the spinners and shows a toast.
		if (normal.note_Intent()) {
			mark[LookPage] = 0;
			if (LookPage == 4) {
				setImageUrl();
				imageThread(3);
			} else {
				setDateUrl(LookPage);
				mediaThread(3, LookPage);
			}
		} else {
			onLoad();
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.wifi), Toast.LENGTH_SHORT)
					.show();
		}

	}

	@Override
	public void onLoadMore() {
		if (normal.note_Intent()) {
			// 每页10条数据，满页时加载下一页
			if (arrayArray.get(LookPage).size() / (mark[LookPage] + 1) == 10) {
				// Pages hold 10 rows, so a new page is requested only when the row count equals 10
				// × (pages loaded). Example: mark 1 with 20 rows gives 20 / 2 = 10 and requests
				// page 2; 15 rows gives 7 and shows no-data.
				mark[LookPage] = mark[LookPage] + 1;
				if (LookPage == 4) {
					setImageUrl();
					imageThread(4);
				} else {
					setDateUrl(LookPage);
					mediaThread(4, LookPage);
				}
			} else {
				// Case 0 stops the load-more spinner and shows the no-data toast.
				imageHandler.sendEmptyMessage(0);
			}
		} else {
			onLoad();
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.wifi), Toast.LENGTH_SHORT)
					.show();
		}
	}

	// 停止刷新
	private void onLoad() {
		// Stops all three lists rather than just the current one, since callers do not say which
		// list started the request.
		for (int i = 0; i < listArray.size(); i++) {
			listArray.get(i).stopRefresh();
			listArray.get(i).stopLoadMore();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Umeng analytics needs matching pause and resume calls to time the session.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Tab captions carry their index as id, so the tap selects that page.
	 */
	@Override
	public void onClick(View v) {

		// 点击事件
		setSelector(v.getId(), title);
	}

}
