package com.pribevan.mars.core.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pribevan.mars.core.MarsMain;
import com.pribevan.mars.core.common.utils.UjLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shows one frame at a time in a container laid over the game's activity, and runs the messages
 * sent to it on the main thread.
 */
public abstract class ViewMgrBase
{
	public interface MessageProcesser
	{
		void DoProcess(MsgBody msgbody);
	}

	private static final int MESSAGE_COUNT = 8;
	protected MessageProcesser[] _msgProcessers = new MessageProcesser[MESSAGE_COUNT];

	private final Map<Integer, FrameViewBase> _frames = new LinkedHashMap<Integer, FrameViewBase>();
	private FrameViewBase _current = null;
	private FrameLayout _container = null;

	private final Handler _handler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			MessageProcesser processer = _msgProcessers[msg.what];
			if( processer == null )
				UjLog.LogErr("ViewMgr message " + msg.what + " has no processer");
			else
				processer.DoProcess((MsgBody) msg.obj);
		}
	};

	public Handler GetHandler()
	{
		return _handler;
	}

	public abstract FrameViewBase CreateFrame(int FrameID, Object[] objs);

	public abstract SurfaceViewBase CreateSurface(int SurfaceID);

	public abstract DrawingBordBase CreateDrawingBord(int boardID);

	public void SwitchFrame(int FrameID)
	{
		SwitchFrame(FrameID, false);
	}

	public void SwitchFrame(int FrameID, boolean clearAll)
	{
		SwitchFrame(FrameID, clearAll, false, null);
	}

	/**
	 * clearAll destroys every open frame; otherwise the current frame is closed (hidden if it set
	 * its hide flag, else destroyed). recreate builds the target anew with objs; otherwise an open
	 * frame of that id is shown again, or one is built. An id that CreateFrame does not know
	 * changes nothing.
	 */
	public void SwitchFrame(int FrameID, boolean clearAll, boolean recreate, Object[] objs)
	{
		FrameViewBase frame = recreate ? null : _frames.get(FrameID);
		if( frame == null )
		{
			frame = CreateFrame(FrameID, objs);
			if( frame == null )
			{
				UjLog.LogErr("SwitchFrame: no frame for id " + FrameID);
				return;
			}
			FrameViewBase old = _frames.remove(FrameID);
			if( old != null )
				DestroyFrame(old);
		}
		if( clearAll )
		{
			for( FrameViewBase open : new ArrayList<FrameViewBase>(_frames.values()) )
				DestroyFrame(open);
			_frames.clear();
		}
		else if( _current != null && _current != frame && _frames.containsValue(_current) )
		{
			if( _current._flagHide )
				_current.Hide();
			else
			{
				_frames.values().remove(_current);
				DestroyFrame(_current);
			}
		}
		_frames.put(FrameID, frame);
		if( frame._view.getParent() == null )
			GetContainer().addView(frame._view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		_current = frame;
		frame.Visible();
	}

	public boolean HasOpenFrame()
	{
		return !_frames.isEmpty();
	}

	/**
	 * Marks every unprotected frame; they are destroyed on the next pass of the main loop.
	 */
	public void MarkAllFramesDestry()
	{
		for( FrameViewBase frame : _frames.values() )
			frame._markedDestroy = !frame.IsProtected();
		_handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				for( FrameViewBase frame : new ArrayList<FrameViewBase>(_frames.values()) )
				{
					if( frame._markedDestroy )
					{
						_frames.values().remove(frame);
						DestroyFrame(frame);
					}
				}
			}
		});
	}

	private void DestroyFrame(FrameViewBase frame)
	{
		if( _current == frame )
			_current = null;
		frame.Destroy();
	}

	private FrameLayout GetContainer()
	{
		Activity activity = MarsMain.Instance().GetActivity();
		if( _container == null || _container.getContext() != activity )
		{
			_container = new FrameLayout(activity);
			activity.addContentView(_container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		return _container;
	}
}
