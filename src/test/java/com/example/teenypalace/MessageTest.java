/*
 * Walks the message section from the subject list through category majors, subjects, levels,
 * classes and a class's detail, plus the paged teacher and department lists, against the
 * PalaceServer backend. Each helper builds the next screen from the intent the previous one
 * started, so a test reaches a deep screen by chaining majors, subject or classes. Lists fill
 * asynchronously, so row counts are polled before any click, and XListView counts include one
 * header and one footer row.
 */
package com.example.teenypalace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sysatro.view.MyDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.PalaceServer;

/** Subjects, teachers, majors, levels, classes and a class's detail. */
public class MessageTest extends AppTestBase {

	/** Builds the screen that the given one started last. */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = nextStarted(from);
		// Asserting the target first stops a chain from going on with the wrong screen; the same
		// intent is passed on so the new screen sees the extras the app set.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static ListView list(Activity activity, int id) {
		return (ListView) activity.findViewById(id);
	}

	/** Waits until the list shows count rows (header and footer rows included). */
	private static void waitForRows(final ListView list, final int count) throws Exception {
		// Checking for a null adapter lets callers wait on lists whose adapter is set only after
		// the server answers.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
	}

	private static void clickRow(ListView list, int position) {
		// A fresh row view from the adapter is passed, with the position used as both position and
		// id, so a tap works without laying the list out.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** The load-more row of an XListView. */
	private static void clickFooter(ListView list) {
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		// The last adapter position is the footer row; idling the main looper runs what its click
		// posted, so its toast can be read right after.
		adapter.getView(adapter.getCount() - 1, null, list).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The majors of category 1, opened as the app opens them for the key. */
	private ApplyCategoryActivity majors(String key) throws Exception {
		Activity from;
		// Two entry paths reach the same majors of category 1, row 0 of the message subject list
		// or item 0 of home's apply dialog, and they differ in the key extra.
		if (key.equals("message")) {
			from = Robolectric.buildActivity(MessageActivity.class).setup().get();
			clickRow(list(from, R.id.Message_View1_list), 0);
		} else {
			from = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
			click(from, R.id.Home_button_apply);
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		}
		ApplyCategoryActivity majors = next(from, ApplyCategoryActivity.class);
		// Category 1 holds three majors; the tests below use rows 0 and 2.
		waitForRows(list(majors, R.id.Apply_Category_ListView), 3);
		return majors;
	}

	/** The subject screen of row n of category 1's majors. */
	private MessageSubjectActivity subject(int row) throws Exception {
		ApplyCategoryActivity majors = majors("message");
		clickRow(list(majors, R.id.Apply_Category_ListView), row);
		return next(majors, MessageSubjectActivity.class);
	}

	/** The classes of the first level of the first major of category 1. */
	private ApplyClassActivity classes() throws Exception {
		ApplyCategoryActivity majors = majors("apply");
		clickRow(list(majors, R.id.Apply_Category_ListView), 0);
		ApplySignupActivity levels = next(majors, ApplySignupActivity.class);
		// Two levels, then four classes for level row 0, as the server data holds them.
		waitForRows(list(levels, R.id.Apply_Signup_ListView), 2);
		clickRow(list(levels, R.id.Apply_Signup_ListView), 0);
		ApplyClassActivity classes = next(levels, ApplyClassActivity.class);
		waitForRows(list(classes, R.id.Apply_Class_ListView), 4);
		return classes;
	}

	@Test
	public void fiveSubjectsExpandAndOpenTheirMajors() throws Exception {
		MessageActivity message = Robolectric.buildActivity(MessageActivity.class).setup().get();
		assertEquals(5, list(message, R.id.Message_View1_list).getAdapter().getCount());
		TextView text1 = (TextView) message.findViewById(R.id.Page_Message_View1_Textview1);
		assertTrue(text1.isSingleLine());
		// Tapping the layout turns off single-line on its text, expanding the subject description.
		click(message, R.id.Page_Message_View1_layout1);
		assertFalse(text1.isSingleLine());

		// Button3 carries id "3" with key "message", the same id item 2 of home's apply dialog
		// sends with key "apply".
		click(message, R.id.Page_Message_View1_Button3);
		Intent intent = nextStarted(message);
		assertEquals("3", intent.getStringExtra("id"));
		assertEquals("message", intent.getStringExtra("key"));

		ApplyCategoryActivity majors = majors("message");
		ListView list = list(majors, R.id.Apply_Category_ListView);
		assertEquals("少儿美术", ((Map<?, ?>) list.getAdapter().getItem(0)).get("title"));
		clickRow(list, 0);
		next(majors, MessageSubjectActivity.class);
		// The subject screen keeps its row in a static data map, so the id is read there once the
		// screen is built; row 0 is major "11".
		assertEquals("11", MessageSubjectActivity.data.get("id"));
	}

	@Test
	public void teachersLoadFiveAPageAndOpenTheirDetail() throws Exception {
		MessageActivity message = Robolectric.buildActivity(MessageActivity.class).setup().get();
		ListView teachers = list(message, R.id.Message_ListView_teacher);
		// 头部一行、底部一行
		waitForRows(teachers, 5 + 2);
		// Each footer click asks for the next page: the first adds two teachers, five to seven,
		// and the second finds none and toasts null_date.
		clickFooter(teachers);
		waitForRows(teachers, 7 + 2);
		clickFooter(teachers);
		assertEquals(message.getString(R.string.null_date), ShadowToast.getTextOfLatestToast());

		// Position 7 is the seventh teacher, since position 0 is the header row.
		clickRow(teachers, 7);
		WebViewActivity detail = next(message, WebViewActivity.class);
		assertEquals("孙悦", text(detail, R.id.WebView_TextView_name));
		WebView web = (WebView) detail.findViewById(R.id.webView_WebView);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("编排多部少儿舞蹈作品"));
	}

	@Test
	public void aFailedOrOfflineLoadMoreOfTeachersStopsAndCanBeTriedAgain() throws Exception {
		MessageActivity message = Robolectric.buildActivity(MessageActivity.class).setup().get();
		ListView teachers = list(message, R.id.Message_ListView_teacher);
		waitForRows(teachers, 5 + 2);
		networkDown();
		clickFooter(teachers);
		// With the network down the request fails asynchronously, so the error toast is polled
		// rather than read at once.
		waitFor(() -> message.getString(R.string.error).equals(ShadowToast.getTextOfLatestToast()));

		ConnectivityManager connectivity = message.getSystemService(ConnectivityManager.class);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// With no active network the wifi toast is there without waiting, so this check runs on
		// the click itself.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		clickFooter(teachers);
		assertEquals(message.getString(R.string.wifi), ShadowToast.getTextOfLatestToast());

		// Restoring the saved network info and restarting the server lets the same footer load
		// page two, so neither failure left the list stuck.
		shadowOf(connectivity).setActiveNetworkInfo(network);
		PalaceServer.start();
		clickFooter(teachers);
		waitForRows(teachers, 7 + 2);
	}

	@Test
	public void applyMajorWithoutClassesShowsDialogElseLevels() throws Exception {
		ApplyCategoryActivity majors = majors("apply");
		ListView list = list(majors, R.id.Apply_Category_ListView);
		// 国画：唯一的班级已满
		clickRow(list, 2);
		// The major in row 2 has only a full class, so a dialog replaces navigation and no intent
		// is queued.
		MyDialog dialog = (MyDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("该专业目前没有相应班级可以报名!", dialog.getText1().getText().toString());
		assertNull(nextStarted(majors));

		clickRow(list, 0);
		assertEquals("11", next(majors, ApplySignupActivity.class).getIntent().getStringExtra("id"));
	}

	@Test
	public void subjectSectionsOpenAndCloseAndSignUp() throws Exception {
		MessageSubjectActivity subject = subject(0);
		assertEquals("少儿美术", text(subject, R.id.Subject_Detail_TextView_subjectname));
		for (int id : new int[] {R.id.Message_Subject_Layout_level, R.id.Message_Subject_Layout_teacher,
				R.id.Message_Subject_Layout_fc, R.id.Message_Subject_Layout_zp}) {
			// Subject row 0 shows all four sections; row 2 further down hides the level and zp
			// ones.
			assertEquals(View.VISIBLE, subject.findViewById(id).getVisibility());
		}
		WebView fc = (WebView) subject.findViewById(R.id.Subject_Detail_WebView_fc);
		assertTrue(shadowOf(fc).getLastLoadDataWithBaseURL().data.contains("学员在市少儿画展中多次获奖"));
		// The fc body is loaded while hidden; its title opens it and its image closes it again.
		assertEquals(View.GONE, fc.getVisibility());
		click(subject, R.id.Message_Subject_TextView_fc);
		assertEquals(View.VISIBLE, fc.getVisibility());
		click(subject, R.id.Message_Subject_Image_fc);
		assertEquals(View.GONE, fc.getVisibility());

		click(subject, R.id.Subject_Detail_Button_push);
		// Signing up from a subject opens the level list for the same major id "11" as row 0 of
		// the majors list.
		assertEquals("11", next(subject, ApplySignupActivity.class).getIntent().getStringExtra("id"));
	}

	@Test
	public void subjectWithoutSectionsOrClassesShowsDialog() throws Exception {
		MessageSubjectActivity subject = subject(2);
		assertEquals("国画", text(subject, R.id.Subject_Detail_TextView_subjectname));
		assertEquals(View.GONE, subject.findViewById(R.id.Message_Subject_Layout_level).getVisibility());
		assertEquals(View.GONE, subject.findViewById(R.id.Message_Subject_Layout_zp).getVisibility());
		// Subject row 2 has no open class, so the sign-up button shows a dialog instead of
		// starting the level list.
		click(subject, R.id.Subject_Detail_Button_push);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNull(nextStarted(subject));
	}

	@Test
	public void levelsOpenClassesWithTheLevelPath() throws Exception {
		ApplyCategoryActivity majors = majors("apply");
		clickRow(list(majors, R.id.Apply_Category_ListView), 0);
		ApplySignupActivity levels = next(majors, ApplySignupActivity.class);
		ListView list = list(levels, R.id.Apply_Signup_ListView);
		waitForRows(list, 2);
		assertEquals("少儿美术中级班", ((Map<?, ?>) list.getAdapter().getItem(1)).get("title"));
		clickRow(list, 1);
		ApplyClassActivity classes = next(levels, ApplyClassActivity.class);
		// Row 1 passes the path "11/2/0/0" as its id, and its class list holds three rows against
		// four for row 0.
		assertEquals("11/2/0/0", classes.getIntent().getStringExtra("id"));
		waitForRows(list(classes, R.id.Apply_Class_ListView), 3);
	}

	@Test
	public void classesShowAgePriceDiscountAndPlaces() throws Exception {
		ApplyClassActivity classes = classes();
		ListView list = list(classes, R.id.Apply_Class_ListView);
		Map<?, ?> same = (Map<?, ?>) list.getAdapter().getItem(0);
		Map<?, ?> cheaper = (Map<?, ?>) list.getAdapter().getItem(1);
		// Row 0 has no discount and row 1 a discount of 800; each field is stored already prefixed
		// with its label.
		assertEquals("招生对象：5—7岁", same.get("object"));
		assertEquals("学费：1000元", same.get("money"));
		assertEquals("优惠价：暂无优惠", same.get("discount"));
		assertEquals("优惠价：800元", cheaper.get("discount"));
		assertEquals("剩余名额：3人", cheaper.get("lave"));

		clickRow(list, 1);
		next(classes, MessageDetailActivity.class);
		// Row 1 is class "302"; like the subject screen, the detail screen exposes its row through
		// a static data map.
		assertEquals("302", MessageDetailActivity.data.get("classid"));
	}

	@Test
	public void classDetailShowsPerLessonPriceAndSignInNeedsLogin() throws Exception {
		ApplyClassActivity classes = classes();
		clickRow(list(classes, R.id.Apply_Class_ListView), 0);
		final MessageDetailActivity detail = next(classes, MessageDetailActivity.class);
		waitFor(() -> text(detail, R.id.Message_Detail_TextView_money).length() > 0);
		assertEquals("少儿美术初级一班", text(detail, R.id.Message_Detail_TextView_classname));
		assertEquals("16次", text(detail, R.id.Message_Detail_TextView_class_num));
		assertEquals("1000元", text(detail, R.id.Message_Detail_TextView_summary));
		// 1000/16，取整
		assertEquals("62元", text(detail, R.id.Message_Detail_TextView_money));

		// Signing up needs a user: before login() the button only toasts and opens a dialog, and
		// after it the card list opens with classID "301", spelled with a capital ID unlike the
		// classid extras elsewhere.
		click(detail, R.id.Message_Detail_Button_push);
		assertEquals(detail.getString(R.string.login), ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNull(nextStarted(detail));

		login();
		click(detail, R.id.Message_Detail_Button_push);
		Intent intent = nextStarted(detail);
		assertEquals(CardListActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("301", intent.getStringExtra("classID"));
	}

	@Test
	public void departmentClassesLoadTenAPage() throws Exception {
		// The department list takes its department from the value extra and shows the tabbar extra
		// as its title.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageListActivity.class)
				.putExtra("value", "1").putExtra("tabbar", "美术部");
		MessageListActivity screen = Robolectric.buildActivity(MessageListActivity.class, intent).setup().get();
		assertEquals("美术部", text(screen, R.id.Message_List_TextView_tabbar));
		ListView list = list(screen, R.id.Message_List_ListView);
		waitForRows(list, 10 + 2);
		// 学费后是课时数，不是余位
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("学费：1000/16次",
				((TextView) row.findViewById(R.id.List_Message_Course_TextView_money)).getText().toString());
		// Pages hold ten classes: the first footer click adds the last two and the second finds
		// none and toasts null_date.
		clickFooter(list);
		waitForRows(list, 12 + 2);
		clickFooter(list);
		assertEquals(screen.getString(R.string.null_date), ShadowToast.getTextOfLatestToast());

		// Position 12 is the twelfth class after the header, class "312".
		clickRow(list, 12);
		next(screen, MessageDetailActivity.class);
		assertEquals("312", MessageDetailActivity.data.get("classid"));
	}

	@Test
	public void aDepartmentWithNoClassesClosesItsDialog() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageListActivity.class)
				.putExtra("value", "9").putExtra("tabbar", "其他");
		MessageListActivity screen = Robolectric.buildActivity(MessageListActivity.class, intent).setup().get();
		waitFor(() -> screen.getString(R.string.null_date).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
