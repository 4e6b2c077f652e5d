/*
 * Shared base for the login frames. It looks up the layout's root component by the layout name
 * itself, so each layout's root must carry that name. Each time the frame is shown, it applies
 * SwitchUILanguage with the "Language" string resource, then calls the subclass's DoAfterVisible
 * hook.
 */
package com.pribevan.mars.view.frame;

import android.widget.FrameLayout;

import com.pribevan.mars.core.common.utils.UjTools;
import com.pribevan.mars.core.view.FrameViewBase;
import com.pribevan.mars.view.SwitchUILanguage;

public abstract class Login_FrameViewBase extends FrameViewBase
{
	String _layoutName;
	FrameLayout RootView;
	public Login_FrameViewBase(String layoutName)
	{
		super(layoutName);
		RootView = (FrameLayout) GetComponent(layoutName);
		_layoutName = layoutName;
	} 
	@Override
	public boolean IsProtected()
	{
		return false;
	}
	@Override
	public void DoDestroy()
	{
	}
	@Override
	public void DoHide()
	{
	}
	@Override
	public void DoVisible()
	{
		SwitchUILanguage.Instance().LanguageSwitcher(RootView, UjTools.GetStringResource("Language"), _layoutName);
		DoAfterVisible();
	}
	protected abstract void DoAfterVisible();
}
