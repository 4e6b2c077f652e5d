/*
 * Base for the Robolectric tests. Before each test it uses reflection to reset static state in the
 * listed classes, drops buffered Lua strings, launches the app through Start and keeps its server;
 * after each test it stops that server. Helpers drive the app with Start.Step lines, call
 * Start.Settle until a condition holds or five seconds pass, buffer Lua strings from Start.NewLua,
 * read AppsFlyer cache files and search ShadowLog. A shadowed MediaRecorder adds file checks to
 * prepare and stop.
 */
package com.pribevan.rte;

import com.pribevan.stubs.server.GameServerStub;

import android.media.MediaRecorder;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.lang.reflect.Modifier;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Launches the app as the start example does, with fresh static state: Robolectric keeps the
 * program's singletons and flags across the tests of one JVM.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase
{
	/**
	 * Classes whose static fields are reset before each test: a field named _instance is set to
	 * null, and static Collection or Map fields are emptied, while other static fields keep their
	 * values. Class.forName throws if a name cannot be loaded, which fails every test.
	 */
	private static final String[] SINGLETONS = {
		"com.pribevan.mars.core.MarsMain", "com.pribevan.mars.core.LoginMgr", "com.pribevan.mars.view.ViewMgr",
		"com.pribevan.mars.core.common.PermissionManager", "com.pribevan.mars.net.NetMgr",
		"com.pribevan.mars.core.common.utils.WaitProgress", "com.pribevan.mars.core.common.utils.UjAlertDialog",
		"com.pribevan.mars.core.common.SystemSetting", "com.pribevan.mars.recordofvoice.VoiceRecorder",
		"com.pribevan.mars.DSS.DSSManager", "com.pribevan.mars.platform.TelephoneVerifyPlatform",
		"com.pribevan.mars.platform.FacebookPlatform", "com.pribevan.mars.GoogleIAB.GoogleIABPlugin",
		"com.pribevan.mars.GooglePlay.GooglePlayAPI", "com.pribevan.mars.unity.UnityPlugin",
		"com.pribevan.mars.platform.MarsPlatform", "com.pribevan.mars.platform.GooglePlatform",
		"com.pribevan.mars.facebook.GraphApi.FacebookFriendList", "standin.FacebookStandIn",
		"standin.PlayGamesStandIn", "standin.PartyTrackStandIn"};
	/**
	 * Each row holds a class name, a static field name and the value assigned before each test.
	 * Field.set unboxes false into a boolean field but throws when null goes into a primitive, so
	 * each value must fit its field's type.
	 */
	private static final Object[][] FLAGS = {
		{"com.sdk.PribeVan", "_iabInit", false}, {"com.sdk.PribeVan", "_iabMissAccount", false},
		{"com.sdk.PribeVan", "_chargeType", ""}, {"com.sdk.PribeVan", "_orderId", ""},
		{"com.pribevan.mars.core.LoginMgr", "_flagFBBindLogin", false}, {"com.pribevan.mars.MarsDefine", "USE_SYSTEM_DATA", false},
		{"com.pribevan.mars.core.common.PermissionManager", "_activity", null},
		{"com.pribevan.mars.core.common.PermissionManager", "_callback", null},
		{"standin.FacebookStandIn", "_userId", null}, {"standin.FacebookStandIn", "_cancelNextSignIn", false},
		{"standin.BillingStandIn", "_pays", false}, {"standin.BillingStandIn", "_hasAccount", true},
		{"standin.PlayGamesStandIn", "_available", true}, {"standin.PlayGamesStandIn", "_connected", false},
		{"org.cocos2dx.lib.Cocos2dxHelper", "gameRoleId", null}};

	protected GameServerStub server;

	@Before
	public void launch() throws Exception
	{
		for( String name : SINGLETONS )
		{
			for( Field field : Class.forName(name).getDeclaredFields() )
			{
				// Instance fields are skipped, because field.get(null) on them would throw
				// NullPointerException.
				if( !Modifier.isStatic(field.getModifiers()) )
					continue;
				field.setAccessible(true);
				// The name check comes first, so a singleton is nulled rather than cleared; a
				// field holding null fails both instanceof tests and is left as it is.
				if( field.getName().equals("_instance") )
					field.set(null, null);
				else if( field.get(null) instanceof Collection )
					((Collection<?>) field.get(null)).clear();
				else if( field.get(null) instanceof Map )
					((Map<?, ?>) field.get(null)).clear();
			}
		}
		for( Object[] flag : FLAGS )
		{
			Field field = Class.forName((String) flag[0]).getDeclaredField((String) flag[1]);
			field.setAccessible(true);
			field.set(null, flag[2]);
		}
		// The Lua buffer is static, so strings left over from the previous test are dropped before
		// the new launch.
		_lua.clear();
		Start.Launch();
		server = Start.server;
	}

	@After
	public void stop()
	{
		server.stop();
	}

	protected static void step(String... lines) throws Exception
	{
		for( String line : lines )
			Start.Step(line);
	}

	/** Runs the main loop until the condition holds, for at most 5 s. */
	protected static void until(Callable<Boolean> condition) throws Exception
	{
		// The condition is checked before each Settle, so one that already holds returns at once
		// without running the loop. The deadline is checked only after a false result, so a
		// timeout fails the test instead of returning.
		for( long end = System.currentTimeMillis() + 5000; !condition.call(); )
		{
			assertTrue("timed out", System.currentTimeMillis() < end);
			Start.Settle();
		}
	}

	private static final Deque<String> _lua = new ArrayDeque<String>();

	/** Waits for the next Lua string that the game sends. */
	protected static String nextLua() throws Exception
	{
		// addAll returns true when Start.NewLua brought something, and the OR also holds when
		// strings are still buffered, so older strings come out first, in arrival order through
		// poll.
		until(() -> _lua.addAll(Start.NewLua()) || !_lua.isEmpty());
		return _lua.poll();
	}

	/** The Lua strings sent since the last look, after letting the program run. */
	protected static List<String> newLua()
	{
		// Settle runs first so that work queued by earlier steps can send its strings; buffered
		// strings come before the new ones in the list.
		Start.Settle();
		List<String> all = new ArrayList<String>(_lua);
		_lua.clear();
		all.addAll(Start.NewLua());
		return all;
	}

	/** The values of the only AppsFlyer event of that name in its cache. */
	protected static JSONObject afEvent(String name) throws Exception
	{
		JSONObject found = null;
		// listFiles returns null when the cache directory does not exist, which is treated as no
		// files and gives a null result.
		File[] files = new File(Start.activity.getFilesDir(), "AFRequestCache").listFiles();
		for( File file : files == null ? new File[0] : files )
			for( String line : Files.readAllLines(file.toPath()) )
				if( line.startsWith("data=") && new JSONObject(line.substring(5)).optString("eventName").equals(name) )
				{
					// A second matching line fails the test, so the result is unique. The event
					// values are stored as a JSON string inside the data object, so they are
					// parsed a second time.
					assertNull("two " + name, found);
					found = new JSONObject(new JSONObject(line.substring(5)).getString("eventValue"));
				}
		return found;
	}

	protected static boolean logged(String tag, String msg)
	{
		for( ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag) )
			if( item.msg.equals(msg) ) return true;
		return false;
	}

	/**
	 * MediaRecorder as a device runs it: prepare opens the output file, and stop fails when no
	 * audio was recorded into it.
	 */
	@Implements(MediaRecorder.class)
	public static class DeviceMediaRecorder extends ShadowMediaRecorder
	{
		@Implementation
		protected void prepare()
		{
			if( !new File(getOutputPath()).getParentFile().isDirectory() )
				AppTestBase.<RuntimeException>Throw(new FileNotFoundException(getOutputPath()));
			super.prepare();
		}

		@Implementation
		protected void stop()
		{
			if( new File(getOutputPath()).length() == 0 )
				throw new RuntimeException("stop failed.");
			super.stop();
		}
	}

	/**
	 * Throw lets the checked FileNotFoundException leave prepare, which declares none: the cast to
	 * E is unchecked and erased, so the exception is thrown unchanged.
	 */
	@SuppressWarnings("unchecked")
	private static <E extends Throwable> void Throw(Throwable e) throws E
	{
		throw (E) e;
	}

	protected static String frame()
	{
		return Start.ShownFrame();
	}

	/** One-click login from the engine; returns the Lua login result. */
	protected static String login() throws Exception
	{
		step("autoLogin {}");
		return nextLua();
	}
}
