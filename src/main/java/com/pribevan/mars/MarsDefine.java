package com.pribevan.mars;

/**
 * Build-wide switches of the platform client.
 */
public class MarsDefine
{
	/**
	 * UjLog writes a message whose level (Err 0, Warn 1, Info 2) is at most this.
	 */
	public static int Debug_Threadhold = 0;

	/**
	 * When true, the player id and the UJ UID are kept through SystemSetting instead of the app's
	 * preferences.
	 */
	public static boolean USE_SYSTEM_DATA = false;

	/**
	 * 1 shows the UJ account login buttons; this build has no UJ account frames.
	 */
	public static int ENABLE_UJ_ACCOUNT = 0;
}
