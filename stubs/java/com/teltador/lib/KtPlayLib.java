// Stand-in for the wrapper of a community SDK, which can't be had here: it logs.
package com.teltador.lib;

import android.app.Activity;
import android.util.Log;

public class KtPlayLib
{
	private static final String TAG = "KtPlayLib";
	private static KtPlayLib m_instance = new KtPlayLib();

	public static KtPlayLib getInstance()
	{
		return m_instance;
	}

	public void init(Activity activity)
	{
		Log.d(TAG, "init " + activity.getClass().getSimpleName());
	}

	public void onResume(Activity activity)
	{
		Log.d(TAG, "resume " + activity.getClass().getSimpleName());
	}

	public void onPause(Activity activity)
	{
		Log.d(TAG, "pause " + activity.getClass().getSimpleName());
	}
}
