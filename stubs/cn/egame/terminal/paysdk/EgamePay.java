// Stand-in for eGame's pay SDK, a billing service that is not rebuilt here: no payment can be made,
// so every purchase answers unpaid, failed with this stand-in's own error code.
package cn.egame.terminal.paysdk;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class EgamePay {
	private static final String TAG = "EgamePay";
	public static final int NOT_PAID = -1;

	public static void init(Context context) {
		Log.i(TAG, "init");
	}

	public static void pay(Context context, Map<String, String> params, EgamePayListener listener) {
		Log.i(TAG, "pay " + params + ": unpaid");
		listener.payFailed(params, NOT_PAID);
	}
}
