package com.pribevan.mars.net.marsagent.handler;

import com.pribevan.mars.core.MarsMain;
import com.pribevan.mars.core.net.NetTaskHandlerBase;
import com.pribevan.mars.platform.MarsPlatform;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Command 999 of every agent: the reply's args go to the game as an additional protocol message.
 */
public class AdditionalProtocolHandler extends NetTaskHandlerBase
{
	public AdditionalProtocolHandler(int _id)
	{
		super(_id);
	}

	@Override
	protected void OnReplyData(JSONObject data) throws JSONException
	{
		JSONArray list = data.getJSONArray("args");
		String[] values = new String[list.length()];
		for( int i = 0; i < values.length; i++ )
			values[i] = list.getString(i);
		MarsMain.Instance().SendMessage("1", MarsPlatform.MARS_PLATFORM_MSG_ADD_PROTOCOL, values);
	}
}
