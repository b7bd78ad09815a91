/*
 * Tests the introduction, news, media, department and plan tabs of PrettyActivity and the web
 * pages their rows open, against the PalaceServer backend. open stores the screen in the pretty
 * field, which tab and the tests then use, so it comes first in each test. A tab's list shows up
 * only after its tab is clicked, so tab waits for the list view and its first data rows, and rows
 * counts data rows without the XListView header and footer.
 */
package com.example.teenypalace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.sysatro.ListView.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.PalaceServer;

public class PrettyTest extends AppTestBase {

	private PrettyActivity pretty;

	private PrettyActivity open() {
		pretty = Robolectric.buildActivity(PrettyActivity.class).setup().get();
		return pretty;
	}

	/** The tab titles are the nav's TextViews with ids 0..4. */
	private XListView tab(int tab, int listId) throws Exception {
		click(pretty, tab);
		// The list is looked up again on each poll because it may not exist until the tab's page
		// is built.
		waitFor(() -> pretty.findViewById(listId) != null && rows((ListView) pretty.findViewById(listId)) > 0);
		return (XListView) pretty.findViewById(listId);
	}

	/** Data rows, without the XListView's header and footer. */
	private static int rows(ListView list) {
		// A list with no adapter yet counts as empty, so polls can start before loading.
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** A click on the footer ("more"). */
	private static void more(ListView list) {
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
	}

	private static String shown(Activity activity, int webViewId) {
		WebView web = (WebView) activity.findViewById(webViewId);
		// A WebView with nothing loaded yields an empty string, so contains checks fail until data
		// arrives.
		return shadowOf(web).getLastLoadDataWithBaseURL() == null ? ""
				: shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	/** Starts the screen the intent names, as the system does, and waits for its text. */
	private String pageText(Intent intent, String expected) throws Exception {
		assertEquals(PrettyWebViewActivity.class.getName(), intent.getComponent().getClassName());
		Activity page = Robolectric.buildActivity(PrettyWebViewActivity.class, intent).setup().get();
		waitFor(() -> shown(page, R.id.Pretty_WebView_webView).contains(expected));
		return shown(page, R.id.Pretty_WebView_webView);
	}

	@Test
	public void introductionAndDepartmentBody() throws Exception {
		open();
		// The expected text is read from the server's first about row, so the check follows the
		// data.
		String about = server.table("about").get(0).get("field_about_youthpalace_body");
		waitFor(() -> shown(pretty, R.id.Pretty_View1_WebView).contains(about));

		click(pretty, 3);
		waitFor(() -> pretty.findViewById(R.id.Pretty_View3_ListView) != null);
		ListView departments = (ListView) pretty.findViewById(R.id.Pretty_View3_ListView);
		waitFor(() -> rows(departments) == 4);
		// Position 1 opens the body page of that department.
		departments.performItemClick(null, 1, 1);
		Intent intent = nextStarted(pretty);
		assertEquals(PrettyBumenWebViewActivity.class.getName(), intent.getComponent().getClassName());
		Activity body = Robolectric.buildActivity(PrettyBumenWebViewActivity.class, intent).setup().get();
		assertTrue(shown(body, R.id.Pretty_WebView_webView).contains("语言、朗诵、写作"));
	}

	@Test
	public void newsLoadsMoreAndARowRaisesItsCounter() throws Exception {
		open();
		XListView news = tab(1, R.id.Pretty_View4_ListView);
		// Pages hold ten rows, and the second news page adds two.
		assertEquals(10, rows(news));
		more(news);
		waitFor(() -> rows(news) == 12);

		news.performItemClick(null, 2, 2);
		// Opening row 2 raises its counter on the server to "12" and starts the page for item 3002
		// under the news tab title.
		waitFor(() -> "12".equals(server.find("news", "id", "3002").get("field_news_events_counter")));
		Intent intent = nextStarted(pretty);
		assertEquals("3002", intent.getStringExtra("id"));
		assertEquals("工作动态", intent.getStringExtra("tab"));
		pageText(intent, "工作动态第11条的正文");
	}

	@Test
	public void mediaHoldsItsOwnCategoryAndStopsAfterTheLastPage() throws Exception {
		open();
		XListView media = tab(2, R.id.Pretty_View5_ListView);
		assertEquals(10, rows(media));
		more(media);
		waitFor(() -> rows(media) == 11);
		// Position 11 is the eleventh media row, id "3111".
		media.performItemClick(null, 11, 11);
		assertEquals("3111", nextStarted(pretty).getStringExtra("id"));

		// 不满一页：不再请求，提示没有更多数据
		more(media);
		waitFor(() -> pretty.getString(R.string.null_date).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(11, rows(media));
	}

	@Test
	public void anEmptyIntroductionStillShowsItsPage() throws Exception {
		server.table("about").clear();
		open();
		// With the about table empty the view still loads an HTML page.
		waitFor(() -> shown(pretty, R.id.Pretty_View1_WebView).contains("<html"));
	}

	@Test
	public void aRefreshedPageLeftBeforeItsAnswerKeepsItsRowsAndAFailedLoadMoreCanBeTriedAgain() throws Exception {
		open();
		XListView news = tab(1, R.id.Pretty_View4_ListView);
		// Refreshing news and switching to media before the answer must leave news at its ten rows
		// while media loads its own ten.
		pretty.onRefresh();
		XListView media = tab(2, R.id.Pretty_View5_ListView);
		waitFor(() -> rows(media) == 10);
		assertEquals(10, rows(news));

		networkDown();
		more(media);
		waitFor(() -> pretty.getString(R.string.error).equals(ShadowToast.getTextOfLatestToast()));
		// Restarting the server lets the same footer click that failed load the eleventh media
		// row.
		PalaceServer.start();
		more(media);
		waitFor(() -> rows(media) == 11);
	}

	@Test
	public void plansLoad() throws Exception {
		open();
		// Tab 4 holds the plans list, paged like news at ten and then two.
		XListView plans = tab(4, R.id.Pretty_View2_ListView);
		assertEquals(10, rows(plans));
		more(plans);
		waitFor(() -> rows(plans) == 12);
	}

	@Test
	public void eachCommunityButtonOpensItsOwnPage() throws Exception {
		open();
		click(pretty, 3);
		click(pretty, R.id.Pretty_View3_Button_1);
		Intent art = nextStarted(pretty);
		click(pretty, R.id.Pretty_View3_Button_2);
		Intent laa = nextStarted(pretty);
		// The two community buttons carry different page ids, 5 and 4, and the second also carries
		// the laa tab title.
		assertTrue(art.getStringExtra("url").endsWith("?id=5"));
		assertTrue(laa.getStringExtra("url").endsWith("?id=4"));
		assertEquals(pretty.getString(R.string.message_project_laa), laa.getStringExtra("tab"));
		pageText(art, "艺术社区：第5页");
		pageText(laa, "语言文学社区：第4页");
	}
}
