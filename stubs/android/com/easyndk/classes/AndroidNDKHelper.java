/*
 * Stand-in for EasyNDK's AndroidNDKHelper, the bridge between the Cocos2d-x engine and Java (the
 * real one is native code that no registry serves). It keeps the receiver that the engine calls by
 * method name, and hands each Lua chunk meant for the engine to android.util.Log under one tag, so
 * a host or a test can read what the game told the script.
 */
package com.easyndk.classes;

import android.util.Log;

import org.json.JSONObject;

import java.lang.reflect.Method;

public class AndroidNDKHelper
{
	public static final String TAG = "AndroidNDKHelper";

	private static Object _receiver = null;

	public static void SetNDKReciever(Object receiver)
	{
		_receiver = receiver;
	}

	/**
	 * The engine's side of the bridge: calls the receiver's method of that name with the JSON
	 * parameters, as the native code does, and gives back what it returns.
	 */
	public static Object RecieveCppMessage(String methodName, JSONObject params) throws Exception
	{
		Method method = _receiver.getClass().getMethod(methodName, JSONObject.class);
		return method.invoke(_receiver, params);
	}

	/**
	 * Hands one Lua chunk to the engine.
	 */
	public static void SendMessage(String lua)
	{
		Log.i(TAG, lua);
	}
}
