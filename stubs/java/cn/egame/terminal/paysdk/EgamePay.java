// Stand-in for the Egame billing SDK, which can't be had here. It charges nothing: every pay
// answers unpaid (payFailed with ERROR_UNPAID), unless a test's own call to answerNext sets the
// outcome of the next pay.
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

public class EgamePay
{
	public static final int ERROR_UNPAID = -1;
	public static final int UNPAID = 0;
	public static final int PAID = 1;
	public static final int CANCELLED = 2;
	private static final String TAG = "EgamePay";
	private static int m_nextAnswer = UNPAID;

	// For tests only.
	public static void answerNext(int answer)
	{
		m_nextAnswer = answer;
	}

	public static void init(Activity activity)
	{
		Log.d(TAG, "init on " + activity.getClass().getSimpleName());
	}

	public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener)
	{
		int answer = m_nextAnswer;
		m_nextAnswer = UNPAID;
		Log.d(TAG, "pay toolsAlias=" + params.get("toolsAlias") + " on " + activity.getClass().getSimpleName());
		if (answer == PAID)
		{
			listener.paySuccess(params);
		}
		else if (answer == CANCELLED)
		{
			listener.payCancel(params);
		}
		else
		{
			listener.payFailed(params, ERROR_UNPAID);
		}
	}
}
