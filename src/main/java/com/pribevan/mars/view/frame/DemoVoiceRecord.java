/*
 * A test screen for voice recording and playback, built from the "demo_voicerecord" layout. Its
 * buttons call the VoiceRecorder singleton to start a timed or manual recording and to stop it.
 * Another button asks DSSManager to download and play its current key, and the close button posts
 * the view manager's delete-all-frames message. It extends FrameViewBase directly, so it gets none
 * of the language switching that login frames apply when shown.
 */
package com.pribevan.mars.view.frame;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pribevan.mars.DSS.DSSManager;
import com.pribevan.mars.core.common.utils.UjTools;
import com.pribevan.mars.core.common.utils.WaitProgress;
import com.pribevan.mars.core.view.FrameViewBase;
import com.pribevan.mars.recordofvoice.VoiceRecorder;
import com.pribevan.mars.view.ViewMgr;

public class DemoVoiceRecord extends FrameViewBase
{
	private TextView _textViewShow = null;
	private String _textViewShowText = "";
	private Button _recordAuto = null;
	private Button _recordStart = null;
	private Button _recordStop = null;
	private Button _downloadAndPlay = null;
	private Button _close = null;
	/**
	 * Components are looked up by their names in the layout, and each cast assumes the named
	 * element has that widget type.
	 */
	public DemoVoiceRecord()
	{
		super("demo_voicerecord");
		_textViewShow = (TextView) GetComponent("TextViewShow");
		_textViewShowText = _textViewShow.getText().toString();
		
		_recordAuto = (Button) GetComponent("RecordAuto");
		_recordStart = (Button) GetComponent("RecordStart");
		_recordStop = (Button) GetComponent("RecordStop");
		_downloadAndPlay = (Button) GetComponent("DownloadAndPlay");
		_close = (Button) GetComponent("Close");
		
		_recordAuto.setOnClickListener(_listenBtnRecordAuto);
		_recordStart.setOnClickListener(_listenBtnRecordStart);
		_recordStop.setOnClickListener(_listenBtnRecordStop);
		_downloadAndPlay.setOnClickListener(_listenBtnDownloadAndPlay);
		_close.setOnClickListener(_listenBtnClose);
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
	 * Shows the wait-progress overlay before starting, then calls RecordStart_SyncLock with 5
	 * instead of the no-argument form the start button uses.
	 */
	View.OnClickListener _listenBtnRecordAuto = new View.OnClickListener()
	{		
		@Override
		public void onClick(View v)
		{
			WaitProgress.Instance().SetProgressMessage(UjTools.GetStringResource("VoiceRecord")); // Voice Record
			WaitProgress.Instance().ShowProgress();		
			VoiceRecorder.Instance().RecordStart_SyncLock(5);
		}
	};
	View.OnClickListener _listenBtnRecordStart = new View.OnClickListener()
	{		
		@Override
		public void onClick(View v)
		{	
			VoiceRecorder.Instance().RecordStart_SyncLock();
		}
	};
	View.OnClickListener _listenBtnRecordStop = new View.OnClickListener()
	{		
		@Override
		public void onClick(View v)
		{
			VoiceRecorder.Instance().RecordStop_SyncLock();
		}
	};
	/**
	 * Reads currentDownloadKey at click time, so it plays whatever key DSSManager holds at that
	 * moment.
	 */
	View.OnClickListener _listenBtnDownloadAndPlay = new View.OnClickListener()
	{		
		@Override
		public void onClick(View v)
		{	
			DSSManager.Instance().DownloadAndPlayFile(DSSManager.Instance().currentDownloadKey);
		}
	};
	View.OnClickListener _listenBtnClose = new View.OnClickListener()
	{		
		@Override
		public void onClick(View v)
		{		
			ViewMgr.Instance().SendMessageToViewMgr(ViewMgr.MESSAGE_DELETE_ALL_FRAME, null);
		}
	};
}
