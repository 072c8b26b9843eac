/*
 * Launches the game activity on chosen SIMs and checks how SmsSDK starts. It covers which carrier
 * each IMSI selects, that the activity and analytics are wired up, what happens on an unknown SIM
 * and in MM mode, and that lifecycle calls reach analytics and each carrier's SDK. logged is
 * shared with the other test classes for checking stub log lines.
 */
package com.fenlazo.jdcew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.cl.sms.SmsSDK;
import com.cl.sms.SmsSDK.SMS_TYPE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSmsSDK.class)
public class HelloCppTest {

	/** True when the Android log holds this message under this tag. */
	public static boolean logged(String tag, String msg) {
		// This matches only a message exactly equal to msg under that tag.
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(msg));
	}

	@Test
	public void startsOnChinaMobileWithAnalytics() throws Exception {
		Activity game = Start.start("460001234567890").get();
		assertSame(game, SmsSDK.smsActivity);
		assertEquals(SMS_TYPE.TYPE_CM, SmsSDK.smsType);
		assertTrue(logged("GameInterface", "initializeApp"));
		assertTrue(logged("MobclickAgent", "updateOnlineConfig"));
		assertTrue(logged("MobclickAgent", "onResume HelloCpp"));
		// The China Mobile handler was initialised: a purchase reaches its SDK.
		assertTrue(SmsSDK.into_Message(0, false));
		shadowOf(Looper.getMainLooper()).idle();
		// Item 0 is billed as "001", and the stub's unpaid default makes it a cancel.
		assertTrue(logged("GameInterface", "doBilling 001 -> unpaid"));
	}

	@Test
	public void choosesTheCarrierByTheSimsImsi() throws Exception {
		Start.start("460079999999999");
		assertEquals(SMS_TYPE.TYPE_CM, SmsSDK.smsType);
		Start.start("460060000000000");
		assertEquals(SMS_TYPE.TYPE_WO, SmsSDK.smsType);
		Start.start("460050000000000");
		assertEquals(SMS_TYPE.TYPE_EG, SmsSDK.smsType);
		Start.start("");
		// The prefixes 46007 and 46000 select China Mobile, 46006 Unicom and 46005 Telecom. An
		// empty IMSI falls to China Mobile.
		assertEquals(SMS_TYPE.TYPE_CM, SmsSDK.smsType);
	}

	@Test
	public void anUnknownSimLeavesTheTypeAndShowsTheToast() throws Exception {
		assertThrows(NullPointerException.class, () -> Start.start("310260000000000"));
		// The type stays at the TYPE_CM_EG_WO that Start set, and the start throws before it
		// finishes.
		assertEquals(SMS_TYPE.TYPE_CM_EG_WO, SmsSDK.smsType);
		assertEquals("无法读取sim卡运营商信息", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void chinaMobileInMmModeIsMm() throws Exception {
		Start.start("460000000000000");
		SmsSDK.smsType = SMS_TYPE.TYPE_MM_EG_WO;
		// MM gets no handler here: the toast shows, and the previous handler is initialised again.
		SmsSDK.InitApplication(RuntimeEnvironment.getApplication());
		// After the forced TYPE_MM_EG_WO, InitApplication resolves this China Mobile SIM to
		// TYPE_MM.
		assertEquals(SMS_TYPE.TYPE_MM, SmsSDK.smsType);
		assertEquals("无法读取sim卡运营商信息", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void lifecycleReachesAnalyticsAndTheCarriersSdk() throws Exception {
		// pause() after setup drives onResume and then onPause. They reach EgameAgent on a Telecom
		// SIM, Utils on a Unicom SIM, and MobclickAgent, which logs the activity name HelloCpp.
		Start.start("460030000000000").pause();
		assertTrue(logged("EgameAgent", "onResume"));
		assertTrue(logged("EgameAgent", "onPause"));
		assertTrue(logged("MobclickAgent", "onPause HelloCpp"));
		Start.start("460010000000000").pause();
		assertTrue(logged("Utils", "onResume"));
		assertTrue(logged("Utils", "onPause"));
	}
}
