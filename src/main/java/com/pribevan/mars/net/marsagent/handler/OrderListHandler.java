/*
 * Forwards the paid-order count from the server's reply to the game for all three order-list
 * commands.
 */
package com.pribevan.mars.net.marsagent.handler;

import com.pribevan.mars.core.MarsMain;
import com.pribevan.mars.core.net.NetTaskHandlerBase;
import com.pribevan.mars.platform.GooglePlatform;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Commands 12, 18 and 19: the count of paid orders that the server now delivers.
 */
public class OrderListHandler extends NetTaskHandlerBase
{
	public OrderListHandler(int _id)
	{
		super(_id);
	}

	@Override
	protected void OnReplyData(JSONObject data) throws JSONException
	{
		// The integer count is sent as text; a count of 3 arrives as "3".
		MarsMain.Instance().SendMessage("2", GooglePlatform.GOOGLE_PLATFORM_SEND_UJ_ORDER_LIST, new String[]{String.valueOf(data.getInt("count"))});
	}
}
