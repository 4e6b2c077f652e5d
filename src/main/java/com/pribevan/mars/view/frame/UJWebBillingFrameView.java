/*
 * WebView billing frame built from "ujwebbilling". args[0] is the page URL and args[1] the
 * redirect number. A loading processor registered under "m_PointBuy" hides the close button when
 * it runs. The close button deletes all frames and dismisses the wait progress. On destroy, a
 * redirect number of "3" sends the order-list request to MarsMain.
 */
package com.pribevan.mars.view.frame;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.pribevan.mars.core.MarsMain;
import com.pribevan.mars.core.common.utils.UjLog;
import com.pribevan.mars.core.common.utils.WaitProgress;
import com.pribevan.mars.core.view.FrameViewBase;
import com.pribevan.mars.core.view.UJWebViewClientBase;
import com.pribevan.mars.platform.GooglePlatform;
import com.pribevan.mars.view.ViewMgr;

import java.util.Map;

public class UJWebBillingFrameView extends FrameViewBase {
	private UJWebBillingWebViewClient _webviewClient;
	private WebView _webview = null;
	private String _webUrl = "";
	private ImageButton _close = null;
	private String _redirectno = "";
	/**
	 * Set to 1 in the constructor and decremented in DoDestroy, so the order-list message is sent
	 * at most once per instance.
	 */
	private int destroyCount = 0;

	public UJWebBillingFrameView(Object [] args) {
		super("ujwebbilling");
		
		destroyCount = 1;
		
		_webUrl = (String) args[0];
		_redirectno = (String) args[1];
		_webview = (WebView) GetComponent("webview");
		if (_webview == null) {
			UjLog.LogErr("!!!!! webView not found");
		}
		else {
			_webviewClient = new UJWebBillingWebViewClient();
			_webview.setWebViewClient(_webviewClient);
			_webview.setWebChromeClient(new WebChromeClient());

			_webview.loadUrl(_webUrl);

			SetFlagHide();
			_webview.getSettings().setJavaScriptEnabled(true);

			_close = (ImageButton) GetComponent("close");
			_close.setOnClickListener(_listenBtnExit);
			
			// Registered on this frame's own client. When UJWebViewClientBase invokes it, the
			// close button is set to GONE, which also frees its layout space.
			_webviewClient.AddLoadingProcess("m_PointBuy", new UJWebViewClientBase.UrlLoadingProcesser() {
				@Override
				public void DoProcess(Map<String, String> data) {
					UjLog.LogErr("[UJWebBillingFrameView] FINAL_URL");
					_close.setVisibility(View.GONE);
				}
			});
		}
	}
	
	@Override
	protected void DoHide() {}

	@Override
	protected void DoVisible() {}

	@Override
	public boolean IsProtected() {
		return false;
	}

	@Override
	protected void DoDestroy() {
		// A second or later DoDestroy call finds the count at 0 and does nothing.
		if (destroyCount > 0) {
			destroyCount--;
			if (_redirectno.equals("3"))
				MarsMain.Instance().SendMessage("2", GooglePlatform.GOOGLE_PLATFORM_SEND_UJ_ORDER_LIST, new String[]{"1"});
		}
	}

	View.OnClickListener _listenBtnExit = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// Frames are deleted before the progress is dismissed, so a wait dialog left open by
			// the billing flow is also closed.
			ViewMgr.Instance().SendMessageToViewMgr(ViewMgr.MESSAGE_DELETE_ALL_FRAME, null);
			WaitProgress.Instance().DismissProgress();
		}
	};
}
