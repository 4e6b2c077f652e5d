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
	public void OnNetReply()
	{
		try
		{
			JSONObject data = new JSONObject(reply);
			if( data.getInt("code") == 0 )
				LoginMgr.Instance().OnBindSucceeded(data.getString("fbId"));
			else
				LoginMgr.Instance().OnBindFailed(data.optString("msg"));
		}
		catch (JSONException e)
		{
			LoginMgr.Instance().OnBindFailed(e.toString());
		}
	}

	@Override
	public void OnNetError(String _err)
	{
		LoginMgr.Instance().OnBindFailed(_err);
	}
}
