// Stand-in for the analytics SDK, which can't be had here: it logs the page shown.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.util.Log;

public class TCAgent
{
	public static void onResume(Activity activity)
	{
		Log.d("TCAgent", "page start " + activity.getClass().getSimpleName());
	}

	public static void onPause(Activity activity)
	{
		Log.d("TCAgent", "page end " + activity.getClass().getSimpleName());
	}
}
