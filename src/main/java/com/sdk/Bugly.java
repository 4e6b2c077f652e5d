/*
 * Wraps Tencent Bugly's CrashReport. setCurrentContext must store a context before init, because
 * init hands _appContext to initCrashReport. reportRoleId tags later reports with a role ID.
 */
package com.sdk;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

public class Bugly
{
	private static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";

	private static Context _appContext = null;

	public static void setCurrentContext(Context context)
	{
		_appContext = context;
	}

	public static void init()
	{
		CrashReport.initCrashReport(_appContext, BUGLY_APP_ID, false);
	}

	public static void reportRoleId(String roleId)
	{
		CrashReport.setUserId(roleId);
	}

	public static void triggerCrash()
	{
		CrashReport.testJavaCrash();
	}
}
