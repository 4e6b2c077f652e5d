/*
 * Passes the fbId from a successful reply to LoginMgr as a bind success, and hands a network error
 * to LoginMgr as a bind failure.
 */
package com.pribevan.mars.net.marsagent.handler;

import com.pribevan.mars.core.LoginMgr;
import com.pribevan.mars.core.net.NetTaskHandlerBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds the signed-in Facebook id to the logged-in player.
 */
public class BindFacebookHandler extends NetTaskHandlerBase
{
	public BindFacebookHandler(int _id)
	{
		super(_id);
	}

	@Override
	protected void OnReplyData(JSONObject data) throws JSONException
	{
		LoginMgr.Instance().OnBindSucceeded(data.getString("fbId"));
	}

	@Override
	public void OnNetError(String _err)
	{
		// Does not call the base OnNetError, so LoginMgr alone handles the error.
		LoginMgr.Instance().OnBindFailed(_err);
	}
}
