/*
 * Bridges the game engine to the app's platform services. It sends additional protocol commands
 * through three network agents, opens login and web frames, drives voice recording and playback,
 * reads and writes system settings, and implements the BasePlatform init and login hooks. Incoming
 * platform messages arrive as numeric code strings. The constructor maps each code to a public
 * handler through reflection, DoMessageProcess invokes that handler on the shared instance, and
 * every handler forwards to the static Callback, which must be set first. Opening the login panel
 * first asks for storage permissions on Android 6.0 and later, then picks a login frame based on
 * saved login data.
 */
package com.pribevan.mars.platform;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;

import com.pribevan.mars.DSS.DSSManager;
import com.pribevan.mars.MarsDefine;
import com.pribevan.mars.core.LoginMgr;
import com.pribevan.mars.core.MarsMain;
import com.pribevan.mars.core.common.PermissionManager;
import com.pribevan.mars.core.common.SystemSetting;
import com.pribevan.mars.core.common.utils.UjLog;
import com.pribevan.mars.core.common.utils.UjTools;
import com.pribevan.mars.net.NetMgr;
import com.pribevan.mars.net.NetworkDefine;
import com.pribevan.mars.recordofvoice.VoiceRecorder;
import com.pribevan.mars.unity.UnityPlugin;
import com.pribevan.mars.view.ViewDefine;
import com.pribevan.mars.view.ViewMgr;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MarsPlatform extends BasePlatform implements BasePlatform.PlatformDelegate
{
	/**
	 * Handlers call this without a check. While it is null, dispatched messages throw, and
	 * DoMessageProcess only prints the exception.
	 */
	public static MessageProcess Callback;
	private static MarsPlatform _instance = null;
	public static MarsPlatform Instance()
	{
		// Created lazily without locking. The public constructor still allows separate instances,
		// each with its own map.
		if(_instance == null)
			_instance = new MarsPlatform();
		return _instance;
	}
	
	// Sends an additional protocol command through the given agent.
	public static void AdditionalMarsProtocol(int _subCmd, String[] _args)
	{
		// The three Additional methods differ only in the agent, which here is MarsAgent. All of
		// them use CMD_ADDITIONAL and pass the sub command and arguments through as given.
		NetMgr.Instance().TransmitAdditionalCmd(NetworkDefine.AgentID.MarsAgent, NetworkDefine.CMD_ADDITIONAL, _subCmd, _args);
	}
	
	public static void AdditionalGameProtocol(int _subCmd, String[] _args)
	{
		NetMgr.Instance().TransmitAdditionalCmd(NetworkDefine.AgentID.GameAgent, NetworkDefine.CMD_ADDITIONAL, _subCmd, _args);
	}

	public static void AdditionalApiProtocol(int _subCmd, String[] _args)
	{
		NetMgr.Instance().TransmitAdditionalCmd(NetworkDefine.AgentID.ApiAgent, NetworkDefine.CMD_ADDITIONAL, _subCmd, _args);
	}

	// 開啟 WebFrame
	public static void UnityFC_OpenWebFrame()
	{
		// This will callback Unity with MESSAGE_OPEN_WEB_FRAME message.
		UnityPlugin.Instance().SendMessageToPlugin(UnityPlugin.MESSAGE_OPEN_WEB_FRAME, null);
	}

	// 開啟 MainFrame
	public static void UnityFC_OpenMainFrame()
	{
		// This will callback Unity with MESSAGE_OPEN_MAIN_FRAME message.
		UnityPlugin.Instance().SendMessageToPlugin(UnityPlugin.MESSAGE_OPEN_MAIN_FRAME, null);
	}

	/**
	 * Unlike its static namesakes, this does not message Unity. It goes straight to ViewMgr and
	 * asks it to remove every frame.
	 */
	public void UnityFC_OpenMainFrame2()
	{
		ViewMgr.Instance().SendMessageToViewMgr(ViewMgr.MESSAGE_DELETE_ALL_FRAME, null);
	}

	public static void WebBillingTest_SendTradeData()
	{
		UjLog.LogErr("!!!!! WebBillingTest_SendTradeData");
		// Sends the trade data command to the game agent with no arguments. The error-level log
		// makes the call stand out in logs.
		NetMgr.Instance().TransmitCmd(NetworkDefine.AgentID.GameAgent, NetworkDefine.CMD_TRADE_DATA, new String[0]);
	}

	// 開啟登入面板
	public static void OpenLoginAccountPanel()
	{
		// Android only has runtime permission requests from API 23 (6.0). Older versions grant
		// storage permissions at install, so the login UI opens at once.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			// 要求讀取權限後，要執行的程序。
			PermissionManager.PermissionRequestCallbacks callBack = new PermissionManager.PermissionRequestCallbacks()
			{
				// On denial, a dialog offers the settings screen. Choosing it does not open the
				// login UI, while Cancel goes on to it.
				@Override
				public void OnDenied(String[] _permissionName)
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(MarsMain.Instance().GetActivity(), UjTools.GetAlertDialogStyle());
					builder.setMessage(UjTools.GetStringResource("gotopermissionsetting"));
					builder.setPositiveButton("確定", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
							UjLog.LogInfo("[AlertDialog] permission request onClick");
							PermissionManager.Instance().OpenPermissionSetting();
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
							UjLog.LogInfo("[AlertDialog] permission request OnCancel");
							OpenLoginUIProcess();
						}
					});
					builder.create().show();
				}

				@Override
				public void OnConfirm(String[] _permissionName)
				{
					UjLog.LogInfo("permission request OnConfirm");
					// Granting and dismissing lead to the same login flow. So the panel opens in
					// every case except a denial followed by the settings button.
					OpenLoginUIProcess();
				}

				@Override
				public void OnCancel(String[] _permissionName)
				{
					UjLog.LogInfo("permission request OnCancel");
					OpenLoginUIProcess();
				}
			};

			// 需要讀取權限的 permission list
			String[] PERMISSIONS_STORAGE = {
					"android.permission.READ_EXTERNAL_STORAGE",
					"android.permission.WRITE_EXTERNAL_STORAGE" };
			// The permission dialog is posted to the UI thread, because Android views must be
			// shown there and this method may be called from another thread.
			MarsMain.Instance().GetActivity().runOnUiThread( new Runnable()
			{
				@Override
				public void run() {
					// 要求使用權限，並自動加入權限確認彈跳視窗。
					PermissionManager.Instance().RequestPermissionsByDialog(PERMISSIONS_STORAGE,
							UjTools.GetStringResource("needpermission"), callBack);
				}
			});
		}
		else
			OpenLoginUIProcess();
	}

	public static void OpenLoginUIProcess()
	{
		// The flag is set before the frame is chosen, whichever frame that turns out to be.
		LoginMgr.Instance().SetIsUJLoginUI(true);
		// With saved login data, a bound Facebook account selects LOGIN_BIND and otherwise
		// LOGIN_QUICK. With no saved data, LOGIN_MAIN is shown, as for a first play.
		if(LoginMgr.Instance().HasInfoForLogin()) // Normal account login.
		{
	        if(FacebookPlatform.IsBindFacebook()) // Facebook login frame
				ViewMgr.Instance().SwitchFrame(ViewDefine.FRAME_ID_LOGIN_BIND);
	        else
				ViewMgr.Instance().SwitchFrame(ViewDefine.FRAME_ID_LOGIN_QUICK);
		}
		else // First play.
			ViewMgr.Instance().SwitchFrame(ViewDefine.FRAME_ID_LOGIN_MAIN);
	}

	/*****************************
	 * 語音
	*****************************/
	public static void RecordStart_SyncLock(int RecordSec)
	{
		// The toast is shown before recording starts. This overload passes the recording length in
		// seconds, while the next one passes none.
		UjTools.SafeToast(UjTools.GetStringResource("VoiceRecord"));
		VoiceRecorder.Instance().RecordStart_SyncLock(RecordSec);
	}

	public static void RecordStart_SyncLock()
	{
		UjTools.SafeToast(UjTools.GetStringResource("VoiceRecord"));
		VoiceRecorder.Instance().RecordStart_SyncLock();

	}

	public static void RecordStop_SyncLock()
	{
		VoiceRecorder.Instance().RecordStop_SyncLock();
	}

	public static void AdjustStreamVolum()
	{
		VoiceRecorder.Instance().AdjustStreamVolum();
	}

	public static void DownloadAndPlayFile(String _subUrl)
	{
		DSSManager.Instance().DownloadAndPlayFile(_subUrl);
	}
	/*****************************
	 * 語音
	 *****************************/

	@Override
	public void CB_init(Object[] _params)
	{
		UjLog.LogInfo("MarsPlatform : do init");
	}

	@Override
	public void CB_login(Object[] _params)
	{
		UjLog.LogInfo("MarsPlatform : do login");
		// _params must hold at least two Strings, the user name first and the password second.
		// Fewer elements or other types throw here.
		String userName = (String)_params[0];
		String password = (String)_params[1];
		// Sends both as one comma-joined string, e.g. "amy" and "pw1" become "amy,pw1".
		LoginMgr.Instance().RequestHashedAccountIdBySnsV2(13, userName + "," + password);
	}

	@Override
	protected boolean DoInitialize(Object[] _params)
	{
		// Both hooks run their callbacks synchronously and always report success by returning
		// true.
		CB_init(_params);
		return true;
	}

	@Override
	protected boolean DoLogin(Object[] _params)
	{
		CB_login(_params);
		return true;
	}

	public static void SetValue_SystemSetting(String _key, String _value)
	{
		// Values are stored and read as strings by key, passing straight through to SystemSetting.
		SystemSetting.Instance().SetValue(_key, _value);
	}

	public static String GetValue_SystemSetting(String _key)
	{
		return SystemSetting.Instance().GetValue(_key);
	}

	/**
	 * Only codes 0 to 4 and 9 to 12 are defined. Codes 5 to 8 have no handler, so dispatching them
	 * fails inside DoMessageProcess.
	 */
	public static String MARS_PLATFORM_TEST_MSG							= "0";
	public static String MARS_PLATFORM_MSG_SUCCESS 						= "1";
	public static String MARS_PLATFORM_MSG_ERROR 						= "2";
	public static String MARS_PLATFORM_MSG_NET_ERROR 					= "3";
	public static String MARS_PLATFORM_MSG_BIND_SUCCESS 				= "4";
	public static String MARS_PLATFORM_MSG_ADD_PROTOCOL 				= "9";
	public static String MARS_PLATFORM_MSG_CLEAR_USERINFO 				= "10";
	public static String MARS_PLATFORM_MSG_VOICE_UPLOAD_SUCCESS 		= "11";
	public static String MARS_PLATFORM_MSG_LOGIN_VIEW_CLOSE				= "12";
	
	private Map<String, Method> mMsgProcesses = Collections.synchronizedMap(new HashMap<String, Method>());
	public MarsPlatform()
	{
		try
		{
			// getMethod sees public methods, whether static or not. A missing name throws and
			// leaves every later code unmapped.
			mMsgProcesses.put(MARS_PLATFORM_TEST_MSG, getClass().getMethod("MsgProcessTest", new Class[]{String[].class}));
			mMsgProcesses.put(MARS_PLATFORM_MSG_SUCCESS, getClass().getMethod("MsgProcessSuccess", new Class[]{String[].class}));
			mMsgProcesses.put(MARS_PLATFORM_MSG_ERROR, getClass().getMethod("MsgProcessError", new Class[]{String[].class}));
			mMsgProcesses.put(MARS_PLATFORM_MSG_BIND_SUCCESS, getClass().getMethod("MsgProcessDelegateBindSuccess", new Class<?>[]{String[].class}));
			mMsgProcesses.put(MARS_PLATFORM_MSG_NET_ERROR, getClass().getMethod("MsgProcessNetError", new Class[]{String[].class}));
			mMsgProcesses.put(MARS_PLATFORM_MSG_ADD_PROTOCOL, getClass().getMethod("MsgProcessAdditionalProtocol", new Class<?>[]{String[].class}));
			mMsgProcesses.put(MARS_PLATFORM_MSG_CLEAR_USERINFO, getClass().getMethod("MsgProcessClearUserInfo", new Class<?>[]{String[].class}));
			mMsgProcesses.put(MARS_PLATFORM_MSG_VOICE_UPLOAD_SUCCESS, getClass().getMethod("MsgProcessVoiceUploadSuccess", new Class<?>[]{String[].class}));
			mMsgProcesses.put(MARS_PLATFORM_MSG_LOGIN_VIEW_CLOSE, getClass().getMethod("MsgProcessLoginViewClose", new Class<?>[]{String[].class}));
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
			// For the static handlers, reflection ignores the receiver. The single-element
			// Object[] hands the whole values array over as one argument.
			mMsgProcesses.get(msg).invoke(Instance(), new Object[]{values});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void MsgProcessTest(String[] values)
	{
		Callback.doMsgProcessDelegateTest(values);
	}
		
	public void MsgProcessSuccess(String[] values)
	{
		Callback.doMsgProcessDelegateSuccess(values);
	}
	
	public void MsgProcessError(String[] values)
	{
		Callback.doMsgProcessDelegateError(values);
	}
	
	public void MsgProcessNetError(String[] values)
	{
		Callback.doMsgProcessDelegateNetError(values);
	}
	
	/**
	 * The handlers from here on are static, yet reflection still invokes them through the map just
	 * like the instance handlers.
	 */
	public static void MsgProcessDelegateBindSuccess(String[] values)
	{
		Callback.doMsgProcessDelegateBindSuccess(values);
	}

	public static void MsgProcessAdditionalProtocol(String[] _args)
	{
		Callback.doMsgProcessDelegateAdditionalProtocol(_args);
	}

	public static void MsgProcessClearUserInfo(String[] values)
	{
		Callback.doMsgProcessClearUserInfo(values);
	}

	public static void MsgProcessVoiceUploadSuccess(String[] _values)
	{
		Callback.doMsgProcessVoiceUploadSuccess(_values);
	}
	
	public static void MsgProcessLoginViewClose(String[] values)
	{
		Callback.doMsgProcessLoginViewClose(values);
	}

	public static void UseSystemData(boolean value)
	{
		// Writes a static flag in MarsDefine directly, rather than going through SystemSetting.
		MarsDefine.USE_SYSTEM_DATA = value;		
	}

	/**
	 * Mirrors the message codes one to one. Every method receives the values array unchanged.
	 */
	public interface MessageProcess
	{
		void doMsgProcessDelegateTest(String[] param);

		void doMsgProcessDelegateSuccess(String[] param);

		void doMsgProcessDelegateError(String[] param);

		void doMsgProcessDelegateNetError(String[] param);

		void doMsgProcessDelegateBindSuccess(String[] param);

		void doMsgProcessDelegateAdditionalProtocol(String[] _args);

		void doMsgProcessClearUserInfo(String[] param);

		void doMsgProcessVoiceUploadSuccess(String[] param);
		
		void doMsgProcessLoginViewClose(String[] param);
	}
}
