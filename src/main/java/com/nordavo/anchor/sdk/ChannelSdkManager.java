/*
 * Lets Unity drive the channel SDK: a single lazily created instance forwards nearly every call to
 * the static ChannelSdk methods and returns their results unchanged. Many methods take a gameCode
 * or jsonData argument that the channel SDK call does not use. Two readiness flags, one set by the
 * channel SDK and one by Unity, meet in checkAllInitState. Whichever of the two finish calls comes
 * second sends AllInitFinish to Unity, so the order they arrive in does not matter.
 */
package com.nordavo.anchor.sdk;

import android.util.Log;

import com.nordavo.anchor.Utils;
import com.brirator.sdk.LySDKManager;

public class ChannelSdkManager extends BaseSdkManager {

	protected static String TAG = "ChannelSdkManager";
	/**
	 * Set by getInstance on its first call, which is also the only point where ChannelSdk.init
	 * runs.
	 */
	public static ChannelSdkManager gInstance = null;

	/**
	 * Both flags start false and no shown code clears them. Together they decide whether
	 * checkAllInitState notifies Unity.
	 */
	boolean isChannelSdkOk = false;
	boolean isUnityOk = false;

	public static ChannelSdkManager getInstance() {

		if (gInstance == null) {
			gInstance = new ChannelSdkManager();
			// The first call from Unity starts the channel SDK.
			ChannelSdk.init();
		}
		return gInstance;
	}

	@Override
	public String getGameInfo(String gameCode) {
		return ChannelSdk.getGameInfo();
	}

	@Override
	public void restartApplication(String gameCode) {
		ChannelSdk.restartApplication();
	}

	/**
	 * SDK准备好了
	 */
	public void channelSdkInitFinish() {
		Log.d(TAG, "渠道SDK准备好了！！");
		// The flag must be set before the check, or the check would miss the channel SDK being
		// ready.
		isChannelSdkOk = true;
		checkAllInitState();
	}

	/**
	 * Unity准备好了
	 */
	public void unityInitFinish(String gameCode) {
		Log.d(TAG, "Unity准备好了！！");
		isUnityOk = true;
		// LySDKManager hears that the game is ready at once, even if the channel SDK has not
		// finished yet.
		LySDKManager.getInstance().onGameReady();
		checkAllInitState();
	}

	/**
	 * SDK和Unity都准备好后通知Unity
	 */
	public void checkAllInitState() {
		// Once both flags are true, every later call to either finish method sends AllInitFinish
		// again.
		if (isChannelSdkInitFinish() && isUnityInitFinish()) {
			Log.d(TAG, "一切都准备好了！！");
			Utils.callUnityFun("AllInitFinish", "");
		}
	}

	/**
	 * This is one of the few calls that passes gameCode on. Most other gameCode and jsonData
	 * parameters are dropped or passed through as they are.
	 */
	public String getChannelData(String gameCode) {
		return ChannelSdk.getChannelData(gameCode);
	}

	/**
	 * 登录
	 */
	public void login(String gameCode) {
		ChannelSdk.reqSdkLogin(gameCode);
	}

	public void destroyAccount(String gameCode) {
		ChannelSdk.reqSdkDestroyAccount();
	}

	/**
	 * 方法描述:切换账号
	 *
	 */
	public void switchAccount(String gameCode) {
		ChannelSdk.reqSdkSwitchAccount();
	}

	/**
	 * 方法描述:注销账号
	 */
	public void logout(String gameCode) {
		ChannelSdk.reqSdkLogout(gameCode);
	}

	public void notifyCreateRoleSuc(String jsonData) {
		ChannelSdk.notifyCreateRoleSuc(jsonData);
	}

	public void notifyLoginServerSuc(String jsonData) {
		ChannelSdk.notifyLoginServerSuc(jsonData);
	}

	public void notifyRoleLvlUpSuc(String jsonData) {
		ChannelSdk.notifyRoleLvlUpSuc(jsonData);
	}

	public void notifyCommonSuc(String action, String jsonData, String extend) {
		ChannelSdk.notifyCommonSuc(action, jsonData, extend);
	}

	public void foreignNotifyCommonSuc(String action, String jsonData, String extend) {
		ChannelSdk.foreignNotifyCommonSuc(action, jsonData, extend);
	}

	/**
	 * 是否有分支
	 */
	public String getIsBranch(String jsonData) {
		// jsonData is ignored here. The answer comes only from ChannelSdk.
		return ChannelSdk.getIsBranch();
	}

	public void pay(String jsonData) {
		ChannelSdk.reqSdkPay(jsonData);
	}

	public String getSdkButtonEnable(String jsonData) {
		return ChannelSdk.getSdkButtonEnable();
	}

	public void openSdkSettingUI(String jsonData) {
		ChannelSdk.openSdkSettingUI(jsonData);
	}

	public String hasUserCenter(String jsonData) {
		return ChannelSdk.hasUserCenter();
	}

	public void openSdkUserUI(String jsonData) {
		ChannelSdk.openSdkUserUI(jsonData);
	}

	public void checkSdkAuthorize(String jsonData) {
		ChannelSdk.checkSdkAuthorize(jsonData);
	}

	public void share(String jsonData) {
		ChannelSdk.share(jsonData);
	}

	public String getSdkInfo(String jsonData) {
		return ChannelSdk.getSdkInfo();
	}

	public void jumpBrowserWebView(String jsonData) {
		ChannelSdk.jumpBrowserWebView(jsonData);
	}

	public void openSDKUIBrowser(String jsonData) {
		ChannelSdk.openSDKUIBrowser(jsonData);
	}

	public void openWebView(String jsonData) {
		ChannelSdk.openWebView(jsonData);
	}

	public void hideWebView(String jsonData) {
		ChannelSdk.hideWebView(jsonData);
	}

	public void closeWebView(String jsonData) {
		ChannelSdk.closeWebView(jsonData);
	}

	public String getIsShowJoinQQGroup(String jsonData) {
		return ChannelSdk.getIsShowJoinQQGroup();
	}

	public String getJoinQQGroup(String jsonData) {
		return ChannelSdk.getJoinQQGroup();
	}

	/**
	 * This is the only forwarded call here that returns a boolean rather than a String.
	 */
	public boolean checkPermission(String jsonData) {
		return ChannelSdk.checkPermission(jsonData);
	}

	public void checkAndRequestPermission(String per0, String per1, String per2, String per3, String per4, String per5,
			String per6) {
		// The seven permission strings keep their positions, so per0 stays first.
		ChannelSdk.checkAndRequestPermission(per0, per1, per2, per3, per4, per5, per6);
	}

	/**
	 * 达成成就
	 */
	public void reachAchievement(String jsonData) {
		ChannelSdk.reachAchievement(jsonData);
	}

	public void preSetEmailConfig(String jsonData) {
		ChannelSdk.preSetEmailConfig(jsonData);
	}

	public void requestAppScore(String jsonData) {
		ChannelSdk.requestAppScore(jsonData);
	}

	/** SDK是否初始化完成 */
	public boolean isChannelSdkInitFinish() {
		return isChannelSdkOk;
	}

	public boolean isUnityInitFinish() {
		return isUnityOk;
	}
}
