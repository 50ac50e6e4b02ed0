/*
 * Stand-in for the telecom SMS billing SDK (an outside billing service that can't be had here).
 * It answers every payment unpaid: payFailed with UNPAID. Only a test's own call to setAnswer
 * makes it answer otherwise.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

public class EgamePay {
	private static final String TAG = "EgamePay";
	/** The failure code of an unpaid answer. */
	public static final int UNPAID = -1;

	/** What pay answers. */
	public enum Answer { UNPAID, PAID, CANCELLED, BUSY }

	private static Answer answer = Answer.UNPAID;
	private static Activity activity = null;

	/** For tests only. BUSY answers payFailed with -2. */
	public static void setAnswer(Answer newAnswer) {
		answer = newAnswer;
	}

	public static void init(Activity gameActivity) {
		activity = gameActivity;
		Log.i(TAG, "init");
	}

	public static void pay(Activity gameActivity, Map<String, String> params, EgamePayListener listener) {
		Log.i(TAG, "pay " + params);
		if (activity == null) {
			listener.payFailed(params, UNPAID);
		} else if (answer == Answer.PAID) {
			listener.paySuccess(params);
		} else if (answer == Answer.CANCELLED) {
			listener.payCancel(params);
		} else {
			listener.payFailed(params, answer == Answer.BUSY ? -2 : UNPAID);
		}
	}

	public static void exit(Activity gameActivity, EgameExitListener listener) {
		activity = null;
		Log.i(TAG, "exit");
		listener.exit();
	}
}
