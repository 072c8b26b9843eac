/*
 * Routes in-game purchases through one carrier-billing backend chosen at startup, and records
 * which items have been bought. InitApplication picks the backend, narrowing a combined type by
 * the SIM's subscriber ID, and must run before initSDK, which stores the activity and loads the
 * bought flags. Most other public calls forward to that backend. A purchase goes from
 * into_MessageDialog's yes/no prompt to into_Message, which marks a payment in progress;
 * sendSuccessLogic or sendMessageCancel then clear that mark and report the stored id to native
 * code, and a success also saves the flags. Analytics events are tagged with the item chosen by
 * intoEvent.
 */
package com.cl.sms;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.cl.sms.cm.CMSms;
import com.cl.sms.eg.EGSms;
import com.cl.sms.wo.WOSms;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.HashMap;

import javax.microedition.rms.RecordStore;

public class SmsSDK {

	/**
	 * Name of the record store that holds the bought flags in record 1.
	 */
	private static final String STR_RMS = "mewSmsData";

	public static Activity smsActivity = null;
	/**
	 * Backend created by InitApplication; each forwarding method below calls through it, so
	 * InitApplication must run first.
	 */
	private static SmsInfo smsinfo = null;

	/**
	 * Starting type; checkSIM replaces either combined value with a single-carrier one.
	 */
	public static SMS_TYPE smsType = SMS_TYPE.TYPE_CM_EG_WO;

	public enum SMS_TYPE {
		TYPE_CM, TYPE_MM, TYPE_EG, TYPE_WO, TYPE_MM_EG_WO, TYPE_CM_EG_WO, TYPE_EG3W
	};

	/**
	 * Prompt texts shown by into_MessageDialog, indexed by purchase id; only ids 0 to 9 have one.
	 */
	public static final String[] SMS_DESC = { "开启后续关卡，送套装和道具，您仅需花费8元",
			"购买5个潜能点，您仅需花费2元", "购买20个潜能点，您仅需花费5元",
			"购买50个潜能点，您仅需花费10元", "购买2000金币，您仅需花费3元",
			"购买6000金币，您仅需花费6元", "购买20000金币，您仅需花费15元",
			"购买100个潜能点，30000金币，您仅需花费20元", "复活角色，继续战斗，送一个暴怒，您仅需花费4元",

			"购买3次暴怒，您仅需花费4元" };

	public static final String[] SMS_PRICE = { "10", "4", "8", "8", "8", "6",
			"6", "16", "6", "16", "16", "16", "10", "6", "8", "10", "12", "14",
			"16", "16", "1", "1", "1", "2", "2", "2", "2", "2" };

	/**
	 * Purchase id of the latest prompt or accepted payment, passed to nativeSuccess or
	 * nativeCancel.
	 */
	private static int messageType = 0;

	/**
	 * Set when the backend accepts a payment and cleared by the success and cancel callbacks;
	 * while it is set, new purchases are refused.
	 */
	public static boolean isInPaying = false;

	/**
	 * Index into eventIds set by intoEvent; confirm and success events reuse it until the next
	 * intoEvent.
	 */
	public static int eventIndex = 0;
	public static final String[] eventIds = { "qianglifuhuo", "fuhuo",
			"zidongxijin", "wuqiyijianmanji", "jinengjiyianmanji",
			"juesegoumai", "36000jinbigoumai", "shangchengjinbidalibao",
			"60zuanshi", "shangchengzuanshi", "buzuzuanshi", "jinbaolibao",
			"shangchenghuangjinqiang", "xinshoutehui", "xinshoudali",

			"M16youxi", "M16shangchen", "sandanyouxi", "sandanshangcheng",
			"baileiteyouxi", "baileiteshangcheng", "aiguozheyouxi",
			"aiguozheshangcheng", "chengjiezheyouxi", "chengjiezheshangcheng",
			"leiwangyouxi", "leiwangshangcheng", "chaorenlibao", "11wanjinbi" };

	/**
	 * Keeps a second prompt from opening while one is on screen.
	 */
	private static boolean isInDialog = false;
	/**
	 * Per-id bought flags; readRmsData may replace this with an array of the stored length.
	 */
	public static boolean[] isHaveBuy = new boolean[60];

	/**
	 * Picks the backend from smsType. For the two combined types, checkSIM narrows smsType first;
	 * for example, TYPE_CM_EG_WO with a subscriber ID starting 46001 becomes TYPE_WO, and a WOSms
	 * is created. Any type without its own case, including TYPE_MM, reaches the default branch and
	 * shows a toast.
	 */
	public static void InitApplication(Context appcontext) {
		// 判断如果是两网和电信
		if (smsType == SMS_TYPE.TYPE_MM_EG_WO
				|| smsType == SMS_TYPE.TYPE_CM_EG_WO) {
			checkSIM(appcontext.getApplicationContext());
		}

		switch (smsType) {
		case TYPE_CM:
			smsinfo = new CMSms();
			break;
		case TYPE_EG:
			smsinfo = new EGSms();
			break;
		case TYPE_WO:
			smsinfo = new WOSms();
			break;
		default:
			Toast.makeText(appcontext.getApplicationContext(), "无法读取sim卡运营商信息",
					Toast.LENGTH_LONG).show();
			break;
		}

		smsinfo.InitApplication(appcontext);

	}

	/**
	 * The activity stored here is the context for the overloads without one and for every
	 * analytics call.
	 */
	public static void initSDK(Activity context) {
		smsActivity = context;

		smsinfo.initSDK(context);
		readRmsData();
	}

	/**
	 * Chooses which analytics event the later confirm and success reports use, and logs the prompt
	 * event for it.
	 */
	public static void intoEvent(int id) {
		eventIndex = id;

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "tankuang");
		MobclickAgent
				.onEventValue(smsActivity, eventIds[eventIndex], map, 10);
	}

	/**
	 * Starts a payment without a prompt. Returns false if the id is already bought and repeats are
	 * not allowed, or if a payment is already in progress. Otherwise it logs the confirm event and
	 * returns the backend's answer; only a true answer marks the payment in progress and stores
	 * the id for the callbacks.
	 */
	public static boolean into_Message(final Context context, final int id,
			boolean isRepeated) {

		if (isRepeated == false && isHaveBuy[id]) {
			return false;
		}

		if (isInPaying) {
			return false;
		}

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "sure");
		MobclickAgent
				.onEventValue(smsActivity, eventIds[eventIndex], map, 10);

		boolean b = smsinfo.pay(context, isRepeated, id);
		if (b) {
			isInPaying = true;
			messageType = id;
		}
		return b;
	}

	public static boolean into_Message(int id, boolean isRepeated) {
		return into_Message(smsActivity, id, isRepeated);
	}

	/**
	 * Shows a non-cancelable yes/no prompt with SMS_DESC[id]: "yes" goes to into_Message and "no"
	 * reports a cancel. Always returns false, because the outcome arrives through the callbacks.
	 * It has the same guards as into_Message, and it also refuses while another prompt is open.
	 */
	public static boolean into_MessageDialog(final Context context,
			final int id, final boolean isRepeated) {

		if (isRepeated == false && isHaveBuy[id]) {
			return false;
		}

		if (isInPaying) {
			return false;
		}

		if (isInDialog) {
			return false;
		}
		// Set before the dialog shows, so a second call returns false until a button is pressed.
		isInDialog = true;
		// Stored now so that a "no" press reports this id to nativeCancel.
		messageType = id;

		AlertDialog.Builder b = new AlertDialog.Builder(context);

		b.setMessage(SMS_DESC[id])
				.setCancelable(false)
				.setNegativeButton("否", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						isInDialog = false;
						sendMessageCancel();

					}
				})
				.setPositiveButton("是", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						isInDialog = false;
						// into_Message repeats the bought and in-progress checks before paying.
						into_Message(context, id, isRepeated);
					}
				}).show();

		return false;
	}

	public static boolean into_MessageDialog(int id, boolean isRepeated) {
		return into_MessageDialog(smsActivity, id, isRepeated);
	}

	public static boolean isMusicEnabled() {
		return smsinfo.isMusicEnabled();
	}

	public static boolean isLogin() {
		return smsinfo.isLogin();
	}

	public static void moreGame(Context context) {

		smsinfo.moreGame(context);
	}

	public static void moreGame() {
		smsinfo.moreGame(smsActivity);
	}

	public static void exitGame(Context context) {

		smsinfo.exitGame(context);
	}

	public static void exitGame() {

		smsinfo.exitGame(smsActivity);
	}

	public static void onPause(Context context) {
		smsinfo.onPause(context);
	}

	public static void onResume(Context context) {
		smsinfo.onResume(context);
	}

	public static void onDestroy(Context context) {
		smsinfo.onDestroy(context);
	}

	/**
	 * Writes an int count followed by one boolean per flag into record 1. If opening an existing
	 * store fails, it creates one holding a one-byte placeholder record so that setRecord(1) has a
	 * record to replace. For example, 60 flags take 4 + 60 = 64 bytes.
	 */
	private static void saveRmsData() {
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(STR_RMS, false);
		} catch (Exception e) {
		}

		if (rs == null) {
			rs = RecordStore.openRecordStore(STR_RMS, true);
			rs.addRecord(new byte[1], 0, 1);
		}

		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			try {
				dos.writeInt(isHaveBuy.length);

				for (int i = 0; i < isHaveBuy.length; i++) {
					dos.writeBoolean(isHaveBuy[i]);
				}
			} catch (Exception e) {
			}

			dos.close();
			byte[] sav = baos.toByteArray();
			rs.setRecord(1, sav, 0, sav.length);
			rs.closeRecordStore();
			baos.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Reads back the layout saveRmsData writes: the stored count sizes a new array, so a count
	 * other than 60 changes isHaveBuy's length. Exceptions are printed, not thrown.
	 */
	private static void readRmsData() {
		RecordStore rs = RecordStore.openRecordStore(STR_RMS, false);

		try {
			if (rs != null) {
				byte[] load = rs.getRecord(1);
				if (load != null) {
					DataInputStream dis = new DataInputStream(
							new ByteArrayInputStream(load));
					int len = dis.readInt();
					isHaveBuy = new boolean[len];
					for (int i = 0; i < isHaveBuy.length; i++) {
						isHaveBuy[i] = dis.readBoolean();
					}
					dis.close();
					rs.closeRecordStore();
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Maps the subscriber ID prefix to a single-carrier type. A null ID or an unmatched prefix
	 * leaves smsType unchanged, and an empty ID is treated like the first prefix group.
	 */
	private static void checkSIM(Context context) {
		TelephonyManager telManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = null;
		try {
			imsi = telManager.getSubscriberId();
			if (imsi != null) {
				if (imsi.startsWith("46000") || imsi.startsWith("46002")
						|| imsi.startsWith("46007")) {
					// 中国移动
					switch (smsType) {
					// The MM variant is kept only when the type was TYPE_MM_EG_WO; any other type
					// becomes TYPE_CM.
					case TYPE_MM_EG_WO:
						smsType = SMS_TYPE.TYPE_MM;
						break;
					default:
						smsType = SMS_TYPE.TYPE_CM;
						break;
					}

				} else if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
					// 中国联通
					smsType = SMS_TYPE.TYPE_WO;
				} else if (imsi.startsWith("46003") || imsi.startsWith("46005")) {
					// 中国电信
					smsType = SMS_TYPE.TYPE_EG;
				} else if (imsi.equals("")) {
					switch (smsType) {
					case TYPE_MM_EG_WO:
						smsType = SMS_TYPE.TYPE_MM;
						break;
					default:
						smsType = SMS_TYPE.TYPE_CM;
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the in-progress flag, gives native code the stored id, saves the flags and logs the
	 * success event. isHaveBuy itself is not changed here.
	 */
	public static void sendSuccessLogic() {
		// set success logic
		isInPaying = false;

		nativeSuccess(messageType);
		saveRmsData();

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "success");
		MobclickAgent
				.onEventValue(smsActivity, eventIds[eventIndex], map, 10);

	}

	/**
	 * Clears the in-progress flag and gives native code the stored id; nothing is saved.
	 */
	public static void sendMessageCancel() {
		// cancel logic
		isInPaying = false;

		nativeCancel(messageType);
	}

	/**
	 * Native receivers for the purchase outcome, each given the purchase id.
	 */
	public static native void nativeSuccess(int id);

	public static native void nativeCancel(int id);

}
