package com.example.teenypalace;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start command (see README): starts the server stand-in, opens the launcher screen under
 * Robolectric and prints what it shows. Not part of the test suite (its name matches no test pattern).
 */
public class AppStart extends AppTestBase {

	@Test
	public void start() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().visible().get();
		System.out.println("TeenyPalace started; server stand-in on 127.0.0.1:" + server.port());
		System.out.println("Screen: " + login.getClass().getSimpleName());
		print(login.getWindow().getDecorView(), "  ");
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : "";
			System.out.println(indent + view.getClass().getSimpleName() + " " + id + ": "
					+ (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
