/*
 * Login form for account and password. Login checks only the password format. With a valid
 * password it logs in by player ID, first asking to clear stored login info if some exists. objs
 * may carry up to two frame IDs: the frame to return to, and the ID that frame needs to go back
 * one step further. Back uses them only while stored info exists; otherwise it opens the
 * platform's login account panel.
 */
package com.pribevan.mars.view.frame;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.pribevan.mars.core.LoginMgr;
import com.pribevan.mars.core.MarsMain;
import com.pribevan.mars.core.common.utils.UjAlertDialog;
import com.pribevan.mars.core.common.utils.UjTools;
import com.pribevan.mars.platform.MarsPlatform;
import com.pribevan.mars.view.ViewMgr;

public class Login_InputFrameView extends Login_FrameViewBase
{
	private EditText _acc = null;
	private EditText _pwd = null;
	private ImageButton _login = null;
	private ImageButton _exit = null;
	private Button _back = null;
	/**
	 * -1 in either field means the matching objs entry was absent.
	 */
	private int FrameViewToBack = -1;
	private int FrameViewToBackForBack = -1;
	
	public Login_InputFrameView(Object[] objs)
	{
		super("login_input");
		_acc = (EditText) GetComponent("acc_input");
		_pwd = (EditText) GetComponent("pwd_input");
		_login = (ImageButton) GetComponent("btn_login");
		_exit = (ImageButton) GetComponent("btn_exit");
		_back = (Button) GetComponent("btn_back");
		// objs must be non-null but may be empty, since the length checks default each ID to -1.
		// For example, {116} gives FrameViewToBack 116 and FrameViewToBackForBack -1.
		FrameViewToBack = objs.length > 0 ? (Integer) objs[0] : -1;
		FrameViewToBackForBack = objs.length > 1 ? (Integer)objs[1] : -1;
		
		_login.setOnClickListener(_listenBtnQuickLogin);
		_back.setOnClickListener(_listenBtnBack);
		_exit.setOnClickListener(_listenBtnExit);
		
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
		_acc = null;
		_pwd = null;
		_login = null;
	}

	@Override
	public void DoHide()
	{
	}
	
	@Override
	public void DoAfterVisible()
	{
	}
	
	View.OnClickListener _listenBtnQuickLogin = new View.OnClickListener()
	{		
		@Override
		public void onClick(View v)
		{
			// Captured as final so the dialog callback logs in with the text entered at click
			// time, not with later edits.
			final String acc = _acc.getText().toString();
			final String pwd = _pwd.getText().toString();	
			
			// The account text is not validated. A bad password shows a toast, and no login is
			// tried.
			if( !UjTools.CheckPasswordFormat(pwd))
			{
				UjTools.SafeToast(UjTools.GetStringResource("PasswordFormatError"));
			}
			else
			{
				//Check whether login info is already stored
				if( LoginMgr.Instance().HasInfoForLogin() )
				{
					UjAlertDialog.Event event = new UjAlertDialog.Event(){
						@Override
						public void OnConfirm()
						{ 
							LoginMgr.Instance().ClearInfoForLogin();
							LoginMgr.Instance().LoginByPlayerIDWithPassword(acc, pwd);
						}
						@Override
						public void OnCancel()
						{
						}
					};
					
					UjAlertDialog.Instance().Create(UjTools.GetStringResource("ClearLoginInfoMessage"), event);
				}
				else
				{
					LoginMgr.Instance().LoginByPlayerIDWithPassword(acc, pwd);
				}
			}
		}
	};

	View.OnClickListener _listenBtnBack = new View.OnClickListener()
	{		
		@Override
		public void onClick(View v)
		{
			if(LoginMgr.Instance().HasInfoForLogin())
			{
				if(FrameViewToBack != -1 )
				{
					// With {116, 112} this reopens the change-account frame and passes {112}, so
					// that frame's back button leads on to the bind frame. With only {116}, the
					// frame is reopened without objs.
					if( -1 == FrameViewToBackForBack )
						ViewMgr.Instance().SwitchFrame(FrameViewToBack);
					else
						ViewMgr.Instance().SwitchFrame(FrameViewToBack, false, true, new Object[]{FrameViewToBackForBack});
				}
			}
			else
			{	
				MarsPlatform.OpenLoginAccountPanel();            
			}	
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
