/*
 * Keeps the local resource version and channel in a private SharedPreferences file. A missing
 * version reads as 0 and a missing channel reads as empty.
 */
package com.teltador.lib.prefs;

import android.content.Context;
import android.content.SharedPreferences;

//本地资源的版本和渠道
public final class ResPrefs
{
	private static final String SP_NAME = "__hq_game_sp__";

	private static SharedPreferences getPrefs(Context context)
	{
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	public static int getResVersion(Context context)
	{
		return getPrefs(context).getInt("__hq_res_ver_", 0);
	}

	public static void setResVersion(Context context, int version)
	{
		// commit writes synchronously, so the version is stored by the time this returns.
		getPrefs(context).edit().putInt("__hq_res_ver_", version).commit();
	}

	public static String getResChannel(Context context)
	{
		return getPrefs(context).getString("__hq_res_channel_", "");
	}
}
