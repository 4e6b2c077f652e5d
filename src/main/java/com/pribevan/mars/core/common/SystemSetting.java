/*
 * Stores string key/values in a properties file under the shared storage root. The whole file is
 * read on every get and rewritten on every set. No cache is kept, so each call reflects the file
 * as it is now.
 */
package com.pribevan.mars.core.common;

import android.os.Environment;

import com.pribevan.mars.core.common.utils.UjLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Key/values kept in a file on the device's shared storage, so they outlive the app's own data.
 */
public class SystemSetting
{
	private static SystemSetting _instance = null;
	public static SystemSetting Instance()
	{
		if( null == _instance )
			_instance = new SystemSetting();
		return _instance;
	}

	private final File _file = new File(Environment.getExternalStorageDirectory(), ".pribevan/system_setting.properties");

	public void SetValue(String key, String value)
	{
		// Each set loads the file, changes one key and writes all keys back; a failed load gives
		// an empty set, so the write then keeps only this key.
		Properties values = Load();
		values.setProperty(key, value);
		try
		{
			// Creates the hidden folder on the first write.
			_file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(_file);
			values.store(out, null);
			out.close();
		}
		catch (IOException e)
		{
			UjLog.LogErr("SystemSetting SetValue failed: " + e);
		}
	}

	/**
	 * "" when the key has no value.
	 */
	public String GetValue(String key)
	{
		return Load().getProperty(key, "");
	}

	private Properties Load()
	{
		Properties values = new Properties();
		if( _file.exists() )
		{
			try
			{
				FileInputStream in = new FileInputStream(_file);
				values.load(in);
				in.close();
			}
			catch (IOException e)
			{
				UjLog.LogErr("SystemSetting load failed: " + e);
			}
		}
		return values;
	}
}
