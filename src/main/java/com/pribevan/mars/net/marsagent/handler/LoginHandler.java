package com.pribevan.mars.net.marsagent.handler;

import com.pribevan.mars.core.LoginMgr;
import com.pribevan.mars.core.net.NetTaskHandlerBase;
import com.pribevan.mars.platform.MarsPlatform;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One-click, player id, SNS and Facebook logins: all reply with the account and its tokens.
 */
public class LoginHandler extends NetTaskHandlerBase
{
	public LoginHandler(int _id)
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
				LoginMgr.Instance().OnLoginSucceeded(data);
			else
				LoginMgr.Instance().OnLoginFailed(MarsPlatform.MARS_PLATFORM_MSG_ERROR, data.optString("msg"));
		}
		catch (JSONException e)
		{
			LoginMgr.Instance().OnLoginFailed(MarsPlatform.MARS_PLATFORM_MSG_ERROR, e.toString());
		}
	}

	@Override
	public void OnNetError(String _err)
	{
		LoginMgr.Instance().OnLoginFailed(MarsPlatform.MARS_PLATFORM_MSG_NET_ERROR, _err);
	}
}
