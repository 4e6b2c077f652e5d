/*
 * Tests phone binding and verify-pass flows. They are driven by engine calls whose Lua events go
 * to PANEL_TW_TEL_BIND, and state is read back through getter messages sent with
 * AndroidNDKHelper.RecieveCppMessage. The server stub returns the last verification code for each
 * number, and its code lifetime can be set to force a timeout.
 */
package com.pribevan.rte;

import com.easyndk.classes.AndroidNDKHelper;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;

public class PhoneBindTest extends AppTestBase
{
	private static final String PHONE = "0912345678";

	private static String get(String getter) throws Exception
	{
		// Getters answer with strings, such as "1" or "0" for flags and seconds for times.
		return (String) AndroidNDKHelper.RecieveCppMessage(getter, new JSONObject());
	}

	/** The engine call (with an optional key and value), then the Lua it brought. */
	private static List<String> call(String method, String... keyValue) throws Exception
	{
		JSONObject params = new JSONObject();
		// Only one key and value pair is sent; with no arguments, an empty object is sent.
		if( keyValue.length == 2 )
			params.put(keyValue[0], keyValue[1]);
		step(method + " " + params);
		return newLua();
	}

	private static List<String> events(String name)
	{
		return Collections.singletonList("PANEL_TW_TEL_BIND.doEvent" + name + "()");
	}

	private static String wrong(String code)
	{
		// Keeps the first five characters and replaces the sixth digit d with (d+1) mod 10,
		// dropping anything after it, so the result differs from the code: 123459 gives 123450.
		// The code must have a digit at index 5.
		return code.substring(0, 5) + (char) ('0' + (code.charAt(5) - '0' + 1) % 10);
	}

	private void bind(String phone) throws Exception
	{
		assertEquals(events("VerifyCodeReady"), call("StartTelephoneBind", "phoneNum", phone));
		assertEquals(events("BindSucceeded"), call("DoTelephoneBind", "verifyCode", server.lastCode(phone)));
	}

	private void loginQuietly() throws Exception
	{
		login();
		newLua();
	}

	@Test
	public void statusThenBindWithWrongAndRightCode() throws Exception
	{
		// Waiting reads 1 right after the request and drops to 0 once newLua has let the program
		// run, even though the status was refused because no one is logged in.
		AndroidNDKHelper.RecieveCppMessage("GetTelephoneVerifyStatus", new JSONObject());
		assertEquals("1", get("IsWaitingStatus"));
		assertEquals(Collections.emptyList(), newLua());
		assertEquals("refused status (not logged in) stops the wait", "0", get("IsWaitingStatus"));

		loginQuietly();
		AndroidNDKHelper.RecieveCppMessage("GetTelephoneVerifyStatus", new JSONObject());
		assertEquals("1", get("IsWaitingStatus"));
		assertEquals(Collections.emptyList(), newLua());
		assertEquals("0", get("IsWaitingStatus"));
		assertEquals("0", get("IsBind"));

		// Seconds, to compare with the expiry and fail times that the getters return.
		long now = System.currentTimeMillis() / 1000;
		assertEquals(events("VerifyCodeReady"), call("StartTelephoneBind", "phoneNum", PHONE));
		assertEquals("1", get("IsWaitToVerify"));
		assertTrue(Long.parseLong(get("GetVerifyCodeExpiryTime")) > now);
		String code = server.lastCode(PHONE);
		assertEquals(events("BindFailed"), call("DoTelephoneBind", "verifyCode", wrong(code)));
		assertEquals("1", get("GetBindFailCountToday"));
		assertEquals("1", get("GetBindFailHistory"));
		assertTrue(Long.parseLong(get("GetBindFailTime")) >= now);
		assertEquals(events("BindSucceeded"), call("DoTelephoneBind", "verifyCode", code));
		assertEquals("1", get("IsBind"));
		assertEquals("0", get("IsWaitToVerify"));
		// Once the account is bound, a new start reports HasBinded instead of sending a code.
		assertEquals(events("HasBinded"), call("StartTelephoneBind", "phoneNum", "0987654321"));
	}

	@Test
	public void bindRefusesTakenNumberExpiredCodeAndTooManyFails() throws Exception
	{
		loginQuietly();
		bind(PHONE);
		step("logout {}");
		loginQuietly();
		// After logout and a new login, the number bound by the earlier account is refused.
		assertEquals(events("TelephoneNumberRepeat"), call("StartTelephoneBind", "phoneNum", PHONE));
		assertEquals("0", get("IsBind"));

		String other = "0922333444";
		// A zero lifetime makes the code expire at once, so even the right code times out.
		server.setCodeTtlSeconds(0);
		assertEquals(events("VerifyCodeReady"), call("StartTelephoneBind", "phoneNum", other));
		assertEquals(events("VerifyCodeTimeout"), call("DoTelephoneBind", "verifyCode", server.lastCode(other)));
		assertEquals("0", get("IsWaitToVerify"));

		server.setCodeTtlSeconds(300);
		assertEquals(events("VerifyCodeReady"), call("StartTelephoneBind", "phoneNum", other));
		String bad = wrong(server.lastCode(other));
		// The third wrong code locks instead of failing, and the lock also blocks a new start.
		assertEquals(events("BindFailed"), call("DoTelephoneBind", "verifyCode", bad));
		assertEquals(events("BindFailed"), call("DoTelephoneBind", "verifyCode", bad));
		assertEquals(events("BindFailLock"), call("DoTelephoneBind", "verifyCode", bad));
		assertEquals("3", get("GetBindFailCountToday"));
		assertEquals(events("BindFailLock"), call("StartTelephoneBind", "phoneNum", other));
	}

	@Test
	public void verifyPassNeedsBoundNumberAndRightCode() throws Exception
	{
		loginQuietly();
		// Before binding, requesting a pass fails at once; afterwards a wrong code leaves the pass
		// time at 0.
		assertEquals(events("RequestPassFailed"), call("RequestTelephoneVerifyPass"));
		bind(PHONE);
		long now = System.currentTimeMillis() / 1000;
		assertEquals(events("VerifyCodeReady"), call("RequestTelephoneVerifyPass"));
		assertEquals("1", get("IsWaitToVerify"));
		String code = server.lastCode(PHONE);
		assertEquals(events("RequestPassFailed"), call("DoTelephoneVerifyPass", "verifyCode", wrong(code)));
		assertEquals("0", get("GetBindPassTime"));
		assertEquals(events("RequestPassSucceeded"), call("DoTelephoneVerifyPass", "verifyCode", code));
		assertTrue(Long.parseLong(get("GetBindPassTime")) >= now);
	}
}
