package com.pribevan.mars.platform;

/**
 * A login platform: Initialize and Login hand their parameters to the platform's own steps.
 */
public abstract class BasePlatform
{
	public interface PlatformDelegate
	{
		void CB_init(Object[] _params);
		void CB_login(Object[] _params);
	}

	protected abstract boolean DoInitialize(Object[] _params);

	protected abstract boolean DoLogin(Object[] _params);

	public boolean Initialize(Object[] _params)
	{
		return DoInitialize(_params);
	}

	public boolean Login(Object[] _params)
	{
		return DoLogin(_params);
	}
}
