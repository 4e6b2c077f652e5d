/*
 * Stand-in for Tencent push (XG) SDK's manager; the SDK and its push service are not served by any
 * registry. Registration makes a device token and keeps it; an account registration binds that
 * account to the device and "*" unbinds it. State is kept in the app's preferences and logged.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class XGPushManager
{
	public static final String TAG = "XGPushManager";
	static final String KEY_TOKEN = "token";
	static final String KEY_ACCOUNT = "account";

	private static XGCustomPushNotificationBuilder _defaultBuilder = null;

	static SharedPreferences Prefs(Context context)
	{
		return context.getApplicationContext().getSharedPreferences("XGPush", Context.MODE_PRIVATE);
	}

	public static void registerPush(Context context, XGIOperateCallback callback)
	{
		String token = XGPushConfig.getToken(context);
		if (token == null)
		{
			token = UUID.randomUUID().toString().replace("-", "");
			Prefs(context).edit().putString(KEY_TOKEN, token).apply();
		}
		Log.i(TAG, "registered, token " + token);
		callback.onSuccess(token, 0);
	}

	public static void registerPush(Context context, String account, XGIOperateCallback callback)
	{
		registerPush(context, account);
		callback.onSuccess(XGPushConfig.getToken(context), 0);
	}

	/** Binds the account to this device; "*" removes the binding. */
	public static void registerPush(Context context, String account)
	{
		if ("*".equals(account))
			Prefs(context).edit().remove(KEY_ACCOUNT).apply();
		else
			Prefs(context).edit().putString(KEY_ACCOUNT, account).apply();
		Log.i(TAG, "account " + account);
	}

	public static void setDefaultNotificationBuilder(Context context, XGCustomPushNotificationBuilder builder)
	{
		_defaultBuilder = builder;
	}
}
