package com.example.teenypalace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.sysatro.view.MyDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

public class CardTest extends AppTestBase {

	/** The card list of a class, opened by the push button of its detail screen. */
	private CardListActivity cardListFor(String classid) throws Exception {
		// The class row is copied into a new map and set as MessageDetailActivity's static data,
		// which the detail screen reads when it is built, so this must happen before
		// buildActivity.
		HashMap<String, String> data = new HashMap<String, String>(server.find("classes", "classid", classid));
		MessageDetailActivity.data = data;
		MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class).setup().get();
		click(detail, R.id.Message_Detail_Button_push);
		final CardListActivity cards = Robolectric.buildActivity(CardListActivity.class, nextStarted(detail)).setup().get();
		final ListView list = (ListView) cards.findViewById(R.id.Card_List_ListView);
		// The adapter is null until the first load finishes, so it is checked before its count.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		return cards;
	}

	/** The student cards screen, opened from the centre entry of Home. */
	private CardActivity openCards() throws Exception {
		HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
		click(home, R.id.Home_line_center);
		// The centre entry of Home opens a list dialog. Item 0 leads to the card screen, while
		// DoingTest uses item 4 for sign-ups.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		CardActivity cards = Robolectric.buildActivity(CardActivity.class, nextStarted(home)).setup().get();
		waitForCards(cards, 2);
		return cards;
	}

	private void waitForCards(CardActivity cards, final int count) throws Exception {
		final ListView list = (ListView) cards.findViewById(R.id.Card_List_delete);
		waitFor(() -> list.getAdapter().getCount() == count);
	}

	private CardNewActivity openNew(Activity cards, int button) {
		click(cards, button);
		return Robolectric.buildActivity(CardNewActivity.class, nextStarted(cards)).setup().get();
	}

	private static void type(CardNewActivity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static void waitForToast(final String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private Map<String, String> order(String card, String classid) {
		// This returns the order of the given card for the given class, or null when there is
		// none. It expects every order in the class to have a card field.
		for (Map<String, String> order : server.where("orders", "field_signup_class_id", classid)) {
			if (order.get("field_signup_student_card").equals(card)) {
				return order;
			}
		}
		return null;
	}

	@Test
	public void signUpACardForAClass() throws Exception {
		login();
		CardListActivity cards = cardListFor("301");
		// Item 0 is card 20150001. A successful sign-up stores an order with a pay amount of 1000
		// and lowers the class's remaining places ("lave") to 11.
		shadowOf((ListView) cards.findViewById(R.id.Card_List_ListView)).performItemClick(0);
		waitForToast("报名成功");
		assertEquals("1000", order("20150001", "301").get("field_signup_payamount"));
		assertEquals("11", server.find("classes", "classid", "301").get("lave"));

		// After signing up, a MyDialog offers checkout. Its OK button starts CheckoutActivity.
		MyDialog dialog = (MyDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getOkButton().performClick();
		assertEquals(CheckoutActivity.class.getName(), nextStarted(cards).getComponent().getClassName());

		// 同一张卡再报同一个班
		shadowOf((ListView) cards.findViewById(R.id.Card_List_ListView)).performItemClick(0);
		// Signing the same card up for the same class again is refused, and the places stay at 11,
		// so no second place is taken.
		waitForToast("该学员已报名此班级");
		assertEquals("11", server.find("classes", "classid", "301").get("lave"));

		// 报名页也可新建学员卡
		click(cards, R.id.Card_Button_new);
		// The sign-up screen has its own new-card button leading to CardNewActivity.
		assertEquals(CardNewActivity.class.getName(), nextStarted(cards).getComponent().getClassName());
	}

	@Test
	public void aClassWithNoPlacesIsRefused() throws Exception {
		login();
		CardListActivity cards = cardListFor("312");
		// Class 312 has no places left. Card 20150002 (item 1) gets no order, and the count stays
		// at 0 rather than going negative.
		shadowOf((ListView) cards.findViewById(R.id.Card_List_ListView)).performItemClick(1);
		waitForToast("该班级名额已满");
		assertNull(order("20150002", "312"));
		assertEquals("0", server.find("classes", "classid", "312").get("lave"));
	}

	@Test
	public void deleteACardReloadsTheList() throws Exception {
		login();
		CardActivity cards = openCards();
		ListView list = (ListView) cards.findViewById(R.id.Card_List_delete);
		View row = list.getAdapter().getView(0, null, list);
		// Deleting unbinds the card rather than removing it: the server row stays, with its parent
		// id set to an empty string, and the list reloads to one card.
		row.findViewById(R.id.btnDelete).performClick();
		waitForToast("删除成功");
		waitForCards(cards, 1);
		assertEquals("", server.find("cards", "field_student_card", "20150001").get("field_student_parentsid"));
	}

	@Test
	public void addANewCard() throws Exception {
		login();
		CardActivity cards = openCards();
		CardNewActivity screen = openNew(cards, R.id.Card_Button_new);
		type(screen, R.id.Card_New_Edit_phone, "13800000001");
		click(screen, R.id.Card_New_Button_next);
		// With only a phone entered, the form refuses on the main thread with card_new_tishi1
		// before any request, so the toast is read without waiting.
		assertEquals(screen.getString(R.string.card_new_tishi1), ShadowToast.getTextOfLatestToast());

		type(screen, R.id.Card_New_Edit_name, "王小刚");
		click(screen, R.id.Card_New_Button_time);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months are zero-based, so (2012, 4, 6) is 6 May. It is stored unpadded
		// as "2012-5-6 00:00:00".
		picker.updateDate(2012, 4, 6);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the picker's date callback reach the form before the next click submits it.
		ShadowLooper.idleMainLooper();
		click(screen, R.id.Card_New_Button_next);
		waitForToast(screen.getString(R.string.card_add_ok));
		// Adding the card also makes the card screen underneath reload, from 2 cards to 3.
		waitForCards(cards, 3);
		Map<String, String> card = server.find("cards", "field_student_name", "王小刚");
		assertEquals(PARENTID, card.get("field_student_parentsid"));
		assertEquals("2012-5-6 00:00:00", card.get("field_student_birthday"));
	}

	@Test
	public void addAnExistingCardByItsNameFromTheSignUpScreen() throws Exception {
		login();
		CardListActivity cards = cardListFor("301");
		CardNewActivity screen = openNew(cards, R.id.Card_Button_old);
		type(screen, R.id.Card_New_Edit_old, "20150003");
		type(screen, R.id.Card_New_Edit_name, "李小");
		// Card 20150003 belongs to "李小华", so the partial name "李小" is refused with the server's
		// mismatch message.
		click(screen, R.id.Card_New_Button_next);
		waitForToast("学员卡号与姓名不符");

		type(screen, R.id.Card_New_Edit_name, "李小华");
		click(screen, R.id.Card_New_Button_next);
		waitForToast(screen.getString(R.string.card_add_ok));
		final ListView list = (ListView) cards.findViewById(R.id.Card_List_ListView);
		// With the right name, the card is bound to the parent, and the sign-up list behind the
		// form grows from 2 to 3.
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals(PARENTID, server.find("cards", "field_student_card", "20150003").get("field_student_parentsid"));
	}

	@Test
	public void aLoginFromElsewhereIsRefused() throws Exception {
		login();
		CardNewActivity screen = openNew(openCards(), R.id.Card_Button_old);
		// Changing the stored login time on the server after the app logged in makes the app's
		// copy stale. The request is refused as expired, and card 20150004 stays unbound.
		server.find("parents", "parentid", PARENTID).put("lastlogintime", "1");
		type(screen, R.id.Card_New_Edit_old, "20150004");
		type(screen, R.id.Card_New_Edit_name, "赵小丽");
		click(screen, R.id.Card_New_Button_next);
		waitForToast("登录已过期，请重新登录");
		assertEquals("", server.find("cards", "field_student_card", "20150004").get("field_student_parentsid"));
	}
}
