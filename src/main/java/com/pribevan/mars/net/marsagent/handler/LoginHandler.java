/*
 * Routes every login reply to LoginMgr: the whole data object on success, and on failure a message
 * code that tells a server-reported error apart from a network error.
 */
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
	protected void OnReplyData(JSONObject data) throws JSONException
	{
		LoginMgr.Instance().OnLoginSucceeded(data);
	}

	@Override
	protected void OnReplyError(String msg)
	{
		// Error text the server put in its reply.
		LoginMgr.Instance().OnLoginFailed(MarsPlatform.MARS_PLATFORM_MSG_ERROR, msg);
	}

	@Override
	public void OnNetError(String _err)
	{
		// Transport failure text, reported under the network error code.
		LoginMgr.Instance().OnLoginFailed(MarsPlatform.MARS_PLATFORM_MSG_NET_ERROR, _err);
	}
}
