/*
 * Checks that MyDialog shows text set through getText1 and routes its sure and cancel buttons to
 * the two listeners, and that AppLog.i logs under the tag "com.example.applog" with the calling
 * class and method before the message.
 */
package com.example.teenypalace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.sysatro.scroller.ListView.AppLog;
import com.sysatro.view.MyDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class MyDialogTest extends AppTestBase {

	@Test
	public void dialogShowsItsTextsAndBothButtonsAct() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final MyDialog dialog = new MyDialog(activity);
		dialog.getText1().setText("总价");
		// One counter per button, held in an array so the lambdas can change them; each must end
		// at exactly 1.
		final int[] clicks = new int[2];
		dialog.setOnOkListenenr(v -> clicks[0]++);
		dialog.setOnCancelListenenr(v -> clicks[1]++);
		dialog.show();
		assertEquals("总价", ((TextView) dialog.findViewById(R.id.dialog_tv1)).getText().toString());
		dialog.findViewById(R.id.sure).performClick();
		dialog.findViewById(R.id.cancel).performClick();
		assertEquals(1, clicks[0]);
		assertEquals(1, clicks[1]);
	}

	@Test
	public void appLogNamesItsCaller() {
		ShadowLog.clear();
		AppLog.i("hello");
		assertTrue(ShadowLog.getLogsForTag("com.example.applog").get(0).msg
				.equals(MyDialogTest.class.getName() + ".appLogNamesItsCaller(): hello"));
	}
}
