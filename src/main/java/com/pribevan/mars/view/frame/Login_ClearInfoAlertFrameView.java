/*
 * Confirmation screen for wiping saved login details. Confirm clears LoginMgr's stored info, tells
 * the platform through MarsMain with MARS_PLATFORM_MSG_CLEAR_USERINFO, then switches to the main
 * login frame. Cancel opens the platform's login account panel instead.
 */
package com.pribevan.mars.view.frame;

import android.view.View;
import android.widget.ImageButton;

import com.pribevan.mars.core.LoginMgr;
import com.pribevan.mars.core.MarsMain;
import com.pribevan.mars.platform.MarsPlatform;
import com.pribevan.mars.view.ViewDefine;
import com.pribevan.mars.view.ViewMgr;

public class Login_ClearInfoAlertFrameView extends Login_FrameViewBase
{
	private ImageButton _confirm = null;
	private ImageButton _cancel = null;
	public Login_ClearInfoAlertFrameView(Object[] objs)
	{
		super("login_clearinfo_alert");
		_confirm = (ImageButton) GetComponent("btn_confirm");
		_confirm.setOnClickListener(_listenBtnAgree);
		_cancel = (ImageButton) GetComponent("btn_cancel");
		_cancel.setOnClickListener(_listenBtnCancel);
	}
	
	@Override
	public boolean IsProtected()
	{
		return false;
	}

	@Override
	public void DoDestroy()
	{
		_confirm = null;
		_cancel = null;
	}

	@Override
	public void DoHide()
	{

	}
	
	@Override
	public void DoAfterVisible()
	{

	}
	View.OnClickListener _listenBtnAgree = new View.OnClickListener()
	{		
		@Override
		public void onClick(View v)
		{
			LoginMgr.Instance().ClearInfoForLogin();
			MarsMain.Instance().SendMessage("1", MarsPlatform.MARS_PLATFORM_MSG_CLEAR_USERINFO, null);
			ViewMgr.Instance().SwitchFrame(ViewDefine.FRAME_ID_LOGIN_MAIN, true );
		}
	};
	View.OnClickListener _listenBtnCancel = new View.OnClickListener()
	{		
		@Override
		public void onClick(View v)
		{
			// Cancel does not return to a previous frame. It hands control to the platform's
			// account panel.
			MarsPlatform.OpenLoginAccountPanel();            
		}
	};
}
