package com.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

public class PermissionUtil
{
	/**
	 * Opens this app's page in the system settings, where its permissions are granted.
	 */
	public static void openOpermissionSetting(Activity activity)
	{
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
		activity.startActivity(intent);
	}

	/**
	 * True when every permission is granted.
	 */
	public static boolean checkPermissions(Context context, String[] permissions)
	{
		for( String permission : permissions )
		{
			if( ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED )
				return false;
		}
		return true;
	}
}
