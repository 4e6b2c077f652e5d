package com.pribevan.mars.core.common.utils;

import android.app.ProgressDialog;

import com.pribevan.mars.core.MarsMain;

/**
 * One progress dialog on the game's activity, shown while the platform waits for the server.
 */
public class WaitProgress
{
	private static WaitProgress _instance = null;
	public static WaitProgress Instance()
	{
		if( null == _instance )
			_instance = new WaitProgress();
		return _instance;
	}

	private ProgressDialog _dialog = null;
	private String _message = "";

	/**
	 * Used by the next ShowProgress, and by the one on screen.
	 */
	public void SetProgressMessage(String message)
	{
		_message = message;
		if( _dialog != null )
			_dialog.setMessage(message);
	}

	public void ShowProgress()
	{
		if( _dialog == null )
		{
			_dialog = new ProgressDialog(MarsMain.Instance().GetActivity());
			_dialog.setCancelable(false);
		}
		_dialog.setMessage(_message);
		_dialog.show();
	}

	public void DismissProgress()
	{
		if( _dialog != null )
		{
			_dialog.dismiss();
			_dialog = null;
		}
	}
}
