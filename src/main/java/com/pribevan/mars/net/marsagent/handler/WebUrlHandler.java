package com.pribevan.mars.net.marsagent.handler;

import com.pribevan.mars.core.net.NetTaskHandlerBase;
import com.pribevan.mars.view.ViewDefine;
import com.pribevan.mars.view.ViewMgr;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Command 15: the address of the web page, shown in the web billing frame with the request's
 * redirect number (its 6th field).
 */
public class WebUrlHandler extends NetTaskHandlerBase
{
	public WebUrlHandler(int _id)
	{
		super(_id);
	}

	@Override
	protected void OnReplyData(JSONObject data) throws JSONException
	{
		ViewMgr.Instance().SwitchFrame(ViewDefine.FRAME_ID_UJ_WEB_BILLING, false, true, new Object[]{data.getString("url"), args[5]});
	}
}
