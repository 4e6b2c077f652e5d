/*
 * Quick-login screen built from "login_quick" that shows the current player ID with start,
 * bind-Facebook, change-account and exit buttons. Start and bind both run LoginByOneClickV2. Bind
 * differs only by first setting LoginMgr's static Facebook-bind flag. Change account switches to
 * the change-account frame and passes this frame's ID. Exit deletes every frame and then tells
 * MarsMain that the login view closed.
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

public class Login_QuickFrameView extends Login_FrameViewBase {
	private ImageButton _startGame = null;
	private ImageButton _bindFB = null;		
	private ImageButton _changeAccount = null;
	private TextView _uid = null;
	private ImageButton _exit = null;

	public Login_QuickFrameView(Object[] args) {
		super("login_quick");

		_startGame = (ImageButton) GetComponent("btn_startgame");
		_bindFB = (ImageButton) GetComponent("btn_fb");
		_changeAccount = (ImageButton) GetComponent("btn_change_acc");
		_uid = (TextView) GetComponent("acc_value_text");
		_exit = (ImageButton) GetComponent("btn_exit");

		// The ID is read once, at construction. A later change in LoginMgr is not shown until this
		// frame is built again.
		_uid.setText(LoginMgr.Instance().GetPlayerID());
		
		_startGame.setOnClickListener(_listenBtnStartGame);	
		_bindFB.setOnClickListener(_listenBtnBindFB);
		_changeAccount.setOnClickListener(_listenBtnChangeAccount);
		_exit.setOnClickListener(_listenBtnExit);
	}

	@Override
	public boolean IsProtected() {
		return false;
	}

	@Override
	public void DoDestroy() {
		_startGame = null;
		_bindFB = null;
		_uid = null;
		_changeAccount = null;
		_exit = null;
	}

	@Override
	public void DoHide() {
	}

	@Override
	public void DoAfterVisible() {
	}
	
	// 遊戲開始
	View.OnClickListener _listenBtnStartGame = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			LoginMgr.Instance().LoginByOneClickV2();
		}
	};
	
	/*綁訂FB帳號*/
	View.OnClickListener _listenBtnBindFB = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// The flag is set before the call, so it is already in place when the one-click login
			// runs. It is static, so it outlives this frame.
			LoginMgr.SetFlagFBBindLogin(true);
			LoginMgr.Instance().LoginByOneClickV2();
		}
	};
	
	/*更換帳號*/
	View.OnClickListener _listenBtnChangeAccount = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {			
			// FRAME_ID_LOGIN_QUICK is passed as the only argument, so the change-account frame is
			// given the frame it came from.
			ViewMgr.Instance().SwitchFrame(ViewDefine.FRAME_ID_LOGIN_CHANGE_ACCOUNT, false, true, new Object[]{ViewDefine.FRAME_ID_LOGIN_QUICK});
		}
	};
	
	/*離開登入頁面*/
	View.OnClickListener _listenBtnExit = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// The frames are cleared first, and only then is the close message sent to MarsMain,
			// with an empty string array as its data.
			ViewMgr.Instance().SendMessageToViewMgr(ViewMgr.MESSAGE_DELETE_ALL_FRAME, null);
			MarsMain.Instance().SendMessage("1", MarsPlatform.MARS_PLATFORM_MSG_LOGIN_VIEW_CLOSE, new String[]{});
		}
	};
}
