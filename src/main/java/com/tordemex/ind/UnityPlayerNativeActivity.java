/*
 * Hosts the Unity player inside a native activity and connects it to the payment, analytics and
 * exit/more-games services. The public entry points EGamePay, ExitPanelTips, MoreGameTips and
 * noInternalTips each post a numbered message to a handler on the main looper, and handleMessage
 * then runs the matching ...Do method, so SDK calls and dialogs run on the main thread. The static
 * propType carries the chosen item from EGamePay to EGamePayDo and to the payment-success
 * callback. Results go back to Unity through UnitySendMessage to the BillListener object, and the
 * lifecycle methods forward each event to the Unity player and the analytics agents.
 */
package com.tordemex.ind;

import android.app.AlertDialog;
import android.app.NativeActivity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.egame.terminal.sdk.log.EgameAgent;
import cn.play.dserv.CheckTool;
import cn.play.dserv.ExitCallBack;

import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UnityPlayerNativeActivity extends NativeActivity {
	protected UnityPlayer mUnityPlayer;
	private Context context;
	private String LogTag = "rekoInd";
	/**
	 * Bound to the main looper, so messages posted from any thread are handled on the UI thread.
	 */
	MyHandler mHandler = new MyHandler(Looper.getMainLooper());
	/**
	 * One-based item index set by EGamePay and read as index propType - 1 into payStr and
	 * payPropName, so valid values are 1 to 8.
	 */
	public static int propType = 0;
	/**
	 * Parallel to payPropName: the same index gives an item's alias and its display name.
	 */
	private String[] payStr = { "5118397", "5118398", "5118399", "5118400",
			"5118401", "5118402", "5118403", "5118396" };

	private String[] payPropName = { "30000游戏币 ", "65000游戏币", "100000游戏币",
			"50金砖", "170金砖", "400金砖", "5点体力", "超值大礼包" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before any content is set, so this call comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// Passing null stops NativeActivity from taking the window surface, which leaves it for
		// the Unity player view.
		getWindow().takeSurface(null);
		setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
		getWindow().setFormat(PixelFormat.RGB_565);
		mUnityPlayer = new UnityPlayer(this);
		if (mUnityPlayer.getSettings().getBoolean("hide_status_bar", true)) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

		}
		// Falls back to 1 when the player settings have no gles_mode entry.
		int glesMode = mUnityPlayer.getSettings().getInt("gles_mode", 1);
		boolean trueColor8888 = false;
		mUnityPlayer.init(glesMode, trueColor8888);
		View playerView = mUnityPlayer.getView();
		setContentView(playerView);
		playerView.requestFocus();
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(this);
		EgamePay.init(this);
		context = this;
		// Tells Unity's BillListener to use SDK type "3" once the player has been created.
		SetSDKType();

	}

	@Override
	protected void onDestroy() {
		MobclickAgent.flush(this);
		mUnityPlayer.quit();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
		mUnityPlayer.pause();
		EgameAgent.onPause(this);

	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
		mUnityPlayer.resume();
		EgameAgent.onResume(this);
		MobclickAgent.flush(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	/**
	 * Builds JSON with "mac" and "device_id". When the telephony id is empty, device_id falls back
	 * to the MAC address, and if that is also empty, to ANDROID_ID. Returns null if any step
	 * throws, for example when a permission is missing.
	 */
	public static String getDeviceInfo(Context context) {
		String json = null;
		try {
			JSONObject json_mac = new JSONObject();
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = tm.getDeviceId();
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			json_mac.put("mac", mac);
			if (TextUtils.isEmpty(device_id)) {
				device_id = mac;
			}
			if (TextUtils.isEmpty(device_id)) {
				device_id = Settings.Secure.getString(
						context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
			}
			json_mac.put("device_id", device_id);
			json = json_mac.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return json;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// ACTION_MULTIPLE events go straight to the Unity player, and all other events take the
		// normal dispatch path.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.onKeyMultiple(event.getKeyCode(),
					event.getRepeatCount(), event);
		return super.dispatchKeyEvent(event);
	}

	public void MobOnEvent(String eventID) {

		Log.e(LogTag, "统计111111111111111111" + eventID);
		MobclickAgent.onEvent(this, eventID);
	}

	public void MobOnEvent(String eventID, String desTag) {

		Log.e(LogTag, "统计12222222222222222" + eventID + desTag);
		MobclickAgent.onEvent(this, eventID, desTag);
	}

	/**
	 * Sends desTag as the event's numeric value, together with one fixed "Game" attribute.
	 */
	public void MobOnEvent(String eventID, int desTag) {

		Log.e(LogTag, "统计13333333333333333" + eventID + desTag);
		Map<String, String> map_value = new HashMap<String, String>();

		map_value.put("Game", "铁血炮王");
		MobclickAgent.onEventValue(this, eventID, map_value,
				desTag);
	}

	public class MyHandler extends Handler {
		public MyHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message message) {
			// Codes 2 to 5 match the posting methods, and any other code is ignored.
			switch (message.what) {
			case 2:
				noInternalTipsDO();
				break;
			case 3:
				EGamePayDo();
				break;
			case 4:
				ExitPanelDo();
				break;
			case 5:
				MoreGameDo();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Stores the index before posting, so that EGamePayDo, which runs later on the main thread,
	 * reads it. For example, EGamePay(8) sends alias payStr[7] with the gift-bundle name.
	 */
	public void EGamePay(int propInt) {
		Message msg = new Message();
		msg.what = 3;
		propType = propInt;
		mHandler.sendMessage(msg);
	}

	private void EGamePayDo() {
		Log.e(LogTag, "支付信息提示  "+payStr[propType - 1] + "	bbb		" + payPropName[propType - 1]);
		
		HashMap<String, String> payParams = new HashMap<String, String>();   // 传入计费信息
		       payParams.put("toolsAlias", payStr[propType - 1]);  // 道具别名
		       payParams.put("toolsDesc", payPropName[propType - 1]);    // 道具描述
		Pay(payParams);
	}

	/**
	 * One builder serves all three callbacks, and each one sets its message and shows a dialog.
	 * Only paySuccess notifies Unity, passing propType as a string to BillFinishListener.
	 */
	private void Pay(HashMap<String, String> payParams) {  // 计费方法体
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("支付信息提示");
	    Log.e(LogTag, "支付信息提示  ");
		EgamePay.pay(context, payParams, new EgamePayListener() {
			public void paySuccess(Map<String, String> params) {
				// 支付成功，返回参数信息
				Log.e(LogTag, "支付成功");
				builder.setMessage("道具" + params.get("toolsDesc") + "支付成功");
				builder.show();
				UnityPlayer.UnitySendMessage("BillListener", "BillFinishListener",propType+"");
			}

			public void payFailed(Map<String, String> params, int errorInt) {
				// 支付失败，返回errorInt为错误代码，params为支付信息
				Log.e(LogTag, "支付失败");
				// Error code -104 gets its own message saying only telecom users can buy, and
				// every other code is shown with its number.
				if (-104 == errorInt) {
					builder.setMessage("仅支持电信用户购买");
				} else {
					builder.setMessage("道具" + params.get("toolsDesc")+ "支付失败：错误代码：" + errorInt);
				}
				builder.show();
			}

			public void payCancel(Map<String, String> params) {
				// 支付取消，返回参数信息
				Log.e(LogTag, "支付取消");
				builder.setMessage("道具" + params.get("toolsDesc") + "支付已取消");
				builder.show();
			}
		});
	}

	// 退出面板接口
	public void ExitPanelTips() {
		Message msg = new Message();
		msg.what = 4;
		mHandler.sendMessage(msg);
	}

	/**
	 * On a confirmed exit, Unity's SaveData is called before finish(). On cancel nothing happens
	 * and the game keeps running.
	 */
	void ExitPanelDo() {
		CheckTool.exit(UnityPlayerNativeActivity.this, new ExitCallBack() {

			@Override
			public void exit() {
				UnityPlayer.UnitySendMessage("BillListener", "SaveData", "0");
				finish();

			}

			@Override
			public void cancel() {
			}
		});
	}

	public void MoreGameTips() {
		Message msg = new Message();
		msg.what = 5;
		mHandler.sendMessage(msg);
	}

	void MoreGameDo() {
		CheckTool.more(UnityPlayerNativeActivity.this);
	}

	void SetSDKType() // 设置sdk类型
	{
		UnityPlayer.UnitySendMessage("BillListener", "SetSdkType", "3");
		Log.e(LogTag, "设置SDKTYPE");
	}

	public void noInternalTips() {
		Message msg = new Message();
		msg.what = 2;
		mHandler.sendMessage(msg);
	}

	/**
	 * Resets context to this activity before showing the short toast.
	 */
	void noInternalTipsDO() {
		context = this;
		Toast.makeText(context, "当前无网络连接", Toast.LENGTH_SHORT).show();

	}
}
