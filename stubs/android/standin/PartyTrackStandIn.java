/*
 * Stand-in for the PartyTrack ad-tracking SDK; the service is not rebuilt. Called only by
 * com.pribevan.mars.platform.PartyTrackPlatform: it logs each event code and keeps it.
 */
package standin;

import android.util.Log;

import java.util.ArrayList;

public class PartyTrackStandIn
{
	public static final String TAG = "PartyTrackStandIn";

	private static final ArrayList<String> _events = new ArrayList<String>();

	public static void SendEvent(String eventCode)
	{
		_events.add(eventCode);
		Log.i(TAG, "event " + eventCode);
	}

	public static ArrayList<String> Events()
	{
		return new ArrayList<String>(_events);
	}
}
