/*
 * Draws a red circle at the canvas center whose radius is a quarter of the shorter side.
 */
package com.pribevan.mars.view.bord;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.pribevan.mars.core.view.DrawingBordBase;

/**
 * Test board 2: a red circle in the middle.
 */
public class Test2DrawingBoard extends DrawingBordBase
{
	private final Paint _paint = new Paint();

	public Test2DrawingBoard()
	{
		_paint.setColor(Color.RED);
	}

	@Override
	public void Draw(Canvas canvas)
	{
		// On a 1080 by 1920 canvas, the center is 540, 960 and the radius is 1080 / 4 = 270, using
		// integer division.
		canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, Math.min(canvas.getWidth(), canvas.getHeight()) / 4, _paint);
	}
}
