/*
 * Tests TelcomPay's SMS pay flow over EgamePay, whose answer each test picks with setAnswer.
 * Before each test the TelcomPay singleton is cleared by reflection, so getinstance builds a new
 * one that inits again. After each test it is destroyed and the answer goes back to UNPAID. The
 * SmsPayCallback results gather in order as "type code message".
 */
package com.mirorix.m3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import cn.egame.terminal.paysdk.EgamePay;

import com.nornetia.gameplus.callback.SmsPayCallback;
import com.nornetia.gameplus.smspay.TelcomPay;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class TelcomPayTest extends M3TestBase {
	/**
	 * MAP is the toString of the pay parameters, and failure messages end with PARAMS.
	 */
	private static final String MAP = "{priority=sms, toolsAlias=p1}", PARAMS = "params=" + MAP;
	private final List<String> results = new ArrayList<String>();
	private final SmsPayCallback callback = new SmsPayCallback() {
		@Override
		public void callback(SMSTYPE type, int code, String message, Map<String, String> data) {
			results.add(type + " " + code + " " + message);
		}
	};

	@Before
	public void newPay() throws Exception {
		setStatic(TelcomPay.class, "_telcomPay", null);
	}

	@After
	public void unpaid() {
		TelcomPay.getinstance().Destroy(activity);
		EgamePay.setAnswer(EgamePay.Answer.UNPAID);
	}

	private void pay() {
		TelcomPay.getinstance().Pay(activity, "p1", callback);
		idle();
	}

	@Test
	public void unpaidIsReportedAndHidesTheDialog() {
		pay();
		assertEquals(Arrays.asList("init", "pay " + MAP), log("EgamePay"));
		assertEquals(Arrays.asList("TELCOM -10869634 短代支付失败，错误码：-1," + PARAMS), results);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void busyIsRetriedForTenSeconds() throws Exception {
		EgamePay.setAnswer(EgamePay.Answer.BUSY);
		long start = System.currentTimeMillis();
		pay();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Each BUSY answer fails with -2, and TelcomPay keeps retrying with its dialog showing.
		// The loop waits in real time, up to 20 s, running the looper so posted retries happen. It
		// must end after 10 to 15 s, with 15 to 26 pay calls: the log size minus the one init
		// line.
		while (results.isEmpty() && System.currentTimeMillis() - start < 20000) {
			Thread.sleep(20);
			idle();
		}
		long took = System.currentTimeMillis() - start;
		assertTrue("took " + took, took >= 10000 && took < 15000);
		assertEquals(Arrays.asList("TELCOM -10869634 短代支付失败，错误码：-2," + PARAMS), results);
		int pays = log("EgamePay").size() - 1;
		assertTrue("paid " + pays + " times", pays >= 15 && pays <= 26);
	}

	@Test
	public void paidAndCancelledAreReported() {
		EgamePay.setAnswer(EgamePay.Answer.PAID);
		pay();
		EgamePay.setAnswer(EgamePay.Answer.CANCELLED);
		pay();
		assertEquals(Arrays.asList("TELCOM 0 短代支付成功", "TELCOM -10869635 短代支付取消"), results);
	}

	@Test
	public void cancellingTheWaitingDialogCancelsThePay() {
		EgamePay.setAnswer(EgamePay.Answer.BUSY);
		pay();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Cancelling the waiting dialog stops the retries and reports the cancel code.
		dialog.cancel();
		idle();
		assertEquals(Arrays.asList("TELCOM -10869635 短代支付取消"), results);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void destroyExitsAndTheNextPayInitsAgain() {
		pay();
		// Destroy logs EgamePay's "exit", and the next pay inits again before paying.
		TelcomPay.getinstance().Destroy(activity);
		pay();
		assertEquals(Arrays.asList("init", "pay " + MAP, "exit", "init",
				"pay " + MAP), log("EgamePay"));
	}
}
