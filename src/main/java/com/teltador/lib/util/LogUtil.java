/*
 * Logging helpers: d logs nothing until setDebug(true) is called, while e logs every time and
 * includes the stack trace.
 */
package com.teltador.lib.util;

import android.util.Log;

public final class LogUtil
{
	// HQGameLib.init 的 debug 参数打开调试日志
	private static boolean m_debug = false;

	public static void setDebug(boolean debug)
	{
		m_debug = debug;
	}

	public static void d(String tag, String msg)
	{
		if (m_debug)
		{
			Log.d(tag, msg);
		}
	}

	public static void e(String tag, Exception e)
	{
		Log.e(tag, e.toString(), e);
	}
}
