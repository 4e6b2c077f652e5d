/*
 * Tests login panel flows driven by taps and typed input, and checks them through the shown frame
 * name, TextView texts, toasts and the Lua login result. OK matches a successful result with the
 * player id in group 1, so replaceAll(OK, "$1") turns a result into its id, and OK.replace can pin
 * an expected id.
 */
package com.pribevan.rte;

import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.pribevan.mars.core.LoginMgr;
import com.pribevan.mars.core.common.utils.UjTools;
import com.pribevan.mars.platform.MarsPlatform;
import com.pribevan.mars.view.ViewMgr;
import com.pribevan.stubs.server.GameServerStub;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase
{
	private static final String OK = "SDK_LOGIN.onLoginRes\\(true, \"(\\d+)\", \"[0-9a-f]+\", \"\", false, \"\"\\)";

	private static String text(String id)
	{
		return ((TextView) Start.Find(id)).getText().toString();
	}

	private static void openPanel() throws Exception
	{
		// Each fresh open is followed by confirming the dialog and granting the permission, which
		// the later steps need before they can tap the frame.
		step("openUjLogin {}", "dialog ok", "grant");
	}

	@Test
	public void panelMakesAOneClickAccountThenStartsTheGame() throws Exception
	{
		openPanel();
		// Without the checkbox ticked, the one-click button only shows a toast and the panel stays
		// on login_main.
		step("tap btn_login_oc");
		assertEquals(Start.activity.getString(R.string.NotCheckProvision), ShadowToast.getTextOfLatestToast());
		assertEquals("login_main", frame());
		step("tap checkbox", "tap btn_login_oc");
		assertEquals("login_success", frame());
		String id = text("acc_value_text");
		assertTrue(UjTools.CheckPasswordFormat(text("pwd_value_text")));
		// No Lua is sent until the player taps start game.
		assertTrue(newLua().isEmpty());
		step("tap btn_startgame");
		assertEquals("SDK_LOGIN.onLoginRes(true, \"" + id + "\", \"" + LoginMgr.Instance().GetAccessToken() + "\", \"\", false, \"\")", nextLua());
		assertEquals("", frame());

		// A second open with a stored account goes straight to login_quick, with no dialog step.
		step("openUjLogin {}");
		assertEquals("login_quick", frame());
		assertEquals(id, text("acc_value_text"));
		step("tap btn_startgame");
		assertTrue(nextLua().contains("(true, \"" + id + "\""));
		assertEquals("", frame());
		assertTrue(login().contains("(true, \"" + id + "\""));
		assertEquals("", frame());
	}

	@Test
	public void passwordLoginChecksFormatAndPair() throws Exception
	{
		String id = login().replaceAll(OK, "$1");
		String pwd = LoginMgr.Instance().GetOneClickPassword();
		step("logout {}");
		assertFalse(LoginMgr.Instance().HasInfoForLogin());
		openPanel();
		// "ab" fails the password format check locally; the well-formed wrong password then
		// reaches the server and fails there.
		step("tap checkbox", "tap btn_login_pwd", "type acc_input " + id, "type pwd_input ab", "tap btn_login");
		assertEquals(Start.activity.getString(R.string.PasswordFormatError), ShadowToast.getTextOfLatestToast());
		step("type pwd_input wrong123", "tap btn_login");
		assertEquals("SDK_LOGIN.onLoginRes(false, \"\", \"\", \"登入出錯\", false, \"\")", nextLua());
		assertEquals("login_input", frame());
		step("type pwd_input " + pwd, "tap btn_login");
		assertTrue(nextLua().matches(OK.replace("(\\d+)", id)));
		assertEquals("", frame());

		// Back from the password input returns to the frame it was opened from: first change
		// account, then quick.
		step("openUjLogin {}", "tap btn_change_acc", "tap btn_login_pwd", "tap btn_back");
		assertEquals("login_change_account", frame());
		step("tap btn_back");
		assertEquals("login_quick", frame());
	}

	@Test
	public void changeAccountMakesANewOneAfterConfirming() throws Exception
	{
		String id = login().replaceAll(OK, "$1");
		openPanel();
		step("tap btn_change_acc", "tap btn_new_quick_login", "dialog cancel");
		assertEquals(id, LoginMgr.Instance().GetPlayerID());
		step("tap btn_new_quick_login", "dialog ok");
		assertEquals("login_success", frame());
		step("tap btn_startgame");
		String other = nextLua().replaceAll(OK, "$1");
		assertNotEquals(id, other);
		assertEquals(other, LoginMgr.Instance().GetPlayerID());

		// Switching by id reaches the frame whose btn_confirm logs out.
		ViewMgr.Instance().SwitchFrame(113);
		step("tap btn_confirm");
		assertEquals("SDK_LOGIN.onLogoutRes()", nextLua());
		assertFalse(LoginMgr.Instance().HasInfoForLogin());
		assertEquals("login_main", frame());
	}

	@Test
	public void exitAndLogoutAndReadme() throws Exception
	{
		login();
		openPanel();
		step("tap btn_exit");
		// Exit closes the panel and sends a failed result with an empty message.
		assertEquals("SDK_LOGIN.onLoginRes(false, \"\", \"\", \"\", false, \"\")", nextLua());
		assertEquals("", frame());
		step("logout {}");
		assertTrue(login().matches(OK));
		assertEquals("", frame());
		step("logout {}", "openUjLogin {}");
		assertEquals("login_main", frame());
		step("tap readme");
		assertEquals(Start.activity.getString(R.string.UserRuleTW), shadowOf((WebView) Start.Find("webview")).getLastLoadedUrl());
		step("tap close");
		assertEquals("login_main", frame());
	}

	@Test
	public void serverDownIsANetError() throws Exception
	{
		// With the server stopped, login gives Net Error. A new server is started on the
		// configured port so that stop() in @After has one to stop.
		server.stop();
		assertEquals("SDK_LOGIN.onLoginRes(false, \"\", \"\", \"Net Error\", false, \"\")", login());
		server = GameServerStub.start(Uri.parse(Start.activity.getString(R.string.server_url)).getPort());
	}

	@Test
	public void snsLoginFindsOrMakesTheAccount() throws Exception
	{
		// The same name and password twice give the same player id; the same name with another
		// password fails.
		MarsPlatform.Instance().Login(new Object[]{"user", "pass11"});
		String first = nextLua();
		assertTrue(first, first.matches(OK));
		MarsPlatform.Instance().Login(new Object[]{"user", "pass11"});
		assertEquals(first.replaceAll(OK, "$1"), nextLua().replaceAll(OK, "$1"));
		MarsPlatform.Instance().Login(new Object[]{"user", "other22"});
		assertEquals("SDK_LOGIN.onLoginRes(false, \"\", \"\", \"登入出錯\", false, \"\")", nextLua());
	}
}
