/*
 * Builds the upload body from a local file. On reply, it keeps the server's key as the current
 * download key and tells the game the upload succeeded, passing the key.
 */
package com.pribevan.mars.net.voice_uploadagent.handler;

import android.util.Base64;

import com.pribevan.mars.DSS.DSSManager;
import com.pribevan.mars.core.MarsMain;
import com.pribevan.mars.core.net.NetTaskHandlerBase;
import com.pribevan.mars.platform.MarsPlatform;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Uploads the file args[0]/args[1] to the DSS store; the reply's key is what downloads it.
 */
public class VoiceUploadHandler extends NetTaskHandlerBase
{
	public VoiceUploadHandler(int _id)
	{
		super(_id);
	}

	@Override
	public String GetTransmitData()
	{
		// args[0] is the directory and args[1] the file name; fileName is kept on the handler.
		fileName = args[1];
		File file = new File(args[0], fileName);
		// The buffer is sized to the file's length at this moment, cast to int.
		byte[] bytes = new byte[(int) file.length()];
		try
		{
			FileInputStream in = new FileInputStream(file);
			int read = 0;
			// read may return fewer bytes than asked, so it loops until the buffer is full.
			while( read < bytes.length )
				read += in.read(bytes, read, bytes.length - read);
			in.close();
		}
		catch (IOException e)
		{
			// NetMgr reports it through OnNetError.
			throw new RuntimeException(e);
		}
		// Form body: a0 is the file name and a1 the file's Base64 without line breaks, both
		// URL-encoded. A non-null body makes NetMgr POST to the agent URL plus subUrl.
		return "a0=" + Encode(fileName) + "&a1=" + Encode(Base64.encodeToString(bytes, Base64.NO_WRAP));
	}

	@Override
	protected void OnReplyData(JSONObject data) throws JSONException
	{
		DSSManager.Instance().currentDownloadKey = data.getString("key");
		MarsMain.Instance().SendMessage("1", MarsPlatform.MARS_PLATFORM_MSG_VOICE_UPLOAD_SUCCESS, new String[]{data.getString("key")});
	}
}
