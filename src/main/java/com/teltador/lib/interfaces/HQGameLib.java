/*
 * Holds the state the game library shares: the current Activity, the registered payment channel
 * and the runtime. init turns debug logging on or off and loads PkgConfig. When copyRes is set, it
 * also runs a ResourceCopier on a new thread with this object as its listener, so copy results
 * arrive at onCopySuccess or onCopyFail. pay forwards to the registered channel and passes the
 * Activity last given to init, setMircoPayChannel or onResume, so a channel must be set before
 * pay.
 */
package com.teltador.lib.interfaces;

import android.app.Activity;
import android.util.Log;

import com.teltador.lib.config.PkgConfig;
import com.teltador.lib.resource.ResourceCopier;
import com.teltador.lib.util.LogUtil;

import java.io.File;

//游戏库入口: 保存当前 Activity, 计费渠道和运行时, 启动资源复制
public class HQGameLib implements HQICopyResListener
{
	private static final String TAG = "HQGameLib";
	private static HQGameLib m_instance = new HQGameLib();
	private Activity m_activity;
	private HQIPaymentChannel m_payChannel;
	private HQIRuntime m_runtime;

	public static HQGameLib getInstance()
	{
		return m_instance;
	}

	// 须在主线程调用: 复制结果回调到调用线程
	public void init(Activity activity, boolean debug, boolean copyRes)
	{
		m_activity = activity;
		LogUtil.setDebug(debug);
		PkgConfig.getInstance().load(activity);
		if (copyRes)
		{
			ResourceCopier copier = new ResourceCopier();
			copier.context = activity.getApplicationContext();
			// Both directories are under the app's files dir, such as files/res and
			// files/download, and only res is created here.
			copier.resDir = activity.getFilesDir() + File.separator + "res";
			copier.downloadDir = activity.getFilesDir() + File.separator + "download";
			new File(copier.resDir).mkdirs();
			copier.listener = this;
			copier.new CopyThread().start();
		}
	}

	public void setMircoPayChannel(Activity activity, HQIPaymentChannel channel)
	{
		m_activity = activity;
		m_payChannel = channel;
		LogUtil.d(TAG, "pay channel " + channel.getPayChannelId());
	}

	public void setRuntime(HQIRuntime runtime)
	{
		m_runtime = runtime;
	}

	// 游戏侧支付入口, 在当前 Activity 上调用计费渠道
	public void pay(HQPaymentParm parm, HQIPayResultListener listener)
	{
		try
		{
			// Any exception thrown here, including one from a channel that was never set, is only
			// logged, and this method does not report it to listener.
			m_payChannel.pay(m_activity, parm, listener);
		}
		catch (Exception e)
		{
			LogUtil.e(TAG, e);
		}
	}

	public void onResume(Activity activity)
	{
		// Keeping the resumed Activity makes later pay calls run on the screen in front.
		m_activity = activity;
	}

	public void onPause(Activity activity)
	{
		LogUtil.d(TAG, "pause " + activity.getClass().getSimpleName());
	}

	@Override
	public void onCopySuccess()
	{
		Log.i(TAG, "copy res success");
	}

	@Override
	public void onCopyFail()
	{
		Log.e(TAG, "copy res fail");
	}
}
