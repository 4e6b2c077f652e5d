package com.pribevan.rte;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;

import com.pribevan.mars.platform.FacebookPlatform;
import com.pribevan.mars.platform.GooglePlatform;
import com.pribevan.mars.platform.MarsPlatform;
import com.pribevan.mars.platform.TelephoneVerifyPlatform;
import com.tencent.android.tpush.XGPushConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.*;

public class StartTest extends AppTestBase
{
	@Test
	public void launchRunsTheSdkInit()
	{
		assertNotNull(XGPushConfig.getToken(Start.activity));
		assertNotNull(MarsPlatform.Callback);
		assertNotNull(FacebookPlatform.Callback);
		assertNotNull(GooglePlatform.Callback);
		assertNotNull(TelephoneVerifyPlatform.Callback);
		for( ShadowLog.LogItem item : ShadowLog.getLogs() )
			if( item.tag.contains("AppsFlyer") ) System.out.println("AF " + item.tag + ": " + item.msg);
	}

	@Test
	public void openUjLoginAsksForStorageThenOpensTheMainFrame() throws Exception
	{
		step("openUjLogin {}");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("", frame());
		step("dialog ok", "grant");
		assertEquals("login_main", frame());
	}
}
