/*
 * Tests purchases and web billing. doPurchase needs a login and a Google account; orders are
 * counted on the server stub; gold reaches Lua only through the order list or the closed billing
 * page; and openUJWeb and StartWebBilling load the server's web page with query parameters taken
 * from the call.
 */
package com.pribevan.rte;

import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;

import com.pribevan.mars.platform.PribevanPlatform;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.BillingStandIn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PurchaseWebTest extends AppTestBase
{
	private static final String BUY = "doPurchase {\"rechargeType\":\"gold60\",\"orderId\":\"o1\",\"productId\":\"p\",\"roleId\":\"r1\",\"serverId\":\"s1\"}";
	private static final String ORDERS = "requestOrderList {\"roleId\":\"r1\",\"serverId\":\"s1\"}";
	/**
	 * Prefix of each gold delivery string; the arguments are the recharge type and the order id.
	 */
	private static final String GOLD = "RECHARGE_BASE.shareRechargeObj():onRechargeRes(";

	private static boolean logged(String msg)
	{
		// Billing callbacks log under the UJ tag with an [IABCallbacks] prefix.
		return logged("UJ", "[IABCallbacks] " + msg);
	}

	private static WebView web()
	{
		return (WebView) Start.Find("webview");
	}

	private static Uri page()
	{
		return Uri.parse(shadowOf(web()).getLastLoadedUrl());
	}

	@Test
	public void purchaseBeforeLoginOnlyToasts() throws Exception
	{
		step(BUY);
		// Before login, the purchase stops at a toast: no order is made and no Lua is sent.
		assertEquals("初始化失敗", ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.orderCount());
		assertTrue(newLua().isEmpty());
	}

	@Test
	public void purchaseAfterLoginOrdersAndUnpaidAnswerIsCancel() throws Exception
	{
		login();
		step(BUY);
		assertEquals(1, server.orderCount());
		// BillingStandIn does not pay by default, so after the order is made the purchase is
		// reported as cancelled.
		until(() -> logged("doEventUserCanceled"));
		assertEquals("purchase gold60 payload GP1 cancelled", ShadowLog.getLogsForTag(BillingStandIn.TAG).get(0).msg);
		assertTrue(newLua().isEmpty());
	}

	@Test
	public void paidPurchaseFailsVerificationWithPlaceholderKeyAndGivesNoGold() throws Exception
	{
		login();
		BillingStandIn.SetPays(true);
		step(BUY);
		// The paid purchase ends in a verification failure, so no gold is delivered and the order
		// list sends nothing.
		until(() -> logged("doEventVerifyFail"));
		assertFalse(logged("doEventPurchaseSucceeded"));
		step(ORDERS);
		assertTrue(newLua().isEmpty());
	}

	@Test
	public void orderListSendsGoldOnlyForPaidUndeliveredOrders() throws Exception
	{
		login();
		step(BUY, ORDERS);
		assertTrue(newLua().isEmpty());
		// markPaid returns how many orders it marked, here one. The gold is sent once, and a
		// repeated list request sends nothing more.
		assertEquals(1, server.markPaid("s1", "r1"));
		step(ORDERS);
		assertEquals(GOLD + "\"gold60\", \"o1\")", nextLua());
		step(ORDERS);
		assertTrue(newLua().isEmpty());
	}

	@Test
	public void noGoogleAccountMakesPurchaseFail() throws Exception
	{
		BillingStandIn.SetHasAccount(false);
		login();
		step(BUY);
		// Without an account, the failure reaches Lua with -1 and no server order is made.
		assertEquals("CHANNEL_ASSIT_UJ.onGooglePurchaseFail(-1)", nextLua());
		assertEquals(0, server.orderCount());
	}

	@Test
	public void openUJWebShowsTheServersPageAndCloseClosesIt() throws Exception
	{
		step("openUJWeb {\"roleName\":\"Ann\",\"roleId\":\"r1\",\"serverId\":\"s1\",\"mode\":\"2\"}");
		until(() -> frame().equals("ujwebbilling"));
		Uri page = page();
		assertTrue(page.toString().startsWith(Start.activity.getString(R.string.server_url) + "web?"));
		assertEquals("Ann", page.getQueryParameter("nick"));
		assertEquals(Build.BRAND + "_" + Build.MODEL, page.getQueryParameter("dev"));
		assertEquals("s1", page.getQueryParameter("set"));
		assertEquals("2", page.getQueryParameter("redirect"));
		assertEquals("r1", page.getQueryParameter("char"));
		// lan and ctype are present but empty when openUJWeb supplies none.
		assertEquals("", page.getQueryParameter("lan"));
		assertEquals("", page.getQueryParameter("ctype"));
		step("tap close");
		assertEquals("", frame());
		assertTrue(newLua().isEmpty());
	}

	@Test
	public void onlyAPointBuyPageHidesClose() throws Exception
	{
		step("openUJWeb {\"roleName\":\"Ann\",\"roleId\":\"r1\",\"serverId\":\"s1\",\"mode\":\"2\"}");
		until(() -> frame().equals("ujwebbilling"));
		String url = page().toString();
		// onPageFinished is called by hand with the page URL; only the URL carrying m_PointBuy=1
		// hides close.
		shadowOf(web()).getWebViewClient().onPageFinished(web(), url);
		assertEquals(View.VISIBLE, Start.Find("close").getVisibility());
		shadowOf(web()).getWebViewClient().onPageFinished(web(), url + "&m_PointBuy=1");
		assertEquals(View.GONE, Start.Find("close").getVisibility());
	}

	@Test
	public void webBillingPageSendsGoldOnceWhenClosed() throws Exception
	{
		PribevanPlatform.StartWebBilling("A&B 安", "s1", "tw", "TWD");
		until(() -> frame().equals("ujwebbilling"));
		Uri page = page();
		// The nick comes back decoded, so the & and the non-ASCII text survive encoding into the
		// URL.
		assertEquals("A&B 安", page.getQueryParameter("nick"));
		assertEquals("s1", page.getQueryParameter("set"));
		assertEquals("tw", page.getQueryParameter("lan"));
		assertEquals("TWD", page.getQueryParameter("ctype"));
		assertEquals("3", page.getQueryParameter("redirect"));
		step("tap close");
		assertEquals("", frame());
		// Closing this page sends one gold string, unlike the openUJWeb page above.
		assertTrue(nextLua().startsWith(GOLD));
		assertTrue(newLua().isEmpty());
	}
}
