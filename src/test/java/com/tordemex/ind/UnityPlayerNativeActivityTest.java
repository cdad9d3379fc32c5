/*
 * Drives the game activity under Robolectric: each test starts from an activity already taken
 * through its full launch, then calls one entry point and checks the logs, dialogs and toasts that
 * result. The SDK classes log each call under their own tag, and the helpers idle the main looper
 * before reading logs or dialogs, so posted work has run. ShadowEgamePay is active only in the
 * test that names it in @Config; there each payment answer is set just before the purchase it
 * applies to.
 */
package com.tordemex.ind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerNativeActivityTest {
	private ActivityController<UnityPlayerNativeActivity> controller;
	private UnityPlayerNativeActivity activity;

	@Before
	public void launch() {
		// setup() runs create, start, postCreate, resume and visible in order, so each test begins
		// with a resumed, visible activity.
		controller = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
		activity = controller.get();
	}

	private static List<String> logs(String tag) {
		// Idling first runs any queued main-thread messages, so logs written by posted work are
		// counted.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	private static String dialogMessage() {
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The showing check fails the test when the latest dialog was already dismissed.
		assertTrue(dialog.isShowing());
		return shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void launchShowsThePlayerFullScreenAndTellsUnityTheSdkType() {
		assertEquals("com.tordemex.ind", activity.getPackageName());
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertSame(activity.mUnityPlayer, content.getChildAt(0));
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(logs("UnityPlayer").contains("init gles_mode 1 trueColor8888 false"));
		assertTrue(logs("UnityPlayer").contains("BillListener.SetSdkType(3)"));
		assertTrue(logs("EgamePay").contains("init"));
	}

	@Test
	public void lifecycleKeepsPlayerAndAnalyticsInStep() {
		// Dropping the launch logs makes index 0 the first call this test triggers.
		ShadowLog.clear();
		controller.pause().resume();
		activity.onWindowFocusChanged(true);
		activity.onConfigurationChanged(new Configuration());
		controller.pause().stop().destroy();
		List<String> player = logs("UnityPlayer");
		assertEquals("pause", player.get(0));
		assertEquals("resume", player.get(1));
		assertEquals("windowFocusChanged true", player.get(2));
		assertTrue(player.get(3).startsWith("configurationChanged"));
		assertEquals("quit", player.get(player.size() - 1));
		// These lists are compared whole, so any extra, missing or reordered analytics call fails
		// the test; the second pause in this one run adds onPause to EgameAgent but no resume.
		assertEquals(List.of("onPause", "onResume", "flush", "onPause", "flush"), logs("MobclickAgent"));
		assertEquals(List.of("onPause", "onResume", "onPause"), logs("EgameAgent"));
	}

	@Test
	public void purchaseSendsTheItemToEgamePayAndShowsItIsUnpaid() {
		// Without ShadowEgamePay, pay always answers payFailed with NOT_PAID (-1), which is why
		// the expected message ends in that code.
		activity.EGamePay(8);
		assertEquals("道具超值大礼包支付失败：错误代码：" + EgamePay.NOT_PAID, dialogMessage());
		assertEquals("支付信息提示", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// The logged pay parameters for item 8 must carry this alias.
		assertTrue(logs("EgamePay").stream().anyMatch(line -> line.contains("toolsAlias=5118396")));
		assertFalse(logs("UnityPlayer").stream().anyMatch(line -> line.contains("BillFinishListener")));
	}

	@Implements(EgamePay.class)
	public static class ShadowEgamePay {
		/**
		 * Static, so each test that uses it must set it before the purchase; left null, pay would
		 * throw.
		 */
		static BiConsumer<Map<String, String>, EgamePayListener> answer;

		@Implementation
		protected static void pay(Context context, Map<String, String> params, EgamePayListener listener) {
			answer.accept(params, listener);
		}
	}

	@Test
	@Config(shadows = ShadowEgamePay.class)
	public void payAnswersShowTheirDialogsAndOnlyPaidReachesUnity() {
		// Code -104 gets its own message rather than the generic failure text with the code
		// appended.
		ShadowEgamePay.answer = (params, listener) -> listener.payFailed(params, -104);
		activity.EGamePay(1);
		assertEquals("仅支持电信用户购买", dialogMessage());
		ShadowEgamePay.answer = (params, listener) -> listener.payCancel(params);
		activity.EGamePay(2);
		assertEquals("道具65000游戏币支付已取消", dialogMessage());
		// Checked here, before the success case, so failure and cancel are both shown to send
		// Unity nothing.
		assertFalse(logs("UnityPlayer").stream().anyMatch(line -> line.contains("BillFinishListener")));
		ShadowEgamePay.answer = (params, listener) -> listener.paySuccess(params);
		activity.EGamePay(4);
		assertEquals("道具50金砖支付成功", dialogMessage());
		// Only a success sends the item number to BillFinishListener.
		assertTrue(logs("UnityPlayer").contains("BillListener.BillFinishListener(4)"));
	}

	@Test
	public void exitPanelGoesOnWhenCancelledAndSavesAndFinishesOnExit() {
		activity.ExitPanelTips();
		// Called only for its idle and its check that the exit dialog is showing.
		dialogMessage();
		// The negative button runs ExitCallBack.cancel, which must neither save nor finish.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertFalse(logs("UnityPlayer").contains("BillListener.SaveData(0)"));
		assertFalse(activity.isFinishing());
		activity.ExitPanelTips();
		dialogMessage();
		// The positive button runs ExitCallBack.exit, which must save through Unity and then
		// finish.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(logs("UnityPlayer").contains("BillListener.SaveData(0)"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void moreGamesOpensTheMoreGamesPage() {
		activity.MoreGameTips();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("更多游戏页面在此打开", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noNetworkTipShowsAToast() {
		activity.noInternalTips();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("当前无网络连接", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void analyticsEventsReachUmeng() {
		ShadowLog.clear();
		activity.MobOnEvent("start");
		activity.MobOnEvent("level", "boss");
		activity.MobOnEvent("coins", 30);
		// A one-entry HashMap prints the same way every time, so its toString can be matched
		// inside the log line.
		Map<String, String> game = new HashMap<>();
		game.put("Game", "铁血炮王");
		assertEquals(List.of("onEvent start", "onEvent level label boss", "onEventValue coins " + game + " value 30"),
				logs("MobclickAgent"));
	}

	@Test
	public void deviceIdFallsBackToMacThenAndroidId() throws Exception {
		// Granted so the telephony device id can be read.
		shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		shadowOf(phone).setDeviceId("860000000000001");
		shadowOf(wifi.getConnectionInfo()).setMacAddress("00:11:22:33:44:55");
		JSONObject info = new JSONObject(UnityPlayerNativeActivity.getDeviceInfo(activity));
		assertEquals("00:11:22:33:44:55", info.getString("mac"));
		assertEquals("860000000000001", info.getString("device_id"));
		// With the device id gone, device_id falls back to the MAC address.
		shadowOf(phone).setDeviceId(null);
		assertEquals("00:11:22:33:44:55", new JSONObject(UnityPlayerNativeActivity.getDeviceInfo(activity)).getString("device_id"));
		shadowOf(wifi.getConnectionInfo()).setMacAddress(null);
		// With both the device id and the MAC gone, device_id falls back to ANDROID_ID.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		assertEquals("a1b2c3", new JSONObject(UnityPlayerNativeActivity.getDeviceInfo(activity)).getString("device_id"));
	}
}
