/*
 * Draws a blue rectangle from the canvas's top-left corner to its center, covering the top-left
 * quarter.
 */
package com.pribevan.mars.view.bord;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.pribevan.mars.core.view.DrawingBordBase;

/**
 * Test board 1: a blue rectangle in the top-left quarter.
 */
public class Test1DrawingBoard extends DrawingBordBase
{
	private final Paint _paint = new Paint();

	public Test1DrawingBoard()
	{
		_paint.setColor(Color.BLUE);
	}

	@Override
	public void Draw(Canvas canvas)
	{
		// Integer halves: on a 1080 by 1920 canvas the rectangle ends at 540, 960.
		canvas.drawRect(0, 0, canvas.getWidth() / 2, canvas.getHeight() / 2, _paint);
	}
}
