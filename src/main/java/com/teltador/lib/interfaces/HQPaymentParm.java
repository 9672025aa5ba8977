/*
 * Holds a billing code and an amount, and nothing changes them after construction.
 */
package com.teltador.lib.interfaces;

//一次支付的计费点和金额
public class HQPaymentParm
{
	private String m_payCode;
	private int m_payAmount;

	public HQPaymentParm(String payCode, int payAmount)
	{
		m_payCode = payCode;
		m_payAmount = payAmount;
	}

	public String getPayCode()
	{
		return m_payCode;
	}

	public int getPayAmount()
	{
		return m_payAmount;
	}
}
