package com.pribevan.mars.net.marsagent.handler;

import com.pribevan.mars.core.net.NetTaskHandlerBase;
import com.pribevan.mars.platform.TelephoneVerifyPlatform;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Commands 20 to 24: every telephone verification reply carries the status and maybe an event.
 */
public class TelephoneHandler extends NetTaskHandlerBase
{
	public TelephoneHandler(int _id)
	{
		super(_id);
	}

	@Override
	public void OnNetReply()
	{
		try
		{
			JSONObject data = new JSONObject(reply);
			if( data.getInt("code") == 0 )
				TelephoneVerifyPlatform.Instance().OnReply(data);
			else
				OnNetError(data.optString("msg"));
		}
		catch (JSONException e)
		{
			OnNetError(e.toString());
		}
	}

	@Override
	public void OnNetError(String _err)
	{
		super.OnNetError(_err);
		TelephoneVerifyPlatform.Instance().OnFailed();
	}
}
