/*
 * Shared string keys and numeric limits, all public static final, read directly by other classes;
 * the class has no state or methods.
 */
package com.pribevan.mars.core.common;

public class CommonDefineBase {
    /**
     * The SYS_ keys and the PREFS_ keys are separate groups with different strings, so a value
     * stored under one group is not found by the other.
     */
    public static final String SYS_SETTINGS_UJ_UID = "SYS_PribevanUID";

    public static final String SYS_SETTINGS_DID = "SYS_DID";
    public static final String SYS_SETTINGS_ACC = "SYS_ACC";
    public static final String SYS_SETTINGS_PID = "SYS_PID";

    public static final String PREFS_DEVICEID = "Mars_DeviceId";
    public static final String PREFS_ACCOUNTID = "Mars_AccountId";
    public static final String PREFS_PLAYERID = "Mars_PlayerId";
    public static final String PREFS_ONCLICKPASSWORD = "Mars_Password";
    public static final String PREFS_LOGINED_MARS_URL = "Logined_Mars_Url";
    public static final String PREFS_UJ_ACCOUNT_UID = "UJ_Account_UID";
    public static final String PREFS_UJ_ACCOUNT = "UJ_Account";
    public static final String PREFS_UJ_PASSWORD = "UJ_Password";
    ///////////////////////// 資料是否為新的註冊帳號
    public static final String PREFS_ISNEWACCOUNT = "isNewAccount";

    ///////////////////////// PREFS FB  部分
    public static final String PREFS_FACEBOOK_UID = "Facebook_UID";

    //是否有綁定FB帳號
    public static final String PREFS_ISBIND = "IsBind";

    //FB PHOTO
    public static final String PREFS_FACEBOOK_ALBUM = "Facebook_Album_";
    public static final String PREFS_PRIBEVAN_UID = "PribevanUID";

    public static final String PREFS_FLAGS = "Flags";

    /**
     * Charset name string in the form Java encoding APIs accept, for example
     * URLEncoder.encode(String, String).
     */
    public static final String PARAM_ENCODE_UTF8 = "UTF-8";

    /**
     * Declared limit only; it fits in an int, below Integer.MAX_VALUE (2,147,483,647).
     */
    public static final int COMMON_ID_GENERATOR_MAX = 2000000000;
}
