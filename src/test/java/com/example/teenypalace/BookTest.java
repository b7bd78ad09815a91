package com.example.teenypalace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sysatro.adapter.ceshiAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;

public class BookTest extends AppTestBase {

	/** DoingActivity's book (4) or memorial (5) tab, loaded. */
	private static DoingActivity tab(int tab, int rows) throws Exception {
		DoingActivity doing = DoingTest.doing();
		DoingTest.openTab(doing, tab, rows);
		return doing;
	}

	/** A click on the tab's first row opens its screen with that row. */
	private static <T extends Activity> T openFirst(DoingActivity doing, int tab, Class<T> screen) {
		// Position 1 is used rather than 0 because the list's adapter wraps a header ahead of the
		// data rows, as the docstring's "first row" expects.
		DoingTest.list(doing, tab).performItemClick(null, 1, 1);
		Intent next = nextStarted(doing);
		// Checking the started intent's target first makes a wrong screen fail as an assertion,
		// not as a cast or build error on the next line.
		assertEquals(screen.getName(), next.getComponent().getClassName());
		// Building from the started intent hands the row's extras to the new screen, the same way
		// a real start would.
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/** The comment screen of the first memorial, opened from its comment button. */
	private static DoingCommentActivity commentOnMemorial() throws Exception {
		// The memorial tab holds two rows once loaded, so tab waits for 2.
		DoingCeremonyActivity memorial = openFirst(tab(5, 2), 5, DoingCeremonyActivity.class);
		click(memorial, R.id.Doing_Ceremony_Button_comment);
		// The comment form is built from the intent the comment button started, so it targets this
		// memorial.
		return Robolectric.buildActivity(DoingCommentActivity.class, nextStarted(memorial)).setup().get();
	}

	private static ListAdapter rows(Activity a, int listId) {
		return ((HeaderViewListAdapter) ((ListView) a.findViewById(listId)).getAdapter()).getWrappedAdapter();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void bookShowsRowsPagesCommentsAndOpensFullText() throws Exception {
		final DoingActivity doing = tab(4, 10);
		assertEquals("小王子", DoingTest.title(doing, 4, 0));
		doing.onLoadMore();
		waitFor(() -> DoingTest.count(doing, 4) == 12);
		assertEquals("西游记", DoingTest.title(doing, 4, 11));

		final DoingBookActivity a = openFirst(doing, 4, DoingBookActivity.class);
		final ListView list = (ListView) a.findViewById(R.id.Doing_Book_ListView);
		// The first load gives 7 rows. Row 1 is the book's info row and rows 2 to 6 hold five
		// comments, newest first. The book has seven comments in all, which leaves two for the
		// next page.
		waitFor(() -> rows(a, R.id.Doing_Book_ListView).getCount() == 7);
		View info = rows(a, R.id.Doing_Book_ListView).getView(1, null, list);
		assertEquals("小王子", text(info, R.id.List_Doing_Book_TextView_BookName));
		assertEquals("评论7条", text(info, R.id.List_Doing_Book_Content_TextView_BookSum));
		View first = rows(a, R.id.Doing_Book_ListView).getView(2, null, list);
		assertEquals("第七条评论：最新的一条", text(first, R.id.List_Doing_Book_TextView_content));
		// The commenter's phone is masked by its last four digits: 13800000001 is shown as
		// 1380000****.
		assertEquals("1380000****", text(first, R.id.List_Doing_Book_TextView_phone));

		// 底部“加载更多”：第二页两条，之后没有更多
		final View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		// The footer is the last position of the outer adapter, and clicking it requests the next
		// page of comments. Here that adds the two oldest, taking the rows from 7 to 9.
		footer.performClick();
		waitFor(() -> rows(a, R.id.Doing_Book_ListView).getCount() == 9);
		assertEquals("第一条评论：很好看的书", text(rows(a, R.id.Doing_Book_ListView).getView(8, null, list), R.id.List_Doing_Book_TextView_content));
		footer.performClick();
		// A second footer click finds no more comments. The screen shows the null_comment toast
		// and leaves the rows at 9.
		waitFor(() -> a.getString(R.string.null_comment).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(9, rows(a, R.id.Doing_Book_ListView).getCount());

		list.performItemClick(null, 2, 2);
		Intent next = nextStarted(a);
		assertEquals(DoingBookWebViewActivity.class.getName(), next.getComponent().getClassName());
		DoingBookWebViewActivity web = Robolectric.buildActivity(DoingBookWebViewActivity.class, next).setup().get();
		assertEquals("小王子", ((TextView) web.findViewById(R.id.Doing_Book_WebView_TextView_Tabbar)).getText().toString());
		// The full text is read from the screen's static data map, not from the intent.
		assertEquals("<p>小王子住在一颗只比他大一点的星球上。</p>", DoingBookWebViewActivity.data.get("bookfulltext"));
	}

	@Test
	public void memorialLikeAndFlowerRaiseCountsAndCeshiRowsDoNotAct() throws Exception {
		final DoingActivity doing = tab(5, 2);
		assertEquals("清明缅怀先烈", DoingTest.title(doing, 5, 0));
		final DoingCeremonyActivity a = openFirst(doing, 5, DoingCeremonyActivity.class);
		final ListView list = (ListView) a.findViewById(R.id.Doing_Ceremony_ListView);
		waitFor(() -> rows(a, R.id.Doing_Ceremony_ListView).getCount() == 7);

		// Row 1 is the memorial's info row. The test waits on the server table rather than on the
		// screen, because the request runs on a background thread.
		rows(a, R.id.Doing_Ceremony_ListView).getView(1, null, list).findViewById(R.id.List_Doing_Ceremony_Content_Button_dianzhu).performClick();
		waitFor(() -> "11".equals(server.find("memorials", "id", "601").get("memorialdianzhu")));
		rows(a, R.id.Doing_Ceremony_ListView).getView(1, null, list).findViewById(R.id.List_Doing_Ceremony_Content_Button_xianhua).performClick();
		waitFor(() -> "21".equals(server.find("memorials", "id", "601").get("memorialxianhua")));
		// The row is rebuilt after both clicks to show that the adapter's data, not just the
		// clicked view, carries the new counts.
		View row = rows(a, R.id.Doing_Ceremony_ListView).getView(1, null, list);
		assertEquals("总共被点过11次", text(row, R.id.List_Doing_Ceremony_Content_TextView_dianzhu));
		assertEquals("总共献花21次", text(row, R.id.List_Doing_Ceremony_Content_TextView_xianhua));
		assertEquals("评论6条", text(row, R.id.List_Doing_Ceremony_Content_TextView_CommentSum));

		// ceshiAdapter：同样的行，按钮不起作用
		ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
		// The row maps are copied out of the screen's adapter. The cast assumes each item is a
		// HashMap<String, String>.
		for (int i = 0; i < rows(a, R.id.Doing_Ceremony_ListView).getCount(); i++) {
			data.add((HashMap<String, String>) rows(a, R.id.Doing_Ceremony_ListView).getItem(i));
		}
		ceshiAdapter ceshi = new ceshiAdapter(a, data);
		// ceshiAdapter renders the same data with the same layouts: row 1 as the memorial and row
		// 2 as a comment.
		View same = ceshi.getView(1, null, list);
		assertEquals("总共被点过11次", text(same, R.id.List_Doing_Ceremony_Content_TextView_dianzhu));
		assertEquals("清明时节，缅怀革命先烈。", text(same, R.id.List_Doing_Ceremony_Content_TextView));
		assertEquals("向先烈致敬六", text(ceshi.getView(2, null, list), R.id.List_Doing_Comment_TextView_content));
		// performClick returns false when no click listener is attached, so neither button of a
		// ceshiAdapter row does anything.
		assertFalse(same.findViewById(R.id.List_Doing_Ceremony_Content_Button_dianzhu).performClick());
		assertFalse(same.findViewById(R.id.List_Doing_Ceremony_Content_Button_xianhua).performClick());
	}

	@Test
	public void commentIsStoredAndShownOnNextLoad() throws Exception {
		login();
		DoingActivity doing = tab(4, 10);
		DoingBookActivity bookScreen = openFirst(doing, 4, DoingBookActivity.class);
		click(bookScreen, R.id.Doing_Book_Button_comment);
		final DoingCommentActivity c = Robolectric.buildActivity(DoingCommentActivity.class, nextStarted(bookScreen)).setup().get();
		((EditText) c.findViewById(R.id.Doing_Comment_EditText_content)).setText(" 这本书 真的很好看\n");
		click(c, R.id.Doing_Comment_Button_sumbit);
		waitFor(() -> c.getString(R.string.comment_ok).equals(ShadowToast.getTextOfLatestToast()));
		// After a successful post the form closes itself. The book's comment count on the server
		// goes from seven to 8.
		assertTrue(c.isFinishing());
		assertEquals("8", server.find("books", "id", "501").get("count"));

		final DoingBookActivity again = openFirst(doing, 4, DoingBookActivity.class);
		final ListView list = (ListView) again.findViewById(R.id.Doing_Book_ListView);
		// The screen is reopened with the first row. It still loads only 7 rows, but row 2 is now
		// the new comment, since newest comes first.
		waitFor(() -> rows(again, R.id.Doing_Book_ListView).getCount() == 7);
		View newest = rows(again, R.id.Doing_Book_ListView).getView(2, null, list);
		assertEquals("这本书真的很好看", text(newest, R.id.List_Doing_Book_TextView_content));
		assertEquals("1380000****", text(newest, R.id.List_Doing_Book_TextView_phone));
	}

	@Test
	public void commentOfFourCharactersIsRefused() throws Exception {
		login();
		DoingCommentActivity c = commentOnMemorial();
		((EditText) c.findViewById(R.id.Doing_Comment_EditText_content)).setText("向先 烈敬");
		click(c, R.id.Doing_Comment_Button_sumbit);
		// The toast is read without waitFor, so the length check runs on the main thread before
		// any request is made.
		assertEquals("评论不能少于5字哦！", ShadowToast.getTextOfLatestToast());
		// Memorial 601 keeps its six reviews, so nothing reached the server.
		assertEquals(6, server.where("reviews", "itemid", "601").size());
	}

	@Test
	public void commentWithoutLoginSaysSo() throws Exception {
		DoingCommentActivity c = commentOnMemorial();
		// The login warning appears as soon as the form opens without a login.
		assertEquals(c.getString(R.string.comment_login), ShadowToast.getTextOfLatestToast());
		((EditText) c.findViewById(R.id.Doing_Comment_EditText_content)).setText("向先烈致敬，永远怀念");
		// Resetting the toasts proves that the submit click itself shows the warning again, rather
		// than the earlier toast lingering.
		ShadowToast.reset();
		click(c, R.id.Doing_Comment_Button_sumbit);
		assertEquals(c.getString(R.string.comment_login), ShadowToast.getTextOfLatestToast());
		assertEquals(6, server.where("reviews", "itemid", "601").size());
	}
}
