package com.cl.sms;

import android.content.Context;

/**
 * One carrier's billing handler; SmsSDK picks one by the SIM and forwards its calls to it.
 */
public interface SmsInfo {

	void InitApplication(Context appcontext);

	void initSDK(Context context);

	void onPause(Context context);

	void onResume(Context context);

	void onDestroy(Context context);

	boolean isMusicEnabled();

	boolean isLogin();

	void moreGame(Context context);

	void exitGame(Context context);

	/**
	 * Starts paying for billingID; true when the payment was accepted. The outcome reaches
	 * SmsSDK.sendSuccessLogic or SmsSDK.sendMessageCancel.
	 */
	boolean pay(Context context, boolean isRepeated, int billingID);
}
