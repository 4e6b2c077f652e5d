/*
 * Handles Tencent XG push registration for the stored activity. register signs the device up and
 * sets a default notification builder with the app's icons. registerAccount binds the device to an
 * account name, and unregisterAccount registers again under the account "*". onPause binds the
 * game role ID from Cocos2dxHelper when one is set, and onResume calls unregisterAccount.
 * setCurrentActivity must run first; onResume skips its work when no activity is stored, but
 * onPause checks only the role ID.
 */
package com.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.android.tpush.XGCustomPushNotificationBuilder;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.pribevan.rte.R;

import org.cocos2dx.lib.Cocos2dxHelper;

public class XgPush {

    private static final String TAG = "XgPush.class";

    private static Activity _gameActivity = null;

    public static void setCurrentActivity(Activity activity) {
        _gameActivity = activity;
    }

    // 註冊裝置
    public static void register() {
        Context context = _gameActivity.getApplicationContext();
        // The outcome is only logged, so a failed registration does not stop the notification
        // setup below.
        XGPushManager.registerPush(context, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.d("TPush", "注册成功，设备token为：" + data);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
            }
        });

        //自定义通知样式设置
        XGCustomPushNotificationBuilder build = new XGCustomPushNotificationBuilder();
        //设置默认的通知资源样式
        build.setIcon(R.drawable.notification_icon);
        build.setNotificationLargeIcon(R.drawable.notification_large_icon);
        // Receives the activity itself, whereas registration above uses the application context.
        XGPushManager.setDefaultNotificationBuilder(_gameActivity, build);
    }

    // 綁定帳號
    public static void registerAccount(String account) {
        Context context = _gameActivity.getApplicationContext();
        XGPushManager.registerPush(context, account, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.d("TPush", "注册成功，设备token为：" + data);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
            }
        });

        // Logs the global role ID, not the account argument, and the two differ when
        // registerAccount is called directly with another value.
        Log.d(TAG, "registerAccount: " + Cocos2dxHelper.gameRoleId);
    }

    // 解除綁定
    public static void unregisterAccount() {
        Context context = _gameActivity.getApplicationContext();
        // No callback is passed, so this re-registration reports neither success nor failure.
        XGPushManager.registerPush(context, "*");
        Log.d(TAG , "unregisterAccount");
    }

    // 取得裝置 Token
    public static String getXGPushToken() {
        Context context = _gameActivity.getApplicationContext();
        return XGPushConfig.getToken(context);
    }

    // Intent
    public static void onNewIntent(Intent intent) {
        // Replaces the activity's intent, so a later getIntent returns the newest intent and not
        // the launch one.
        _gameActivity.setIntent(intent);
    }


    // onPause
    public static void onPause() {

        // Binding on pause happens only when a role ID is known; with none, no registration call
        // is made.
        if (Cocos2dxHelper.gameRoleId != null) {
            registerAccount(Cocos2dxHelper.gameRoleId);
        }
    }



    // onResume
    public static void onResume() {
        // Skips unbinding when setCurrentActivity has not run, because unregisterAccount
        // dereferences the activity.
        if (_gameActivity != null) {
            unregisterAccount();
        }
    }
}
