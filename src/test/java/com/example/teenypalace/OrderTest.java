/*
 * Tests the signed-in user's classes, the checkout list and the payment round trip against the
 * PalaceServer backend. Screens are opened from home's centre dialog, lists are polled until their
 * row counts settle, and server rows are read or edited through server.find to check what each
 * action stored. Payment runs through PayActivity: pay checks the first order and confirms the
 * total, answer builds the pay screen from that intent and hands its result back to checkout, and
 * paid switches the pay answer to success for one call.
 */
package com.example.teenypalace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sysatro.json.HttpUtil;
import com.sysatro.view.MyDialog;
import com.unionpay.uppay.PayActivity;

import org.junit.Test;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class OrderTest extends AppTestBase {

	/** A screen of the centre entry of Home (1 my classes, 2 checkout). */
	private Intent fromCenter(int item) {
		HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
		click(home, R.id.Home_line_center);
		// Item 1 opens my classes and item 2 checkout, the same positions as in HomeTest's centre
		// list.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		return nextStarted(home);
	}

	private ApplyHasActivity openMyClasses() throws Exception {
		ApplyHasActivity has = Robolectric.buildActivity(ApplyHasActivity.class, fromCenter(1)).setup().get();
		// The logged-in user has three classes; cancelling one leaves two.
		waitForRows(has, R.id.ApplyHas_List_delete, 3);
		return has;
	}

	private CheckoutActivity openCheckout() throws Exception {
		CheckoutActivity checkout = Robolectric.buildActivity(CheckoutActivity.class, fromCenter(2)).setup().get();
		// Two unpaid orders, 1200 in row 0 and 2000 in row 1, 3200 together.
		waitForRows(checkout, R.id.lv_cash, 2);
		return checkout;
	}

	private static void waitForRows(Activity activity, int id, final int count) throws Exception {
		final ListView list = (ListView) activity.findViewById(id);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
	}

	private static View row(Activity activity, int id, int position) {
		ListView list = (ListView) activity.findViewById(id);
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void waitForToast(final String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Checks the first row and presses pay, then OK in the dialog of the total. */
	private Intent pay(CheckoutActivity checkout) throws Exception {
		((CheckBox) row(checkout, R.id.lv_cash, 0).findViewById(R.id.cash_checkbox)).setChecked(true);
		click(checkout, R.id.btn_submit);
		MyDialog dialog = (MyDialog) ShadowDialog.getLatestDialog();
		// Only row 0 is checked, so the dialog's total is its 1200.0.
		assertEquals("1200.0", dialog.getText2().getText().toString());
		dialog.getOkButton().performClick();
		final ShadowActivity shadow = shadowOf(checkout);
		// The one-slot array lets the lambda keep the intent it took; each poll takes one queued
		// intent and stops only on the pay screen's.
		final Intent[] started = new Intent[1];
		// 只取支付页的 intent（此前页面启动的可能还在队列里）
		waitFor(() -> (started[0] = shadow.getNextStartedActivity()) != null
				&& PayActivity.class.getName().equals(started[0].getComponent().getClassName()));
		return started[0];
	}

	/** The pay stand-in's answer, handed back to the checkout screen. */
	private void answer(CheckoutActivity checkout, Intent payIntent) {
		PayActivity pay = Robolectric.buildActivity(PayActivity.class, payIntent).setup().get();
		// receiveResult feeds the pay screen's result code and intent back to checkout as though
		// the pay screen had returned.
		shadowOf(checkout).receiveResult(payIntent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
	}

	@Test
	public void cancelOneOfMyClasses() throws Exception {
		login();
		ApplyHasActivity has = openMyClasses();
		row(has, R.id.ApplyHas_List_delete, 0).findViewById(R.id.List_Has_Delete_btnDelete).performClick();
		waitForToast("删除成功");
		waitForRows(has, R.id.ApplyHas_List_delete, 2);
		// Cancelling order 901 removes it on the server and leaves class 305 with 7 remaining
		// places.
		assertNull(server.find("orders", "orderid", "901"));
		assertEquals("7", server.find("classes", "classid", "305").get("lave"));
	}

	@Test
	public void aClassOfMineShowsItsDetail() throws Exception {
		login();
		ApplyHasActivity has = openMyClasses();
		// Row 1 of my classes is class "321", and its detail screen gets the id as the classid
		// extra.
		shadowOf((ListView) has.findViewById(R.id.ApplyHas_List_delete)).performItemClick(1);
		Intent intent = nextStarted(has);
		assertEquals("321", intent.getStringExtra("classid"));

		CashTextActivity detail = Robolectric.buildActivity(CashTextActivity.class, intent).setup().get();
		// 2000 yuan over 20 lessons gives 100 per lesson.
		waitFor(() -> text(detail, R.id.Message_Detail_TextView_money).equals("100元"));
		assertEquals("钢琴初级班", text(detail, R.id.Message_Detail_TextView_classname));
		assertEquals("20次", text(detail, R.id.Message_Detail_TextView_class_num));
		assertEquals("2000元", text(detail, R.id.Message_Detail_TextView_summary));
	}

	@Test
	public void aDecimalTuitionOrNoLessonsStillShowsTheDetail() throws Exception {
		Intent intent = new Intent().putExtra("classid", "321");
		// The server row is edited before the screen is built, and one intent serves both screens;
		// this detail needs no login.
		server.find("classes", "classid", "321").put("tuition", "2000.5");
		CashTextActivity detail = Robolectric.buildActivity(CashTextActivity.class, intent).setup().get();
		// 2000.5 over 20 lessons is 100.025, still shown as 100元.
		waitFor(() -> text(detail, R.id.Message_Detail_TextView_money).equals("100元"));

		server.find("classes", "classid", "321").put("lessontimes", "0");
		CashTextActivity none = Robolectric.buildActivity(CashTextActivity.class, intent).setup().get();
		waitFor(() -> text(none, R.id.Message_Detail_TextView_class_num).equals("0次"));
		// With 0 lessons the money field stays empty while the lesson count still shows.
		assertEquals("", text(none, R.id.Message_Detail_TextView_money));
	}

	@Test
	public void checkoutTotalsAndDeletesTheCheckedOrders() throws Exception {
		login();
		CheckoutActivity checkout = openCheckout();
		((CheckBox) row(checkout, R.id.lv_cash, 1).findViewById(R.id.cash_checkbox)).setChecked(true);
		// Row 1 alone totals its 2000.0; check_all adds row 0's 1200 for 3200.0.
		assertEquals("2000.0", text(checkout, R.id.Checkout_TextView_MoneySum));
		((CheckBox) checkout.findViewById(R.id.check_all)).setChecked(true);
		assertEquals("3200.0", text(checkout, R.id.Checkout_TextView_MoneySum));
		((CheckBox) checkout.findViewById(R.id.check_all)).setChecked(false);

		((CheckBox) row(checkout, R.id.lv_cash, 0).findViewById(R.id.cash_checkbox)).setChecked(true);
		// Only row 0 is checked when delete is pressed, so only order 901 goes and one row is
		// left.
		click(checkout, R.id.btn_delete);
		((MyDialog) ShadowDialog.getLatestDialog()).getOkButton().performClick();
		waitForToast("删除成功");
		waitForRows(checkout, R.id.lv_cash, 1);
		assertNull(server.find("orders", "orderid", "901"));
		assertEquals("7", server.find("classes", "classid", "305").get("lave"));
	}

	@Test
	public void anUnpaidAnswerLeavesTheOrdersUnpaid() throws Exception {
		login();
		CheckoutActivity checkout = openCheckout();
		Intent payIntent = pay(checkout);
		// The server stores the transaction number handed to the pay screen, tied to order 901.
		assertEquals("OA901-1200", server.find("unionpays", "tn", payIntent.getStringExtra("tn"))
				.get("field_unionpay_orderids"));
		answer(checkout, payIntent);
		// The pay screen answers cancel by default, so checkout toasts the cancellation and order
		// 901 stays unpaid.
		assertEquals("你已取消了本次订单的支付!", ShadowToast.getTextOfLatestToast());
		assertEquals("0", server.find("orders", "orderid", "901").get("paid"));
	}

	@Test
	public void aFailedPaymentOrderClosesItsDialog() throws Exception {
		login();
		CheckoutActivity checkout = openCheckout();
		((CheckBox) row(checkout, R.id.lv_cash, 0).findViewById(R.id.cash_checkbox)).setChecked(true);
		click(checkout, R.id.btn_submit);
		// The network goes down after the total dialog opens, so only the payment-order request
		// fails, and its dialog must still close.
		networkDown();
		((MyDialog) ShadowDialog.getLatestDialog()).getOkButton().performClick();
		waitForToast("加载失败，请稍后再试");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** A paid answer, handed back to the checkout screen. */
	private void paid(CheckoutActivity checkout, Intent payIntent) {
		// The answer goes back to cancel in finally, so later tests see the default even when
		// answer throws.
		PayActivity.setAnswerForTest("success");
		try {
			answer(checkout, payIntent);
		} finally {
			PayActivity.setAnswerForTest("cancel");
		}
	}

	/** Like waitFor, but moves the screen's clock on so that its delayed re-checks run. */
	private static void waitChecking(Callable<Boolean> condition) throws Exception {
		waitFor(() -> {
			// Each poll moves the main looper on by one second, which runs callbacks checkout
			// posted with a delay.
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			return condition.call();
		});
	}

	@Test
	public void aPaidAnswerWithNoNoticeStopsCheckingAndShowsTheOrders() throws Exception {
		login();
		CheckoutActivity checkout = openCheckout();
		paid(checkout, pay(checkout));
		final ListView list = (ListView) checkout.findViewById(R.id.lv_cash);
		// No notice is sent, so both orders stay unpaid: the list shows them again and the check
		// dialog is closed.
		waitChecking(() -> list.getAdapter().getCount() == 2);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aPaidAnswerWithNoNetworkClosesTheCheckDialog() throws Exception {
		login();
		CheckoutActivity checkout = openCheckout();
		Intent payIntent = pay(checkout);
		// Dropping the active network between pay and answer makes the check after a paid answer
		// toast the network hint at once.
		shadowOf(checkout.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		paid(checkout, payIntent);
		assertEquals("网络不可用，请检查网络连接", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aPaidAnswerWaitsForTheProvidersNotice() throws Exception {
		login();
		CheckoutActivity checkout = openCheckout();
		Intent payIntent = pay(checkout);
		String tn = payIntent.getStringExtra("tn");
		paid(checkout, payIntent);
		assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
		// 支付平台通知服务器：该交易已付款
		final ListView list = (ListView) checkout.findViewById(R.id.lv_cash);
		// Keeping the old adapter shows that the one-row list comes from a new adapter, not the
		// one shown before the notice.
		final ListAdapter before = list.getAdapter();
		HttpUtil.httpGet("http://mobile.orders.example/order/unionpay_notify/" + tn);
		// 核对到未付订单少了一个才重新显示列表
		waitChecking(() -> list.getAdapter() != before && list.getAdapter().getCount() == 1);
		assertEquals("1", server.find("orders", "orderid", "901").get("paid"));
	}
}
