package com.pribevan.mars.core.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.pribevan.mars.core.MarsMain;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UjTools
{
	/**
	 * Id of the named resource of that type ("id", "layout", "drawable", "string", ...) in the app's
	 * package, or 0 if there is none.
	 */
	public static int GetResourceId(String type, String name)
	{
		Context context = MarsMain.Instance().GetContext();
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static String GetStringResource(String name)
	{
		return MarsMain.Instance().GetContext().getString(GetResourceId("string", name));
	}

	public static int GetIntResource(String name)
	{
		return MarsMain.Instance().GetContext().getResources().getInteger(GetResourceId("integer", name));
	}

	/**
	 * Shows the toast on the UI thread, whichever thread calls.
	 */
	public static void SafeToast(final String msg)
	{
		final Activity activity = MarsMain.Instance().GetActivity();
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
			}
		});
	}

	public static int GetAlertDialogStyle()
	{
		return android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;
	}

	/**
	 * 6 to 12 letters or digits.
	 */
	public static boolean CheckPasswordFormat(String pwd)
	{
		return pwd != null && pwd.matches("[A-Za-z0-9]{6,12}");
	}

	/**
	 * Saves the activity's current screen as a PNG in the app's pictures folder; an empty name
	 * gives one made from the time. Returns the file, or null if it could not be written.
	 */
	public static File Screenshot(String name, boolean toast)
	{
		Activity activity = MarsMain.Instance().GetActivity();
		View view = activity.getWindow().getDecorView();
		if( name.isEmpty() )
			name = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
		File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name + ".png");
		try
		{
			Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(bitmap));
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		}
		catch (Exception e)
		{
			UjLog.LogErr("Screenshot failed: " + e);
			return null;
		}
		if( toast )
			SafeToast(file.toString());
		return file;
	}
}
