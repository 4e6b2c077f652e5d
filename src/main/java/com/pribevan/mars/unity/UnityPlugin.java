/*
 * Lets engine-side code on any thread ask for a frame switch. SendMessageToPlugin queues a message
 * on a Handler bound to the main looper, and handleMessage then opens the web test frame or the
 * main frame, logging any other code.
 */
package com.pribevan.mars.unity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pribevan.mars.core.common.utils.UjLog;
import com.pribevan.mars.view.ViewDefine;
import com.pribevan.mars.view.ViewMgr;

/**
 * Messages from the game engine to the platform, run on the main thread.
 */
public class UnityPlugin
{
	public static final int MESSAGE_OPEN_WEB_FRAME = 0;
	public static final int MESSAGE_OPEN_MAIN_FRAME = 1;

	private static UnityPlugin _instance = null;
	public static UnityPlugin Instance()
	{
		if( _instance == null )
			_instance = new UnityPlugin();
		return _instance;
	}

	/**
	 * Bound to the main looper, so ViewMgr is always called from the UI thread.
	 */
	private final Handler _handler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch( msg.what )
			{
			case MESSAGE_OPEN_WEB_FRAME:
				ViewMgr.Instance().SwitchFrame(ViewDefine.FRAME_ID_WEBVIEW_TEST);
				break;
			case MESSAGE_OPEN_MAIN_FRAME:
				ViewMgr.Instance().SwitchFrame(ViewDefine.FRAME_ID_MAIN);
				break;
			default:
				UjLog.LogErr("UnityPlugin message " + msg.what + " not defined");
				break;
			}
		}
	};

	public void SendMessageToPlugin(int message, String[] args)
	{
		// args travel as the message's obj, though handleMessage does not read them.
		_handler.obtainMessage(message, args).sendToTarget();
	}
}
