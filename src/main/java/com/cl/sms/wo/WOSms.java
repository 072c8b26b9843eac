/*
 * Connects the Utils payment singleton to the SmsInfo interface. InitApplication loads the native
 * library and initialises the SDK. pay turns the billing index into a three-digit code and posts
 * the purchase to the static handler. A new paylistener per purchase clears SmsSDK.isInPaying and
 * reports the result, and isLogin reports whether initialisation finished.
 */
package com.cl.sms.wo;

import android.content.Context;
import android.os.Handler;

import com.cl.sms.SmsInfo;
import com.cl.sms.SmsSDK;
import com.unicom.dcLoader.Utils;

public class WOSms implements SmsInfo {
	public static Handler handler = new Handler();

	@Override
	public void InitApplication(Context appcontext) {
		// The native library is loaded before initSDK, and the listener passed here ignores
		// results because each purchase supplies its own.
		System.loadLibrary("megjb");
		Utils.getInstances().initSDK(appcontext,
				new Utils.UnipayPayResultListener() {

					@Override
					public void PayResult(String paycode, int flag, int resultid,
							String des) {
					}
				});
	}

	@Override
	public void initSDK(Context context) {

	}

	@Override
	public void onPause(Context context) {
		Utils.getInstances().onPause(context);
	}

	@Override
	public void onResume(Context context) {
		Utils.getInstances().onResume(context);
	}

	@Override
	public void onDestroy(Context context) {

	}

	@Override
	public boolean isMusicEnabled() {
		return true;
	}

	@Override
	public boolean isLogin() {
		return Utils.getInstances().isInit();
	}

	@Override
	public void moreGame(Context context) {

	}

	@Override
	public void exitGame(Context context) {

	}
	// 计费点序号转为三位计费编号，例如 0 -> "001"
	private static String getBillingIndex(int i) {
		String str = "";
		// Indexes up to 8 get two zeros and later ones get one, e.g. 8 -> "009" and 9 -> "010";
		// from 99 on the code has four digits.
		if (i <= 8) {
			str = "00" + (i + 1);
		} else {
			str = "0" + (i + 1);
		}
		return str;
	}
	private class paylistener implements Utils.UnipayPayResultListener {
		@Override
		public void PayResult(String paycode, int flag, int resultid, String des) {
			// Cleared before the switch, so every flag ends the paying state, including flags with
			// no case.
			SmsSDK.isInPaying = false;
			switch (flag) {
			case 3:
				SmsSDK.sendMessageCancel();
				break;

			case 2:
				SmsSDK.sendMessageCancel();
				break;

			case 1:
				SmsSDK.sendSuccessLogic();
				break;
			}

		}
	}

	@Override
	public boolean pay(final Context context, boolean isRepeated, int billingID) {
		final String billNumber = getBillingIndex(billingID);
		handler.post(new Runnable() {

			@Override
			public void run() {
				Utils.getInstances().pay(context,
						billNumber,
						new paylistener());
			}
		});
		return true;
	}
}
