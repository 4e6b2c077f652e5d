package com.pribevan.mars.core.common.utils;

import android.util.Log;

import com.pribevan.mars.MarsDefine;

/**
 * Writes a message when its level (Err 0, Warn 1, Info 2) is at most MarsDefine.Debug_Threadhold.
 */
public class UjLog
{
	public static final String TAG = "Mars";

	public static void LogErr(String msg)
	{
		if( MarsDefine.Debug_Threadhold >= 0 )
			Log.e(TAG, msg);
	}

	public static void LogWarn(String msg)
	{
		if( MarsDefine.Debug_Threadhold >= 1 )
			Log.w(TAG, msg);
	}

	public static void LogInfo(String msg)
	{
		if( MarsDefine.Debug_Threadhold >= 2 )
			Log.i(TAG, msg);
	}
}
