/*
 * Wraps Facebook sign-in, sharing and game requests around FacebookStandIn. Each call routes its
 * outcome to the static Callback, tagged with the matching API constant. Login also stores the
 * friend list in FacebookFriendList and hands the user id and token to a listener.
 * GetGameRequestList refills the singleton's request list, which GetFacebookRequestDataList then
 * returns. Callback must be set before any of these run, since every path dereferences it.
 */
package com.pribevan.mars.platform;

import com.pribevan.mars.core.LoginMgr;
import com.pribevan.mars.core.MarsMain;
import com.pribevan.mars.facebook.FacebookRequestData;
import com.pribevan.mars.facebook.GraphApi.FacebookFriendList;

import java.util.ArrayList;

import standin.FacebookStandIn;

/**
 * Facebook sign-in, sharing and game requests. Each call reports success, cancel or error to
 * Callback with its API name as args[0].
 */
public class FacebookPlatform
{
	public static final String LOGIN_API = "Login";
	public static final String FRIENDLIST_API = "FriendList";
	public static final String POSTMESSAGE_API = "PostMessage";
	public static final String POSTPHOTO_API = "PostPhoto";
	public static final String SHAREPHOTO_API = "SharePhoto";
	public static final String SEND_GAME_REQUEST_API = "SendGameRequest";
	public static final String SEND_REQUEST_DATA_API = "SendRequestData";
	public static final String DELETE_REQUEST_API = "DeleteRequest";

	/**
	 * Shared by every call; each success, cancel or error is reported through it.
	 */
	public static MessageProcess Callback;
	private static FacebookPlatform _instance = null;
	public static FacebookPlatform Instance()
	{
		if( _instance == null )
			_instance = new FacebookPlatform();
		return _instance;
	}

	public interface MessageProcess
	{
		void doFacebookCallbackOnSuccess(String[] args);
		void doFacebookCallbackOnCancel(String[] args);
		void doFacebookCallbackOnError(String[] args);
	}

	public interface LoginListener
	{
		void OnLogin(String userId, String accessToken);
	}

	/**
	 * Filled only by GetGameRequestList and handed out as is by GetFacebookRequestDataList.
	 */
	private final ArrayList<FacebookRequestData> _requestDataList = new ArrayList<FacebookRequestData>();

	/**
	 * Reports each outcome of one API to Callback.
	 */
	private static FacebookStandIn.Result Report(final String api)
	{
		// Success carries {api, value}, cancel only {api}, and error {api, error}.
		return new FacebookStandIn.Result()
		{
			@Override
			public void OnSuccess(String value)
			{
				Callback.doFacebookCallbackOnSuccess(new String[]{api, value});
			}

			@Override
			public void OnCancel()
			{
				Callback.doFacebookCallbackOnCancel(new String[]{api});
			}

			@Override
			public void OnError(String error)
			{
				Callback.doFacebookCallbackOnError(new String[]{api, error});
			}
		};
	}

	/**
	 * Signs in, fetches the friend list, then hands the user id and token to the listener.
	 */
	public void Login(final LoginListener listener)
	{
		// Reports under LOGIN_API; the friend list step below is reported separately.
		final FacebookStandIn.Result report = Report(LOGIN_API);
		FacebookStandIn.SignIn(MarsMain.Instance().GetActivity(), new FacebookStandIn.Result()
		{
			@Override
			public void OnSuccess(String value)
			{
				// The sign-in value holds the user id and the access token separated by a comma;
				// user[0] is the id and user[1] the token.
				String[] user = value.split(",");
				report.OnSuccess(user[0]);
				// The friends are stored before FRIENDLIST_API is reported, so that callback can
				// already read them; the listener runs last.
				FacebookFriendList.SetFriends(FacebookStandIn.Friends());
				Callback.doFacebookCallbackOnSuccess(new String[]{FRIENDLIST_API});
				listener.OnLogin(user[0], user[1]);
			}

			@Override
			public void OnCancel()
			{
				report.OnCancel();
			}

			@Override
			public void OnError(String error)
			{
				report.OnError(error);
			}
		});
	}

	public static boolean IsBindFacebook()
	{
		return LoginMgr.Instance().IsBindFacebook();
	}

	public static String GetGameFBUserID()
	{
		return LoginMgr.Instance().GetFacebookUID();
	}

	public static void Sharer(String title, String link, String picLink, String desc)
	{
		// Reported under POSTMESSAGE_API.
		FacebookStandIn.Share(title, link, picLink, desc, Report(POSTMESSAGE_API));
	}

	public static void SharePhoto(byte[] data)
	{
		FacebookStandIn.SharePhoto(data, Report(SHAREPHOTO_API));
	}

	public static void SendGameRequest(String title, String message, boolean isEveryFriend)
	{
		FacebookStandIn.SendGameRequest(title, message, isEveryFriend, Report(SEND_GAME_REQUEST_API));
	}

	/**
	 * Fetches the kept game requests into GetFacebookRequestDataList.
	 */
	public static void GetGameRequestList()
	{
		// Cleared first, so the list holds only the requests from this fetch.
		ArrayList<FacebookRequestData> list = Instance()._requestDataList;
		list.clear();
		for( String[] request : FacebookStandIn.GameRequests() )
		{
			FacebookRequestData data = new FacebookRequestData();
			// Each request array is read as id, recipient, sender and creation time, in that
			// order.
			data.Request_ID = request[0];
			data.To_User_ID = request[1];
			data.From_User_ID = request[2];
			data.Create_Time = request[3];
			list.add(data);
		}
		// Reported with no value once the list is filled, from this same call.
		Callback.doFacebookCallbackOnSuccess(new String[]{SEND_REQUEST_DATA_API});
	}

	public static void DeleteGameRequest(String requestId)
	{
		FacebookStandIn.DeleteGameRequest(requestId, Report(DELETE_REQUEST_API));
	}

	public ArrayList<FacebookRequestData> GetFacebookRequestDataList()
	{
		// Returns the live list, which the next GetGameRequestList clears and refills.
		return _requestDataList;
	}
}
