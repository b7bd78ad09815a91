/*
 * Stand-in for the UnionPay pay screen: it takes no payment and finishes at once with the extra
 * "pay_result": "cancel" (unpaid), unless a test's own call has set another answer.
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class PayActivity extends Activity {

	private static String answer = "cancel";

	/** For tests only: the answer the next payments give. */
	public static void setAnswerForTest(String result) {
		answer = result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("PayActivity", "pay tn=" + getIntent().getStringExtra("tn") + " mode=" + getIntent().getStringExtra("mode"));
		Intent data = new Intent();
		data.putExtra("pay_result", answer);
		setResult(RESULT_OK, data);
		finish();
	}
}
