/*
 * Tests of smaller features, each run against a freshly launched app: AppsFlyer event values,
 * Bugly and PartyTrack calls, push token and role binding across AppActivity's lifecycle, the
 * settings intent, logging of extra protocols, SystemSetting values, Play Games callbacks and
 * achievements, frames that open nothing, and ViewMgr's surfaces and drawing boards. The logs
 * helper joins a tag's ShadowLog messages with a newline after each one, so a test can match
 * several lines in order.
 */
package com.pribevan.rte;

import android.content.*;
import android.graphics.*;
import android.provider.Settings;

import com.pribevan.mars.core.common.*;
import com.pribevan.mars.core.view.SurfaceViewBase;
import com.pribevan.mars.platform.*;
import com.pribevan.mars.view.ViewMgr;
import com.pribevan.mars.view.bord.*;
import com.pribevan.mars.view.surface.TopSurfaceView;
import com.sdk.*;
import com.tencent.bugly.crashreport.CrashReport;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.*;
import java.util.stream.Collectors;

import standin.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ExtrasTest extends AppTestBase
{
	private static String logs(String tag)
	{
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg + "\n").collect(Collectors.joining());
	}

	@Test
	public void afCallsSendTheGameValuesAndAMissingKeySendsNothing() throws Exception
	{
		// The first afLevel call lacks score, and afEvent fails if it finds a second
		// af_level_achieved entry, so that call must not reach the cache.
		step("afLevel {\"level\":\"4\"}", "afLevel {\"level\":\"3\",\"score\":\"90\"}", "afRegMethod {\"method\":\"fb\"}",
				"afTutorialComplete {\"success\":1,\"contentID\":\"t1\"}", "afUnlockedAchievement {\"desc\":\"win\"}",
				"afPurchase {\"valueToSum\":30,\"contentType\":\"gem\",\"contentID\":\"p1\",\"currency\":\"TWD\"}");
		// Only the last event is waited for; af_purchase is sent after the others.
		until(() -> afEvent("af_purchase") != null);
		String[][] expected = {{"af_level_achieved", "{af_level:'3',af_score:'90'}"},
				{"af_complete_registration", "{af_registration_method:'fb'}"},
				{"af_tutorial_completion", "{af_success:1,af_content_id:'t1'}"}, {"af_achievement_unlocked", "{af_description:'win'}"},
				{"af_purchase", "{af_revenue:30,af_content_type:'gem',af_content_id:'p1',af_currency:'TWD'}"}};
		for( String[] event : expected )
		{
			JSONObject want = new JSONObject(event[1]), got = afEvent(event[0]);
			// Only the expected keys are compared, so extra keys in the cached values are allowed.
			// JSONObject accepts the single-quoted, unquoted-key text above.
			want.keys().forEachRemaining(key -> assertEquals(event[0] + " " + key, want.opt(key), got.opt(key)));
		}
	}

	@Test
	public void crashReportAndPartyTrackGetTheirCalls() throws Exception
	{
		Bugly.reportRoleId("r1");
		assertEquals("r1", CrashReport.getUserId());
		// assertThrows returns the thrown exception, so its message can be checked directly.
		assertTrue(assertThrows(RuntimeException.class, Bugly::triggerCrash).getMessage().contains("Crash create for Test"));
		step("setPartyTrackEvent {\"eventID\":\"e1\"}");
		assertEquals(Arrays.asList("e1"), PartyTrackStandIn.Events());
	}

	@Test
	public void pushBindsTheRoleOnlyWhilePausedAndKeepsTheNewIntent()
	{
		String token = Start.activity.getSharedPreferences("XGPush", 0).getString("token", null);
		assertNotNull(token);
		assertEquals(token, XgPush.getXGPushToken());
		// A second AppActivity, separate from Start's activity, so its lifecycle can be driven
		// step by step; it reads the same XGPush preferences file, so the token stored at launch
		// is visible.
		ActivityController<AppActivity> app = Robolectric.buildActivity(AppActivity.class).setup();
		SharedPreferences prefs = app.get().getSharedPreferences("XGPush", 0);
		Cocos2dxHelper.gameRoleId = "r7";
		app.pause();
		assertEquals("r7", prefs.getString("account", null));
		app.resume();
		// Resuming removes the account key, so the role stays bound only while the activity is
		// paused.
		assertFalse(prefs.contains("account"));
		Intent intent = new Intent("push");
		app.newIntent(intent);
		assertSame(intent, app.get().getIntent());
	}

	@Test
	public void openPermissionSettingStartsTheAppsSettingsPage() throws Exception
	{
		step("openPermissionSetting {}");
		Intent intent = shadowOf(Start.activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
		assertEquals("package:com.pribevan.rte", intent.getDataString());
	}

	@Test
	public void additionalProtocolsAndTradeDataAreAnsweredAndLogged() throws Exception
	{
		MarsPlatform.AdditionalMarsProtocol(5, new String[]{"a"});
		MarsPlatform.AdditionalGameProtocol(6, new String[]{"b", "c"});
		MarsPlatform.AdditionalApiProtocol(7, new String[0]);
		MarsPlatform.WebBillingTest_SendTradeData();
		// The trade data log is waited for last. The three protocol lines must appear in call
		// order, each ending in the newline that logs adds.
		until(() -> logs("Mars").contains("TradeData => "));
		String p = "doMsgProcessDelegateAdditionalProtocol: ";
		assertTrue(logs("UJ"), logs("UJ").contains(p + "[mars, 5, a]\n" + p + "[game, 6, b, c]\n" + p + "[api, 7]\n"));
		assertTrue(logs("Mars"), logs("Mars").contains("\"tradeNo\":\"T1\""));
	}

	@Test
	public void systemSettingKeepsValuesAndCanKeepThePlayerId() throws Exception
	{
		MarsPlatform.SetValue_SystemSetting("k", "v");
		assertEquals("v", MarsPlatform.GetValue_SystemSetting("k"));
		assertEquals("v", new SystemSetting().GetValue("k"));
		MarsPlatform.UseSystemData(true);
		String first = login(), again = login();
		String pid = new SystemSetting().GetValue(CommonDefineBase.SYS_SETTINGS_PID);
		assertTrue(first, first.startsWith("SDK_LOGIN.onLoginRes(true, \"" + pid + "\""));
		assertTrue(again, again.startsWith("SDK_LOGIN.onLoginRes(true, \"" + pid + "\""));
		assertFalse(pid.isEmpty());
	}

	@Test
	public void playGamesConnectsOrIsSuspendedAndKeepsAchievements()
	{
		List<String> events = new ArrayList<String>();
		GooglePlatform.MessageProcess real = GooglePlatform.Callback;
		// A dynamic proxy wraps the real callback: it records each method name and then forwards
		// the call, so the test sees which connection events fire without changing them.
		GooglePlatform.Callback = (GooglePlatform.MessageProcess) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[]{GooglePlatform.MessageProcess.class}, (proxy, m, args) -> {
					events.add(m.getName());
					return m.invoke(real, args);
				});
		GooglePlatform.InitGooglePlayApi();
		Start.Settle();
		GooglePlatform.UnlockAchievement("a1", true);
		GooglePlatform.IncrementAchievements("a2", 2);
		GooglePlatform.IncrementAchievements("a2", 3);
		GooglePlatform.ShowArchievemet();
		// TreeMap sorts the keys so the string is stable; the two increments sum to 2+3=5, and the
		// unlocked achievement is recorded as -1.
		assertEquals("{a1=-1, a2=5}", new TreeMap<>(PlayGamesStandIn.Achievements()).toString());
		assertEquals(2, ShadowLog.getLogsForTag(PlayGamesStandIn.TAG).size());
		// With Play Games unavailable, the second init must report suspension, and showing
		// achievements then logs that it is not connected.
		PlayGamesStandIn.SetAvailable(false);
		GooglePlatform.InitGooglePlayApi();
		Start.Settle();
		assertEquals(Arrays.asList("doEventGooglePlayApiConnected", "doEventGooglePlayApiConnectionSuspended"), events);
		GooglePlatform.ShowArchievemet();
		assertTrue(logs("Mars").contains("Google Play Games not connected"));
	}

	@Test
	public void framesWithoutACaseOpenNothingAndCloseAllPanellClosesFrames() throws Exception
	{
		// None of the calls that follow open a frame, so login_main from this step stays shown;
		// CloseAllPanell then leaves no frame, for which frame() returns an empty string.
		step("openUjLogin {}", "dialog ok", "grant");
		MarsPlatform.UnityFC_OpenWebFrame();
		MarsPlatform.UnityFC_OpenMainFrame();
		PribevanPlatform.OpenFirstLoginPanel();
		PribevanPlatform.OpenDevLoginPanel();
		PribevanPlatform.OpenLoginUJAccountPanel();
		PribevanPlatform.OpenCreateUJAccountPanel();
		PribevanPlatform.OpenModifyUJPasswordPanel();
		PribevanPlatform.OpenForgotWebview();
		PribevanPlatform.OpenGetBackPanel();
		Start.Settle();
		assertEquals("login_main", frame());
		PribevanPlatform.CloseAllPanell();
		Start.Settle();
		assertEquals("", frame());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void viewMgrMakesTheTopSurfaceAndTestBoardsThatDrawOnIt()
	{
		ViewMgr mgr = ViewMgr.Instance();
		// Of the ids tried, only 1 makes a surface and only 1 and 2 make boards; the others give
		// null.
		SurfaceViewBase surface = mgr.CreateSurface(1);
		assertTrue(surface instanceof TopSurfaceView);
		assertTrue(mgr.CreateDrawingBord(1) instanceof Test1DrawingBoard);
		assertTrue(mgr.CreateDrawingBord(2) instanceof Test2DrawingBoard);
		assertNull(mgr.CreateSurface(2));
		assertNull(mgr.CreateDrawingBord(3));
		surface.AddDrawingBord(mgr.CreateDrawingBord(1));
		surface.AddDrawingBord(mgr.CreateDrawingBord(2));
		Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		// Native graphics mode makes the Canvas write real pixels, so the colours at (10,10) and
		// (45,45) show what the two added boards drew.
		surface.DrawBords(new Canvas(bitmap));
		assertEquals(Color.BLUE, bitmap.getPixel(10, 10));
		assertEquals(Color.RED, bitmap.getPixel(45, 45));
	}
}
