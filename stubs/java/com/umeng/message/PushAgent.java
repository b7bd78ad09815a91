/*
 * Stand-in for the Umeng push SDK (PushAgent and its tag manager): no push service is reached,
 * each call is written to the log so that it can be seen.
 */
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class PushAgent {

	static final String TAG = "PushAgent";
	private static PushAgent instance;
	private final TagManager tagManager = new TagManager();

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void onAppStart() {
		Log.i(TAG, "onAppStart");
	}

	public TagManager getTagManager() {
		return tagManager;
	}

	public static class TagManager {

		public void reset() {
			Log.i(TAG, "tags reset");
		}

		public void add(String... tags) {
			Log.i(TAG, "tags add " + Arrays.toString(tags));
		}
	}
}
