/*
 * Billing channel: HQGameLib logs getPayChannelId when the channel is registered and calls pay
 * with its current Activity.
 */
package com.teltador.lib.interfaces;

import android.content.Context;

//计费渠道, 由 HQGameLib.setMircoPayChannel 注册
public abstract class HQIPaymentChannel
{
	public abstract int getPayChannelId();

	public abstract boolean init(Context c, HQPaymentParm parm);

	// 支付后必须通过 listener 返回结果
	public abstract void pay(Context c, HQPaymentParm parm, HQIPayResultListener listener) throws Exception;
}
