/*
 * Turns each command into an HTTP request and runs it on one background thread, so requests go out
 * one at a time in the order they were transmitted. Transmit picks the handler from the agent and
 * command, builds the query with the player id and token, and queues Run. Run either POSTs the
 * handler's body or GETs with the query. It then posts the handler's reply, HTTP error or
 * exception back to the main looper. Voice downloads are the exception: the handler reads the open
 * connection itself on the network thread.
 */
package com.pribevan.mars.net;

import android.os.Handler;
import android.os.Looper;

import com.pribevan.mars.core.LoginMgr;
import com.pribevan.mars.core.common.utils.UjLog;
import com.pribevan.mars.core.common.utils.UjTools;
import com.pribevan.mars.core.net.NetTaskHandlerBase;
import com.pribevan.mars.net.gameagent.handler.TradeDataHandler;
import com.pribevan.mars.net.marsagent.handler.AdditionalProtocolHandler;
import com.pribevan.mars.net.marsagent.handler.BindFacebookHandler;
import com.pribevan.mars.net.marsagent.handler.LoginHandler;
import com.pribevan.mars.net.marsagent.handler.OrderHandler;
import com.pribevan.mars.net.marsagent.handler.OrderListHandler;
import com.pribevan.mars.net.marsagent.handler.TelephoneHandler;
import com.pribevan.mars.net.marsagent.handler.WebUrlHandler;
import com.pribevan.mars.net.voice_downloadagent.handler.VoiceDownloadHandler;
import com.pribevan.mars.net.voice_uploadagent.handler.VoiceUploadHandler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends commands to the server's agents, one at a time on a network thread, with the logged-in
 * player's id and token, and hands each outcome to the command's handler on the main thread.
 */
public class NetMgr
{
	private static NetMgr _instance = null;
	public static NetMgr Instance()
	{
		// Created on first use.
		if( null == _instance )
			_instance = new NetMgr();
		return _instance;
	}

	/**
	 * Applied separately to connecting and to reading.
	 */
	private static final int TIMEOUT_MS = 10000;
	/**
	 * A single worker thread means a slow request delays every request queued after it.
	 */
	private final ExecutorService _executor = Executors.newSingleThreadExecutor();
	private final Handler _mainHandler = new Handler(Looper.getMainLooper());

	public void TransmitCmd(NetworkDefine.AgentID agent, int cmd, String[] args)
	{
		// An empty sub adds no sub parameter to the query.
		Transmit(agent, cmd, "", args);
	}

	public void TransmitAdditionalCmd(NetworkDefine.AgentID agent, int cmd, int subCmd, String[] args)
	{
		// For example, cmd 999 with subCmd 7 gives a query starting "?cmd=999&sub=7".
		Transmit(agent, cmd, "&sub=" + subCmd, args);
	}

	private NetTaskHandlerBase CreateHandler(NetworkDefine.AgentID agent, int cmd)
	{
		// Checked before the agent switch, so command 999 on MarsAgent, GameAgent or ApiAgent
		// always gets AdditionalProtocolHandler. On the voice agents it falls through to their own
		// handlers.
		if( cmd == NetworkDefine.CMD_ADDITIONAL && agent != NetworkDefine.AgentID.VoiceUploadAgent && agent != NetworkDefine.AgentID.VoiceDownloadAgent )
			return new AdditionalProtocolHandler(cmd);
		// ApiAgent has no case of its own, so it only handles command 999.
		switch( agent )
		{
		case MarsAgent:
			switch( cmd )
			{
			case NetworkDefine.CMD_LOGIN_ONECLICK:
			case NetworkDefine.CMD_LOGIN_PLAYERID:
			case NetworkDefine.CMD_LOGIN_SNS:
			case NetworkDefine.CMD_LOGIN_FACEBOOK:
				return new LoginHandler(cmd);
			case NetworkDefine.CMD_BIND_FACEBOOK:
				return new BindFacebookHandler(cmd);
			case NetworkDefine.CMD_ORDER:
			case NetworkDefine.CMD_ORDER_MULTICHAR:
				return new OrderHandler(cmd);
			case NetworkDefine.CMD_ORDER_LIST:
			case NetworkDefine.CMD_ORDER_LIST_MULTICHAR:
			case NetworkDefine.CMD_ORDER_DELIVER:
				return new OrderListHandler(cmd);
			case NetworkDefine.CMD_WEB_URL:
				return new WebUrlHandler(cmd);
			case NetworkDefine.CMD_TEL_STATUS:
			case NetworkDefine.CMD_TEL_START_BIND:
			case NetworkDefine.CMD_TEL_DO_BIND:
			case NetworkDefine.CMD_TEL_REQUEST_PASS:
			case NetworkDefine.CMD_TEL_DO_PASS:
				return new TelephoneHandler(cmd);
			}
			break;
		// GameAgent command 3 shares its number with MarsAgent's SNS login; the agent tells them
		// apart.
		case GameAgent:
			if( cmd == NetworkDefine.CMD_TRADE_DATA )
				return new TradeDataHandler(cmd);
			break;
		// Both voice agents take any command number.
		case VoiceUploadAgent:
			return new VoiceUploadHandler(cmd);
		case VoiceDownloadAgent:
			return new VoiceDownloadHandler(cmd);
		default:
			break;
		}
		// A null result makes Transmit log the pair and send nothing.
		return null;
	}

	private void Transmit(final NetworkDefine.AgentID agent, final int cmd, String sub, String[] args)
	{
		final NetTaskHandlerBase handler = CreateHandler(agent, cmd);
		if( handler == null )
		{
			UjLog.LogErr("NetMgr: " + agent + " has no command " + cmd);
			return;
		}
		handler.args = args;
		// Built on the caller's thread, so the player id and token are the ones current when the
		// command was transmitted, not when it runs.
		final String query = "?cmd=" + cmd + sub
				+ "&pid=" + NetTaskHandlerBase.Encode(LoginMgr.Instance().GetPlayerID())
				+ "&token=" + NetTaskHandlerBase.Encode(LoginMgr.Instance().GetAccessToken());
		// The agent's path is appended directly to the server_url string resource.
		final String agentUrl = UjTools.GetStringResource("server_url") + agent.path;
		_executor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				Run(agent, handler, agentUrl, query);
			}
		});
	}

	private void Run(NetworkDefine.AgentID agent, final NetTaskHandlerBase handler, String agentUrl, String query)
	{
		HttpURLConnection http = null;
		try
		{
			// Runs on the network thread; an exception thrown here, such as a failed file read in
			// VoiceUploadHandler, reaches OnNetError through the catch below.
			String data = handler.GetTransmitData();
			// With a body, the URL is the agent URL plus the handler's subUrl, and the cmd, pid
			// and token query is not used. Without one, the request is a GET carrying that query.
			String url = data == null ? agentUrl + handler.subUrl : agentUrl + query;
			UjLog.LogInfo("NetMgr => " + url);
			http = (HttpURLConnection) new URL(url).openConnection();
			http.setConnectTimeout(TIMEOUT_MS);
			http.setReadTimeout(TIMEOUT_MS);
			if( data != null )
			{
				http.setDoOutput(true);
				http.setRequestMethod("POST");
				http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = http.getOutputStream();
				out.write(data.getBytes("UTF-8"));
				out.close();
			}
			// For a GET, this call is what sends the request.
			final int code = http.getResponseCode();
			// Any status but 200 skips reading the body and reports the agent and URL with the
			// code.
			if( code != HttpURLConnection.HTTP_OK )
			{
				final String log = agent + " " + url;
				Post(new Runnable() { public void run() { handler.OnResponseCodeError(log, code); } });
			}
			else if( agent == NetworkDefine.AgentID.VoiceDownloadAgent )
			{
				// Nothing is posted here. The handler must finish reading before returning,
				// because the finally block disconnects right after.
				handler.OnDownloadProcess(http);
			}
			else
			{
				// The whole body is read here on the network thread; only the handler call moves
				// to the main thread.
				handler.reply = ReadAll(http.getInputStream());
				Post(new Runnable() { public void run() { handler.OnNetReply(); } });
			}
		}
		catch (final Exception e)
		{
			// Covers bad URLs, timeouts, I/O errors and exceptions from GetTransmitData or
			// OnDownloadProcess.
			Post(new Runnable() { public void run() { handler.OnNetError(e.toString()); } });
		}
		finally
		{
			if( http != null )
				http.disconnect();
		}
	}

	private void Post(Runnable runnable)
	{
		_mainHandler.post(runnable);
	}

	private static String ReadAll(InputStream in) throws java.io.IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int read;
		while( (read = in.read(buffer)) != -1 )
			bytes.write(buffer, 0, read);
		in.close();
		// The bytes are decoded only after all reads are done, so a multi-byte UTF-8 character
		// split across two reads still decodes whole.
		return bytes.toString("UTF-8");
	}
}
