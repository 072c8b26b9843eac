/*
 * Exercises SmsSDK's purchase flow on a China Telecom SIM. It covers the confirm dialog and its
 * buttons, the guards against buying a bought item, paying twice or opening a second dialog, the
 * analytics events, and the bought flags that persist across starts. Every test starts fresh
 * through Start. EgamePay answers cancel unless a test sets result 1. Results come from
 * ShadowSmsSDK.results and from log lines.
 */
package com.cl.sms;

import static com.fenlazo.jdcew.HelloCppTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import cn.egame.terminal.paysdk.EgamePay;

import com.fenlazo.jdcew.ShadowSmsSDK;
import com.fenlazo.jdcew.Start;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.List;

/** Purchases on a China Telecom SIM, whose SDK answers cancel unless told to pay. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSmsSDK.class)
public class PurchaseTest {

	static void idle() {
		// This runs everything queued on the main looper, including the billing that handlers post
		// and the work after a button click. Without it, results that are still pending would not
		// be seen yet.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses one button of the latest dialog. */
	static void press(int button) {
		// This fails with NullPointerException when no dialog has been shown.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	@Before
	public void startOnChinaTelecom() throws Exception {
		Start.start("460030000000000");
	}

	@After
	public void unpaid() {
		EgamePay.setResult(0);
	}

	@Test
	public void theDialogShowsTheItemAndYesPays() {
		// The call answers false even though it opens the dialog, whose message is that item's
		// description. Yes then pays item 1 under alias TOOL2.
		assertFalse(SmsSDK.into_MessageDialog(1, false));
		assertEquals(SmsSDK.SMS_DESC[1],
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(logged("EgamePay", "pay {toolsDesc=道具, toolsAlias=TOOL2} -> cancel"));
		assertEquals(List.of("cancel 1"), ShadowSmsSDK.results);
		assertFalse(SmsSDK.isInPaying);
	}

	@Test
	public void noCancelsWithTheItemsId() {
		SmsSDK.into_MessageDialog(4, false);
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(List.of("cancel 4"), ShadowSmsSDK.results);
		// No reports a cancel for item 4 without calling pay, so init is the only EgamePay log
		// line.
		assertEquals(1, ShadowLog.getLogsForTag("EgamePay").size()); // init only: nothing paid
	}

	@Test
	public void theDialogIsBlockedWhileBoughtPayingOrOpen() {
		SmsSDK.into_MessageDialog(2, false);
		AlertDialog open = ShadowAlertDialog.getLatestAlertDialog();
		// While a dialog is open, a second request answers false and shows nothing new.
		assertFalse(SmsSDK.into_MessageDialog(3, false));
		assertSame(open, ShadowAlertDialog.getLatestAlertDialog());
		press(AlertDialog.BUTTON_NEGATIVE);

		SmsSDK.isHaveBuy[5] = true;
		SmsSDK.into_MessageDialog(5, false);
		// A bought item gets no dialog when the second argument is false. With true it is offered
		// again, but only when no payment is in progress.
		assertSame(open, ShadowAlertDialog.getLatestAlertDialog());
		SmsSDK.isInPaying = true;
		SmsSDK.into_MessageDialog(5, true);
		assertSame(open, ShadowAlertDialog.getLatestAlertDialog());
		SmsSDK.isInPaying = false;
		SmsSDK.into_MessageDialog(5, true);
		assertEquals(SmsSDK.SMS_DESC[5],
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void aDirectPurchaseIsGuardedAndReportsItsOwnId() {
		SmsSDK.isHaveBuy[6] = true;
		assertFalse(SmsSDK.into_Message(6, false));
		// A direct purchase returns true and sets isInPaying at once. The flag clears only after
		// the looper runs the queued payment.
		assertTrue(SmsSDK.into_Message(2, false));
		assertTrue(SmsSDK.isInPaying);
		// A second purchase during a payment is refused even with the second argument true. Only
		// "cancel 2" follows.
		assertFalse(SmsSDK.into_Message(3, true));
		idle();
		assertEquals(List.of("cancel 2"), ShadowSmsSDK.results);
		assertFalse(SmsSDK.isInPaying);
	}

	@Test
	public void analyticsCountTheOfferThePurchaseAndTheSuccess() {
		SmsSDK.intoEvent(5);
		// Id 5 logs event juesegoumai with value 10 for each stage: the offer, the purchase at
		// once, and the success only after idle.
		assertTrue(logged("MobclickAgent", "onEventValue juesegoumai {type=tankuang} 10"));
		EgamePay.setResult(1);
		SmsSDK.into_Message(5, true);
		assertTrue(logged("MobclickAgent", "onEventValue juesegoumai {type=sure} 10"));
		idle();
		assertTrue(logged("MobclickAgent", "onEventValue juesegoumai {type=success} 10"));
	}

	@Test
	public void boughtFlagsAreSavedAndReadAtTheNextStart() throws Exception {
		assertEquals(60, SmsSDK.isHaveBuy.length);
		EgamePay.setResult(1);
		SmsSDK.into_Message(7, false);
		idle();
		assertEquals(List.of("success 7"), ShadowSmsSDK.results);
		assertFalse(SmsSDK.isInPaying);
		// An int count, then one boolean a flag.
		assertEquals(64, new File(RuntimeEnvironment.getApplication().getFilesDir(),
				"mewSmsData/1").length());

		Start.start("460030000000000");
		// Start replaces isHaveBuy with a new all-false array, so a true at 7 can only come from
		// the saved file. The restored flag then blocks buying item 7 again.
		assertTrue(SmsSDK.isHaveBuy[7]);
		assertFalse(SmsSDK.isHaveBuy[6]);
		assertFalse(SmsSDK.into_Message(7, false));
	}
}
