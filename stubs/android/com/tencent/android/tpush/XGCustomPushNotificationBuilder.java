/*
 * Stand-in for Tencent push (XG) SDK's notification style builder: keeps the two icon ids.
 */
package com.tencent.android.tpush;

public class XGCustomPushNotificationBuilder
{
	private int _icon = 0;
	private int _largeIcon = 0;

	public XGCustomPushNotificationBuilder setIcon(int icon)
	{
		_icon = icon;
		return this;
	}

	public XGCustomPushNotificationBuilder setNotificationLargeIcon(int largeIcon)
	{
		_largeIcon = largeIcon;
		return this;
	}
}
