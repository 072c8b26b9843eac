/*
 * Checks each carrier handler from a fresh start on a SIM of that carrier: payment results and
 * their dialogs, more games, exit, music and login. buy skips the confirm dialog, idles the main
 * looper so queued billing runs, and returns the latest dialog's message. Each outcome is checked
 * in the "success id" or "cancel id" list that ShadowSmsSDK keeps, and in the log lines that the
 * stubs write.
 */
package com.cl.sms;

import static com.cl.sms.PurchaseTest.idle;
import static com.cl.sms.PurchaseTest.press;
import static com.fenlazo.jdcew.HelloCppTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;

import com.fenlazo.jdcew.ShadowSmsSDK;
import com.fenlazo.jdcew.Start;
import com.unicom.dcLoader.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** Each carrier's payment, more games, exit and queries, from a start on its SIM. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSmsSDK.class)
public class CarrierTest {
	/**
	 * These are the IMSIs that the tests start on for China Telecom, China Unicom and China
	 * Mobile, matching the names EG, WO and CM.
	 */
	private static final String EG = "460030000000000", WO = "460010000000000", CM = "460000000000000";

	/**
	 * The stubs keep their answers in static fields, so each one is put back to its unpaid
	 * default: 0 cancel, flag 2 and unpaid.
	 */
	@After
	public void unpaid() {
		EgamePay.setResult(0);
		Utils.setResult(2);
		GameInterface.setPaid(false);
	}

	/** Buys id directly and returns the message of the result dialog, if any. */
	private static String buy(int id) {
		SmsSDK.into_Message(id, false);
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// This is null when the payment showed no dialog.
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void chinaTelecomShowsEachResultWithTheItemsDesc() throws Exception {
		Start.start(EG);
		EgamePay.setResult(-2);
		// An answer of -2 counts as a failure with that code. The dialog names item 0's
		// description, and the params carry alias TOOL1, which is id + 1.
		assertEquals("道具激活支付失败：错误代码：-2", buy(0));
		assertTrue(logged("EgamePay", "pay {toolsDesc=激活, toolsAlias=TOOL1} -> failed -2"));
		EgamePay.setResult(0);
		assertEquals("道具道具支付已取消", buy(14));
		EgamePay.setResult(1);
		assertEquals("道具道具支付成功", buy(3));
		// The failure of item 0 reaches the game as a cancel, so only result 1 counts as a
		// success.
		assertEquals(List.of("cancel 0", "cancel 14", "success 3"), ShadowSmsSDK.results);
	}

	@Test
	public void chinaUnicomPaysByThreeDigitCodeAndFlag() throws Exception {
		Start.start(WO);
		// Flag 2 shows no dialog, and id 9 becomes paycode "010".
		assertNull(buy(9));
		assertTrue(logged("Utils", "pay 010 -> flag 2"));
		Utils.setResult(3);
		buy(0);
		Utils.setResult(1);
		buy(1);
		assertTrue(logged("Utils", "pay 002 -> flag 1"));
		Utils.setResult(7);
		// Flag 7 adds nothing to the results list, which ends at "success 1", yet paying is still
		// cleared. Flag 3 on item 0 counts as a cancel.
		buy(2);
		assertFalse(SmsSDK.isInPaying);
		assertEquals(List.of("cancel 9", "cancel 0", "success 1"), ShadowSmsSDK.results);
	}

	@Test
	public void chinaMobileBillsByThreeDigitCode() throws Exception {
		Start.start(CM);
		buy(4);
		// Id 4 is billed as "005". Unpaid is the stub's default, so the first purchase ends as
		// "cancel 4".
		assertTrue(logged("GameInterface", "doBilling 005 -> unpaid"));
		GameInterface.setPaid(true);
		buy(5);
		assertEquals(List.of("cancel 4", "success 5"), ShadowSmsSDK.results);
	}

	@Test
	public void moreGamesOpenTheCarriersPage() throws Exception {
		Start.start(EG);
		SmsSDK.moreGame();
		assertTrue(logged("CheckTool", "more"));
		Start.start(CM);
		SmsSDK.moreGame();
		assertTrue(logged("GameInterface", "viewMoreGames"));
	}

	@Test
	public void exitAsksAndOnlyConfirmFinishes() throws Exception {
		for (String imsi : new String[] { EG, CM }) {
			Start.start(imsi);
			SmsSDK.exitGame();
			// Cancel leaves the activity running; only the positive button finishes it. This holds
			// for both carriers in the loop.
			press(AlertDialog.BUTTON_NEGATIVE);
			assertFalse(SmsSDK.smsActivity.isFinishing());
			SmsSDK.exitGame();
			press(AlertDialog.BUTTON_POSITIVE);
			assertTrue(SmsSDK.smsActivity.isFinishing());
		}
		// The reset drops the China Mobile exit dialog, so the null check below shows that the
		// Unicom exit opens no dialog at all.
		ShadowAlertDialog.reset();
		Start.start(WO);
		SmsSDK.exitGame();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void musicAndLoginAreOnForEachCarrier() throws Exception {
		for (String imsi : new String[] { EG, WO, CM }) {
			Start.start(imsi);
			assertTrue(SmsSDK.isMusicEnabled());
			assertTrue(SmsSDK.isLogin());
		}
	}
}
