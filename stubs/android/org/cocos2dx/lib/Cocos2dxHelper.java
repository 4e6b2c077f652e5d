/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxHelper (engine code, not served by any registry).
 * Only the members that this program uses: the role id that the engine side sets, and the
 * notification that a played sound has stopped, which is logged in place of the engine call.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxHelper
{
	public static final String TAG = "Cocos2dxHelper";

	/** Set by the engine side once a role has entered the game; null before that. */
	public static String gameRoleId = null;

	public static void onMediaPlayStop()
	{
		Log.i(TAG, "onMediaPlayStop");
	}
}
