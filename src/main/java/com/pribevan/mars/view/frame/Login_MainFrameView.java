/*
 * Builds the main login screen from the "login_main" layout and routes each button to a login
 * path. The one-click and Facebook buttons first require the provision checkbox to be ticked, then
 * set the wait-progress text and hand off to LoginMgr. The password and readme buttons switch
 * frames and pass this frame's ID as the only argument. ReadmeFrameView reads that ID to switch
 * back when closed. Whether the UJ button shows is decided again each time the frame becomes
 * visible.
 */
package com.pribevan.mars.view.frame;

import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;

import com.pribevan.mars.MarsDefine;
import com.pribevan.mars.core.LoginMgr;
import com.pribevan.mars.core.common.utils.UjLog;
import com.pribevan.mars.core.common.utils.UjTools;
import com.pribevan.mars.core.common.utils.WaitProgress;
import com.pribevan.mars.view.ViewDefine;
import com.pribevan.mars.view.ViewMgr;

public class Login_MainFrameView extends Login_FrameViewBase {
	private ImageButton _loginOC = null;
	private ImageButton _loginFB = null;
	private ImageButton _loginPWD = null;
	private ImageButton _loginUJ = null;
	/**
	 * Provision-agreement box read by the click handlers; while it is unticked they show the
	 * NotCheckProvision toast instead of continuing, except the readme handler, which never reads
	 * it.
	 */
	private CheckBox _checkBox = null;
	private Button _readme = null;

	public Login_MainFrameView(Object[] args) {
		// The layout name given here is what the GetComponent lookups below resolve against.
		super("login_main");

		_loginOC = (ImageButton) GetComponent("btn_login_oc");
		_loginFB = (ImageButton) GetComponent("btn_login_fb");
		_loginPWD = (ImageButton) GetComponent("btn_login_pwd");
		_loginUJ =  (ImageButton) GetComponent("btn_login_uj");
		_checkBox = (CheckBox) GetComponent("checkbox");
		_readme = (Button) GetComponent("readme");
				
		// ORing the flag in adds an underline while keeping the paint flags the button already
		// had.
		_readme.setPaintFlags(_readme.getPaintFlags()|Paint.UNDERLINE_TEXT_FLAG);
		
		// The listener fields are declared below, but Java runs instance field initializers right
		// after super(), so they are already assigned here.
		_loginOC.setOnClickListener(_listenBtnOneClick);
		_loginFB.setOnClickListener(_listenBtnLoginFB);
		_loginPWD.setOnClickListener(_listenBtnLoginPWD);
		_loginUJ.setOnClickListener(_listenBtnLoginUJ);
		_readme.setOnClickListener(_listenBtnReadme);	
	}

	@Override
	public boolean IsProtected() {
		return false;
	}

	@Override
	public void DoDestroy() {
		_loginOC = null;
		_loginFB = null;
		_loginPWD = null;
		_checkBox = null;
		_readme = null;
	}

	@Override
	public void DoHide() {
	}

	@Override
	public void DoAfterVisible() {
		// Runs on every visibility change. A value of 1 shows the button; any other value makes it
		// INVISIBLE, which still keeps its layout space.
		_loginUJ.setVisibility(MarsDefine.ENABLE_UJ_ACCOUNT == 1 ? View.VISIBLE : View.INVISIBLE);
	}

	
	
	// 一鍵登入
	View.OnClickListener _listenBtnOneClick = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			if(!_checkBox.isChecked())
			{
				UjTools.SafeToast(UjTools.GetStringResource("NotCheckProvision"));
				return;
			}
			
			// The progress text is set before the login request starts, so any wait shown during
			// LoginByOneClickV2 carries this message.
			WaitProgress.Instance().SetProgressMessage(UjTools.GetStringResource("GetingUserData"));
			
			LoginMgr.Instance().LoginByOneClickV2();
		}
	};
	
	
	
	// 由Userjoy FB流程進入遊戲
	View.OnClickListener _listenBtnLoginFB = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			if(!_checkBox.isChecked())
			{
				UjTools.SafeToast(UjTools.GetStringResource("NotCheckProvision"));
				return;
			}
			WaitProgress.Instance().SetProgressMessage(UjTools.GetStringResource("GetingUserData"));
			
			LoginMgr.Instance().LoginByPribevanFacebook();
		}
	};

	// 進登入輸入畫面
	View.OnClickListener _listenBtnLoginPWD = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(!_checkBox.isChecked())
			{
				UjTools.SafeToast(UjTools.GetStringResource("NotCheckProvision"));
				return;
			}
			// No login happens here; the input frame receives FRAME_ID_LOGIN_MAIN as its single
			// argument.
			ViewMgr.Instance().SwitchFrame(ViewDefine.FRAME_ID_LOGIN_INPUT, false, true, new Object[]{ViewDefine.FRAME_ID_LOGIN_MAIN});
		}
	};
	
	View.OnClickListener _listenBtnLoginUJ = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// Logs at error level on every click. The handler only shows the toast when the box is
			// unticked and starts no login either way.
			UjLog.LogErr("BtnLoginUJ Clicked");
			if(!_checkBox.isChecked())
			{
				UjTools.SafeToast(UjTools.GetStringResource("NotCheckProvision"));
			}
		}
	};
	
	// 開新view顯示userjoy隱私聲明
	View.OnClickListener _listenBtnReadme = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// Not gated by the checkbox, so the terms can be read before agreeing; ReadmeFrameView
			// takes args[0] as the frame to return to.
			ViewMgr.Instance().SwitchFrame(ViewDefine.FRAME_ID_README, false, true, new Object[]{ViewDefine.FRAME_ID_LOGIN_MAIN});
		}
	};
}
