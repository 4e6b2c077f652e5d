package com.pribevan.mars.core.view;

import android.view.View;
import android.view.ViewGroup;

import com.pribevan.mars.core.MarsMain;
import com.pribevan.mars.core.common.utils.UjTools;

/**
 * A frame: one layout, inflated by name on the game's activity, that ViewMgrBase shows, hides and
 * destroys. The layout's root carries the layout's own name as id.
 */
public abstract class FrameViewBase
{
	final View _view;
	boolean _flagHide = false;
	boolean _markedDestroy = false;

	public FrameViewBase(String layoutName)
	{
		_view = MarsMain.Instance().GetActivity().getLayoutInflater().inflate(UjTools.GetResourceId("layout", layoutName), null);
	}

	/**
	 * The view of that id name in this frame's layout, or null.
	 */
	public View GetComponent(String name)
	{
		return _view.findViewById(UjTools.GetResourceId("id", name));
	}

	/**
	 * When another frame is switched to, this one is hidden and kept instead of destroyed.
	 */
	protected void SetFlagHide()
	{
		_flagHide = true;
	}

	public abstract boolean IsProtected();

	protected abstract void DoDestroy();

	protected abstract void DoHide();

	protected abstract void DoVisible();

	void Visible()
	{
		_view.setVisibility(View.VISIBLE);
		DoVisible();
	}

	void Hide()
	{
		_view.setVisibility(View.GONE);
		DoHide();
	}

	void Destroy()
	{
		if( _view.getParent() != null )
			((ViewGroup) _view.getParent()).removeView(_view);
		DoDestroy();
	}
}
