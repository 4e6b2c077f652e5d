package com.pribevan.mars.core.view;

/**
 * The strings that travel with a ViewMgr message; may be null.
 */
public class MsgBody
{
	public final String[] _strs;

	public MsgBody(String[] strs)
	{
		_strs = strs;
	}
}
