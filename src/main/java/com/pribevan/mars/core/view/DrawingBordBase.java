package com.pribevan.mars.core.view;

import android.graphics.Canvas;

/**
 * One layer drawn by a SurfaceViewBase.
 */
public abstract class DrawingBordBase
{
	public abstract void Draw(Canvas canvas);
}
