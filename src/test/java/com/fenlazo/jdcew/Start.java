package com.fenlazo.jdcew;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.cl.sms.SmsSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

/**
 * The start: the device puts in a SIM with the IMSI of -Dimsi and launches the game; given -Did,
 * the game buys that item through the confirm dialog and "是" is pressed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSmsSDK.class)
public class Start {

	/**
	 * Starts HelloCpp through the launcher intent on a SIM with this IMSI, in a new process: SmsSDK's
	 * static state is as the class loads it.
	 */
	public static ActivityController<? extends Activity> start(String imsi) throws Exception {
		SmsSDK.smsType = SmsSDK.SMS_TYPE.TYPE_CM_EG_WO;
		SmsSDK.isInPaying = false;
		SmsSDK.isHaveBuy = new boolean[60];
		for (String name : new String[] { "smsinfo", "isInDialog" }) {
			Field field = SmsSDK.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, name.equals("smsinfo") ? null : false);
		}
		ShadowSmsSDK.results.clear();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId(imsi);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class),
				launch).setup();
	}

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		start(System.getProperty("imsi", ""));
		System.out.println("carrier: " + SmsSDK.smsType);
		String id = System.getProperty("id");
		if (id != null) {
			SmsSDK.into_MessageDialog(Integer.parseInt(id), false);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			System.out.println("dialog: " + shadowOf(dialog).getMessage());
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("game told: " + ShadowSmsSDK.results);
		}
	}
}
