package com.example.teenypalace;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import backend.PalaceServer;

/** Starts the server stand-in before each test; helpers to wait for the screens' background threads. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected PalaceServer server;

	@Before
	public void startServer() throws Exception {
		server = PalaceServer.start();
		HomeMainActivity.activityList.clear();
	}

	/** Runs the main looper until the condition holds (background threads post their results there). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long deadline = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(10);
		}
	}

	/** Points the app's requests at a closed port, as when the network fails mid-request. */
	protected static void networkDown() {
		System.setProperty("http.proxyPort", "1");
	}

	/** The seed parent's phone and id. */
	protected static final String PHONE = "13800000001";
	protected static final String PARENTID = "101";

	/** Puts the seed parent's login in the app state and on the server, as a login through LoginActivity does. */
	protected MyApplication login() {
		String time = String.valueOf(System.currentTimeMillis() / 1000);
		server.find("parents", "phone", PHONE).put("lastlogintime", time);
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		app.setUsername(PHONE);
		app.setParentid(PARENTID);
		app.setLastlogintime(time);
		return app;
	}

	/** The next activity the given one started, or null. */
	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
		ShadowLooper.idleMainLooper();
	}
}
