/*
 * Carrier handler that passes music, more games and exit to GameInterface and bills each item
 * through it. pay turns the item id into a three-digit code and queues the billing on the static
 * handler, so it returns true before any answer arrives. The billing callback then reports paid to
 * SmsSDK.sendSuccessLogic and anything else to SmsSDK.sendMessageCancel. The init and lifecycle
 * hooks do nothing, and isLogin always answers true.
 */
package com.cl.sms.cm;

import android.content.Context;
import android.os.Handler;

import cn.cmgame.billing.api.GameInterface;

import com.cl.sms.SmsInfo;
import com.cl.sms.SmsSDK;

public class CMSms implements SmsInfo {
	/**
	 * A no-argument Handler binds to the looper of the thread that creates it, here the one that
	 * loads this class. Posted billing runs only when that looper is processed, which the tests do
	 * by idling the main looper.
	 */
	public static Handler handler = new Handler();

	@Override
	public void InitApplication(Context appcontext) {

	}

	@Override
	public void initSDK(Context context) {

	}

	@Override
	public void onPause(Context context) {

	}

	@Override
	public void onResume(Context context) {

	}

	@Override
	public void onDestroy(Context context) {

	}

	@Override
	public boolean isMusicEnabled() {
		return GameInterface.isMusicEnabled();
	}

	@Override
	public boolean isLogin() {
		return true;
	}

	@Override
	public void moreGame(Context context) {
		GameInterface.viewMoreGames(context);
	}

	@Override
	public void exitGame(Context context) {
		// Only the confirm path finishes the game activity; cancel leaves the game running.
		GameInterface.exit(context, new GameInterface.ExitCallback() {
			@Override
			public void onConfirm() {
				SmsSDK.smsActivity.finish();
			}

			@Override
			public void onCancel() {
			}
		});
	}

	@Override
	public boolean pay(final Context context, boolean isRepeated, int billingID) {
		// 计费点序号转为三位计费编号，例如 0 -> "001"
		final String billingIndex = String.format("%03d", billingID + 1);
		// For billingID 4 the code is "005", the one the China Mobile test finds in the log.
		handler.post(new Runnable() {

			@Override
			public void run() {
				GameInterface.doBilling(context, billingIndex,
						new GameInterface.BillingCallback() {
							@Override
							public void onResult(String billingIndex, boolean paid) {
								if (paid) {
									SmsSDK.sendSuccessLogic();
								} else {
									SmsSDK.sendMessageCancel();
								}
							}
						});
			}
		});
		// This is true even for an unpaid billing, since the post only queues the work; the
		// outcome comes later through the callback.
		return true;
	}
}
