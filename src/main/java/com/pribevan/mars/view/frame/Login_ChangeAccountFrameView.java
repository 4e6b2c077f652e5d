/*
 * Lets the player choose another way to log in while remembering where to return. The frame that
 * opens it passes its own ID in objs[0], kept as FrameViewToBack. The password button forwards
 * this frame's ID and that value to the input frame, so back navigation can unwind one step at a
 * time. Facebook and new one-click login first ask for confirmation, then clear stored login info
 * before logging in. The UJ button's visibility follows MarsDefine.ENABLE_UJ_ACCOUNT each time the
 * frame is shown.
 */
package com.pribevan.mars.view.frame;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.pribevan.mars.MarsDefine;
import com.pribevan.mars.core.LoginMgr;
import com.pribevan.mars.core.MarsMain;
import com.pribevan.mars.core.common.utils.UjAlertDialog;
import com.pribevan.mars.core.common.utils.UjLog;
import com.pribevan.mars.core.common.utils.UjTools;
import com.pribevan.mars.platform.MarsPlatform;
import com.pribevan.mars.view.ViewDefine;
import com.pribevan.mars.view.ViewMgr;

public class Login_ChangeAccountFrameView extends Login_FrameViewBase
{
	private ImageButton _loginFB = null;
	private ImageButton _loginPwd = null;
	private ImageButton _loginNewOC = null;
	private ImageButton _loginUJ = null;
	private Button _back = null;
	private ImageButton _exit = null;
	
	/**
	 * -1 means there is no frame to go back to, and the back button then does nothing.
	 */
	private int FrameViewToBack = -1;
	
	public Login_ChangeAccountFrameView(Object[] objs)
	{
		super("login_change_account");
		
		// objs must be non-null and hold an Integer at index 0. Passing -1 there also disables the
		// back button.
		FrameViewToBack = (Integer) objs[0];
		
		_loginFB = (ImageButton) GetComponent("btn_login_fb");
		_loginPwd = (ImageButton) GetComponent("btn_login_pwd");
		_loginUJ = (ImageButton) GetComponent("btn_login_uj");
		_loginNewOC = (ImageButton) GetComponent("btn_new_quick_login");
		_back = (Button) GetComponent("btn_back");
		_exit = (ImageButton) GetComponent("btn_exit");
		
		_loginFB.setOnClickListener(_listenBtnLoginFB);
		_loginPwd.setOnClickListener(_listenBtnLoginPwd);
		_loginNewOC.setOnClickListener(_listenBtnNewOneClick);
		_loginUJ.setOnClickListener(_listenBtnLoginUJ);
		_back.setOnClickListener(_listenBtnBack);
		_exit.setOnClickListener(_listenBtnExit);
		
		// GONE takes the exit button out of the layout entirely.
		_exit.setVisibility(View.GONE);
	}
	
	@Override
	public boolean IsProtected()
	{
		return false;
	}

	@Override
	public void DoDestroy()
	{
		_loginFB = null;
		_loginPwd = null;
		_loginUJ = null;
		_back = null;
		_exit = null;
	}

	@Override
	public void DoHide()
	{

	}
	
	@Override
	public void DoAfterVisible()
	{
		//If ENABLE_UJ_ACCOUNT feature is on, display the button.
		_loginUJ.setVisibility(MarsDefine.ENABLE_UJ_ACCOUNT == 1 ? View.VISIBLE : View.INVISIBLE);
	}
	
	View.OnClickListener _listenBtnLoginFB = new View.OnClickListener()
	{		
		@Override
		public void onClick(View v)
		{
			UjAlertDialog.Event event = new UjAlertDialog.Event(){
				@Override
				public void OnConfirm()
				{ 
					LoginMgr.Instance().ClearInfoForLogin();
					LoginMgr.Instance().LoginByPribevanFacebook();
				}
				@Override
				public void OnCancel()
				{
				}
			};
			
			// OnCancel does nothing, so stored login info is kept and no login starts.
			UjAlertDialog.Instance().Create(UjTools.GetStringResource("ClearLoginInfoMessage"), event);
		}
	};
	
	View.OnClickListener _listenBtnLoginPwd = new View.OnClickListener()
	{		
		@Override
		public void onClick(View v)
		{
			// Example: opened from the bind frame, FrameViewToBack is 112, so the input frame gets
			// {116, 112}. Its back button reopens this frame with {112}, and this frame's back
			// button then returns to the bind frame.
			ViewMgr.Instance().SwitchFrame(
					ViewDefine.FRAME_ID_LOGIN_INPUT, 
					false, 
					true, 
					new Object[]{ViewDefine.FRAME_ID_LOGIN_CHANGE_ACCOUNT, FrameViewToBack });
		}
	};
	
	View.OnClickListener _listenBtnNewOneClick = new View.OnClickListener()
	{		
		@Override
		public void onClick(View v)
		{
			UjAlertDialog.Event event = new UjAlertDialog.Event(){
				@Override
				public void OnConfirm()
				{ 
					LoginMgr.Instance().ClearInfoForLogin();
					LoginMgr.Instance().LoginByOneClickV2();
				}
				@Override
				public void OnCancel()
				{
				}
			};
			
			UjAlertDialog.Instance().Create(UjTools.GetStringResource("ClearLoginInfoMessage"), event);
		}
	};
	
	View.OnClickListener _listenBtnLoginUJ = new View.OnClickListener()
	{		
		@Override
		public void onClick(View v)
		{
			//Click btn_login_uj
			UjLog.LogErr("BtnLoginUJ Clicked");
		}
	};
	
	View.OnClickListener _listenBtnBack = new View.OnClickListener()
	{		
		@Override
		public void onClick(View v)
		{
			if( FrameViewToBack != -1 )
				ViewMgr.Instance().SwitchFrame(FrameViewToBack);
		}
	};
	
	View.OnClickListener _listenBtnExit = new View.OnClickListener()
	{		
		@Override
		public void onClick(View v)
		{
			ViewMgr.Instance().SendMessageToViewMgr(ViewMgr.MESSAGE_DELETE_ALL_FRAME, null);
			MarsMain.Instance().SendMessage("1", MarsPlatform.MARS_PLATFORM_MSG_LOGIN_VIEW_CLOSE, new String[0]);
		}
	};
}
