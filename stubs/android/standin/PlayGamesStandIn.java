/*
 * Stand-in for Google Play Games services (sign-in and achievements); the service is not rebuilt.
 * Called only by com.pribevan.mars.GooglePlay.GooglePlayAPI. Achievements are kept in memory.
 */
package standin;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PlayGamesStandIn
{
	public static final String TAG = "PlayGamesStandIn";

	private static boolean _available = true;
	private static boolean _connected = false;
	/** Achievement id -> steps reached; -1 marks an unlocked one. */
	private static final Map<String, Integer> _achievements = new HashMap<String, Integer>();

	/** For tests: whether the service lets the player connect. */
	public static void SetAvailable(boolean available)
	{
		_available = available;
	}

	public static boolean Connect()
	{
		_connected = _available;
		return _connected;
	}

	public static Map<String, Integer> Achievements()
	{
		return new HashMap<String, Integer>(_achievements);
	}

	public static boolean ShowAchievements()
	{
		Log.i(TAG, "achievements " + (_connected ? _achievements : "not connected"));
		return _connected;
	}

	public static void Unlock(String achievementId)
	{
		if (_connected)
			_achievements.put(achievementId, -1);
	}

	public static void Increment(String achievementId, int steps)
	{
		if (!_connected)
			return;
		Integer reached = _achievements.get(achievementId);
		if (reached == null)
			reached = 0;
		if (reached >= 0)
			_achievements.put(achievementId, reached + steps);
	}
}
