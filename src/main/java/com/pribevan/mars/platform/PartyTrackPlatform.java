/*
 * Logs each custom event code and then forwards it to the PartyTrack tracker.
 */
package com.pribevan.mars.platform;

import com.pribevan.mars.core.common.utils.UjLog;

import standin.PartyTrackStandIn;

/**
 * PartyTrack ad tracking: custom event codes.
 */
public class PartyTrackPlatform
{
	public static void SendEvent(String eventCode)
	{
		UjLog.LogInfo("PartyTrack event " + eventCode);
		PartyTrackStandIn.SendEvent(eventCode);
	}
}
