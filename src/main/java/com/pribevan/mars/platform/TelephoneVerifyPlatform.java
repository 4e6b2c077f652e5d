package com.pribevan.mars.platform;

import com.pribevan.mars.core.common.utils.UjLog;
import com.pribevan.mars.net.NetMgr;
import com.pribevan.mars.net.NetworkDefine;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds a telephone number to the player with a verification code sent by SMS, and verifies the
 * player again later through that number. The server's replies fill the status getters and raise
 * the events of Callback.
 */
public class TelephoneVerifyPlatform
{
	public static MessageProcess Callback;
	private static TelephoneVerifyPlatform _instance = null;
	public static TelephoneVerifyPlatform Instance()
	{
		if( _instance == null )
			_instance = new TelephoneVerifyPlatform();
		return _instance;
	}

	public interface MessageProcess
	{
		void doEventHasBinded();
		void doEventBindSucceeded();
		void doEventBindFailed();
		void doEventTelephoneNumberRepeat();
		void doEventVerifyCodeTimeout();
		void doEventBindFailLock();
		void doEventRequestPassSucceeded();
		void doEventRequestPassFailed();
		void doEventVerifyCodeReady();
	}

	/**
	 * These fields mirror the latest server reply and change only in OnReply.
	 */
	private boolean _isBind = false;
	private boolean _isWaitToVerify = false;
	/**
	 * Set only when a status request goes out, but cleared by a reply or network failure of any
	 * telephone command.
	 */
	private boolean _isWaitingStatus = false;
	private long _bindFailTime = 0;
	private long _verifyCodeExpiryTime = 0;
	private long _passTime = 0;
	private int _bindFailCount = 0;
	private int _bindFailHistory = 0;

	/**
	 * Every command goes to MarsAgent, where NetMgr gives commands 20 to 24 to TelephoneHandler,
	 * which calls OnReply or OnFailed.
	 */
	private void Request(int cmd, String[] args)
	{
		NetMgr.Instance().TransmitCmd(NetworkDefine.AgentID.MarsAgent, cmd, args);
	}

	public void GetTelephoneVerifyStatus()
	{
		_isWaitingStatus = true;
		Request(NetworkDefine.CMD_TEL_STATUS, new String[0]);
	}

	public void StartTelephoneBind(String phoneNum)
	{
		Request(NetworkDefine.CMD_TEL_START_BIND, new String[]{phoneNum});
	}

	public void DoTelephoneBind(String verifyCode)
	{
		Request(NetworkDefine.CMD_TEL_DO_BIND, new String[]{verifyCode});
	}

	public void RequestTelephoneVerifyPass()
	{
		Request(NetworkDefine.CMD_TEL_REQUEST_PASS, new String[0]);
	}

	public void DoTelephoneVerifyPass(String verifyCode)
	{
		Request(NetworkDefine.CMD_TEL_DO_PASS, new String[]{verifyCode});
	}

	/**
	 * A server reply: the status, then the event it names, if any.
	 */
	public void OnReply(JSONObject data) throws JSONException
	{
		// Cleared first, even if a missing key below throws.
		_isWaitingStatus = false;
		// Each key is required: a missing one throws JSONException, leaving the fields set so far
		// updated and raising no event.
		_isBind = data.getBoolean("bound");
		_isWaitToVerify = data.getBoolean("waitToVerify");
		_bindFailTime = data.getLong("lastFailTime");
		_verifyCodeExpiryTime = data.getLong("expiryTime");
		_passTime = data.getLong("passTime");
		_bindFailCount = data.getInt("failToday");
		_bindFailHistory = data.getInt("failTotal");

		// An event name that matches none of the cases below updates the status and raises
		// nothing.
		String event = data.getString("event");
		UjLog.LogInfo("TelephoneVerify event: " + event);
		switch( event )
		{
		case "HasBinded": Callback.doEventHasBinded(); break;
		case "BindSucceeded": Callback.doEventBindSucceeded(); break;
		case "BindFailed": Callback.doEventBindFailed(); break;
		case "TelephoneNumberRepeat": Callback.doEventTelephoneNumberRepeat(); break;
		case "VerifyCodeTimeout": Callback.doEventVerifyCodeTimeout(); break;
		case "BindFailLock": Callback.doEventBindFailLock(); break;
		case "RequestPassSucceeded": Callback.doEventRequestPassSucceeded(); break;
		case "RequestPassFailed": Callback.doEventRequestPassFailed(); break;
		case "VerifyCodeReady": Callback.doEventVerifyCodeReady(); break;
		default: break;
		}
	}

	/**
	 * A request that got no status: no longer waiting for one.
	 */
	public void OnFailed()
	{
		// Called on network failure; the status fields keep their previous values.
		_isWaitingStatus = false;
	}

	public boolean IsBind()
	{
		return _isBind;
	}

	public long GetBindFailTime()
	{
		return _bindFailTime;
	}

	public long GetVerifyCodeExpiryTime()
	{
		return _verifyCodeExpiryTime;
	}

	public long GetPassTime()
	{
		return _passTime;
	}

	public int GetBindFailCount()
	{
		return _bindFailCount;
	}

	public int GetBindFailHistory()
	{
		return _bindFailHistory;
	}

	public boolean IsWaitToVerify()
	{
		return _isWaitToVerify;
	}

	public boolean IsWaitingStatus()
	{
		return _isWaitingStatus;
	}
}
