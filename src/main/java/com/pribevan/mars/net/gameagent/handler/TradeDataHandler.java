package com.pribevan.mars.net.gameagent.handler;

import com.pribevan.mars.core.common.utils.UjLog;
import com.pribevan.mars.core.net.NetTaskHandlerBase;

import org.json.JSONObject;

/**
 * GameAgent command 3: the web billing test's trade data, logged.
 */
public class TradeDataHandler extends NetTaskHandlerBase
{
	public TradeDataHandler(int _id)
	{
		super(_id);
	}

	@Override
	protected void OnReplyData(JSONObject data)
	{
		UjLog.LogInfo("TradeData => " + data);
	}
}
