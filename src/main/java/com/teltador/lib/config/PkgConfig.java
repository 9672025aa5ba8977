/*
 * Reads the package's channel and resource version from the pkgconfig.properties asset into one
 * shared instance, whose public fields callers read after calling load.
 */
package com.teltador.lib.config;

import android.content.Context;

import com.teltador.lib.util.LogUtil;

import java.io.InputStream;
import java.util.Properties;

//安装包自带的渠道和资源版本, 读自 assets/pkgconfig.properties
public final class PkgConfig
{
	private static PkgConfig m_instance = new PkgConfig();
	private boolean m_loaded = false;
	public String channel = "";
	public int resVersion = 0;

	public static PkgConfig getInstance()
	{
		return m_instance;
	}

	public void load(Context context)
	{
		// Only a successful load sets m_loaded, so later calls do nothing; after a failed load the
		// next call reads the asset again.
		if (m_loaded) return;
		try
		{
			InputStream is = context.getAssets().open("pkgconfig.properties");
			Properties props = new Properties();
			props.load(is);
			is.close();
			channel = props.getProperty("channel", "");
			// A missing key gives 0.
			resVersion = Integer.parseInt(props.getProperty("resVersion", "0"));
			m_loaded = true;
		}
		catch (Exception e)
		{
			LogUtil.e("config", e);
		}
	}
}
