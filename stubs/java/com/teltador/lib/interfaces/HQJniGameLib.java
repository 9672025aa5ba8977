// Stand-in for the bridge to the game's native part, which is the engine's stand-in here: it logs.
package com.teltador.lib.interfaces;

import android.app.Activity;
import android.util.Log;

public class HQJniGameLib
{
	private static final String TAG = "HQJniGameLib";
	private static HQJniGameLib m_instance = new HQJniGameLib();

	public static HQJniGameLib getInstance()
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
