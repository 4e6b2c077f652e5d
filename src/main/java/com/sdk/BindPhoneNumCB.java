/*
 * Installs a TelephoneVerifyPlatform callback that passes each phone-binding event to the native
 * side. Each handler calls AndroidNDKHelper.SendMessage with a fixed call string for the matching
 * PANEL_TW_TEL_BIND function. No event data goes along, because every string ends in empty
 * parentheses.
 */
package com.sdk;

import com.easyndk.classes.AndroidNDKHelper;
import com.pribevan.mars.platform.TelephoneVerifyPlatform;

public class BindPhoneNumCB
{
	/**
	 * Must run before the SDK raises any binding event, because events that fire while Callback is
	 * unset have no handler here to pass them on.
	 */
	public static void RegistTelephoneVerifyCallbacks()
	{
		// One handler per SDK event. Each literal must name a function that exists in
		// PANEL_TW_TEL_BIND. Callback is a single static field, so registering again replaces the
		// earlier handler.
		TelephoneVerifyPlatform.Callback
			= new TelephoneVerifyPlatform.MessageProcess()
			{
				@Override
				public void doEventHasBinded()
				{
					AndroidNDKHelper.SendMessage("PANEL_TW_TEL_BIND.doEventHasBinded()");
				}
				@Override
				public void doEventBindSucceeded()
				{
					AndroidNDKHelper.SendMessage("PANEL_TW_TEL_BIND.doEventBindSucceeded()");
				}
				@Override
				public void doEventBindFailed()
				{
					AndroidNDKHelper.SendMessage("PANEL_TW_TEL_BIND.doEventBindFailed()");
				}
				@Override
				public void doEventTelephoneNumberRepeat()
				{
					AndroidNDKHelper.SendMessage("PANEL_TW_TEL_BIND.doEventTelephoneNumberRepeat()");
				}
				@Override
				public void doEventVerifyCodeTimeout()
				{
					AndroidNDKHelper.SendMessage("PANEL_TW_TEL_BIND.doEventVerifyCodeTimeout()");
				}
				@Override
				public void doEventBindFailLock()
				{
					AndroidNDKHelper.SendMessage("PANEL_TW_TEL_BIND.doEventBindFailLock()");
				}
				@Override
				public void doEventRequestPassSucceeded()
				{
					AndroidNDKHelper.SendMessage("PANEL_TW_TEL_BIND.doEventRequestPassSucceeded()");
				}
				@Override
				public void doEventRequestPassFailed()
				{
					AndroidNDKHelper.SendMessage("PANEL_TW_TEL_BIND.doEventRequestPassFailed()");
				}
				@Override
				public void doEventVerifyCodeReady()
				{
					AndroidNDKHelper.SendMessage("PANEL_TW_TEL_BIND.doEventVerifyCodeReady()");
				}
			};
	}
}
