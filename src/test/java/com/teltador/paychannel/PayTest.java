/*
 * Tests the payment channel that the app registers, calling it through HQGameLib.pay, with
 * EgamePay's answer chosen beforehand by answerNext. Results are checked as soon as pay returns,
 * so the channel must call the listener before returning.
 */
package com.teltador.paychannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import cn.egame.terminal.paysdk.EgamePay;

import com.teltador.lib.interfaces.HQGameLib;
import com.teltador.lib.interfaces.HQIPayResultListener.PAY_RESULT;
import com.teltador.lib.interfaces.HQPaymentParm;
import com.teltador.thehero.LogoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
	private PAY_RESULT m_result;
	private int m_amount;
	private String m_orderId;
	private String m_msg;

	@Before
	public void registerChannel() {
		// the app's own start registers CustomPay with HQGameLib
		Robolectric.buildActivity(LogoActivity.class).setup();
	}

	private void pay(String payCode, int amount) {
		// Reset so that a pay which never calls back leaves null rather than the previous result.
		m_result = null;
		HQGameLib.getInstance().pay(new HQPaymentParm(payCode, amount), this::onPayResult);
	}

	private void onPayResult(PAY_RESULT result, int amount, String orderId, String msg) {
		m_result = result;
		m_amount = amount;
		m_orderId = orderId;
		m_msg = msg;
	}

	@Test
	public void billingAnswersReachTheListener() {
		EgamePay.answerNext(EgamePay.PAID);
		pay("coin60", 6);
		assertEquals(PAY_RESULT.success, m_result);
		assertEquals(6, m_amount);
		// The order id must be exactly 16 lowercase hex digits.
		assertTrue(m_orderId, m_orderId.matches("[0-9a-f]{16}"));
		assertEquals("ct pay success", m_msg);
		// The trailing space makes the alias end there, so an alias such as coin600 would not
		// match.
		assertTrue(ShadowLog.getLogsForTag("EgamePay").stream().anyMatch(item -> item.msg.contains("toolsAlias=coin60 ")));
		String paidOrderId = m_orderId;

		// Without answerNext, EgamePay answers unpaid, so the message ends with ERROR_UNPAID,
		// giving ct pay fail:-1.
		pay("coin30", 3);
		assertEquals(PAY_RESULT.fail, m_result);
		assertEquals(3, m_amount);
		assertEquals("ct pay fail:" + EgamePay.ERROR_UNPAID, m_msg);
		assertNotEquals(paidOrderId, m_orderId);

		EgamePay.answerNext(EgamePay.CANCELLED);
		pay("coin30", 3);
		assertEquals(PAY_RESULT.cancel, m_result);
		assertEquals("ct pay cancel", m_msg);
	}

	@Test
	public void payThatCannotStartFails() throws Exception {
		// Calls CustomPay directly with the application instead of an Activity; m_result starts
		// null because JUnit makes a new instance for each test.
		new CustomPay().pay(RuntimeEnvironment.getApplication(), new HQPaymentParm("coin60", 6), this::onPayResult);
		assertEquals(PAY_RESULT.fail, m_result);
		assertEquals(6, m_amount);
		assertEquals("call pay fail", m_msg);
	}
}
