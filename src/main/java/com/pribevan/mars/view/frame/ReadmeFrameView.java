/*
 * WebView frame built from "readme" that loads the terms page chosen by the Language string
 * resource and switches back to the caller on close. args[0] must be an Integer frame ID. If the
 * layout has no webview, only an error is logged and the close button is never wired.
 */
package com.pribevan.mars.view.frame;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.pribevan.mars.core.common.utils.UjLog;
import com.pribevan.mars.core.common.utils.UjTools;
import com.pribevan.mars.core.view.FrameViewBase;
import com.pribevan.mars.view.ViewMgr;

public class ReadmeFrameView extends FrameViewBase {
	/**
	 * These hold string-resource names. The URLs themselves are looked up through UjTools when
	 * loading.
	 */
	private String _userRuleTW = "UserRuleTW";
	private String _userRuleHK = "UserRuleHK";
	private int _lastFrame = 0;
	private WebView _webview = null;
	private ImageButton _close = null;

	public ReadmeFrameView(Object [] args) {
		super("readme");
		
		// Unboxing cast: args must be non-null, and args[0] must be an Integer, or construction
		// throws.
		_lastFrame = (Integer) args[0];
		
		_webview = (WebView) GetComponent("webview");
		if (_webview == null) {
			UjLog.LogErr("!!!!! webView not found");
		}
		else {
			_webview.setWebViewClient(new ReadmeWebViewClient());
			_webview.setWebChromeClient(new WebChromeClient());
			
			// Only "tw" and "hk" load a page. Any other Language value leaves the WebView empty
			// but still closable.
			if (UjTools.GetStringResource("Language").equals("tw"))
			{
				_webview.loadUrl(UjTools.GetStringResource(_userRuleTW));
			}
			else if (UjTools.GetStringResource("Language").equals("hk"))
			{
				_webview.loadUrl(UjTools.GetStringResource(_userRuleHK));
			}

			SetFlagHide();
			_webview.getSettings().setJavaScriptEnabled(true);

			_close = (ImageButton) GetComponent("close");
			_close.setOnClickListener(_listenBtnClose);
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
	protected void DoDestroy() {}

	View.OnClickListener _listenBtnClose = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// Returns to the frame ID captured at construction and passes it no arguments.
			ViewMgr.Instance().SwitchFrame(_lastFrame, false, true, null);
		}
	};
}
