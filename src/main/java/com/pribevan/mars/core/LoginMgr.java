package com.pribevan.mars.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.pribevan.mars.MarsDefine;
import com.pribevan.mars.core.common.CommonDefineBase;
import com.pribevan.mars.core.common.SystemSetting;
import com.pribevan.mars.core.common.utils.UjLog;
import com.pribevan.mars.core.common.utils.UjTools;
import com.pribevan.mars.core.common.utils.WaitProgress;
import com.pribevan.mars.net.NetMgr;
import com.pribevan.mars.net.NetworkDefine;
import com.pribevan.mars.platform.FacebookPlatform;
import com.pribevan.mars.platform.MarsPlatform;
import com.pribevan.mars.view.ViewDefine;
import com.pribevan.mars.view.ViewMgr;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs the player in with the server and keeps the login info: the stored account in the app's
 * preferences (or, with MarsDefine.USE_SYSTEM_DATA, the ids through SystemSetting) and the last
 * login's tokens in memory. Every login ends in a MarsPlatform message.
 */
public class LoginMgr
{
	private static LoginMgr _instance = null;
	public static LoginMgr Instance()
	{
		if( null == _instance )
			_instance = new LoginMgr();
		return _instance;
	}

	private static boolean _flagFBBindLogin = false;
	private boolean _isUJLoginUI = false;
	private String _accessToken = "";
	private String _loginSession = "";
	private String _passKey = "";

	/**
	 * A successful LoginByOneClickV2 goes on to bind Facebook while this is set.
	 */
	public static void SetFlagFBBindLogin(boolean flag)
	{
		_flagFBBindLogin = flag;
	}

	/**
	 * The next login comes from the login panel, whose frames it closes or moves on.
	 */
	public void SetIsUJLoginUI(boolean isUJLoginUI)
	{
		_isUJLoginUI = isUJLoginUI;
	}

	private SharedPreferences Prefs()
	{
		return MarsMain.Instance().GetContext().getSharedPreferences("MarsLogin", Context.MODE_PRIVATE);
	}

	private String GetStored(String prefsKey, String sysKey)
	{
		if( MarsDefine.USE_SYSTEM_DATA && sysKey != null )
			return SystemSetting.Instance().GetValue(sysKey);
		return Prefs().getString(prefsKey, "");
	}

	private void SetStored(String prefsKey, String sysKey, String value)
	{
		if( MarsDefine.USE_SYSTEM_DATA && sysKey != null )
			SystemSetting.Instance().SetValue(sysKey, value);
		else
			Prefs().edit().putString(prefsKey, value).apply();
	}

	public String GetPlayerID()
	{
		return GetStored(CommonDefineBase.PREFS_PLAYERID, CommonDefineBase.SYS_SETTINGS_PID);
	}

	public String GetOneClickPassword()
	{
		return GetStored(CommonDefineBase.PREFS_ONCLICKPASSWORD, null);
	}

	public String GetUJUID()
	{
		return GetStored(CommonDefineBase.PREFS_UJ_ACCOUNT_UID, CommonDefineBase.SYS_SETTINGS_UJ_UID);
	}

	public String GetFacebookUID()
	{
		return GetStored(CommonDefineBase.PREFS_FACEBOOK_UID, null);
	}

	public boolean IsBindFacebook()
	{
		return Prefs().getBoolean(CommonDefineBase.PREFS_ISBIND, false);
	}

	public String GetAccessToken()
	{
		return _accessToken;
	}

	public String GetLoginSession()
	{
		return _loginSession;
	}

	public String GetPassKey()
	{
		return _passKey;
	}

	public boolean HasInfoForLogin()
	{
		return !GetPlayerID().isEmpty() && !GetOneClickPassword().isEmpty();
	}

	public void ClearInfoForLogin()
	{
		if( MarsDefine.USE_SYSTEM_DATA )
		{
			SystemSetting.Instance().SetValue(CommonDefineBase.SYS_SETTINGS_PID, "");
			SystemSetting.Instance().SetValue(CommonDefineBase.SYS_SETTINGS_UJ_UID, "");
		}
		Prefs().edit().clear().apply();
		_accessToken = "";
		_loginSession = "";
		_passKey = "";
	}

	/**
	 * Logs in with the stored account, or creates a one-click account when none is stored.
	 */
	public void LoginByOneClickV2()
	{
		if( HasInfoForLogin() )
			Request(NetworkDefine.CMD_LOGIN_PLAYERID, new String[]{GetPlayerID(), GetOneClickPassword()});
		else
			Request(NetworkDefine.CMD_LOGIN_ONECLICK, new String[0]);
	}

	public void LoginByPlayerIDWithPassword(String acc, String pwd)
	{
		Request(NetworkDefine.CMD_LOGIN_PLAYERID, new String[]{acc, pwd});
	}

	/**
	 * SNS login: type 13 takes "user,password".
	 */
	public void RequestHashedAccountIdBySnsV2(int snsType, String data)
	{
		Request(NetworkDefine.CMD_LOGIN_SNS, new String[]{String.valueOf(snsType), data});
	}

	/**
	 * Facebook sign-in, then the server finds or creates the account bound to that Facebook id.
	 */
	public void LoginByPribevanFacebook()
	{
		RequestWithFacebook(NetworkDefine.CMD_LOGIN_FACEBOOK);
	}

	/**
	 * Facebook sign-in, then the Facebook id is bound to the logged-in player.
	 */
	public void BindByPribevanFacebook()
	{
		RequestWithFacebook(NetworkDefine.CMD_BIND_FACEBOOK);
	}

	private void RequestWithFacebook(final int cmd)
	{
		FacebookPlatform.Instance().Login(new FacebookPlatform.LoginListener()
		{
			@Override
			public void OnLogin(String userId, String accessToken)
			{
				Request(cmd, new String[]{userId, accessToken});
			}
		});
	}

	private void Request(int cmd, String[] args)
	{
		WaitProgress.Instance().ShowProgress();
		NetMgr.Instance().TransmitCmd(NetworkDefine.AgentID.MarsAgent, cmd, args);
	}

	/**
	 * A login reply: the account is stored and the game told, or, for a new account made from
	 * the login panel, the success frame shows its id and password first.
	 */
	public void OnLoginSucceeded(JSONObject data) throws JSONException
	{
		WaitProgress.Instance().DismissProgress();
		SetStored(CommonDefineBase.PREFS_PLAYERID, CommonDefineBase.SYS_SETTINGS_PID, data.getString("playerId"));
		SetStored(CommonDefineBase.PREFS_UJ_ACCOUNT_UID, CommonDefineBase.SYS_SETTINGS_UJ_UID, data.getString("ujuid"));
		String fbId = data.getString("fbId");
		boolean isNew = data.getBoolean("isNew");
		Prefs().edit()
				.putString(CommonDefineBase.PREFS_ONCLICKPASSWORD, data.getString("password"))
				.putString(CommonDefineBase.PREFS_FACEBOOK_UID, fbId)
				.putBoolean(CommonDefineBase.PREFS_ISBIND, !fbId.isEmpty())
				.putBoolean(CommonDefineBase.PREFS_ISNEWACCOUNT, isNew)
				.apply();
		_accessToken = data.getString("accessToken");
		_loginSession = data.getString("loginSession");
		_passKey = data.getString("passKey");

		// A panel left by its exit button no longer counts.
		boolean fromUI = _isUJLoginUI && ViewMgr.Instance().HasOpenFrame();
		_isUJLoginUI = false;
		if( fromUI && isNew )
		{
			ViewMgr.Instance().SwitchFrame(ViewDefine.FRAME_ID_LOGIN_SUCCESS, true);
		}
		else
		{
			MarsMain.Instance().SendMessage("1", MarsPlatform.MARS_PLATFORM_MSG_SUCCESS, new String[]{_accessToken, _loginSession, _passKey});
			if( fromUI )
				ViewMgr.Instance().SendMessageToViewMgr(ViewMgr.MESSAGE_DELETE_ALL_FRAME, null);
		}
		if( _flagFBBindLogin )
		{
			_flagFBBindLogin = false;
			BindByPribevanFacebook();
		}
	}

	/**
	 * msg is MARS_PLATFORM_MSG_ERROR or MARS_PLATFORM_MSG_NET_ERROR. The login panel, if open,
	 * stays for another try.
	 */
	public void OnLoginFailed(String msg, String error)
	{
		UjLog.LogErr("login failed: " + error);
		WaitProgress.Instance().DismissProgress();
		_flagFBBindLogin = false;
		MarsMain.Instance().SendMessage("1", msg, new String[]{error});
	}

	public void OnBindSucceeded(String fbId)
	{
		WaitProgress.Instance().DismissProgress();
		Prefs().edit()
				.putString(CommonDefineBase.PREFS_FACEBOOK_UID, fbId)
				.putBoolean(CommonDefineBase.PREFS_ISBIND, true)
				.apply();
		MarsMain.Instance().SendMessage("1", MarsPlatform.MARS_PLATFORM_MSG_BIND_SUCCESS, new String[]{fbId});
	}

	public void OnBindFailed(String error)
	{
		UjLog.LogErr("Facebook bind failed: " + error);
		WaitProgress.Instance().DismissProgress();
		UjTools.SafeToast(error);
	}
}
