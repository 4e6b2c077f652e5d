/*
 * Links the game's script layer to the PribeVan/Mars platform SDK. The public methods start login,
 * Facebook actions, Google in-app purchases and web pages. The SDK answers through three callback
 * objects that init installs. Each answer becomes a call string for SDK_LOGIN, SHARE_HELPER,
 * RECHARGE_BASE or a similar target and is sent with AndroidNDKHelper.SendMessage. Purchase state
 * sits in static fields: IAB callbacks set _iabInit and _iabMissAccount and doPurchase checks
 * them, while doPurchase saves _chargeType and _orderId so the server-grant callback can report
 * them back. The login-success callback starts IAB setup.
 */
package com.sdk;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.easyndk.classes.AndroidNDKHelper;
import com.pribevan.mars.AndroidJava.AndroidPlugin;
import com.pribevan.mars.MarsDefine;
import com.pribevan.mars.core.LoginMgr;
import com.pribevan.mars.core.common.utils.UjLog;
import com.pribevan.mars.facebook.FacebookRequestData;
import com.pribevan.mars.facebook.GraphApi.FacebookFriendList;
import com.pribevan.mars.platform.FacebookPlatform;
import com.pribevan.mars.platform.GooglePlatform;
import com.pribevan.mars.platform.MarsPlatform;
import com.pribevan.mars.platform.PartyTrackPlatform;
import com.pribevan.mars.platform.PribevanPlatform;

import java.util.ArrayList;
import java.util.Arrays;

public class PribeVan
{
	/**
	 * Set by init and used as the context for every Toast here, so a method that shows a Toast
	 * needs init to have run.
	 */
	private static Activity _gameActivity = null;
	/**
	 * Becomes true only in doEventInitSucceeded and is never reset in this class; doPurchase
	 * refuses to buy until it is true.
	 */
	private static boolean _iabInit = false;
	/**
	 * Set by doEventMissGoogleAccount; once true, doPurchase reports failure code -1 rather than
	 * buying, even if IAB did initialise.
	 */
	private static boolean _iabMissAccount = false;
    /**
     * Together with _orderId, this holds the most recent purchase started by doPurchase so
     * onPurchaseRes2Lua can report it back; starting a second purchase before the grant arrives
     * overwrites both.
     */
    private static String _chargeType = "";
    private static String _orderId = "";

	/**
	 * Must run before any other method: it stores the activity that the Toasts need and installs
	 * the callbacks that carry every SDK result back to the script.
	 */
	public static void init(Activity activity)
	{
		// 保存遊戲 Activity
		_gameActivity = activity;

		// 初始化 Platform Plugins
		new AndroidPlugin(_gameActivity);

		// 初始化遊戲回呼事件 Callback
		RegistCallbacks();

		// 設定除錯
		MarsDefine.Debug_Threadhold = 2;
	}

	/**
	 * Called from the login-success callback; the outcome comes back later through
	 * doEventInitSucceeded or doEventInitFailed.
	 */
	public static void initIAB()
	{
		GooglePlatform.InitGoogleIAB("YOUR_GOOGLE_PLAY_LICENSE_KEY");
	}

	//  openLogin: <cc.function> 開啟 PribeVan SDK登入介面
	//  Type: on-demand
	//  Input: none
	//  OutputGroup: onLoginRes2Lua
	public static void openLogin()
	{
		MarsPlatform.OpenLoginAccountPanel();
	}

	// quikLogin: <cc.function> 一鍵登入
	// Type: on-demand
	//	Input: none
	// OutputGroup: onLoginRes2Lua
	public static void quikLogin()
	{
		LoginMgr.Instance().LoginByOneClickV2();
	}

	// logout: <cc.function> 登出
	// Type: on-demand
	// Input: none
    // OutputGroup: none
	public static void logout()
	{
		LoginMgr.Instance().ClearInfoForLogin();
	}

	// BindFacebook: <cc.function> 選擇綁定 Facebook
	// Type: on-demand
	// Input: none
	// OutputGroup: onBindFb
	public static void bindFacebook()
	{
		Log.d("UJ", "bindFacebook");

		// If the account is already bound or is a Facebook account, only a toast appears; no bind
		// request is made and onBindFb is never sent.
		if(FacebookPlatform.IsBindFacebook())
		{
			Toast.makeText(_gameActivity, "此帳號為facebook帳號或已綁定facebook", Toast.LENGTH_LONG).show();
		}
		else
		{
			// The result comes back through the Mars doMsgProcessDelegateBindSuccess callback,
			// which sends onBindFb.
			LoginMgr.Instance().BindByPribevanFacebook();
		}
	}

	// shareFB: <cc.function> 選擇分享 Facebook
	// Type: on-demand
	// Input: title, link, picLink, desc
	// OutputGroup: none
	public static void shareFB(String title, String link, String picLink, String desc)
	{
		FacebookPlatform.Sharer(title, link, picLink, desc);
	}

	// shareFBPhoto: <cc.function> 分享自定義圖片至 Facebook
	// Type: on-demand
	// Input: mdata:圖片資料
	// OutputGroup: onSharePhoto
	public static void shareFBPhoto(byte[] mdata)
	{
		FacebookPlatform.SharePhoto(mdata);
	}

	// sendGameRequest: <cc.function> 傳送發出遊戲請求的通知
	// Type: on-demand
	// Input: title:字串 標題, message:字串 內容, isEveryFriend:布林
	// OutputGroup: onSendGameRequest
	public static void sendGameRequest(String title, String message, boolean isEveryFriend)
	{
		// Game requests need a Facebook-bound account; without one the user sees a toast and the
		// script gets no onSendGameRequest call.
		if(!FacebookPlatform.IsBindFacebook())
		{
			Log.d("UJ", "此帳號非fb帳號或未綁定fb");
			Toast.makeText(_gameActivity, "此帳號非facebook帳號或未綁定facebook", Toast.LENGTH_LONG).show();
		}
		else
		{
			FacebookPlatform.SendGameRequest(title, message, isEveryFriend);
		}
	}

	// deleteGameRequest:	<cc.function> 刪除遊戲請求的通知
	// Type: on-demand
	// Input: 	requestID:字串 要刪除的請求ID
	// OutputGroup: none
	public static void deleteGameRequest(String requestID)
	{
		FacebookPlatform.DeleteGameRequest(requestID);
	}

	// getGameRequestList:	<cc.function> 取得遊戲請求的通知
	// Type: on-demand
	// Input: none
	// OutputGroup: onGetGameRequestList
	public static void getGameRequestList()
	{
		FacebookPlatform.GetGameRequestList();
	}

	// doPurchase:	 <cc.function> 進行Google內購
	// Type: on-demand
	// Input: 	chargeType:字串 儲值項目(送往 SDK), orderId:字串 訂單ID, productId:字串 產品ID(未使用), serverId:字串 伺服器ID, roleId:字串 角色ID
	// OutputGroup: onPurchaseRes2Lua
	public static void doPurchase(String chargeType, String orderId, String productId, String serverId, String roleId)
	{
		// The checks run in this order, so a missing Google account takes priority: it reports -1
		// to CHANNEL_ASSIT_UJ even when IAB never initialised. If IAB is only not ready yet, the
		// user sees a toast and the script is told nothing.
		if(_iabMissAccount)
		{
			onGooglePurchaseFail(-1);
		}
		else if(!_iabInit)
		{
			Toast.makeText(_gameActivity, "初始化失敗", Toast.LENGTH_LONG).show();
		}
		else
		{
			// Saved before the purchase call so that doEventRequestGold can send them back later;
			// productId is never passed to the SDK.
			_chargeType = chargeType;
			_orderId = orderId;
			GooglePlatform.Instance().DoPurchaseMultiChar(chargeType, serverId, roleId);
		}
	}

	/***
	* requestOrderList: <cc.function> 取得GooglePlay訂單
	* Type: on-demand
	* Input: serverID: 字串 伺服器ID roleID: 字串 角色ID
	* OutputGroup: none
	*/
	public static void requestOrderList(String serverId, String roleId)
	{
		GooglePlatform.Instance().RequestUJOrderListMultiChar(serverId, roleId);
	}

	// startWeb: <cc.function> 開啟UserJoy 公告網頁
	// Type: on-demand
	// Input: nickName:字串 暱稱, serverId:字串 伺服器ID, redirectNo:字串 導向專案代號, roleId:字串 角色ID
	// OutputGroup: none
	public static void startWeb(String nickName, String serverId, String redirectNo, String roleId)
	{
		PribevanPlatform.StartUJWeb(nickName, serverId, redirectNo, roleId);
	}

	/**
	* @param eventCode 自訂的事件ID，傳遞後在 PartyTrack後台可以看到
	**/
	public static void setPartyTrackEvent(String eventCode)
	{
	 	PartyTrackPlatform.SendEvent(eventCode);
	}

	/**
	 * Each Regist method assigns the static Callback field of one platform class, so calling init
	 * again replaces the earlier handlers with new ones.
	 */
	private static void RegistCallbacks()
	{
		RegistMarsCallbacks();
		RegistFacebookCallbacks();
		RegistIABCallbacks();
	}

	// Registe U net SDK Callback
	private static void RegistMarsCallbacks()
	{
		MarsPlatform.Callback = new MarsPlatform.MessageProcess()
		{
			@Override
			// OnTest 測試連線
			public void doMsgProcessDelegateTest(String[] args)
			{
				Log.d("UJ", "doMsgProcessDelegateTest: " + Arrays.toString(args));
			}

			@Override
			// 登入成功
			public void doMsgProcessDelegateSuccess(String[] args)
			{
				Log.d("UJ", "doMsgProcessDelegateSuccess: " + Arrays.toString(args));
				// The player ID comes from LoginMgr and the token is the first SDK argument, so
				// args must have at least one element.
				String str_playerId	= LoginMgr.Instance().GetPlayerID();
				String str_accessToken	= args[0];
				onLoginRes2Lua(true, str_playerId, str_accessToken, "");

				// IAB setup starts again after each successful login, and its result sets _iabInit
				// or _iabMissAccount through the IAB callbacks.
				initIAB();
			}

			@Override
			// 登入失敗
			public void doMsgProcessDelegateError(String[] args)
			{
				Log.d("UJ", "doMsgProcessDelegateError: " + Arrays.toString(args));
				// All login failures go through onLoginRes2Lua with result false and empty IDs;
				// only the message tells an SDK error from a network error.
				onLoginRes2Lua(false, "", "", "登入出錯");
			}

			@Override
			// 網路失敗
			public void doMsgProcessDelegateNetError(String[] args)
			{
				Log.d("UJ", "doMsgProcessDelegateNetError: " + Arrays.toString(args));
				onLoginRes2Lua(false, "", "", "Net Error");
			}

			@Override
			// 綁定 facebook 綁定成功
			public void doMsgProcessDelegateBindSuccess(String[] args)
			{
				Log.d("UJ", "doMsgProcessDelegateBindSuccess: " + Arrays.toString(args));
				onBindFb();
			}

			@Override
			// 綁定 Facebook 補齊資料
			public void doMsgProcessDelegateAdditionalProtocol(String[] args)
			{
				Log.d("UJ", "doMsgProcessDelegateAdditionalProtocol: " + Arrays.toString(args));
			}
			@Override
			// 登出
			public void doMsgProcessClearUserInfo(String[] args)
			{
				Log.d("UJ", "doMsgProcessClearUserInfo: " + Arrays.toString(args));
				onLogoutRes2Lua();
			}
			@Override
			// 上傳聲音成功
			public void doMsgProcessVoiceUploadSuccess(String[] args)
			{
				Log.d("UJ", "doMsgProcessVoiceUploadSuccess: " + Arrays.toString(args));
			}

			@Override
			// 關閉登入介面
			public void doMsgProcessLoginViewClose(String[] args)
			{
				UjLog.LogInfo("[AndroidPlugin MarsPlatform] doMsgProcessLoginViewClose (none args)");
				// Closing the login view is reported as a failed login with an empty errMsg,
				// unlike the error and network cases, which carry text.
				onLoginRes2Lua(false, "", "", "");
			}
		};
	}

	private static void RegistFacebookCallbacks()
	{
		FacebookPlatform.Callback = new FacebookPlatform.MessageProcess()
		{
			@Override
			public void doFacebookCallbackOnSuccess(String[] args)
			{
				Log.d("UJ", "doFacebookCallbackOnSuccess: " + Arrays.toString(args));
				// args[0] names the Facebook API that finished; each branch compares it with a
				// platform constant, and an unmatched name does nothing past the log line.
				if(args[0].equals(FacebookPlatform.LOGIN_API))
				{
					// 登入成功由 MarsPlatform 回呼處理
				}
				else if(args[0].equals(FacebookPlatform.FRIENDLIST_API))
				{
					String list = "";
					ArrayList<String> flist = FacebookFriendList.GetFriendList();
					for(String uid : flist)
					{
						// Adds one line per friend in the form [name:uid], so two friends give
						// "[A:1]\n[B:2]\n"; an empty list gives "".
						list += "[" + FacebookFriendList.GetFriendName(uid) + ":" + uid + "]\n";
					}
					Log.d("UJ", "FacebookFriendList: " + list);
					onGetFriendList(list);
				}
				else if(args[0].equals(FacebookPlatform.POSTMESSAGE_API))
				{
					Log.d("UJ", "PostMessage Success, Do something");
				}
				else if(args[0].equals(FacebookPlatform.POSTPHOTO_API))
				{
					Log.d("UJ", "Postphoto Success, Do something");
				}
				else if(args[0].equals(FacebookPlatform.SHAREPHOTO_API))
				{
					Log.d("UJ", "Sharephoto Success, Do something");
					// 1 tells SHARE_HELPER the photo was shared; the cancel path sends 0 to the
					// same function.
					onSharePhoto(1);
				}
				else if(args[0].equals(FacebookPlatform.SEND_GAME_REQUEST_API))
				{
					onSendGameRequest();
				}
				else if(args[0].equals(FacebookPlatform.SEND_REQUEST_DATA_API))
				{
					Log.d("UJ", "GetGameRequestList Success");
					FacebookRequestData fbReqData;
					// Builds brace-wrapped table text: one request gives
					// {{requestID="r1",toFbID="a",fromFbID="b",createTime="t"},}, keeping each
					// entry's trailing comma, and an empty list gives {}.
					String list = "{";
					ArrayList<FacebookRequestData> requestDatas = FacebookPlatform.Instance().GetFacebookRequestDataList();
					for(int i = 0 ; i < requestDatas.size();i++)
					{
						fbReqData = requestDatas.get(i);
						String strFormat = "{requestID=\"%s\",toFbID=\"%s\",fromFbID=\"%s\",createTime=\"%s\"},";
						String str = String.format(strFormat,
							fbReqData.Request_ID,
							fbReqData.To_User_ID,
							fbReqData.From_User_ID,
							fbReqData.Create_Time);
						list += str;
					}
					list += "}";
					Log.d("UJ", "list : " + list);
					onGetGameRequestList(list);
				}
				else if(args[0].equals(FacebookPlatform.DELETE_REQUEST_API))
				{
					Log.d("UJ", "DeleteGameRequest Success");
				}
			}

			@Override
			public void doFacebookCallbackOnCancel(String[] args)
			{
				Log.d("UJ", "doFacebookCallbackOnCancel: " + Arrays.toString(args));
				// Only login and photo-share cancels reach the script; cancels of any other API
				// are only logged.
				if(args[0].equals(FacebookPlatform.LOGIN_API))
				{
					onLoginRes2Lua(false, "", "", "Facebook登入取消");
				}
				else if(args[0].equals(FacebookPlatform.SHAREPHOTO_API))
				{
					Log.d("UJ", "Sharephoto Cancel, Do something");
					onSharePhoto(0);
				}
			}

			@Override
			public void doFacebookCallbackOnError(String[] args)
			{
				Log.d("UJ", "doFacebookCallbackOnError: " + Arrays.toString(args));
				// Only login errors reach the script; errors from any other Facebook API are only
				// logged.
				if(args[0].equals(FacebookPlatform.LOGIN_API))
				{
					onLoginRes2Lua(false, "", "", "Facebook登入出錯");
				}
			}
		};
	}

	private static void RegistIABCallbacks()
	{
		GooglePlatform.Callback = new GooglePlatform.MessageProcess()
		{
			@Override
			public void doEventInitSucceeded(String[] args)
			{
				// Setting _iabInit below is what lets doPurchase go ahead.
				Log.d("UJ", "[IABCallbacks] doEventInitSucceeded");
				// 初始化成功
                _iabInit = true;
			}

			@Override
			public void doEventInitFailed(String[] args)
			{
				Log.d("UJ", "[IABCallbacks] doEventInitFailed");
				// 初始化失敗
			}

			@Override
			public void doEventPurchaseSucceeded(String[] args)
			{
				Log.d("UJ", "[IABCallbacks] doEventPurchaseSucceeded");
				// 收到購買成功通知
			}

			@Override
			public void doEventUserCanceled(String[] args)
			{
				Log.d("UJ", "[IABCallbacks] doEventUserCanceled");
				// 使用者取消購買
			}

			@Override
			public void doEventPurchaseFailed(String[] args)
			{
				Log.d("UJ", "[IABCallbacks] doEventPurchaseFailed");
				// 購買失敗
			}

			@Override
			public void doEventRequestGold(String[] args)
			{
				// The purchase is reported to the script only here, after the server grants it,
				// and not on doEventPurchaseSucceeded; the report carries the chargeType and
				// orderId that doPurchase saved.
				Log.d("UJ", "[IABCallbacks] doEventRequestGold");
				// 進行伺服器授權購買成功
				onPurchaseRes2Lua();
			}

			@Override
			public void doEventDeviceNotSupportGooglePlayService(String[] args)
			{
				Log.d("UJ", "[IABCallbacks] doEventDeviceNotSupportGooglePlayService");
				// 裝置不支援Google Play
			}

			@Override
			public void doEventMissGoogleAccount(String[] args)
			{
				// Nothing in this class clears the flag set below, so every later doPurchase fails
				// at once with -1.
				Log.d("UJ", "[IABCallbacks] doEventMissGoogleAccount");
				// 遺失google帳號
				_iabMissAccount = true;
			}

			@Override
			public void doEventRSAKeyNotMatch(String[] args)
			{
				Log.d("UJ", "[IABCallbacks] doEventRSAKeyNotMatch");
				// RSA金鑰不符
			}

			@Override
			public void doEventCharacterNotExist(String[] args)
			{
				Log.d("UJ", "[IABCallbacks] doEventCharacterNotExist");
				// 沒有角色資料
			}

			@Override
			public void doEventGooglePlayApiConnected(String[] args)
			{
				// GooglePlay的服務已連接
			}

			@Override
			public void doEventGooglePlayApiConnectionSuspended(String[] args)
			{
				// GooglePlay的服務已被暫時中斷
			}
            @Override
            public void doEventVerifyFail(String[] args)
            {
                Log.d("UJ", "[IABCallbacks] doEventVerifyFail");
            }
		};
	}

	private static void onSharePhoto(int value)
	{
		String tpl = "SHARE_HELPER.onShareCallBack(%d)";
		// %d formats the int, so 0 gives SHARE_HELPER.onShareCallBack(0).
		String strLua = String.format(tpl, value);
		AndroidNDKHelper.SendMessage(strLua);
	}

	private static void onGetFriendList(String args)
	{

	}

	private static void onGetGameRequestList(String args)
	{
		String tpl = "SHARE_HELPER.onGetTwFbGameRequestList(%s)";
		// args goes in without quotes, so it must already be valid script text, such as the brace
		// list built for SEND_REQUEST_DATA_API.
		String strLua = String.format(tpl, args);
		AndroidNDKHelper.SendMessage(strLua);
	}

	private static void onSendGameRequest()
	{
		String strLua = "SHARE_HELPER.onTwFbGameRequestCb(1)";
		AndroidNDKHelper.SendMessage(strLua);
	}

	private static void onBindFb()
	{
		String fbID = FacebookPlatform.GetGameFBUserID();
		String tpl = "TW_UJ_ANDROID_LOGIN.onBindFb(%s)";
		// The Facebook ID goes in without quotes here, while onLoginRes2Lua wraps it in quotes.
		String strLua = String.format(tpl, fbID);
		AndroidNDKHelper.SendMessage(strLua);
	}

	private static void onLoginRes2Lua(boolean result, String playerId, String token, String errMsg)
	{
		boolean isBindFb = FacebookPlatform.IsBindFacebook();
		String fbID = "";
		// fbID stays empty unless the account is bound; a successful login for player "p1" with
		// token "t" and no binding sends SDK_LOGIN.onLoginRes(true, "p1", "t", "", false, "").
		if(isBindFb)
		{
			fbID = FacebookPlatform.GetGameFBUserID();
		}
		String tpl = "SDK_LOGIN.onLoginRes(%b, \"%s\", \"%s\", \"%s\", %b, \"%s\")";
		String strLua = String.format(tpl, result, playerId, token, errMsg, isBindFb, fbID);
		AndroidNDKHelper.SendMessage(strLua);
	}
	private static void onLogoutRes2Lua()
	{
		String strLua = "SDK_LOGIN.onLogoutRes()";
		AndroidNDKHelper.SendMessage(strLua);
	}
	private static void onPurchaseRes2Lua()
	{
		String strFormat = "RECHARGE_BASE.shareRechargeObj():onRechargeRes(\"%s\", \"%s\")";
		// Uses the values saved by the latest doPurchase; if no purchase has started, both are
		// empty and the call is onRechargeRes("", "").
		String str = String.format(strFormat, _chargeType, _orderId);
		AndroidNDKHelper.SendMessage(str);
	}

	private static void onGooglePurchaseFail(int retCode)
	{
	    // Called only from doPurchase, always with -1, when a Google account is missing.
	    String str = String.format("CHANNEL_ASSIT_UJ.onGooglePurchaseFail(%d)", retCode);
	    AndroidNDKHelper.SendMessage(str);
	}
}
