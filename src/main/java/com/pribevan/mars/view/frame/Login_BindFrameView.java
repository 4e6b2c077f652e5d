/*
 * Login screen for an account that is already bound. It shows the stored UJUID and offers to start
 * the game, change account or leave. Start calls LoginMgr's one-click login. Change account opens
 * the change-account frame and hands it this frame's ID so its back button returns here. Exit
 * queues destruction of all frames and tells the platform, through MarsMain, that the login view
 * closed.
 */
package com.pribevan.mars.view.frame;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pribevan.mars.core.LoginMgr;
import com.pribevan.mars.core.MarsMain;
import com.pribevan.mars.platform.MarsPlatform;
import com.pribevan.mars.view.ViewDefine;
import com.pribevan.mars.view.ViewMgr;

public class Login_BindFrameView extends Login_FrameViewBase
{
	private ImageButton _startgame = null;
	private ImageButton _changeaccount = null;
	private ImageButton _exit = null;
	private TextView _ujuid = null;
	
	public Login_BindFrameView(Object[] objs)
	{
		super("login_bind");
		
		_startgame = (ImageButton) GetComponent("btn_startgame");
		_changeaccount = (ImageButton) GetComponent("btn_change_acc");
		_exit = (ImageButton) GetComponent("btn_exit");
		_ujuid = (TextView) GetComponent("acc_value_text");
		
		// The UJUID is read once at construction, and DoAfterVisible does nothing, so the text is
		// not refreshed when the frame is shown again.
		_ujuid.setText(LoginMgr.Instance().GetUJUID());
		
		_startgame.setOnClickListener(_listenBtnStartGame);
		_changeaccount.setOnClickListener(_listenBtnChangeAccount);
		_exit.setOnClickListener(_listenBtnExit);
	}
	
	@Override
	public boolean IsProtected()
	{
		return false;
	}

	@Override
	public void DoDestroy()
	{
		_startgame = null;
		_changeaccount = null;
		_exit = null;
	}

	@Override
	public void DoHide()
	{

	}
	
	@Override
	public void DoAfterVisible()
	{

	}

	View.OnClickListener _listenBtnStartGame = new View.OnClickListener()
	{		
		@Override
		public void onClick(View v)
		{
			LoginMgr.Instance().LoginByOneClickV2();
		}
	};
	
	View.OnClickListener _listenBtnChangeAccount = new View.OnClickListener()
	{		
		@Override
		public void onClick(View v)
		{
			// The single-element array becomes FrameViewToBack in Login_ChangeAccountFrameView.
			ViewMgr.Instance().SwitchFrame(
					ViewDefine.FRAME_ID_LOGIN_CHANGE_ACCOUNT, false, true, new Object[]{ViewDefine.FRAME_ID_LOGIN_BIND});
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
