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
	protected void OnReplyData(JSONObject data) throws JSONException
	{
		TelephoneVerifyPlatform.Instance().OnReply(data);
	}

	@Override
	public void OnNetError(String _err)
	{
		super.OnNetError(_err);
		TelephoneVerifyPlatform.Instance().OnFailed();
	}
}
