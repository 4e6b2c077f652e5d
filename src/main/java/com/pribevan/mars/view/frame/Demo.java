/*
 * A frame with two buttons. One switches to the voice record demo frame; the other asks ViewMgr to
 * delete every frame. Its hide, show and destroy hooks do nothing, and it reports itself as
 * unprotected.
 */
package com.pribevan.mars.view.frame;

import android.view.View;
import android.widget.Button;

import com.pribevan.mars.core.view.FrameViewBase;
import com.pribevan.mars.view.ViewDefine;
import com.pribevan.mars.view.ViewMgr;

/**
 * Demo frame: opens the voice record demo. CreateFrame builds it with no arguments.
 */
public class Demo extends FrameViewBase
{
	public Demo()
	{
		super("demo");
		((Button) GetComponent("DemoVoiceRecord")).setOnClickListener(_listenBtnVoiceRecord);
		((Button) GetComponent("Close")).setOnClickListener(_listenBtnClose);
	}
	@Override
	public boolean IsProtected()
	{
		return false;
	}
	@Override
	protected void DoDestroy()
	{
	}
	@Override
	protected void DoHide()
	{
	}
	@Override
	protected void DoVisible()
	{
	}
	/**
	 * Field initializers run before the constructor body, so both listeners exist when the
	 * constructor attaches them.
	 */
	View.OnClickListener _listenBtnVoiceRecord = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			ViewMgr.Instance().SwitchFrame(ViewDefine.FRAME_ID_DEMO_VOICE_RECORD);
		}
	};
	View.OnClickListener _listenBtnClose = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// The delete-all request carries no arguments, so null is passed.
			ViewMgr.Instance().SendMessageToViewMgr(ViewMgr.MESSAGE_DELETE_ALL_FRAME, null);
		}
	};
}
