/*
 * Stand-in for China Mobile's game billing SDK. No carrier is reached from here, so a billing
 * answers unpaid; only a test's own call to setPaid makes it pay. More games is written to the
 * Android log under the tag "GameInterface", and exit asks in a dialog.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

public class GameInterface {
	private static final String TAG = "GameInterface";
	private static boolean paid = false;

	public interface BillingCallback {
		void onResult(String billingIndex, boolean paid);
	}

	public interface ExitCallback {
		void onConfirm();

		void onCancel();
	}

	public static void setPaid(boolean paid) {
		GameInterface.paid = paid;
	}

	public static void initializeApp(Activity activity) {
		Log.i(TAG, "initializeApp");
	}

	public static void doBilling(Context context, String billingIndex,
			BillingCallback callback) {
		Log.i(TAG, "doBilling " + billingIndex + " -> " + (paid ? "paid" : "unpaid"));
		callback.onResult(billingIndex, paid);
	}

	public static boolean isMusicEnabled() {
		return true;
	}

	public static void viewMoreGames(Context context) {
		Log.i(TAG, "viewMoreGames");
	}

	public static void exit(Context context, final ExitCallback callback) {
		new AlertDialog.Builder(context).setMessage("确定退出游戏吗？")
				.setCancelable(false)
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onConfirm();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onCancel();
					}
				}).show();
	}
}
