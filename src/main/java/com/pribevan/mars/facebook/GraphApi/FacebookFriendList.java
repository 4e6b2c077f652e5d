/*
 * Keeps one process-wide map from friend id to friend name: SetFriends replaces it whole,
 * GetFriendList copies the ids out, and GetFriendName looks one up.
 */
package com.pribevan.mars.facebook.GraphApi;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The signed-in Facebook user's friends, as fetched after the last sign-in.
 */
public class FacebookFriendList
{
	/**
	 * Insertion order is kept, so GetFriendList returns ids in the order SetFriends received them.
	 */
	private static final Map<String, String> _friends = new LinkedHashMap<String, String>();

	public static void SetFriends(Map<String, String> friends)
	{
		_friends.clear();
		_friends.putAll(friends);
	}

	public static ArrayList<String> GetFriendList()
	{
		return new ArrayList<String>(_friends.keySet());
	}

	public static String GetFriendName(String uid)
	{
		// Gives null for an id that is not in the last list set.
		return _friends.get(uid);
	}
}
