/*
 * Receives a payment's outcome with its amount, order id and message.
 */
package com.teltador.lib.interfaces;

public interface HQIPayResultListener
{
	enum PAY_RESULT { success, fail, cancel }

	void onPayResult(PAY_RESULT result, int amount, String orderId, String msg);
}
