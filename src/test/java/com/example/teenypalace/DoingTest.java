/*
 * Covers DoingActivity's tabbed lists and the screens reached from them: loading, paging and
 * refreshing each tab, a tab switch during the first load, retrying a failed load-more, the detail
 * and sign-up screens, the parent's own sign-ups with swipe-to-delete, and the two notification
 * screens. The static helpers are shared with BookTest: list reads the activity's private
 * listArray by reflection, rows unwraps the header-and-footer adapter, and count treats a list not
 * yet loaded as 0, so waitFor can poll before the first page arrives. Tab buttons are found by ids
 * equal to their tab index, which is how openTab and the tests click them.
 */
package com.example.teenypalace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sysatro.ListView.XListView;
import com.sysatro.scroller.ListView.ScrollListviewDelete;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import backend.PalaceServer;

public class DoingTest extends AppTestBase {

	/** The rows adapter of a tab's list (without header and footer), or null before its first load. */
	private static ListAdapter rows(DoingActivity doing, int tab) {
		// The list has no adapter before its first load, so this returns null instead of failing
		// the cast.
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list(doing, tab).getAdapter();
		return adapter == null ? null : adapter.getWrappedAdapter();
	}

	static XListView list(DoingActivity doing, int tab) {
		// listArray is private to DoingActivity, and its index is the tab number.
		ArrayList<XListView> lists = ReflectionHelpers.getField(doing, "listArray");
		return lists.get(tab);
	}

	static int count(DoingActivity doing, int tab) {
		ListAdapter adapter = rows(doing, tab);
		return adapter == null ? 0 : adapter.getCount();
	}

	static String title(DoingActivity doing, int tab, int row) {
		// Passing a null convertView builds a fresh row view from the adapter's current data.
		View view = rows(doing, tab).getView(row, null, list(doing, tab));
		return ((TextView) view.findViewById(R.id.List_Doing_team_TextView_title)).getText().toString();
	}

	/** Opens the tab by its title and waits for its rows. */
	static void openTab(final DoingActivity doing, final int tab, final int rows) throws Exception {
		// The tab's id equals its index in listArray, so the same number finds both the button and
		// the list.
		doing.findViewById(tab).performClick();
		waitFor(() -> count(doing, tab) == rows);
	}

	static DoingActivity doing() throws Exception {
		final DoingActivity doing = Robolectric.buildActivity(DoingActivity.class).setup().get();
		// The first tab starts loading on creation, and its first page is 10 rows.
		waitFor(() -> count(doing, 0) == 10);
		return doing;
	}

	@Test
	public void tabsLoadTheirCategoriesMoreAndRefresh() throws Exception {
		final DoingActivity doing = doing();
		assertEquals("六一儿童节游园会", title(doing, 0, 0));

		// Load-more appends the second page, which here holds 2 rows, giving 12. Refresh then
		// replaces the list with the first page again.
		doing.onLoadMore();
		waitFor(() -> count(doing, 0) == 12);
		assertEquals("舞蹈汇报演出", title(doing, 0, 11));

		doing.onRefresh();
		waitFor(() -> count(doing, 0) == 10);
		assertEquals("六一儿童节游园会", title(doing, 0, 0));

		openTab(doing, 1, 3);
		assertEquals("暑期活动预告", title(doing, 1, 0));
		openTab(doing, 2, 2);
		assertEquals("少年宫开放日快讯", title(doing, 2, 0));
		openTab(doing, 3, 2);
		assertEquals("社区公益义卖", title(doing, 3, 0));
	}

	@Test
	public void aTabLeftDuringItsFirstLoadKeepsItsRowsAndAFailedLoadMoreCanBeTriedAgain() throws Exception {
		final DoingActivity doing = Robolectric.buildActivity(DoingActivity.class).setup().get();
		// Tab 1 is opened while tab 0's first load may still be running. Both lists must still end
		// up with their own rows: 10 and 3.
		doing.findViewById(1).performClick();
		waitFor(() -> count(doing, 0) == 10 && count(doing, 1) == 3);
		assertEquals("六一儿童节游园会", title(doing, 0, 0));

		doing.findViewById(0).performClick();
		// networkDown sends requests to a closed port, so the next page fails with the
		// load-failure toast.
		networkDown();
		doing.onLoadMore();
		waitFor(() -> "加载失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		PalaceServer.start();
		// The same load-more must still reach 12 after the failure, so a failed page leaves the
		// list able to request that page again.
		doing.onLoadMore();
		waitFor(() -> count(doing, 0) == 12);
	}

	@Test
	public void rowOpensDetailAndThirdTabHidesSignUp() throws Exception {
		final DoingActivity doing = doing();
		list(doing, 0).performItemClick(null, 2, 2);
		Intent next = nextStarted(doing);
		assertEquals(DoingDetailActivity.class.getName(), next.getComponent().getClassName());
		DoingDetailActivity detail = Robolectric.buildActivity(DoingDetailActivity.class, next).setup().get();
		assertEquals("亲子手工坊", ((TextView) detail.findViewById(R.id.Doing_Detail_TextView_title)).getText().toString());
		assertEquals("0571-88000002", ((TextView) detail.findViewById(R.id.Doing_Detail_TextView_phone)).getText().toString());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.Doing_Detail_Button_apply).getVisibility());

		openTab(doing, 2, 2);
		list(doing, 2).performItemClick(null, 1, 1);
		detail = Robolectric.buildActivity(DoingDetailActivity.class, nextStarted(doing)).setup().get();
		assertEquals("少年宫开放日快讯", ((TextView) detail.findViewById(R.id.Doing_Detail_TextView_title)).getText().toString());
		assertEquals(View.GONE, detail.findViewById(R.id.Doing_Detail_Button_apply).getVisibility());
	}

	/** The sign-up form for an activity, reached from its detail screen (the static data DoingActivity sets). */
	private DoingApplyActivity applyFor(String id, String phone) {
		login();
		// DoingDetailActivity's static data and hiddenMain are set directly, as DoingActivity does
		// before starting it. hiddenMain false keeps the sign-up button visible.
		DoingDetailActivity.data = new HashMap<String, String>(server.find("charities", "id", id));
		DoingDetailActivity.hiddenMain = false;
		DoingDetailActivity detail = Robolectric.buildActivity(DoingDetailActivity.class).setup().get();
		click(detail, R.id.Doing_Detail_Button_apply);
		Intent next = nextStarted(detail);
		// The started intent carries the activity's id as the "id" extra, which the form uses for
		// its request.
		assertEquals(id, next.getStringExtra("id"));
		DoingApplyActivity apply = Robolectric.buildActivity(DoingApplyActivity.class, next).setup().get();
		((EditText) apply.findViewById(R.id.Doing_Apply_Edit_name)).setText("小明");
		((EditText) apply.findViewById(R.id.Doing_Apply_Edit_phone)).setText(phone);
		((EditText) apply.findViewById(R.id.Doing_Apply_Edit_address)).setText("解放路1号");
		// The log is cleared so the push-tag entry checked later can only come from this submit.
		ShadowLog.clear();
		click(apply, R.id.Doing_Apply_Button_push);
		return apply;
	}

	@Test
	public void signUpIsStoredCountsAndUpdatesPushTags() throws Exception {
		final DoingApplyActivity apply = applyFor("1", "13900000009");
		waitFor(() -> apply.isFinishing());
		assertEquals(apply.getString(R.string.apply_ok), ShadowToast.getTextOfLatestToast());
		Map<String, String> signup = server.find("charitysignups", "field_charitysignup_charityid", "1");
		assertEquals(PARENTID, signup.get("field_charitysignup_parentid"));
		assertEquals("13900000009", signup.get("field_charitysignup_contactinfo1"));
		// The sign-up count of charity 1 rises from five to 6.
		assertEquals("6", server.find("charities", "id", "1").get("field_charity_signupnumber"));
		// The push tag is logged on a background thread, so the check waits for it rather than
		// reading the log once.
		waitFor(() -> ShadowLog.getLogsForTag("PushAgent").stream().anyMatch(l -> l.msg.equals("tags add [charity_1]")));
	}

	@Test
	public void tenDigitPhoneIsRefused() throws Exception {
		DoingApplyActivity apply = applyFor("1", "1390000000");
		// A 10-digit phone is refused on the main thread with register_tishi1, before any request
		// is sent, so nothing is stored.
		assertEquals(apply.getString(R.string.register_tishi1), ShadowToast.getTextOfLatestToast());
		assertTrue(server.table("charitysignups").isEmpty());
	}

	@Test
	public void fullActivityIsRefusedWithTheServersMessage() throws Exception {
		applyFor("3", "13900000009");
		// Charity 3 is full. The server's own message is shown as the toast, and its count stays
		// at 20.
		waitFor(() -> "报名人数已满".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server.table("charitysignups").isEmpty());
		assertEquals("20", server.find("charities", "id", "3").get("field_charity_signupnumber"));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void mySignUpsFromHomeSwipeAndDeleteOne() throws Exception {
		login();
		// Two sign-ups belong to the seed parent and one belongs to parent 999, which must not
		// appear in the list.
		server.table("charitysignups").add(PalaceServer.fields("charitysignup_id", "801", "field_charitysignup_parentid", PARENTID,
				"field_charitysignup_charityid", "1", "field_charitysignup_username", "小明",
				"field_charitysignup_contactinfo1", "13900000009", "createtime", "2015-05-20 10:00"));
		server.table("charitysignups").add(PalaceServer.fields("charitysignup_id", "802", "field_charitysignup_parentid", PARENTID,
				"field_charitysignup_charityid", "4", "field_charitysignup_username", "小红"));
		server.table("charitysignups").add(PalaceServer.fields("charitysignup_id", "803", "field_charitysignup_parentid", "999",
				"field_charitysignup_charityid", "2", "field_charitysignup_username", "别人"));
		// Charity 1's count is set to 6 so that deleting sign-up 801 can be seen dropping it to 5.
		server.find("charities", "id", "1").put("field_charity_signupnumber", "6");

		HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
		click(home, R.id.Home_line_center);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
		DoingHasActivity has = Robolectric.buildActivity(DoingHasActivity.class, nextStarted(home)).setup().get();
		final ScrollListviewDelete list = (ScrollListviewDelete) has.findViewById(R.id.Doing_Has_ListView_delete);
		// The test waits for laid-out children as well as the adapter count, because the swipe
		// below needs real row views with positions.
		waitFor(() -> list.getAdapter().getCount() == 2 && list.getChildCount() == 2);
		View row = list.getChildAt(0);
		assertEquals("六一儿童节游园会", text(row, R.id.List_Doing_Has_Delete_TextView_title));
		assertEquals("小明", text(row, R.id.List_Doing_Has_Delete_TextView_name));
		assertEquals("13900000009", text(row, R.id.List_Doing_Has_Delete_TextView_phone));
		assertEquals("2015-05-20 10:00", text(row, R.id.List_Doing_Has_Delete_TextView_time));

		// 向左滑出删除按钮
		long t = SystemClock.uptimeMillis();
		// The touch is placed at the vertical middle of the first row, so the list routes it to
		// that row.
		float y = row.getTop() + row.getHeight() / 2f;
		// A press at x 300, moves to 250 and 0, and a release at 0, 10 ms apart, make a leftward
		// drag. This scrolls the row to reveal its delete button.
		int[] xs = {300, 250, 0, 0};
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < xs.length; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], xs[i], y, 0));
		}
		assertTrue(row.getScrollX() > 0);
		row.findViewById(R.id.Doing_Has_Delete_btnDelete).performClick();

		waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertNull(server.find("charitysignups", "charitysignup_id", "801"));
		assertEquals("5", server.find("charities", "id", "1").get("field_charity_signupnumber"));
		// Only sign-up 802 remains. The adapter's maps carry the sign-up id under "id".
		assertEquals("802", ((Map<?, ?>) list.getAdapter().getItem(0)).get("id"));
	}

	@Test
	public void messagesOfTheParentsActivities() throws Exception {
		login();
		final NotificationActivity notes = Robolectric.buildActivity(NotificationActivity.class).setup().get();
		final ListView listView = (ListView) notes.findViewById(R.id.Notifiaction_ListView);
		waitFor(() -> listView.getAdapter().getCount() == 3);
		View row = listView.getAdapter().getView(2, null, listView);
		assertEquals("暑期活动预告", ((TextView) row.findViewById(R.id.title)).getText().toString());
		// A message row shows the message text and its time, joined by a newline.
		assertEquals("暑期活动名单已公布\n2015-06-10 11:00", ((TextView) row.findViewById(R.id.expand_text_view)).getText().toString());
	}

	@Test
	public void messagesThatFailToLoadCloseTheirDialog() throws Exception {
		login();
		networkDown();
		Robolectric.buildActivity(NotificationActivity.class).setup();
		waitFor(() -> "加载失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		// When the load fails, the loading dialog is dismissed as well as the failure toast being
		// shown.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void notificationFromPushGoesHomeOnBack() throws Exception {
		login();
		NotificationSActivity notes = Robolectric.buildActivity(NotificationSActivity.class).setup().get();
		// A key other than back leaves the screen open.
		notes.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(notes.isFinishing());
		click(notes, R.id.Notifiaction_Button_Back);
		// The screen opened from a push goes to HomeMainActivity on its back button and finishes
		// itself.
		assertEquals(HomeMainActivity.class.getName(), nextStarted(notes).getComponent().getClassName());
		assertTrue(notes.isFinishing());
	}
}
