/*
 * Turns numeric message codes, sent as strings from the billing and Play Games side, into calls on
 * a static MessageProcess callback. It also offers static entry points that start purchases,
 * order-list requests and achievement actions. The constructor maps each code to a public handler
 * through reflection. DoMessageProcess looks up the code and invokes its handler on the shared
 * instance, and each handler forwards the values to Callback, sometimes after reading values[0].
 * Callback must be assigned before any message is dispatched. Purchase and order-list requests go
 * out as MarsAgent commands through NetMgr.
 */
package com.pribevan.mars.platform;

import com.pribevan.mars.GoogleIAB.GoogleIABPlugin;
import com.pribevan.mars.GooglePlay.GooglePlayAPI;
import com.pribevan.mars.core.common.utils.UjLog;
import com.pribevan.mars.net.NetMgr;
import com.pribevan.mars.net.NetworkDefine;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class GooglePlatform
{
	public static String GOOGLE_PLATFORM_INIT_FINISHED_MSG					= "1";
	public static String GOOGLE_PLATFORM_PURCHASE_FINISHED_MSG 				= "2";
	public static String GOOGLE_PLATFORM_CANCEL_PURCHASE_MSG  				= "3";
	public static String GOOGLE_PLATFORM_PURCHASE_FAIL_MSG 					= "4";
	public static String GOOGLE_PLATFORM_GOOGLE_PLAY_SERVICE_NOT_SUPPORTED_MSG = "5";
	public static String GOOGLE_PLATFORM_MISS_GOOGLE_ACCOUNT_MSG 				= "6";
	public static String GOOGLE_PLATFORM_GOOGLE_RSA_KEY_NOT_MATCH	 			= "7";
	public static String GOOGLE_PLATFORM_CHARACTER_NOT_EXIST_MSG			= "8";
	public static String GOOGLE_PLATFORM_VERIFY_FAIL_MSG					= "9";
	public static String GOOGLE_PLATFORM_SEND_UJ_ORDER_LIST					= "10";
	public static String GOOGLE_PLATFORM_GOOGLE_PLAY_API_INIT_RESULT_MSG	= "11";

	/**
	 * Handlers use this without a null check. While it is null, a dispatched message throws, and
	 * DoMessageProcess only prints the exception.
	 */
	public static MessageProcess Callback;
	private static GooglePlatform _instance = null;
	/**
	 * Becomes true only after an init message whose first value is 1. A failed init or an RSA key
	 * mismatch sets it back to false.
	 */
	private boolean isSupplied = false;

	public static GooglePlatform Instance()
	{
		// Created lazily on the first call, with no locking. The public constructor still allows
		// other instances, each building its own map.
		if(_instance == null)
			_instance = new GooglePlatform();
		return _instance;
	}
	
	/**
	 * Keys are the code strings the constants held at construction time. Values are the public
	 * handler methods that take one String[].
	 */
	private Map<String, Method> mMsgProcesses = Collections.synchronizedMap(new HashMap<String, Method>());
	public GooglePlatform()
	{
		try
		{
			// getMethod finds only public methods. If any name is missing, the
			// NoSuchMethodException skips every later put, and those codes stay unmapped.
			mMsgProcesses.put(GOOGLE_PLATFORM_INIT_FINISHED_MSG, getClass().getMethod("MsgProcessInitFinished", new Class[]{String[].class}));
			mMsgProcesses.put(GOOGLE_PLATFORM_PURCHASE_FINISHED_MSG, getClass().getMethod("MsgProcessPurchaseFinished", new Class[]{String[].class}));
			mMsgProcesses.put(GOOGLE_PLATFORM_CANCEL_PURCHASE_MSG, getClass().getMethod("MsgProcessCancelPurchase", new Class[]{String[].class}));
			mMsgProcesses.put(GOOGLE_PLATFORM_PURCHASE_FAIL_MSG, getClass().getMethod("MsgProcessPurchaseFail", new Class[]{String[].class}));
			mMsgProcesses.put(GOOGLE_PLATFORM_GOOGLE_PLAY_SERVICE_NOT_SUPPORTED_MSG, getClass().getMethod("MsgProcessDeviceNotSupportGooglePlayService", new Class[]{String[].class}));
			mMsgProcesses.put(GOOGLE_PLATFORM_MISS_GOOGLE_ACCOUNT_MSG, getClass().getMethod("MsgProcessMissGoogleAccount", new Class[]{String[].class}));
			
			mMsgProcesses.put(GOOGLE_PLATFORM_GOOGLE_RSA_KEY_NOT_MATCH, getClass().getMethod("MsgProcessRSAKeyNotMatch", new Class[]{String[].class}));
			mMsgProcesses.put(GOOGLE_PLATFORM_VERIFY_FAIL_MSG, getClass().getMethod("MsgProcessVerifyFail", new Class[]{String[].class}));
			mMsgProcesses.put(GOOGLE_PLATFORM_SEND_UJ_ORDER_LIST, getClass().getMethod("MsgProcessUJOrderListCount", new Class<?>[]{String[].class}));
			mMsgProcesses.put(GOOGLE_PLATFORM_CHARACTER_NOT_EXIST_MSG, getClass().getMethod("MsgProcessCharacterNotExist", new Class[]{String[].class}));
			mMsgProcesses.put(GOOGLE_PLATFORM_GOOGLE_PLAY_API_INIT_RESULT_MSG, getClass().getMethod("MsgProcessGooglePlayApiInitResult", new Class[]{String[].class}));
		}
		catch (NoSuchMethodException e)
		{
			e.printStackTrace();
		}         		
	}
	
	public void DoMessageProcess(String msg, String[] values)
	{
		try
		{
			// For an unmapped code, get returns null and the NullPointerException lands in the
			// catch below. Exceptions thrown by a handler arrive wrapped in
			// InvocationTargetException. Wrapping values in an Object[] makes reflection pass the
			// array as the single argument instead of spreading it.
			mMsgProcesses.get(msg).invoke(Instance(), new Object[]{values});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void MsgProcessInitFinished(String[] values)
	{
		// values[0] must be an integer string. "1" means success and any other number means
		// failure, e.g. "0" calls doEventInitFailed.
		int result = Integer.parseInt(values[0]);
		if(result == 1)
		{
			isSupplied = true;
			Callback.doEventInitSucceeded(values);
		}
		else
		{
			isSupplied = false;
			Callback.doEventInitFailed(values);
		}
	}
	
	public void MsgProcessPurchaseFinished(String[] values)
	{
		Callback.doEventPurchaseSucceeded(values);
	}
	
	public void MsgProcessCancelPurchase(String[] values)
	{
		Callback.doEventUserCanceled(values);
	}
	
	public void MsgProcessPurchaseFail(String[] values)
	{
		// The parsed number is discarded. The call only makes a non-numeric values[0] throw before
		// the failure callback runs.
		Integer.parseInt(values[0]);
		Callback.doEventPurchaseFailed(values);
	}
	
	public void MsgProcessUJOrderListCount(String[] values)
	{
		int order_count = Integer.parseInt(values[0]);
		// A count of 0 or less reports nothing. The callback fires only when orders are pending,
		// e.g. "3" triggers doEventRequestGold.
		if(order_count > 0)
		{
			Callback.doEventRequestGold(values);
		}
	}
	
	public void MsgProcessDeviceNotSupportGooglePlayService(String[] values)
	{
		Callback.doEventDeviceNotSupportGooglePlayService(values);
	}
	
	public void MsgProcessMissGoogleAccount(String[] values)
	{
		Callback.doEventMissGoogleAccount(values);
	}
	
	public void MsgProcessRSAKeyNotMatch(String[] values)
	{
		// An RSA mismatch also clears the flag, so an earlier successful init no longer counts.
		isSupplied = false;
		UjLog.LogErr("Google RSA Key is not match between server and client.");
		Callback.doEventRSAKeyNotMatch(values);
	}
	
	public void MsgProcessCharacterNotExist(String[] values)
	{
		Callback.doEventCharacterNotExist(values);
	}
	
	public void MsgProcessVerifyFail(String[] values)
	{
		Callback.doEventVerifyFail(values);
	}
	
	public void MsgProcessGooglePlayApiInitResult(String[] values)
	{
		// "1" reports a connection, and any other integer reports a suspension.
		if(Integer.parseInt(values[0]) == 1)
			Callback.doEventGooglePlayApiConnected(values);
		else
			Callback.doEventGooglePlayApiConnectionSuspended(values);
	}
	
	public static void InitGoogleIAB(String RSAKey)
	{
		GoogleIABPlugin.Instance().Init(RSAKey);
	}
	
	public static void DoPurchase(String itemname)
	{
		UjLog.LogInfo("request uj order id");	
		// Only the item name is sent; the outcome arrives later through the message codes above.
		NetMgr.Instance().TransmitCmd(NetworkDefine.AgentID.MarsAgent, NetworkDefine.CMD_ORDER, new String[]{itemname});
	}
	
	public static void DoPurchaseMultiChar(String itemname, String proxyServerId, String proxyPlayerId)
	{
		// Uses the same order command shape, with the proxy server id and player id added in that
		// order.
		NetMgr.Instance().TransmitCmd(NetworkDefine.AgentID.MarsAgent, NetworkDefine.CMD_ORDER_MULTICHAR, 
				new String[]{itemname, proxyServerId, proxyPlayerId});
	}
	
	public static void RequestUJOrderList()
	{
		// The order list request carries an empty argument array.
		NetMgr.Instance().TransmitCmd(NetworkDefine.AgentID.MarsAgent, NetworkDefine.CMD_ORDER_LIST, new String[0]);
	}
	
	public static void RequestUJOrderListMultiChar(String proxyServerId, String proxyCharacterId)
	{
		NetMgr.Instance().TransmitCmd(NetworkDefine.AgentID.MarsAgent, NetworkDefine.CMD_ORDER_LIST_MULTICHAR, 
				new String[]{proxyServerId, proxyCharacterId});
	}
	
	public static void InitGooglePlayApi()
	{
		GooglePlayAPI.Instance().InitGoogleApiClient();
	}
	
	public static void ShowArchievemet()
	{
		GooglePlayAPI.Instance().ShowArchievemet();
	}
	
	public static void UnlockAchievement(String achievementId, boolean showsCompletionNotification) {
		GooglePlayAPI.Instance().UnlockAchievement(achievementId, showsCompletionNotification);
	}
	
	public static void IncrementAchievements(String achievementId, int numSteps) {
		GooglePlayAPI.Instance().IncrementAchievements(achievementId, numSteps);
	}
	
	/**
	 * Has one method per message code. Each handler passes the raw values array through unchanged.
	 */
	public interface MessageProcess
	{
		void doEventInitSucceeded(String[] param);

		void doEventInitFailed(String[] param);

		void doEventUserCanceled(String[] param);

		void doEventPurchaseSucceeded(String[] param);

		void doEventPurchaseFailed(String[] param);

		void doEventRequestGold(String[] param);
		
		void doEventDeviceNotSupportGooglePlayService(String[] param);
		
		void doEventMissGoogleAccount(String[] param);
		
		void doEventRSAKeyNotMatch(String[] param);
		
		void doEventCharacterNotExist(String[] param);
		
		void doEventVerifyFail(String[] param);
		
		void doEventGooglePlayApiConnected(String[] param);
		
		void doEventGooglePlayApiConnectionSuspended(String[] param);
	}
}
