package com.pribevan.mars.core.view;

/**
 * Base of the program's ViewDefine, which holds the surface, board and frame ids.
 */
public class ViewDefineBase
{
}
