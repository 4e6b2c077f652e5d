/*
 * Numeric IDs and string names for the surfaces, drawing boards and frames that the view manager
 * builds, plus two language codes. Each kind of ID is its own namespace. SURFACE_ID_TOP,
 * BORD_ID_TEST_1 and FRAME_ID_MAIN are all 1 and do not clash, because ViewMgr switches on each
 * kind in a separate factory method.
 */
package com.pribevan.mars.view;

import com.pribevan.mars.core.view.ViewDefineBase;

public class ViewDefine extends ViewDefineBase 
{
	public static final int SURFACE_ID_TOP = 1;

	public static final int BORD_ID_TEST_1 = 1;
	public static final int BORD_ID_TEST_2 = 2;

	/**
	 * Only some frame IDs have a case in ViewMgr.CreateFrame. For the rest, such as 1 to 3 and 101
	 * to 108, it returns null.
	 */
	public static final int FRAME_ID_MAIN = 1;
	public static final int FRAME_ID_LOGIN = 2;
	public static final int FRAME_ID_WEBVIEW_TEST = 3;
	public static final int FRAME_ID_UJ_WEB_BILLING = 4;
	
	public static final int FRAME_ID_UJCREATE = 101;
	public static final int FRAME_ID_UJLOGIN = 102;
	public static final int FRAME_ID_UJFORGOT = 103;
	public static final int FRAME_ID_UJFORGOT_WEBVIEW = 104;
	public static final int FRAME_ID_UJCHANGE_PASSWORD = 105;
	public static final int FRAME_ID_UJFIRSTLOGIN = 106;
	public static final int FRAME_ID_MAINVIDEO = 107;
	public static final int FRAME_ID_DEVLOGIN = 108;
	public static final int FRAME_ID_LOGIN_MAIN = 109;
	public static final int FRAME_ID_LOGIN_SUCCESS = 110;
	public static final int FRAME_ID_LOGIN_QUICK = 111;
	public static final int FRAME_ID_LOGIN_BIND = 112;
	public static final int FRAME_ID_LOGIN_CLEARINFO_ALERT = 113;
	public static final int FRAME_ID_LOGIN_INPUT = 114;
	public static final int FRAME_ID_README = 115;
	public static final int FRAME_ID_LOGIN_CHANGE_ACCOUNT = 116;
	public static final int FRAME_ID_DEMO = 117;
	public static final int FRAME_ID_DEMO_VOICE_RECORD = 118;
	
	/**
	 * Each VIEW_ string is the layout name that the matching frame class passes to its super
	 * constructor, e.g. "login_bind" for Login_BindFrameView.
	 */
	public static final String VIEW_LOGIN_MAIN = "login_main";
	public static final String VIEW_LOGIN_SUCCESS = "login_success";
	public static final String VIEW_LOGIN_QUICK = "login_quick";
	public static final String VIEW_LOGIN_BIND = "login_bind";
	public static final String VIEW_LOGIN_CLEARINFO_ALERT = "login_clearinfo_alert";
	public static final String VIEW_LOGIN_INPUT = "login_input";
	public static final String VIEW_LOGIN_CHANGE_ACCOUNT = "login_change_account";
	
	public static final String LANGUAGE_TW = "tw";
	public static final String LANGUAGE_HK = "hk";
}
