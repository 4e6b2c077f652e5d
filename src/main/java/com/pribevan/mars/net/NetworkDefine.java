package com.pribevan.mars.net;

/**
 * The server's agents, each at its own path under the server URL setting, and the commands that
 * this client sends them.
 */
public class NetworkDefine
{
	public enum AgentID
	{
		MarsAgent("mars"),
		GameAgent("game"),
		ApiAgent("api"),
		VoiceUploadAgent("dss/upload"),
		VoiceDownloadAgent("dss/download/");

		public final String path;

		AgentID(String _path)
		{
			path = _path;
		}
	}

	// MarsAgent: login
	public static final int CMD_LOGIN_ONECLICK = 1;
	public static final int CMD_LOGIN_PLAYERID = 2;
	public static final int CMD_LOGIN_SNS = 3;
	public static final int CMD_LOGIN_FACEBOOK = 4;
	public static final int CMD_BIND_FACEBOOK = 5;
	// MarsAgent: Google billing orders
	public static final int CMD_ORDER = 10;
	public static final int CMD_ORDER_LIST = 12;
	public static final int CMD_WEB_URL = 15;
	public static final int CMD_ORDER_MULTICHAR = 17;
	public static final int CMD_ORDER_LIST_MULTICHAR = 18;
	public static final int CMD_ORDER_DELIVER = 19;
	// MarsAgent: telephone verification
	public static final int CMD_TEL_STATUS = 20;
	public static final int CMD_TEL_START_BIND = 21;
	public static final int CMD_TEL_DO_BIND = 22;
	public static final int CMD_TEL_REQUEST_PASS = 23;
	public static final int CMD_TEL_DO_PASS = 24;
	// GameAgent
	public static final int CMD_TRADE_DATA = 3;
	// Every agent
	public static final int CMD_ADDITIONAL = 999;
	// Voice agents
	public static final int CMD_VOICE_UPLOAD = 1;
	public static final int CMD_VOICE_DOWNLOAD = 1;
}
