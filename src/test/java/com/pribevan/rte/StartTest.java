/*
 * Robolectric tests of app launch, of the storage-permission step before the login frame, of
 * permission reporting through the proxy activity, of locale-specific login art and of ViewMgr
 * frame switching. Tests read the launched activity through Start.activity, answer permission
 * requests with Start.AnswerPermission and let posted work run with Start.Settle before they
 * assert. Frames on screen are checked by their layout name, with "" meaning that no frame is
 * shown.
 */
package com.pribevan.rte;

import android.Manifest;
import android.app.AlertDialog;
import android.view.View;

import com.pribevan.mars.core.common.PermissionManager;
import com.pribevan.mars.platform.FacebookPlatform;
import com.pribevan.mars.platform.GooglePlatform;
import com.pribevan.mars.platform.MarsPlatform;
import com.pribevan.mars.platform.TelephoneVerifyPlatform;
import com.pribevan.mars.view.ViewDefine;
import com.pribevan.mars.view.ViewMgr;
import com.pribevan.mars.view.frame.Login_FrameViewBase;
import com.tencent.android.tpush.XGPushConfig;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase
{
	@Test
	public void launchRunsTheSdkInit() throws Exception
	{
		// A non-null token shows that push registration ran during launch, because
		// XGPushConfig.getToken returns null until registerPush stores one.
		assertNotNull(XGPushConfig.getToken(Start.activity));
		assertNotNull(MarsPlatform.Callback);
		assertNotNull(FacebookPlatform.Callback);
		assertNotNull(GooglePlatform.Callback);
		assertNotNull(TelephoneVerifyPlatform.Callback);
		// The ACTIVATED_APP event arrives asynchronously, so the test polls for it before reading
		// its af_success value.
		until(() -> afEvent("ACTIVATED_APP") != null);
		assertEquals(1, afEvent("ACTIVATED_APP").getInt("af_success"));
	}

	@Test
	public void openUjLoginAsksForStorageThenOpensTheMainFrame() throws Exception
	{
		step("openUjLogin {}");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The permission dialog comes first: no frame is shown until storage access is granted.
		assertEquals(Start.activity.getString(R.string.needpermission), shadowOf(dialog).getMessage());
		assertEquals("", frame());
		step("dialog ok", "grant");
		assertEquals("login_main", frame());
	}

	@Test
	public void refusingForGoodOffersTheSettingsPage() throws Exception
	{
		// "refuse" answers with the current denied states and so counts as refused for good, which
		// makes the app offer the settings page instead of asking again.
		step("openUjLogin {}", "dialog ok", "refuse");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(Start.activity.getString(R.string.gotopermissionsetting), shadowOf(dialog).getMessage());
		step("dialog ok");
		// Confirming that dialog starts the system app-details settings screen for a result.
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(Start.activity).getNextStartedActivityForResult().intent.getAction());
		// Cancelling the settings offer still lets login go on to the main frame.
		step("openUjLogin {}", "dialog ok", "refuse", "dialog cancel");
		assertEquals("login_main", frame());
	}

	@Test
	public void permissionRequestsReportThroughTheProxy() throws Exception
	{
		// Each callback appends a tag and the array length, so the final string records both the
		// order and the size of every outcome.
		final StringBuilder seen = new StringBuilder();
		PermissionManager.PermissionRequestCallbacks callbacks = new PermissionManager.PermissionRequestCallbacks()
		{
			public void OnConfirm(String[] permission) { seen.append("confirm ").append(permission.length).append(';'); }
			public void OnCancel(String[] permission) { seen.append("cancel;"); }
			public void OnDenied(String[] permission) { seen.append("denied ").append(permission.length).append(';'); }
		};
		PermissionManager.Instance().RequestPermission(Manifest.permission.RECORD_AUDIO, callbacks);
		// Granting also grants the permission app-wide, so the next request for RECORD_AUDIO
		// confirms at once with no proxy answer.
		Start.AnswerPermission(true);
		PermissionManager.Instance().RequestPermission(Manifest.permission.RECORD_AUDIO, callbacks);
		Start.Settle();
		PermissionManager.Instance().RequestPermissions(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE}, callbacks);
		// RECORD_AUDIO is already granted here, so the denial reports one permission, not both.
		Start.AnswerPermission(false);
		Start.Settle();
		assertEquals("confirm 1;confirm 1;denied 1;", seen.toString());
		// A CAMERA request fires no callback; only a toast naming the permission appears, so the
		// recorded string stays unchanged.
		PermissionManager.Instance().RequestPermission(Manifest.permission.CAMERA, callbacks);
		Start.Settle();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("CAMERA"));
		assertEquals("confirm 1;confirm 1;denied 1;", seen.toString());
	}

	/**
	 * Returns the drawable resource id that the view's background was built from, for comparing
	 * against R.drawable values.
	 */
	private static int background(String id)
	{
		return shadowOf(Start.Find(id).getBackground()).getCreatedFromResId();
	}

	/**
	 * The Hong Kong qualifier makes the login frames use the up_ drawables.
	 */
	@Test
	@Config(qualifiers = "+zh-rHK")
	public void hkSwapsTheLoginArt() throws Exception
	{
		step("openUjLogin {}", "dialog ok", "grant");
		assertEquals(R.drawable.up_btn_login_oc, background("btn_login_oc"));
		assertEquals(R.drawable.up_logo, shadowOf(((android.widget.ImageView) Start.Find("logo")).getDrawable()).getCreatedFromResId());
		// a frame built before another one still gets its own art when shown
		Login_FrameViewBase alert = (Login_FrameViewBase) ViewMgr.Instance().CreateFrame(ViewDefine.FRAME_ID_LOGIN_CLEARINFO_ALERT, null);
		ViewMgr.Instance().CreateFrame(ViewDefine.FRAME_ID_LOGIN_MAIN, null);
		alert.DoVisible();
		assertEquals(R.drawable.up_btn_confirm, shadowOf(alert.GetComponent("btn_confirm").getBackground()).getCreatedFromResId());
	}

	@Test
	public void twKeepsTheLoginArt() throws Exception
	{
		step("openUjLogin {}", "dialog ok", "grant");
		// With no region qualifier the plain drawable stays on the login button.
		assertEquals(R.drawable.btn_login_oc, background("btn_login_oc"));
	}

	@Test
	public void switchFrameClosesHidesRecreatesAndClears() throws Exception
	{
		ViewMgr views = ViewMgr.Instance();
		// Opens frame 115 with extra arguments, which puts the readme layout on screen.
		views.SwitchFrame(115, false, true, new Object[]{109});
		View readme = Start.activity.findViewById(R.id.readme);
		views.SwitchFrame(117);
		assertEquals("demo", frame());
		// Switching to 117 hides the readme view (GONE) but keeps it in the hierarchy.
		assertEquals(View.GONE, readme.getVisibility());
		views.SwitchFrame(118);
		// Frame 118 removes the demo view instead of hiding it.
		assertNull(Start.activity.findViewById(R.id.demo));
		views.SwitchFrame(115);
		// The same view instance comes back, so a hidden frame is shown again rather than rebuilt.
		assertSame(readme, Start.activity.findViewById(R.id.readme));
		assertEquals("readme", frame());
		views.SwitchFrame(115, false, true, new Object[]{109});
		// The argument form of the call builds a new readme view even though one already exists.
		assertNotSame(readme, Start.activity.findViewById(R.id.readme));
		views.SwitchFrame(106);
		assertEquals("readme", frame());
		// With true, earlier frames are removed rather than hidden, including the readme and
		// voice-record views.
		views.SwitchFrame(117, true);
		assertNull(Start.activity.findViewById(R.id.readme));
		assertNull(Start.activity.findViewById(R.id.demo_voicerecord));
		// The delete-all message is handled on the main looper, so the demo frame stays until
		// Settle runs it.
		views.SendMessageToViewMgr(ViewMgr.MESSAGE_DELETE_ALL_FRAME, null);
		assertEquals("demo", frame());
		Start.Settle();
		assertNull(Start.activity.findViewById(R.id.demo));
	}
}
