package com.pribevan.mars.view.surface;

import com.pribevan.mars.core.view.SurfaceViewBase;

/**
 * The top drawing surface (ViewDefine.SURFACE_ID_TOP).
 */
public class TopSurfaceView extends SurfaceViewBase
{
}
