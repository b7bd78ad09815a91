/*
 * Checks under Robolectric which screen each home and login control starts, reading the class name
 * and extras of each started intent. The home test follows one home instance through many clicks
 * and checks one intent after each, while the back test builds home and login side by side.
 */
package com.example.teenypalace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class HomeTest extends AppTestBase {

	private String opened(Activity activity) {
		return nextStarted(activity).getComponent().getClassName();
	}

	@Test
	public void everyHomeButtonOpensItsSection() {
		HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
		click(home, R.id.Home_button_message);
		assertEquals(MessageActivity.class.getName(), opened(home));
		click(home, R.id.Home_button_doing);
		assertEquals(DoingActivity.class.getName(), opened(home));
		click(home, R.id.Home_button_pretty);
		assertEquals(PrettyActivity.class.getName(), opened(home));

		click(home, R.id.Home_button_apply);
		// Item 2 of the apply dialog yields id "3" with key "apply"; MessageTest shows the key
		// choosing levels for "apply" and a subject page for "message".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		Intent apply = nextStarted(home);
		assertEquals(ApplyCategoryActivity.class.getName(), apply.getComponent().getClassName());
		assertEquals("3", apply.getStringExtra("id"));
		assertEquals("apply", apply.getStringExtra("key"));

		// Order follows the centre dialog's items: pass i clicks item i and expects center[i], so
		// both must be reordered together.
		Class<?>[] center = {CardActivity.class, ApplyHasActivity.class, CheckoutActivity.class,
				NotificationActivity.class, DoingHasActivity.class, LoginActivity.class};
		for (int i = 0; i < center.length; i++) {
			click(home, R.id.Home_line_center);
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
			assertEquals(center[i].getName(), opened(home));
		}
	}

	@Test
	public void skipOpensHomeWithoutLogin() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.Login_TextView_Skip);
		assertEquals(HomeMainActivity.class.getName(), opened(login));
	}

	@Test
	public void twoBackPressesFinishTheOpenScreens() {
		HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The first back press leaves home running; only the second finishes both, so the exit
		// reaches screens other than the one pressed.
		login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(!home.isFinishing());
		login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(home.isFinishing());
		assertTrue(login.isFinishing());
	}
}
