/*
 * Restyles already-inflated login screens by swapping the drawables on their logo, title, layout
 * and button views. LanguageSwitcher picks a screen by view name and, only for "hk", calls the
 * matching SwitchXxxToUP method, which replaces the images with drawables prefixed "up_". The
 * Change_*_to_TW methods instead apply bg_1, bg_2 and numbered btn_ drawables to views with other
 * ids, and nothing in this class calls them. Every view and drawable id is looked up by name
 * through UjTools.GetResourceId at call time, and the class keeps no state beyond its shared
 * instance.
 */
package com.pribevan.mars.view;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pribevan.mars.core.common.utils.UjTools;

/*
 * Switch login view fitting language
 *
 * The singleton pattern
 */
public class SwitchUILanguage {

    /**
     * Shared instance; it stays null until the first Instance call, and because the class has no
     * other fields every caller gets the same stateless object.
     */
    private static SwitchUILanguage _switchUILanguage = null;

    /*
     * Get singleton instance.
     *
     * Create instance when it not.
     */
    public static SwitchUILanguage Instance() {
        // Created on first use; every later call returns that same object.
        if (_switchUILanguage == null) {
            _switchUILanguage = new SwitchUILanguage();
        }

        // Callers can chain directly, e.g. Instance().LanguageSwitcher(view, "hk", "login_main").
        return _switchUILanguage;
    }

    /*
     * Language switcher
     *
     * @ rootView => root view
     * @ language => language
     * @ viewName => view name
     */
    public void LanguageSwitcher(FrameLayout rootView, String language, String viewName) {
        // A switch on a String compares with equals, so names must match exactly and in lower
        // case. A viewName outside the seven cases leaves the view unchanged, and a null viewName
        // throws NullPointerException at the switch.
        switch (viewName) {
            case "login_bind":
                // "tw" keeps the drawables the layout was inflated with. Any language other than
                // "tw" or "hk" also changes nothing, and a null language throws
                // NullPointerException on equals.
                if (language.equals("tw")) {

                } else if (language.equals("hk")) {
                    // For example, ("login_bind", "hk") reaches here and sets the logo plus the
                    // startgame and change-account buttons to their up_ versions.
                    SwitchLoginBindViewToUP(rootView);
                }
                break;
            // This case and each one below it follow the same pattern as login_bind, routing "hk"
            // to the method of the same screen.
            case "login_change_account":
                if (language.equals("tw")) {

                } else if (language.equals("hk")) {
                    // Changes four buttons and the logo, the most of any screen.
                    SwitchLoginChangeAccountViewToUP(rootView);
                }
                break;
            case "login_clearinfo_alert":
                if (language.equals("tw")) {

                } else if (language.equals("hk")) {
                    // Changes the confirm and cancel buttons and the logo.
                    SwitchLoginClearInfoAlertViewToUP(rootView);
                }
                break;
            case "login_input":
                if (language.equals("tw")) {

                } else if (language.equals("hk")) {
                    // Changes only the logo and the single login button.
                    SwitchLoginInputViewToUP(rootView);
                }
                break;
            case "login_main":
                if (language.equals("tw")) {

                } else if (language.equals("hk")) {
                    // Shares the btn_login_fb, btn_login_pwd and btn_login_uj ids and drawables
                    // with the change-account screen.
                    SwitchLoginMainViewToUP(rootView);
                }
                break;
            case "login_quick":
                if (language.equals("tw")) {

                } else if (language.equals("hk")) {
                    // Calls the method whose body matches SwitchLoginBindViewToUP, so both screens
                    // end up looking the same.
                    SwitchLoginQuickViewToUP(rootView);
                }
                break;
            case "login_success":
                if (language.equals("tw")) {

                } else if (language.equals("hk")) {
                    // Changes only the logo and the start-game button.
                    SwitchLoginSuccessViewToUP(rootView);
                }
                // The break keeps a matched case from falling into the next one's checks.
                break;
        }
    }

    /*
     * Login_bind view，from TW to UP
     *
     * @ rootView => PribevanLoginBindView get from ViewMgr => FrameLayout
     */
    public void SwitchLoginBindViewToUP(FrameLayout rootView) {
        // UJ logo => logo
        ImageView logo = rootView.findViewById(UjTools.GetResourceId("id", "logo"));
        // The logo sets its image content, while each button below sets its background, so any src
        // image on a button stays as it was.
        logo.setImageResource(UjTools.GetResourceId("drawable", "up_logo"));

        // [繼續開始遊戲] => btn_startgame
        ImageView startgame = rootView.findViewById(UjTools.GetResourceId("id", "btn_startgame"));
        // If the layout lacks this id, findViewById returns null and this call throws
        // NullPointerException, so each method assumes every view it names exists in rootView.
        startgame.setBackgroundResource(UjTools.GetResourceId("drawable", "up_btn_startgame"));

        // [切換其他帳號] => btn_change_acc
        ImageView changeAccount = rootView.findViewById(UjTools.GetResourceId("id", "btn_change_acc"));
        // Each lookup uses the id name with its drawable named "up_" plus that same name, so a new
        // button only needs a matching up_ drawable.
        changeAccount.setBackgroundResource(UjTools.GetResourceId("drawable", "up_btn_change_acc"));
    }

    /*
     * Login_change_account view，from TW to UP
     *
     * @ rootView => PribevanLoginChangeAccountView get from ViewMgr => FrameLayout
     */
    public void SwitchLoginChangeAccountViewToUP(FrameLayout rootView) {
        // UJ logo => logo
        ImageView logo = rootView.findViewById(UjTools.GetResourceId("id", "logo"));
        // Same logo handling as every other ToUP method.
        logo.setImageResource(UjTools.GetResourceId("drawable", "up_logo"));

        // [UJ Facebook登入] => btn_login_fb
        ImageView login_fb = rootView.findViewById(UjTools.GetResourceId("id", "btn_login_fb"));
        login_fb.setBackgroundResource(UjTools.GetResourceId("drawable", "up_btn_login_fb"));

        // [UJ帳號登入] => btn_login_pwd
        ImageView login_pwd = rootView.findViewById(UjTools.GetResourceId("id", "btn_login_pwd"));
        login_pwd.setBackgroundResource(UjTools.GetResourceId("drawable", "up_btn_login_pwd"));

        // [建立新的遊戲帳號] => btn_new_quick_login
        ImageView login_new_oc = rootView.findViewById(UjTools.GetResourceId("id", "btn_new_quick_login"));
        // The local variable name differs from the id, but the drawable still follows the up_ plus
        // id-name rule.
        login_new_oc.setBackgroundResource(UjTools.GetResourceId("drawable", "up_btn_new_quick_login"));

        // [帳號/密碼登入] => btn_login_uj
        ImageView btn_login_uj = rootView.findViewById(UjTools.GetResourceId("id", "btn_login_uj"));
        // This screen offers the same account-password button as the main screen.
        btn_login_uj.setBackgroundResource(UjTools.GetResourceId("drawable", "up_btn_login_uj"));
    }

    /*
     * Login_clearinfo_alert view，from TW to UP
     *
     * @ rootView => PribevanLoginClearInfoAlertView get from ViewMgr => FrameLayout
     */
    public void SwitchLoginClearInfoAlertViewToUP(FrameLayout rootView) {
        // UJ logo => logo
        ImageView logo = rootView.findViewById(UjTools.GetResourceId("id", "logo"));
        // The alert screen swaps its logo like the login screens do.
        logo.setImageResource(UjTools.GetResourceId("drawable", "up_logo"));

        // [確定] => btn_confirm
        ImageView confirm = rootView.findViewById(UjTools.GetResourceId("id", "btn_confirm"));
        // Confirm and cancel keep their own ids; only their backgrounds change.
        confirm.setBackgroundResource(UjTools.GetResourceId("drawable", "up_btn_confirm"));

        // [取消] => btn_cancel
        ImageView cancel = rootView.findViewById(UjTools.GetResourceId("id", "btn_cancel"));
        cancel.setBackgroundResource(UjTools.GetResourceId("drawable", "up_btn_cancel"));
    }

    /*
     * Login_input view，from TW to UP
     *
     * @ rootView => PribevanLoginInputView get from ViewMgr => FrameLayout
     */
    public void SwitchLoginInputViewToUP(FrameLayout rootView) {
        // UJ logo => logo
        ImageView logo = rootView.findViewById(UjTools.GetResourceId("id", "logo"));
        // Input screen: only two views change.
        logo.setImageResource(UjTools.GetResourceId("drawable", "up_logo"));

        // [登入] => btn_login
        ImageView login = rootView.findViewById(UjTools.GetResourceId("id", "btn_login"));
        // The input fields themselves are not touched.
        login.setBackgroundResource(UjTools.GetResourceId("drawable", "up_btn_login"));
    }

    /*
     * Login_main view，from TW to UP
     *
     * @ rootView => PribevanLoginMainView get from ViewMgr => FrameLayout
     */
    public void SwitchLoginMainViewToUP(FrameLayout rootView) {
        // UJ logo => logo
        ImageView logo = rootView.findViewById(UjTools.GetResourceId("id", "logo"));
        // The main screen has the create-account button btn_login_oc, which the change-account
        // screen replaces with btn_new_quick_login.
        logo.setImageResource(UjTools.GetResourceId("drawable", "up_logo"));

        // [建立遊戲帳號] => btn_login_oc
        ImageView login_oc = rootView.findViewById(UjTools.GetResourceId("id", "btn_login_oc"));
        login_oc.setBackgroundResource(UjTools.GetResourceId("drawable", "up_btn_login_oc"));

        // [UJ Facebook登入] => btn_login_fb
        ImageView login_fb = rootView.findViewById(UjTools.GetResourceId("id", "btn_login_fb"));
        login_fb.setBackgroundResource(UjTools.GetResourceId("drawable", "up_btn_login_fb"));

        // [UJ帳號登入] => btn_login_pwd
        ImageView login_pwd = rootView.findViewById(UjTools.GetResourceId("id", "btn_login_pwd"));
        login_pwd.setBackgroundResource(UjTools.GetResourceId("drawable", "up_btn_login_pwd"));

        // [帳號/密碼登入] => btn_login_uj
        ImageView login_uj = rootView.findViewById(UjTools.GetResourceId("id", "btn_login_uj"));
        login_uj.setBackgroundResource(UjTools.GetResourceId("drawable", "up_btn_login_uj"));
    }

    /*
     * Login_quick view，from TW to UP
     *
     * @ rootView => PribevanLoginQuickView get from ViewMgr => FrameLayout
     */
    public void SwitchLoginQuickViewToUP(FrameLayout rootView) {
        // UJ logo => logo
        ImageView logo = rootView.findViewById(UjTools.GetResourceId("id", "logo"));
        // Body is identical to SwitchLoginBindViewToUP, so a change to one screen's drawables may
        // need the same change here.
        logo.setImageResource(UjTools.GetResourceId("drawable", "up_logo"));

        // [繼續開始遊戲] => btn_startgame
        ImageView startgame = rootView.findViewById(UjTools.GetResourceId("id", "btn_startgame"));
        startgame.setBackgroundResource(UjTools.GetResourceId("drawable", "up_btn_startgame"));

        // [切換其他帳號] => btn_change_acc
        ImageView changeAccount = rootView.findViewById(UjTools.GetResourceId("id", "btn_change_acc"));
        changeAccount.setBackgroundResource(UjTools.GetResourceId("drawable", "up_btn_change_acc"));

    }

    /*
     * Login_success view，from TW to UP
     *
     * @ rootView => PribevanLoginSuccessView get from ViewMgr => FrameLayout
     */
    public void SwitchLoginSuccessViewToUP(FrameLayout rootView) {
        // UJ logo => logo
        ImageView logo = rootView.findViewById(UjTools.GetResourceId("id", "logo"));
        // Only two views change here.
        logo.setImageResource(UjTools.GetResourceId("drawable", "up_logo"));
        
        // [繼續開始遊戲] => btn_startgame
        ImageView startgame = rootView.findViewById(UjTools.GetResourceId("id", "btn_startgame"));
        startgame.setBackgroundResource(UjTools.GetResourceId("drawable", "up_btn_startgame"));

    }

    /**
     * Works on a different set of ids (login_layout, ujtitle, login_quick, login_fb,
     * login_quickinput) than the ToUP methods, so it fits layouts that have those views. The
     * layout background becomes bg_1, the title bg_2, and the three buttons btn_01, btn_03 and
     * btn_04.
     */
    public void Change_login_to_TW(FrameLayout rootView) {
        // The login_layout view must be a RelativeLayout, or the assignment throws ClassCastException.
        RelativeLayout login_layout = rootView.findViewById(UjTools.GetResourceId("id", "login_layout"));
        login_layout.setBackgroundResource(UjTools.GetResourceId("drawable", "bg_1"));

        // The title is set through setImageResource like the logo, while the buttons below get
        // backgrounds.
        ImageView ujtitle = rootView.findViewById(UjTools.GetResourceId("id", "ujtitle"));
        ujtitle.setImageResource(UjTools.GetResourceId("drawable", "bg_2"));

        ImageView login_quick = rootView.findViewById(UjTools.GetResourceId("id", "login_quick"));
        login_quick.setBackgroundResource(UjTools.GetResourceId("drawable", "btn_01"));

        ImageView login_fb = rootView.findViewById(UjTools.GetResourceId("id", "login_fb"));
        login_fb.setBackgroundResource(UjTools.GetResourceId("drawable", "btn_03"));

        ImageView login_quickinput = rootView.findViewById(UjTools.GetResourceId("id", "login_quickinput"));
        login_quickinput.setBackgroundResource(UjTools.GetResourceId("drawable", "btn_04"));
    }

    /**
     * Same layout and title drawables as Change_login_to_TW; the agree and cancel buttons get
     * btn_13 and btn_14.
     */
    public void Change_clearinfo_alertFrameView_to_TW(FrameLayout rootView) {
        RelativeLayout login_layout = rootView.findViewById(UjTools.GetResourceId("id", "login_layout"));
        login_layout.setBackgroundResource(UjTools.GetResourceId("drawable", "bg_1"));

        ImageView ujtitle = rootView.findViewById(UjTools.GetResourceId("id", "ujtitle"));
        ujtitle.setImageResource(UjTools.GetResourceId("drawable", "bg_2"));

        ImageView agree = rootView.findViewById(UjTools.GetResourceId("id", "agree"));
        agree.setBackgroundResource(UjTools.GetResourceId("drawable", "btn_13"));

        ImageView cancel = rootView.findViewById(UjTools.GetResourceId("id", "cancel"));
        cancel.setBackgroundResource(UjTools.GetResourceId("drawable", "btn_14"));
    }

    /**
     * Bind screen: login_quick gets btn_09 and loginOther gets btn_15.
     */
    public void Change_logined_bindFrameView_to_TW(FrameLayout rootView) {
        RelativeLayout login_layout = rootView.findViewById(UjTools.GetResourceId("id", "login_layout"));
        login_layout.setBackgroundResource(UjTools.GetResourceId("drawable", "bg_1"));

        ImageView ujtitle = rootView.findViewById(UjTools.GetResourceId("id", "ujtitle"));
        ujtitle.setImageResource(UjTools.GetResourceId("drawable", "bg_2"));

        ImageView login_quick = rootView.findViewById(UjTools.GetResourceId("id", "login_quick"));
        login_quick.setBackgroundResource(UjTools.GetResourceId("drawable", "btn_09"));

        ImageView loginOther = rootView.findViewById(UjTools.GetResourceId("id", "loginOther"));
        loginOther.setBackgroundResource(UjTools.GetResourceId("drawable", "btn_15"));
    }

    /**
     * Body is identical to Change_logined_bindFrameView_to_TW, so the two frames get the same
     * drawables.
     */
    public void Change_logined_quickFrameView_to_TW(FrameLayout rootView) {
        RelativeLayout login_layout = rootView.findViewById(UjTools.GetResourceId("id", "login_layout"));
        login_layout.setBackgroundResource(UjTools.GetResourceId("drawable", "bg_1"));

        ImageView ujtitle = rootView.findViewById(UjTools.GetResourceId("id", "ujtitle"));
        ujtitle.setImageResource(UjTools.GetResourceId("drawable", "bg_2"));

        ImageView login_quick = rootView.findViewById(UjTools.GetResourceId("id", "login_quick"));
        login_quick.setBackgroundResource(UjTools.GetResourceId("drawable", "btn_09"));

        ImageView loginOther = rootView.findViewById(UjTools.GetResourceId("id", "loginOther"));
        loginOther.setBackgroundResource(UjTools.GetResourceId("drawable", "btn_15"));
    }

    /**
     * Only startGame changes besides the shared layout and title drawables, using btn_07.
     */
    public void Change_loginokFrameView_to_TW(FrameLayout rootView) {
        RelativeLayout login_layout = rootView.findViewById(UjTools.GetResourceId("id", "login_layout"));
        login_layout.setBackgroundResource(UjTools.GetResourceId("drawable", "bg_1"));

        ImageView ujtitle = rootView.findViewById(UjTools.GetResourceId("id", "ujtitle"));
        ujtitle.setImageResource(UjTools.GetResourceId("drawable", "bg_2"));

        ImageView startGame = rootView.findViewById(UjTools.GetResourceId("id", "startGame"));
        startGame.setBackgroundResource(UjTools.GetResourceId("drawable", "btn_07"));
    }

    /**
     * Same as the quick frame, except loginOther gets btn_05 instead of btn_15.
     */
    public void Change_quicklogin_inputFrameView_to_TW(FrameLayout rootView) {
        RelativeLayout login_layout = rootView.findViewById(UjTools.GetResourceId("id", "login_layout"));
        login_layout.setBackgroundResource(UjTools.GetResourceId("drawable", "bg_1"));

        ImageView ujtitle = rootView.findViewById(UjTools.GetResourceId("id", "ujtitle"));
        ujtitle.setImageResource(UjTools.GetResourceId("drawable", "bg_2"));

        ImageView login_quick = rootView.findViewById(UjTools.GetResourceId("id", "login_quick"));
        login_quick.setBackgroundResource(UjTools.GetResourceId("drawable", "btn_09"));

        ImageView loginOther = rootView.findViewById(UjTools.GetResourceId("id", "loginOther"));
        // A layout without loginOther throws NullPointerException here, after the earlier
        // drawables have already been applied.
        loginOther.setBackgroundResource(UjTools.GetResourceId("drawable", "btn_05"));
    }
}
