package com.pribevan.mars.core.view;

import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.pribevan.mars.core.MarsMain;

import java.util.ArrayList;

/**
 * A SurfaceView on the game's activity that draws the boards added to it, in the order added,
 * whenever its surface is ready and whenever a board is added.
 */
public abstract class SurfaceViewBase extends SurfaceView implements SurfaceHolder.Callback
{
	private final ArrayList<DrawingBordBase> _bords = new ArrayList<DrawingBordBase>();

	public SurfaceViewBase()
	{
		super(MarsMain.Instance().GetActivity());
		getHolder().addCallback(this);
	}

	public void AddDrawingBord(DrawingBordBase bord)
	{
		_bords.add(bord);
		Render();
	}

	public void DrawBords(Canvas canvas)
	{
		for( DrawingBordBase bord : _bords )
			bord.Draw(canvas);
	}

	public void Render()
	{
		Canvas canvas = getHolder().lockCanvas();
		if( canvas == null )
			return;
		DrawBords(canvas);
		getHolder().unlockCanvasAndPost(canvas);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		Render();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		Render();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
	}
}
