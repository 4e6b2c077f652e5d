/*
 * Result screen built from "login_success" that fills the account and one-click password fields
 * from LoginMgr when constructed. It takes a screenshot once visible. Start game sends the success
 * message carrying the login credentials, shows a toast and deletes all frames.
 */
package com.pribevan.mars.view.frame;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pribevan.mars.core.LoginMgr;
import com.pribevan.mars.core.MarsMain;
import com.pribevan.mars.core.common.utils.UjTools;
import com.pribevan.mars.platform.MarsPlatform;
import com.pribevan.mars.view.ViewMgr;

public class Login_SuccessFrameView extends Login_FrameViewBase {
	private TextView _acc = null;		
	private TextView _pwd = null;	
	private ImageButton _startGame = null;

	public Login_SuccessFrameView(Object[] args) {
		super("login_success");

		_acc = (TextView) GetComponent("acc_value_text");
		_pwd = (TextView) GetComponent("pwd_value_text");
		_startGame = (ImageButton) GetComponent("btn_startgame");
		
		_acc.setText(LoginMgr.Instance().GetPlayerID());
		_pwd.setText(LoginMgr.Instance().GetOneClickPassword());
		
		_startGame.setOnClickListener(_listenBtnStartGame);
	}

	@Override
	public boolean IsProtected() {
		return false;
	}

	@Override
	public void DoDestroy() {
		_acc = null;
		_pwd = null;
		_startGame = null;
	}

	@Override
	public void DoHide() {
	}

	@Override
	public void DoAfterVisible() {
		// Runs after the frame is visible, when the account and password fields set in the
		// constructor are already on screen.
		UjTools.Screenshot("", false);
	}
	
	/*遊戲開始*/
	View.OnClickListener _listenBtnStartGame = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// The access token, login session and pass key are passed in that order.
			MarsMain.Instance().SendMessage("1", MarsPlatform.MARS_PLATFORM_MSG_SUCCESS, new String[]{LoginMgr.Instance().GetAccessToken(), LoginMgr.Instance().GetLoginSession(), LoginMgr.Instance().GetPassKey()});
			UjTools.SafeToast(UjTools.GetStringResource("LoginSuccess"));
			// Deleting the frames comes after the message and toast, so LoginMgr values are read
			// while this frame is still live.
			ViewMgr.Instance().SendMessageToViewMgr(ViewMgr.MESSAGE_DELETE_ALL_FRAME, null);
		}
	};
}
