/*
 * Stand-in for Tencent push (XG) SDK's configuration: the device token that registration made.
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig
{
	/** The token kept by XGPushManager.registerPush, or null before the device registered. */
	public static String getToken(Context context)
	{
		return XGPushManager.Prefs(context).getString(XGPushManager.KEY_TOKEN, null);
	}
}
