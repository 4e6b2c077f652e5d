/*
 * Turns the server's order reply into a Google Play purchase of the named item under the given
 * order id. When the request fails on the network, the game is told the purchase failed.
 */
package com.pribevan.mars.net.marsagent.handler;

import com.pribevan.mars.GoogleIAB.GoogleIABPlugin;
import com.pribevan.mars.core.MarsMain;
import com.pribevan.mars.core.net.NetTaskHandlerBase;
import com.pribevan.mars.platform.GooglePlatform;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Commands 10 and 17: the server's order for an item, which is then bought on Google Play.
 */
public class OrderHandler extends NetTaskHandlerBase
{
	public OrderHandler(int _id)
	{
		super(_id);
	}

	@Override
	protected void OnReplyData(JSONObject data) throws JSONException
	{
		GoogleIABPlugin.Instance().Purchase(data.getString("orderId"), data.getString("item"));
	}

	@Override
	public void OnNetError(String _err)
	{
		// Base handling runs first; then the game gets the purchase-failed message on channel "2"
		// with "-1" as its only argument.
		super.OnNetError(_err);
		MarsMain.Instance().SendMessage("2", GooglePlatform.GOOGLE_PLATFORM_PURCHASE_FAIL_MSG, new String[]{"-1"});
	}
}
