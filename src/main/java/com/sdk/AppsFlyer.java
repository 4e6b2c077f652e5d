/*
 * Sends game analytics events to the AppsFlyer SDK. init stores the activity, starts tracking with
 * DEV_KEY and logs one ACTIVATED_APP event at once, so each call to init counts as one app open.
 * Every other method takes the stored activity's application context, builds a new HashMap from
 * AppsFlyer parameter names to the caller's values and passes it to trackEvent under a fixed event
 * name. Those methods dereference _gameActivity without a check, so init must run before any of
 * them.
 */
package com.sdk;

import android.app.Activity;
import android.content.Context;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

// Event Tracking using Appsflyer SDK

public class AppsFlyer
{
    private static final String DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";

	/**
	 * Set only by init and read by every tracking method; it stays null until init has run.
	 */
	private static Activity _gameActivity = null;

	public static void init(Activity activity)
    {
        _gameActivity = activity;

		// Start AppsFlyer SDK
		AppsFlyerLib.getInstance().startTracking(_gameActivity.getApplication(), DEV_KEY);
		// The launch event below and every later event use the application context taken from this
		// same stored activity.
		Context context = _gameActivity.getApplicationContext();

		// 記錄開啟 APP 次數
		Map<String, Object> eventValue = new HashMap<String, Object>();
		// af_success is boxed as the Integer 1, not a string, so the launch event always reports
		// success.
		eventValue.put("af_success", 1);
		AppsFlyerLib.getInstance().trackEvent(context, "ACTIVATED_APP", eventValue);
	}

    // 等級達成
    /*
    	參數:
    		af_level	指等級或關卡
    		af_score	指分數
    */
    public static void afLevel(String lev, String score)
    {
    	Context context = _gameActivity.getApplicationContext();

    	// 記錄發生「等級達成」事件
    	Map<String, Object> eventValue = new HashMap<String, Object>();
    	// Level and score are passed on as the caller's strings, with no parsing or range check
    	// here.
    	eventValue.put("af_level", lev);
		eventValue.put("af_score", score);
    	AppsFlyerLib.getInstance().trackEvent(context, "af_level_achieved", eventValue);
    }

    // 是否完成註冊
    /*
    	參數:
    		af_registration_method	註冊方式
    */
	public static void afRegMethod(String method)
	{
		Context context = _gameActivity.getApplicationContext();

		// 記錄發生「註冊」事件
		Map<String, Object> eventValue = new HashMap<String, Object>();
		eventValue.put("af_registration_method", method);
		AppsFlyerLib.getInstance().trackEvent(context, "af_complete_registration", eventValue);
	}

	// 教學關完成
	public static void afTutorialComplete(int success, String contentID)
	{
		Context context = _gameActivity.getApplicationContext();

		// 記錄發生「教學關完成」事件
		Map<String, Object> eventValue = new HashMap<String, Object>();
		// success is boxed as an Integer while the content ID stays a String, so one event map
		// holds mixed value types.
		eventValue.put("af_success", success);
		eventValue.put("af_content_id", contentID);
		AppsFlyerLib.getInstance().trackEvent(context, "af_tutorial_completion", eventValue);
	}

	// 成就達成
	public static void afUnlockedAchievement(String desc)
	{
		Context context = _gameActivity.getApplicationContext();

		// 記錄發生「成就達成」事件
		Map<String,Object> eventValue = new HashMap<String,Object>();
		eventValue.put("af_description", desc);
		AppsFlyerLib.getInstance().trackEvent(context, "af_achievement_unlocked", eventValue);
	}

    // 交易
    /*
    	參數:
    *		af_revenue	指金額
    *		af_content_type	指內容類型
    *		af_content_id	指產品 ID 或 SKU
    *		af_currency	指貨幣, 如：「USD」、「EUR」、「GBP」等
    */
	public static void afPurchase(int valueToSum, String contentType, String contentID, String currency)
	{
		Context context = _gameActivity.getApplicationContext();
		Map<String, Object> eventValue = new HashMap<String, Object>();
		// Revenue comes in as a whole-number int and is boxed as an Integer, so an amount is only
		// ever sent in whole units.
		eventValue.put("af_revenue", valueToSum);
		eventValue.put("af_content_type", contentType);
		eventValue.put("af_content_id", contentID);
		eventValue.put("af_currency", currency);
		AppsFlyerLib.getInstance().trackEvent(context, "af_purchase", eventValue);
	}
}
