/*
 * Tests Facebook login, binding, sharing and game requests, driven through engine steps and panel
 * taps. FacebookStandIn logs each sign-in as "signed in <id>", and fbId reads the latest such id
 * so that the expected Lua strings can include it.
 */
package com.pribevan.rte;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.FacebookStandIn;

import static org.junit.Assert.*;

public class FacebookTest extends AppTestBase
{
	private static String fbId()
	{
		String id = null;
		// substring(10) drops the ten characters of "signed in "; the last matching entry wins,
		// and null means no sign-in was logged.
		for( ShadowLog.LogItem item : ShadowLog.getLogsForTag(FacebookStandIn.TAG) )
			if( item.msg.startsWith("signed in ") ) id = item.msg.substring(10);
		return id;
	}

	@Test
	public void mainPanelFbButtonLogsInAndReopensOnTheBindFrame() throws Exception
	{
		step("openUjLogin {}", "dialog ok", "grant", "tap checkbox");
		// The next sign-in is cancelled, so the first tap gives a failed login and the panel stays
		// on login_main.
		FacebookStandIn.CancelNextSignIn();
		step("tap btn_login_fb");
		assertEquals("SDK_LOGIN.onLoginRes(false, \"\", \"\", \"Facebook登入取消\", false, \"\")", nextLua());
		assertEquals("login_main", frame());

		step("tap btn_login_fb");
		// Group 1 captures the player id, which is reused to check the bind frame's account text,
		// prefixed with UJ, and the later login.
		Matcher m = Pattern.compile("SDK_LOGIN.onLoginRes\\(true, \"(\\d+)\", \"\\w+\", \"\", true, \"" + fbId() + "\"\\)").matcher(nextLua());
		assertTrue(m.matches());
		assertEquals("", frame());
		step("openUjLogin {}");
		assertEquals("login_bind", frame());
		assertEquals("UJ" + m.group(1), ((TextView) Start.Find("acc_value_text")).getText().toString());

		// change account -> Facebook again finds the same account
		step("tap btn_change_acc", "tap btn_login_fb", "dialog ok");
		String again = nextLua();
		assertTrue(again, again.startsWith("SDK_LOGIN.onLoginRes(true, \"" + m.group(1) + "\", \""));
		assertTrue(again.endsWith("true, \"" + fbId() + "\")"));
	}

	@Test
	public void bindFacebookBindsAOneClickAccountOnce() throws Exception
	{
		// Before binding, the one-click result ends with false and an empty string, unlike the
		// Facebook results, which end with true and the Facebook id.
		assertTrue(login().endsWith("false, \"\")"));
		step("bindFacebook {}");
		assertEquals("TW_UJ_ANDROID_LOGIN.onBindFb(" + fbId() + ")", nextLua());
		// A second bind only shows a toast and sends no Lua.
		step("bindFacebook {}");
		assertEquals("此帳號為facebook帳號或已綁定facebook", ShadowToast.getTextOfLatestToast());
		assertTrue(newLua().isEmpty());
	}

	@Test
	public void quickFrameFbButtonLogsInThenBinds() throws Exception
	{
		String first = login();
		step("openUjLogin {}", "dialog ok", "grant");
		assertEquals("login_quick", frame());
		step("tap btn_fb");
		// Splitting on quotes puts the first quoted field, the player id, at index 1.
		String pid = first.split("\"")[1];
		// The quick frame's Facebook button logs in the same one-click account and then binds it,
		// giving two Lua strings in that order.
		assertTrue(nextLua().matches("SDK_LOGIN.onLoginRes\\(true, \"" + pid + "\", \"\\w+\", \"\", false, \"\"\\)"));
		assertEquals("TW_UJ_ANDROID_LOGIN.onBindFb(" + fbId() + ")", nextLua());
	}

	@Test
	public void sharesLink() throws Exception
	{
		step("shareFB {\"title\":\"t\",\"link\":\"http://x/\",\"picLink\":\"http://x/p.png\",\"desc\":\"d\"}");
		assertTrue(logged("UJ", "PostMessage Success, Do something"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // as under the start
	public void sharesPhotoFile() throws Exception
	{
		File png = new File(Start.activity.getCacheDir(), "shot.png");
		// A real PNG from the resources decodes as an image; overwriting it with text and then
		// naming a missing path cover the two failure branches, which only log.
		Files.write(png.toPath(), Files.readAllBytes(Paths.get("src/main/res/drawable/btn_fb.png")));
		step("sendPhotoToFB {\"imgPath\":\"" + png + "\"}");
		assertEquals("SHARE_HELPER.onShareCallBack(1)", nextLua());
		Files.write(png.toPath(), "not an image".getBytes());
		step("sendPhotoToFB {\"imgPath\":\"" + png + "\"}");
		assertTrue(logged("UJ", "file not an image"));
		step("sendPhotoToFB {\"imgPath\":\"" + png + ".missing\"}");
		assertTrue(logged("UJ", "file not exists"));
		assertTrue(newLua().isEmpty());
	}

	@Test
	public void gameRequestsNeedABoundAccount() throws Exception
	{
		String request = "sendGameRequest {\"title\":\"t\",\"message\":\"m\",\"repeat\":true}";
		login();
		step(request);
		assertEquals("此帳號非facebook帳號或未綁定facebook", ShadowToast.getTextOfLatestToast());
		assertTrue(newLua().isEmpty());

		// The friend is added before binding, and the friend list logged after the bind includes
		// it.
		FacebookStandIn.AddFriend("42", "Ann");
		step("bindFacebook {}");
		nextLua();
		assertTrue(logged("UJ", "FacebookFriendList: [Ann:42]\n"));
		step(request);
		assertEquals("SHARE_HELPER.onTwFbGameRequestCb(1)", nextLua());
		step("getGameRequestList {}");
		// Group 1 captures the request id used for the delete, after which the list is empty.
		Matcher m = Pattern.compile("SHARE_HELPER.onGetTwFbGameRequestList\\(\\{\\{requestID=\"(\\d+)\",toFbID=\"42\",fromFbID=\"" + fbId() + "\",createTime=\"\\d+\"},}\\)").matcher(nextLua());
		assertTrue(m.matches());
		step("deleteGameRequest {\"requestID\":\"" + m.group(1) + "\"}", "getGameRequestList {}");
		assertEquals("SHARE_HELPER.onGetTwFbGameRequestList({})", nextLua());
	}
}
