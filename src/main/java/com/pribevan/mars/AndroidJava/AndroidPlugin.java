package com.pribevan.mars.AndroidJava;

import android.app.Activity;

import com.pribevan.mars.core.MarsMain;

/**
 * Initialises the platform plugins with the game's activity.
 */
public class AndroidPlugin
{
	public AndroidPlugin(Activity activity)
	{
		MarsMain.Instance().SetActivity(activity);
	}
}
