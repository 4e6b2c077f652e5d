/*
 * A short-lived activity that requests the permissions named in its intent and reports one of
 * three outcomes: all granted, refused with never-ask-again on at least one, or refused otherwise.
 * With the "IsNative" extra the answer goes to PermissionManager as an int message; otherwise it
 * goes as a PermissionManager string message through MarsMain platform "0". It finishes once it
 * has answered.
 */
package com.pribevan.mars.core.common;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.pribevan.mars.core.MarsMain;

/**
 * Asks the system for the permissions in its intent ("permission" or "permissions"), reports the
 * answer to the PermissionManager and finishes.
 */
public class PermissionProxyActivity extends Activity
{
	private static final int REQUEST_CODE = 1;
	private String[] _permissions = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		String permission = getIntent().getStringExtra("permission");
		// A single "permission" extra wins over the "permissions" array.
		_permissions = permission != null ? new String[]{permission} : getIntent().getStringArrayExtra("permissions");
		requestPermissions(_permissions, REQUEST_CODE);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// An empty result counts as not granted, and since neverAskAgain stays false it is
		// reported as a cancel.
		boolean granted = grantResults.length > 0;
		boolean neverAskAgain = false;
		for( int i = 0; i < grantResults.length; i++ )
		{
			if( grantResults[i] != PackageManager.PERMISSION_GRANTED )
			{
				granted = false;
				// Refused and the system will not ask again.
				if( !shouldShowRequestPermissionRationale(permissions[i]) )
					neverAskAgain = true;
			}
		}
		int message = granted ? PermissionManager.MESSAGE_ONCONFIRM : neverAskAgain ? PermissionManager.MESSAGE_ONDENIED : PermissionManager.MESSAGE_ONCANCEL;
		if( getIntent().getBooleanExtra("IsNative", false) )
		{
			PermissionManager.Instance().SendMessageToPermissionManager(message, _permissions);
		}
		else
		{
			String msg = granted ? PermissionManager.PERMISSION_MSG_ONCONFIRM : neverAskAgain ? PermissionManager.PERMISSION_MSG_USRDENIED : PermissionManager.PERMISSION_MSG_ONCANCEL;
			MarsMain.Instance().SendMessage("0", msg, _permissions);
		}
		finish();
	}
}
