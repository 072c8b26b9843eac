/*
 * Adapts the EgamePay SDK to the SmsInfo interface used by SmsSDK. pay maps a billing index to an
 * item alias and description and posts the purchase to a shared handler. Pay then shows the result
 * in a dialog and reports it back to SmsSDK. initSDK must run before pay.
 */
package com.cl.sms.eg;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.egame.terminal.sdk.log.EgameAgent;
import cn.play.dserv.CheckTool;
import cn.play.dserv.ExitCallBack;

import com.cl.sms.SmsInfo;
import com.cl.sms.SmsSDK;

import java.util.HashMap;
import java.util.Map;

public class EGSms implements SmsInfo {
	/**
	 * pay indexes this array with billingID, so valid billing points are 0 to 14; a larger index
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private static final String[] KEY_TOOLS_ALIAS = { "TOOL1", "TOOL2", "TOOL3",
			"TOOL4", "TOOL5", "TOOL6", "TOOL7", "TOOL8", "TOOL9", "TOOL10",
			"TOOL11", "TOOL12", "TOOL13", "TOOL14", "TOOL15" };

	private static final String[] KEY_TOOLS_DESC = { "激活", "道具", "道具",
			"道具", "道具", "道具", "道具", "道具", "道具", "道具", "道具", "道具", "道具",
			"道具", "道具", "道具", "道具", "道具", "道具", "道具" };
	/**
	 * Created when the class loads, so posted work runs on the looper of the thread that first
	 * loads EGSms.
	 */
	public static Handler handler = new Handler();

	@Override
	public void InitApplication(Context appcontext) {

	}

	@Override
	public void initSDK(Context context) {
		// 初始化支付SDK
		EgamePay.init(context);
	}

	@Override
	public void onPause(Context context) {
		EgameAgent.onPause(context);
	}

	@Override
	public void onResume(Context context) {
		EgameAgent.onResume(context);
	}

	@Override
	public boolean isMusicEnabled() {
		return true;
	}

	@Override
	public void onDestroy(Context context) {

	}

	@Override
	public boolean isLogin() {
		return true;
	}

	@Override
	public void moreGame(Context context) {
		CheckTool.more(context);
	}

	@Override
	public void exitGame(Context context) {
		// Confirming exit finishes the activity held by SmsSDK, and cancelling leaves the game
		// running.
		CheckTool.exit(context, new ExitCallBack() {
			@Override
			public void exit() {
				SmsSDK.smsActivity.finish();
			}

			@Override
			public void cancel() {
			}
		});
	}

	@Override
	public boolean pay(final Context context, boolean isRepeated, int billingID) {
		// 将计费点对应的道具别名交给支付SDK
		final HashMap<String, String> payParams = new HashMap<String, String>();
		payParams.put("toolsAlias", KEY_TOOLS_ALIAS[billingID]);
		payParams.put("toolsDesc", KEY_TOOLS_DESC[billingID]);
		// Posting defers the SDK call, so pay returns true before any result exists; the outcome
		// reaches SmsSDK only through the listener in Pay.
		handler.post(new Runnable() {

			@Override
			public void run() {
				Pay(context, payParams);
			}
		});
		return true;
	}

	private void Pay(Context context, final HashMap<String, String> payParams) {
		// All three callbacks share one builder and differ only in the message, which uses the
		// toolsDesc the SDK hands back.
		final AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle("支付SDK测试");
		EgamePay.pay(context, payParams, new EgamePayListener() {
			@Override
			public void paySuccess(Map<String, String> params) {
				dialog.setMessage("道具" + params.get("toolsDesc") + "支付成功");
				dialog.show();
				SmsSDK.sendSuccessLogic();
			}

			@Override
			public void payFailed(Map<String, String> params, int errorInt) {
				dialog.setMessage("道具" + params.get("toolsDesc") + "支付失败：错误代码："
						+ errorInt);
				dialog.show();
				// Failure and cancel both report as a cancel, so SmsSDK only tells success from
				// non-success.
				SmsSDK.sendMessageCancel();
			}

			@Override
			public void payCancel(Map<String, String> params) {
				dialog.setMessage("道具" + params.get("toolsDesc") + "支付已取消");
				dialog.show();
				SmsSDK.sendMessageCancel();
			}
		});
	}
}
