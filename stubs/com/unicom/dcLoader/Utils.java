/*
 * Stand-in for China Unicom's billing SDK. No carrier is reached from here, so a payment answers
 * unpaid: flag 2 with the paycode. Only a test's own call to setResult makes it pay (flag 1) or
 * answer another flag.
 */
package com.unicom.dcLoader;

import android.content.Context;
import android.util.Log;

public class Utils {
	private static final String TAG = "Utils";
	private static final Utils instance = new Utils();
	private static int result = 2;
	private boolean init = false;

	public interface UnipayPayResultListener {
		void PayResult(String paycode, int flag, int resultid, String des);
	}

	public static Utils getInstances() {
		return instance;
	}

	public static void setResult(int flag) {
		result = flag;
	}

	public void initSDK(Context context, UnipayPayResultListener listener) {
		Log.i(TAG, "initSDK");
		init = true;
	}

	public boolean isInit() {
		return init;
	}

	public void onPause(Context context) {
		Log.i(TAG, "onPause");
	}

	public void onResume(Context context) {
		Log.i(TAG, "onResume");
	}

	public void pay(Context context, String paycode,
			UnipayPayResultListener listener) {
		Log.i(TAG, "pay " + paycode + " -> flag " + result);
		listener.PayResult(paycode, result, 0, result == 1 ? "success" : "unpaid");
	}
}
