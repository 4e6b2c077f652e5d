package com.pribevan.mars.platform;

import android.os.Build;

import com.pribevan.mars.core.common.utils.UjLog;
import com.pribevan.mars.net.NetMgr;
import com.pribevan.mars.net.NetworkDefine;
import com.pribevan.mars.view.ViewDefine;
import com.pribevan.mars.view.ViewMgr;

/*
 * Pribevan platform
 */
public class PribevanPlatform extends BasePlatform implements BasePlatform.PlatformDelegate {

    /**
     * Only logs; initialization has no other effect on this platform.
     */
    @Override
    public void CB_init(Object[] params) {
        UjLog.LogInfo("PribevanPlatform : do init");
    }

    @Override
    public void CB_login(Object[] params) {
        UjLog.LogInfo("PribevanPlatform : do login");
        // Opens frame 102, the same frame OpenLoginUJAccountPanel shows, so a login request lands
        // on the UJ account login page.
        ViewMgr.Instance().SwitchFrame(ViewDefine.FRAME_ID_UJLOGIN);
    }

    @Override
    protected boolean DoInitialize(Object[] params) {
        // Always reports success, because CB_init returns nothing that could be checked.
        CB_init(params);
        return true;
    }

    @Override
    protected boolean DoLogin(Object[] params) {
        // Reports success as soon as the login frame is shown. The outcome of the user's actual
        // login is not reflected in this return value.
        CB_login(params);
        return true;
    }

    /*
     * To login first page.
     */
    public static void OpenFirstLoginPanel() {
        ViewMgr.Instance().SwitchFrame(ViewDefine.FRAME_ID_UJFIRSTLOGIN);
    }

    /*
     * To DEV login page.
     */
    public static void OpenDevLoginPanel(){
        ViewMgr.Instance().SwitchFrame(ViewDefine.FRAME_ID_DEVLOGIN);
    }

    /*
     * To UJ login page.
     */
    public static void OpenLoginUJAccountPanel() {
        ViewMgr.Instance().SwitchFrame(ViewDefine.FRAME_ID_UJLOGIN);
    }

    /*
     * To create UJ account page.
     */
    public static void OpenCreateUJAccountPanel() {
        ViewMgr.Instance().SwitchFrame(ViewDefine.FRAME_ID_UJCREATE);
    }

    /*
     * To modify UJ password page
     */
    public static void OpenModifyUJPasswordPanel() {
        ViewMgr.Instance().SwitchFrame(ViewDefine.FRAME_ID_UJCHANGE_PASSWORD);
    }

    /*
     * Open webview when forgot password.
     */
    public static void OpenForgotWebview(){
        ViewMgr.Instance().SwitchFrame(ViewDefine.FRAME_ID_UJFORGOT_WEBVIEW);
    }

    /*
     * Show web page, the URL website.
     *
     * @ setid => service id
     * @ nickname => role name
     * @ lan => language
     * @ ctype => currency
     */
    public static void StartWebBilling(String nickname, String setid, String lan, String ctype){
        // Device type is the brand and model joined by an underscore. For example, "google" and
        // "Pixel 7" give "google_Pixel 7".
        String devicetype = Build.BRAND + "_" + Build.MODEL;

        // Uses the same CMD_WEB_URL command and seven-field array as StartUJWeb, so this equals
        // StartUJWeb(nickname, setid, "3", lan, ctype, "").
        NetMgr.Instance().TransmitCmd(NetworkDefine.AgentID.MarsAgent, NetworkDefine.CMD_WEB_URL, new String[]{nickname, devicetype, setid, lan, ctype, "3", ""});
    }

    /*
     * Show web view page.
     *
     * @ nickname => role name
     * @ setid => server id
     * @ redirectno
     * @ lan => language
     * @ ctype => currency
     */
    public static void StartUJWeb(String nickname, String setid, String redirectno, String lan, String ctype) {
        // characterID is sent as an empty string in this overload.
        StartUJWeb(nickname, setid, redirectno, lan, ctype, "");
    }

    /*
     * Show web view page.
     *
    * @ nickname => role name
    * @ setid => server id
    * @ redirectno => redirectno
    */
    public static void StartUJWeb(String nickname, String setid, String redirectno, String characterID) {
        // Language and currency are sent as empty strings in this overload.
        StartUJWeb(nickname, setid, redirectno, "", "", characterID);
    }

    /*
     * Show web view page.
     *
     * @ nickname => role name
     * @ setid => setid
     * @ redirectno => redirectno
     * @ lan => language
     * @ ctype => currency
     * @ characterID => character id
     */
    public static void StartUJWeb(String nickname, String setid, String redirectno, String lan, String ctype, String characterID) {
        String devicetype = Build.BRAND + "_" + Build.MODEL;

        // Field order is fixed: nickname, devicetype, setid, lan, ctype, redirectno, characterID.
        // StartWebBilling fills the same slots, so both arrays must be kept in step.
        NetMgr.Instance().TransmitCmd(NetworkDefine.AgentID.MarsAgent, NetworkDefine.CMD_WEB_URL, new String[]{nickname, devicetype, setid, lan, ctype, redirectno, characterID});
    }

    /*
     * To get password page.
     */
    public static void OpenGetBackPanel() {
        ViewMgr.Instance().SwitchFrame(1);
    }

    /*
     * Close all panel
     */
    public static void CloseAllPanell() {
        // Sends MESSAGE_DELETE_ALL_FRAME with no payload to ViewMgr instead of switching to a frame.
        ViewMgr.Instance().SendMessageToViewMgr(ViewMgr.MESSAGE_DELETE_ALL_FRAME, null);
    }
}
