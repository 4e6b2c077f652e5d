/*
 * Builds and shows a two-button dialog on MarsMain's activity, calling the Event's OnConfirm for
 * the positive button and OnCancel for the negative one.
 */
package com.pribevan.mars.core.common.utils;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.pribevan.mars.core.MarsMain;

/**
 * A confirm/cancel question on the game's activity.
 */
public class UjAlertDialog
{
	private static UjAlertDialog _instance = null;
	public static UjAlertDialog Instance()
	{
		if( null == _instance )
			_instance = new UjAlertDialog();
		return _instance;
	}

	public interface Event
	{
		void OnConfirm();
		void OnCancel();
	}

	public void Create(String message, final Event event)
	{
		// Needs the activity set through MarsMain beforehand.
		AlertDialog.Builder builder = new AlertDialog.Builder(MarsMain.Instance().GetActivity(), UjTools.GetAlertDialogStyle());
		builder.setMessage(message);
		builder.setPositiveButton("\u78ba\u5b9a", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				event.OnConfirm();
			}
		});
		builder.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				event.OnCancel();
			}
		});
		// Back presses and outside touches do not close it, so the player must pick a button.
		builder.setCancelable(false);
		builder.show();
	}
}
