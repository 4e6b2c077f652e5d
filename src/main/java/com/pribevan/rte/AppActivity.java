/*
 * Creates a Cocos2dxSdk when the activity is created and passes pause, resume and destroy on to
 * it, calling the superclass first except on destroy, where the SDK is torn down before the
 * activity; new intents go to XgPush.
 */
package com.pribevan.rte;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sdk.XgPush;

import org.cocos2dx.lib.Cocos2dxSdk;

/**
 * The game's activity: starts the SDK bridge that the game script calls.
 */
public class AppActivity extends Activity
{
	private Cocos2dxSdk mSdk = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mSdk = new Cocos2dxSdk(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		mSdk.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		mSdk.onResume();
	}

	@Override
	protected void onDestroy()
	{
		mSdk.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		XgPush.onNewIntent(intent);
	}
}
