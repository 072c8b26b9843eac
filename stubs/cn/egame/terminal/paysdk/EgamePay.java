/*
 * Stand-in for China Telecom's billing SDK. No carrier is reached from here, so a payment answers
 * unpaid: payCancel with the caller's params. Only a test's own call to setResult makes it pay or
 * fail.
 */
package cn.egame.terminal.paysdk;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class EgamePay {
	private static final String TAG = "EgamePay";
	/** What pay answers: 0 cancel, 1 success, any other value failed with that error code. */
	private static int result = 0;

	public static void setResult(int result) {
		EgamePay.result = result;
	}

	public static void init(Context context) {
		Log.i(TAG, "init");
	}

	public static void pay(Context context, Map<String, String> params,
			EgamePayListener listener) {
		Log.i(TAG, "pay " + params + " -> "
				+ (result == 0 ? "cancel" : result == 1 ? "success" : "failed " + result));
		if (result == 1) {
			listener.paySuccess(params);
		} else if (result == 0) {
			listener.payCancel(params);
		} else {
			listener.payFailed(params, result);
		}
	}
}
