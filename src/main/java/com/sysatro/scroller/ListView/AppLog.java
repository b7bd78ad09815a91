/*
 * Writes Android log entries under one shared tag and puts the calling class and method in front
 * of every message. Each level method (v, d, i, w, e, with or without a Throwable) builds its text
 * through buildMessage and passes it to android.util.Log.
 */
package com.sysatro.scroller.ListView;

import android.util.Log;

public class AppLog {
	protected static final String TAG = "com.example.applog";

	/**
	 * 日志记录，开发调试用
	 */
	private AppLog() {
	}

	public static void v(String msg) {
		Log.v(TAG, AppLog.buildMessage(msg));
	}

	public static void v(String msg, Throwable thr) {
		Log.v(TAG, AppLog.buildMessage(msg), thr);
	}

	public static void d(String msg) {
		Log.d(TAG, AppLog.buildMessage(msg));
	}

	/**
	 * 日志记录，开发调试用
	 */
	public static void d(String msg, Throwable thr) {
		Log.d(TAG, AppLog.buildMessage(msg), thr);
	}

	public static void i(String msg) {
		Log.i(TAG, AppLog.buildMessage(msg));
	}

	/**
	 * 日志记录，开发调试用
	 */
	public static void i(String msg, Throwable thr) {
		Log.i(TAG, AppLog.buildMessage(msg), thr);
	}

	public static void e(String msg) {
		Log.e(TAG, AppLog.buildMessage(msg));
	}

	public static void w(String msg) {
		Log.w(TAG, AppLog.buildMessage(msg));
	}

	/**
	 * 日志记录，开发调试用
	 */
	public static void w(String msg, Throwable thr) {
		Log.w(TAG, AppLog.buildMessage(msg), thr);
	}

	/**
	 * 日志记录，开发调试用
	 */
	public static void w(Throwable thr) {
		// The message is empty, so the entry holds only the caller prefix and the throwable's
		// stack trace.
		Log.w(TAG, AppLog.buildMessage(""), thr);
	}

	/**
	 * 日志记录，开发调试用
	 */
	public static void e(String msg, Throwable thr) {
		Log.e(TAG, AppLog.buildMessage(msg), thr);
	}

	protected static String buildMessage(String msg) {
		// Frame 0 is buildMessage and frame 1 is the level method, so frame 2 is the code that
		// called the level method. This works only while each level method calls buildMessage
		// directly. For example, AppLog.d("x") called from Foo.bar() logs "Foo.bar(): x".
		StackTraceElement caller = new Throwable().fillInStackTrace()
				.getStackTrace()[2];

		return new StringBuilder().append(caller.getClassName()).append(".")
				.append(caller.getMethodName()).append("(): ").append(msg)
				.toString();
	}
}
