/*
 * Adapts the EgamePay SDK to the HQIPaymentChannel interface used by the game library. pay stores
 * the listener and parameters, makes a fresh order id, and starts an EgamePay purchase keyed by
 * the pay code. Each SDK outcome, or an exception while starting it, goes through onPayResult to
 * the listener with the amount and order id.
 */
package com.teltador.paychannel;

import android.app.Activity;
import android.content.Context;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.teltador.lib.interfaces.HQIPayResultListener;
import com.teltador.lib.interfaces.HQIPaymentChannel;
import com.teltador.lib.interfaces.HQPaymentParm;
import com.teltador.lib.util.LogUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

//EgamePay 计费渠道处理
public class CustomPay extends HQIPaymentChannel
{
	HQIPayResultListener m_listener;
	HQPaymentParm m_parm;
	private String m_orderId;
	
	@Override
	public int getPayChannelId()
	{
		return 1002;
	}
	
	@Override
	public boolean init(Context c, HQPaymentParm parm) 
	{
		// init needs an Activity; any other Context throws ClassCastException here.
		EgamePay.init((Activity)c);
		LogUtil.d("pay", "egame pay init success");
		return true;
    }
	
    // 支付方法, 支付后必须返回结果, 成功或失败, 不可以无回应
    @Override
	public void pay(Context c, HQPaymentParm parm, HQIPayResultListener listener) throws Exception
    {
    	m_listener = listener;
    	m_parm = parm;
    	// These fields are overwritten on each call and read by onPayResult, so a result reports
    	// the amount and order id of the latest pay call.
    	m_orderId = getOrderId();
    	LogUtil.d("pay", "Java pay");
        try
        {
        	HashMap<String, String> payParams = new HashMap<String, String>();
        	payParams.put("toolsAlias", m_parm.getPayCode());
        	EgamePay.pay((Activity)c, payParams, new EgamePayListener() {
  			public void paySuccess(Map<String, String> params) {
  				onPayResult(HQIPayResultListener.PAY_RESULT.success, "ct pay success");
  			}
	  			public void payFailed(Map<String, String> params, int errorInt) {
	  				onPayResult(HQIPayResultListener.PAY_RESULT.fail, "ct pay fail:"+errorInt);
  			}
  			public void payCancel(Map<String, String> params) {
  				// 取消支付按钮
  				onPayResult(HQIPayResultListener.PAY_RESULT.cancel, "ct pay cancel");
  			}
        	});
        	LogUtil.d("pay", "call pay success");
        	
        }
        catch (Exception e)
        {
        	LogUtil.e("pay", e);
        	// Reporting failure here means a pay call still gets an answer when the SDK call
        	// throws.
        	onPayResult(HQIPayResultListener.PAY_RESULT.fail, "call pay fail");
        }
    }

	private void onPayResult(HQIPayResultListener.PAY_RESULT result, String msg)
	{
		LogUtil.d("pay", "pay return="+result+",result="+msg);
        // Without a listener the result is only logged.
        if (m_listener != null)
        {
        	m_listener.onPayResult(result, m_parm.getPayAmount(), m_orderId, msg);
        }
	}
	
	// 生成 16 位订单号 (取 UUID 的 MD5 十六进制串中间 16 位)
    private String getOrderId()
    {
        try
        {
            String uuid = UUID.randomUUID().toString();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(uuid.getBytes());
            byte[] b = md.digest();
            StringBuffer buf = new StringBuffer("");
            for(int offset = 0; offset < b.length; offset++)
            {
                // Bytes are signed, so negatives are shifted into 0..255 and single digits are
                // padded. Example: byte -1 gives 255 and ff, and byte 5 gives 05, so the digest
                // becomes 32 hex characters.
                int i = b[offset];
                if(i < 0)
                i += 256;
                if(i < 16)
                buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            return buf.toString().substring(8, 24);
        }
        catch(NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        return "";
    }
}
