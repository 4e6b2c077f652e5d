/*
 * Stand-in for the Facebook SDK (sign-in, sharing, game requests, friends); the service is not
 * rebuilt. Called only by com.pribevan.mars.platform.FacebookPlatform. One local user signs in,
 * whose numeric id comes from the device; shares succeed; game requests are kept in memory.
 */
package standin;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class FacebookStandIn
{
	public static final String TAG = "FacebookStandIn";

	public interface Result
	{
		void OnSuccess(String value);

		void OnCancel();

		void OnError(String error);
	}

	private static String _userId = null;
	private static boolean _cancelNextSignIn = false;
	private static final Map<String, String> _friends = new LinkedHashMap<String, String>();
	/** Kept game requests: {id, to, from, created}. */
	private static final ArrayList<String[]> _requests = new ArrayList<String[]>();
	private static int _requestCounter = 0;

	/** The user closes the next sign-in dialog instead of signing in. */
	public static void CancelNextSignIn()
	{
		_cancelNextSignIn = true;
	}

	public static void AddFriend(String userId, String name)
	{
		_friends.put(userId, name);
	}

	/** Signs the device's user in; the result value is "userId,accessToken". */
	public static void SignIn(Context context, Result result)
	{
		if (_cancelNextSignIn)
		{
			_cancelNextSignIn = false;
			result.OnCancel();
			return;
		}
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		long number = Math.abs((long) String.valueOf(androidId).hashCode());
		_userId = String.valueOf(100000000000000L + number);
		Log.i(TAG, "signed in " + _userId);
		result.OnSuccess(_userId + "," + UUID.randomUUID().toString().replace("-", ""));
	}

	public static Map<String, String> Friends()
	{
		return new LinkedHashMap<String, String>(_friends);
	}

	public static void Share(String title, String link, String picture, String description, Result result)
	{
		if (link == null || link.isEmpty())
		{
			result.OnError("no link");
			return;
		}
		Log.i(TAG, "shared " + title + " " + link + " " + picture + " " + description);
		result.OnSuccess(link);
	}

	public static void SharePhoto(byte[] image, Result result)
	{
		if (image == null || image.length == 0)
		{
			result.OnError("no image");
			return;
		}
		Log.i(TAG, "shared photo of " + image.length + " bytes");
		result.OnSuccess(String.valueOf(image.length));
	}

	/** Sends a request to every friend, or to the first one; the value is the new ids. */
	public static void SendGameRequest(String title, String message, boolean everyFriend, Result result)
	{
		if (_userId == null)
		{
			result.OnError("not signed in");
			return;
		}
		if (_friends.isEmpty())
		{
			result.OnCancel();
			return;
		}
		StringBuilder ids = new StringBuilder();
		for (String friend : _friends.keySet())
		{
			String id = String.valueOf(++_requestCounter);
			_requests.add(new String[]{id, friend, _userId, String.valueOf(System.currentTimeMillis() / 1000)});
			ids.append(ids.length() > 0 ? "," : "").append(id);
			if (!everyFriend)
				break;
		}
		Log.i(TAG, "game request " + title + ": " + message + " -> " + ids);
		result.OnSuccess(ids.toString());
	}

	public static ArrayList<String[]> GameRequests()
	{
		return new ArrayList<String[]>(_requests);
	}

	public static void DeleteGameRequest(String requestId, Result result)
	{
		for (String[] request : _requests)
		{
			if (request[0].equals(requestId))
			{
				_requests.remove(request);
				result.OnSuccess(requestId);
				return;
			}
		}
		result.OnError("no request " + requestId);
	}
}
