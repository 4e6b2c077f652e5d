/*
 * Builds the app's views and handles a request to delete all frames. A lazily created singleton
 * turns ViewDefine IDs for frames, surfaces and boards into new view objects. Frames ask for
 * teardown by calling SendMessageToViewMgr with MESSAGE_DELETE_ALL_FRAME, which queues a message
 * on the base class's handler. The constructor registers the processor that calls
 * MarkAllFramesDestry under that message ID. SwitchFrame, which frames use to move between
 * screens, is inherited from ViewMgrBase.
 */
package com.pribevan.mars.view;

import com.pribevan.mars.core.view.DrawingBordBase;
import com.pribevan.mars.core.view.FrameViewBase;
import com.pribevan.mars.core.view.MsgBody;
import com.pribevan.mars.core.view.SurfaceViewBase;
import com.pribevan.mars.core.view.ViewMgrBase;
import com.pribevan.mars.view.bord.Test1DrawingBoard;
import com.pribevan.mars.view.bord.Test2DrawingBoard;
import com.pribevan.mars.view.frame.Demo;
import com.pribevan.mars.view.frame.DemoVoiceRecord;
import com.pribevan.mars.view.frame.Login_BindFrameView;
import com.pribevan.mars.view.frame.Login_ChangeAccountFrameView;
import com.pribevan.mars.view.frame.Login_ClearInfoAlertFrameView;
import com.pribevan.mars.view.frame.Login_InputFrameView;
import com.pribevan.mars.view.frame.Login_MainFrameView;
import com.pribevan.mars.view.frame.Login_QuickFrameView;
import com.pribevan.mars.view.frame.Login_SuccessFrameView;
import com.pribevan.mars.view.frame.ReadmeFrameView;
import com.pribevan.mars.view.frame.UJWebBillingFrameView;
import com.pribevan.mars.view.surface.TopSurfaceView;

public class ViewMgr extends ViewMgrBase
{
	private static ViewMgr _instance = null;
	/**
	 * The instance is created on the first call, and every later call returns that same instance.
	 */
	public static ViewMgr Instance()
	{
		if( null == _instance )
			_instance = new ViewMgr();
		return _instance;
	}
	public ViewMgr()
	{
		// The field initializer for _msgProcesser_DeleteAllFrame runs before this constructor
		// body, so the slot gets a non-null processor.
		_msgProcessers[MESSAGE_DELETE_ALL_FRAME] = _msgProcesser_DeleteAllFrame;
	}
	public FrameViewBase CreateFrame(int FrameID)
	{
		return CreateFrame(FrameID, null);
	}
	/**
	 * Returns null for any ID without a case, e.g. FRAME_ID_MAIN. The Demo frames ignore objs.
	 * Login_ChangeAccountFrameView and Login_InputFrameView index objs, so they need this form
	 * with a non-null array, not the one-argument overload that passes null.
	 */
	public FrameViewBase CreateFrame(int FrameID, Object[] objs)
	{
		FrameViewBase frameview = null;
		switch(FrameID)
		{
		case ViewDefine.FRAME_ID_LOGIN_MAIN:
			frameview = new Login_MainFrameView(objs);
			break;
		case ViewDefine.FRAME_ID_LOGIN_SUCCESS:
			frameview = new Login_SuccessFrameView(objs);
			break;
		case ViewDefine.FRAME_ID_LOGIN_QUICK:
			frameview = new Login_QuickFrameView(objs);
			break;
		case ViewDefine.FRAME_ID_LOGIN_BIND:
			frameview = new Login_BindFrameView(objs);
			break;
		case ViewDefine.FRAME_ID_LOGIN_CLEARINFO_ALERT:
			frameview = new Login_ClearInfoAlertFrameView(objs);
			break;
		case ViewDefine.FRAME_ID_LOGIN_INPUT:
			frameview = new Login_InputFrameView(objs);
			break;
		case ViewDefine.FRAME_ID_README:
			frameview = new ReadmeFrameView(objs);
			break;
		case ViewDefine.FRAME_ID_LOGIN_CHANGE_ACCOUNT:
			frameview = new Login_ChangeAccountFrameView(objs);
			break;
		case ViewDefine.FRAME_ID_DEMO:
			frameview = new Demo();
			break;
		case ViewDefine.FRAME_ID_DEMO_VOICE_RECORD:
			frameview = new DemoVoiceRecord();
			break;
		case ViewDefine.FRAME_ID_UJ_WEB_BILLING:
			frameview = new UJWebBillingFrameView(objs);
			break;
		default:
			break;
		}
		return frameview;
	}
	/**
	 * Only SURFACE_ID_TOP is mapped, and any other ID yields null.
	 */
	public SurfaceViewBase CreateSurface(int SurfaceID)
	{
		SurfaceViewBase surface = null;
		switch( SurfaceID )
		{
		case ViewDefine.SURFACE_ID_TOP:
			surface = new TopSurfaceView();
			break;
		}
		return surface;
	}
	public DrawingBordBase CreateDrawingBord(int boardID)
	{
		DrawingBordBase board = null;
		switch( boardID )
		{		
		case ViewDefine.BORD_ID_TEST_1:
			board = new Test1DrawingBoard();
			break;
		case ViewDefine.BORD_ID_TEST_2:
			board = new Test2DrawingBoard();
			break;
		}
		return board;
	}
	MessageProcesser _msgProcesser_DeleteAllFrame = new MessageProcesser()
	{
		@Override
		public void DoProcess(MsgBody msgbody)
		{
			MarkAllFramesDestry();
		}
	};
	public static final int MESSAGE_DELETE_ALL_FRAME = 0;
	/**
	 * The message carries messageid as its what code and strs wrapped in a MsgBody. It is handled
	 * later on the handler's thread, so frames are not yet destroyed when this call returns.
	 */
	public void SendMessageToViewMgr(int messageid, String[] strs)
	{ 
		GetHandler().obtainMessage(messageid, new MsgBody(strs)).sendToTarget();
	}
}
