/*
 * Connects to Play Games and reports the result to the game as a GooglePlatform message of "1" or
 * "0", and unlocks, increments or shows achievements.
 */
package com.pribevan.mars.GooglePlay;

import com.pribevan.mars.core.MarsMain;
import com.pribevan.mars.core.common.utils.UjLog;
import com.pribevan.mars.platform.GooglePlatform;

import standin.PlayGamesStandIn;

/**
 * Google Play Games: connection and achievements.
 */
public class GooglePlayAPI
{
	private static GooglePlayAPI _instance = null;
	public static GooglePlayAPI Instance()
	{
		if( _instance == null )
			_instance = new GooglePlayAPI();
		return _instance;
	}

	public void InitGoogleApiClient()
	{
		boolean connected = PlayGamesStandIn.Connect();
		MarsMain.Instance().SendMessage("2", GooglePlatform.GOOGLE_PLATFORM_GOOGLE_PLAY_API_INIT_RESULT_MSG, new String[]{connected ? "1" : "0"});
	}

	public void ShowArchievemet()
	{
		// A false result is only logged, and the game gets no message.
		if( !PlayGamesStandIn.ShowAchievements() )
			UjLog.LogErr("Google Play Games not connected");
	}

	public void UnlockAchievement(String achievementId, boolean showsCompletionNotification)
	{
		PlayGamesStandIn.Unlock(achievementId);
		// When asked, shows the achievements list right after the unlock call.
		if( showsCompletionNotification )
			ShowArchievemet();
	}

	public void IncrementAchievements(String achievementId, int numSteps)
	{
		PlayGamesStandIn.Increment(achievementId, numSteps);
	}
}
