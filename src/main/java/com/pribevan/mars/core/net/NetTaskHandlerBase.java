package com.pribevan.mars.core.net;

import com.pribevan.mars.core.common.utils.UjLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

/**
 * One request to an agent: NetMgr sends GetTransmitData() (form fields; null means a GET of the
 * agent's URL plus subUrl) and calls the hooks with the outcome. OnDownloadProcess runs on the
 * network thread, the other hooks on the main thread.
 */
public abstract class NetTaskHandlerBase
{
	protected final int id;
	public String[] args = new String[0];
	public String subUrl = null;
	public String fileName = "";
	/** The body of the agent's reply, for OnNetReply. */
	public String reply = "";

	public NetTaskHandlerBase(int _id)
	{
		id = _id;
	}

	/**
	 * The arguments as the form fields a0, a1, ...
	 */
	public String GetTransmitData()
	{
		StringBuilder data = new StringBuilder();
		for( int i = 0; i < args.length; i++ )
			data.append(i > 0 ? "&" : "").append("a").append(i).append("=").append(Encode(args[i]));
		return data.toString();
	}

	/**
	 * The reply is a JSON object whose "code" 0 means success: OnReplyData gets it, otherwise
	 * OnReplyError gets its "msg".
	 */
	public void OnNetReply()
	{
		try
		{
			JSONObject data = new JSONObject(reply);
			if( data.getInt("code") == 0 )
				OnReplyData(data);
			else
				OnReplyError(data.optString("msg"));
		}
		catch (JSONException e)
		{
			OnReplyError(e.toString());
		}
	}

	protected void OnReplyData(JSONObject data) throws JSONException
	{
		UjLog.LogInfo("cmd " + id + " reply: " + data);
	}

	protected void OnReplyError(String msg)
	{
		OnNetError(msg);
	}

	public void OnNetError(String _err)
	{
		UjLog.LogErr("cmd " + id + " net error: " + _err);
	}

	public void OnResponseCodeError(String _log, int _code)
	{
		OnNetError(_log + " (" + _code + ")");
	}

	public void OnDownloadProcess(HttpURLConnection _http)
	{
		UjLog.LogErr("cmd " + id + " is not a download");
	}

	public static String Encode(String value)
	{
		try
		{
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			throw new RuntimeException(e);
		}
	}
}
