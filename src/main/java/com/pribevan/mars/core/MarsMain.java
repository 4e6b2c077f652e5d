package com.pribevan.mars.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pribevan.mars.core.common.PermissionManager;
import com.pribevan.mars.core.common.utils.UjLog;
import com.pribevan.mars.platform.GooglePlatform;
import com.pribevan.mars.platform.MarsPlatform;

/**
 * Holds the game's activity and routes platform messages to their platform on the main thread.
 */
public class MarsMain
{
	private static MarsMain _instance = null;
	public static MarsMain Instance()
	{
		if( null == _instance )
			_instance = new MarsMain();
		return _instance;
	}

	private Activity _activity = null;
	private final Handler _handler = new Handler(Looper.getMainLooper());

	public void SetActivity(Activity activity)
	{
		_activity = activity;
	}

	public Activity GetActivity()
	{
		return _activity;
	}

	public Context GetContext()
	{
		return _activity.getApplicationContext();
	}

	/**
	 * platform "0" is the PermissionManager, "1" MarsPlatform and "2" GooglePlatform. The message
	 * is handled on a later pass of the main loop, never before this returns.
	 */
	public void SendMessage(final String platform, final String msg, final String[] values)
	{
		_handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if( platform.equals("0") )
					PermissionManager.Instance().DoMessageProcess(msg, values);
				else if( platform.equals("1") )
					MarsPlatform.Instance().DoMessageProcess(msg, values);
				else if( platform.equals("2") )
					GooglePlatform.Instance().DoMessageProcess(msg, values);
				else
					UjLog.LogErr("MarsMain SendMessage: platform " + platform + " not defined");
			}
		});
	}
}
