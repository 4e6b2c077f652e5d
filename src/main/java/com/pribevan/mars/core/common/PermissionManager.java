/*
 * Runs Android runtime permission requests and reports the outcome to one shared static callback.
 * Each request first checks that the permission is declared in the manifest, then skips
 * permissions already granted. It then launches PermissionProxyActivity for the rest or reports
 * confirmation at once, optionally after a dialog. Outcomes travel as message ids to a Handler,
 * which picks a processor from _msgProcessers by msg.what, and that processor calls the matching
 * method on GetCallback() at handling time. Instance() must run once MarsMain can supply an
 * activity, since the constructor stores it in static _activity.
 */
package com.pribevan.mars.core.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;

import com.pribevan.mars.core.MarsMain;
import com.pribevan.mars.core.common.utils.UjLog;
import com.pribevan.mars.core.common.utils.UjTools;
import com.pribevan.mars.platform.MarsPlatform;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

public class PermissionManager {
    /**
     * String codes that DoMessageProcess maps to the MESSAGE_* ids: "0" to cancel, "1" to confirm,
     * "2" to denied.
     */
    public final static String PERMISSION_MSG_ONCANCEL = "0";
    public final static String PERMISSION_MSG_ONCONFIRM = "1";
    public final static String PERMISSION_MSG_USRDENIED = "2";
    /**
     * Created lazily by Instance() and reused afterwards.
     */
    private static PermissionManager _instance = null;
    /**
     * Static, so it is overwritten by each construction; every dialog, permission check and proxy
     * launch in this class uses it.
     */
    private static Activity _activity = null;
    /**
     * These ids double as indexes into _msgProcessers, so each must stay between 0 and EVENT_COUNT
     * - 1.
     */
    public final static int MESSAGE_ONCANCEL = 0;
    public final static int MESSAGE_ONCONFIRM = 1;
    public final static int MESSAGE_ONDENIED = 2;
    public interface PermissionProcesser
    {
        public void DoProcess(PermissionData body);
    };
    /**
     * Fallback put in every processor slot before the real ones, so a slot left unassigned logs an
     * error instead of holding null.
     */
    protected PermissionProcesser _default = new PermissionProcesser() {
        @Override
        public void DoProcess(PermissionData body) {
            UjLog.LogErr("You should override PermissionProcesser!");
        }
    };
    /**
     * GetCallback() is read when the message is handled, not when the request was made, so results
     * go to whichever callback is installed at that moment.
     */
    PermissionProcesser _msgProcesser_OnConfirm = new PermissionProcesser() {
        @Override
        public void DoProcess(PermissionData data) {
            GetCallback().OnConfirm(data.GetPermissions());
        }
    };

    PermissionProcesser _msgProcesser_OnCancel = new PermissionProcesser() {
        @Override
        public void DoProcess(PermissionData data) {
            GetCallback().OnCancel(data.GetPermissions());

        }
    };
    PermissionProcesser _msgProcesser_OnDenied = new PermissionProcesser() {
        @Override
        public void DoProcess(PermissionData data) {
            GetCallback().OnDenied(data.GetPermissions());

        }
    };

    /**
     * Length of _msgProcessers; it must be greater than the largest MESSAGE_* id or the
     * constructor's assignments throw.
     */
    private static int EVENT_COUNT = 3;
    protected PermissionProcesser[] _msgProcessers;
    /**
     * Field initializers, including the processors and _handler declared below, run before this
     * body in Java, so the processor fields are already set when they are copied into the array.
     */
    public PermissionManager() {
        _activity = MarsMain.Instance().GetActivity();
        _msgProcessers = new PermissionProcesser[EVENT_COUNT];

        for (int m = 0; m < EVENT_COUNT; m++) {
            _msgProcessers[m] = _default;
        }

        _msgProcessers[MESSAGE_ONCONFIRM] = _msgProcesser_OnConfirm;
        _msgProcessers[MESSAGE_ONCANCEL] = _msgProcesser_OnCancel;
        _msgProcessers[MESSAGE_ONDENIED] = _msgProcesser_OnDenied;
    }
    /**
     * Uses Handler's no-argument constructor, so it binds to the Looper of the thread that
     * constructs the manager, and messages are handled there after the sender returns.
     */
    private final CallbackHandler _handler = new CallbackHandler(this);

    public Handler GetHandler() { return _handler; }

    /**
     * Static nested class holding a WeakReference, so queued messages do not keep the manager
     * alive; if it has been collected, handleMessage drops the message.
     */
    private static class CallbackHandler extends Handler {
        private final WeakReference<PermissionManager> _permissionManager;

        public CallbackHandler(PermissionManager permissionManager) {
            this._permissionManager = new WeakReference<PermissionManager>(permissionManager);
        }

        @Override
        public void handleMessage(Message msg) {

            PermissionManager obj = _permissionManager.get();

            if (obj != null) {
                PermissionData body = (PermissionData)msg.obj;
                // msg.what indexes the array directly, so a value outside 0..2 throws
                // ArrayIndexOutOfBoundsException, and msg.obj must be a PermissionData or the cast
                // fails.
                obj._msgProcessers[msg.what].DoProcess(body);
            }
        }
    }
    public static PermissionManager Instance()
    {
        if (_instance == null) {
            _instance = new PermissionManager();
        }
        return _instance;
    }
    //Request Permission
    public final static int REQUEST_ANDROID_PERMISSION = 1;

    /**
     * True only for PERMISSION_GRANTED, checked against the stored activity.
     */
    public boolean CheckPermission(String permission) {
        return (ContextCompat.checkSelfPermission(_activity, permission) == PackageManager.PERMISSION_GRANTED);
    }

    private static PermissionRequestCallbacks _callback = null;
    /**
     * Installs a default that only logs warnings when no request has supplied a callback. A
     * supplied callback is never cleared, so later requests made without one still report to the
     * last callback given.
     */
    public static PermissionRequestCallbacks GetCallback() {
        if (_callback == null)
            _callback = (new PermissionRequestCallbacks() {
                @Override
                public void OnConfirm(String[] permission) {
                    UjLog.LogWarn("PermissionRequestCallbacks OnConfirm not Overrided");
                }

                @Override
                public void OnCancel(String[] permission) {
                    UjLog.LogWarn("PermissionRequestCallbacks OnCancel not Overrided");
                }

                @Override
                public void OnDenied(String[] permission) {
                    UjLog.LogWarn("PermissionRequestCallbacks OnDenied not Overrided");
                }

            });
        return _callback;
    }
    /**
     * Non-static inner class, so each instance belongs to a PermissionManager. It holds the array
     * it is given as is. Count() dereferences the array, so a null array throws
     * NullPointerException.
     */
    public class PermissionData
    {
        private String[] _permissions = null;

        public PermissionData(String[] permissions)
        {
            this._permissions = permissions;
        }

        public String[] GetPermissions()
        {
            return _permissions;
        }
        public int Count()
        {
            return this._permissions.length;
        }

    }

    //發Messege 給PermissionManager
    public void SendMessageToPermissionManager(int which, String[] permissions) {
        PermissionData body = new PermissionData(permissions);

        // obtainMessage(which, body) sets what and obj, and sendToTarget queues it on _handler, so
        // the callback runs later on the handler's thread, not inside this call.
        GetHandler().obtainMessage(which, body).sendToTarget();
    }


    /**
     * A String switch throws NullPointerException on a null msg, and unknown codes are only
     * logged, so the callback is not called. Sending goes through Instance(), not this.
     */
    public void DoMessageProcess(String msg, String[] Permissions) {
        switch (msg) {

            case PERMISSION_MSG_ONCANCEL:
                Instance().SendMessageToPermissionManager(MESSAGE_ONCANCEL, Permissions);
                break;

            case PERMISSION_MSG_ONCONFIRM:
                Instance().SendMessageToPermissionManager(MESSAGE_ONCONFIRM, Permissions);
                break;
            case PERMISSION_MSG_USRDENIED:
                Instance().SendMessageToPermissionManager(MESSAGE_ONDENIED, Permissions);
                break;

            default:
                UjLog.LogErr("PermissionProocess DoMessage msg:" + msg + " , not defined");
                break;
        }
    }
    /**
     * Check if permission is declared in AndroidManifest.xml
     * * @param permission - Request permission.
     * * @return Return true if permission is declared in AndroidManifest.xml,
     * otherwise, return false.
     */
    public boolean PermissionInManifest(String permission)
    {
        // Any exception, such as NameNotFoundException, is printed and gives false.
        // requestedPermissions is null when the manifest declares none. Matching is exact string
        // equality.
        try {
            PackageInfo info =
                    MarsMain.Instance().GetContext().getPackageManager()
                            .getPackageInfo(
                                    MarsMain.Instance().GetContext().getPackageName(),
                                    PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String p : info.requestedPermissions) {
                    if (p.equals(permission)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //請求一個Permission
    public void RequestPermission(String permission)
    {
        // An undeclared permission is logged and toasted, and the method returns without calling
        // any callback method.
        if (!PermissionInManifest(permission))
        {
            UjLog.LogErr("Pemission ["+ permission +"] not found in AndroidManifest ");
            UjTools.SafeToast("Pemission ["+ permission +"] not found in AndroidManifest ");
            return;
        }
        // A missing permission goes to the proxy activity under the single "permission" extra. A
        // granted one is confirmed at once through MarsMain.SendMessage with "0" and the confirm
        // code.
        if (!CheckPermission(permission)) {
            Intent intent = new Intent(_activity, PermissionProxyActivity.class);
            intent.putExtra("permission", permission);
            _activity.startActivityForResult(intent, REQUEST_ANDROID_PERMISSION);
        } else {
            MarsMain.Instance().SendMessage("0", PERMISSION_MSG_ONCONFIRM, new String[]{permission});
        }
    }
    //請求一個Permission callback版本
    public void RequestPermission(String permission, PermissionRequestCallbacks callback)
    {
        // The manifest check runs before _callback is replaced, so an undeclared permission leaves
        // the earlier callback installed.
        if (!PermissionInManifest(permission))
        {
            UjLog.LogErr("Pemission ["+ permission +"] not found in AndroidManifest ");
            UjTools.SafeToast("Pemission ["+ permission +"] not found in AndroidManifest ");
            return;
        }
        _callback = callback;

        if (!CheckPermission(permission)) {
            Intent intent = new Intent(_activity, PermissionProxyActivity.class);
            intent.putExtra("permission", permission);
            _activity.startActivityForResult(intent, REQUEST_ANDROID_PERMISSION);
        } else {
            MarsMain.Instance().SendMessage("0", PERMISSION_MSG_ONCONFIRM,
                    new String[]{permission});
        }
    }
    //請求多個Permission
    public void RequestPermissions(String[] permissions) {
        // For example, with input [A, B], A granted and B not, the proxy receives "permissions" =
        // [B]. If both are granted, SendMessage gets the full original array. One undeclared entry
        // aborts the whole request with no result.
        ArrayList<String> _permissions = new ArrayList<>();
        for (String permission : permissions)
        {
            if (!PermissionInManifest(permission))
            {
                UjLog.LogErr("Pemission ["+ permission +"] not found in AndroidManifest ");
                UjTools.SafeToast("Pemission ["+ permission +"] not found in AndroidManifest ");
                return;
            }

            if(!CheckPermission(permission))
            {
                _permissions.add(permission);
            }
        }
        if (_permissions.size() > 0) {
            String[] req_Permissions = new String[_permissions.size()];
            // toArray fills the presized array and returns that same array.
            req_Permissions = _permissions.toArray(req_Permissions);

            Intent intent = new Intent(_activity, PermissionProxyActivity.class);
            intent.putExtra("permissions", req_Permissions);
            _activity.startActivityForResult(intent, REQUEST_ANDROID_PERMISSION);
        } else {
            MarsMain.Instance().SendMessage("0", PERMISSION_MSG_ONCONFIRM, permissions);
        }
    }
    //請求多個Permission callback版本
    public void RequestPermissions(String[] permissions, PermissionRequestCallbacks callback) {
        ArrayList<String> _permissions = new ArrayList<>();
        // Unlike the single-permission callback version, _callback is replaced before the manifest
        // loop, so even an aborted request installs the new callback.
        _callback = callback;
        for (String permission : permissions)
        {
            if (!PermissionInManifest(permission))
            {
                UjLog.LogErr("Pemission ["+ permission +"] not found in AndroidManifest ");
                UjTools.SafeToast("Pemission ["+ permission +"] not found in AndroidManifest ");
                return;
            }

            if(!CheckPermission(permission))
            {
                _permissions.add(permission);
            }
        }
        if (_permissions.size() > 0) {
            String[] req_Permissions = new String[_permissions.size()];
            req_Permissions = _permissions.toArray(req_Permissions);

            Intent intent = new Intent(_activity, PermissionProxyActivity.class);
            intent.putExtra("permissions", req_Permissions);
            _activity.startActivityForResult(intent, REQUEST_ANDROID_PERMISSION);
        } else {
            MarsMain.Instance().SendMessage("0", PERMISSION_MSG_ONCONFIRM, permissions);
        }
    }
    /**
     * Shows the explaining dialog only when the permission is missing; the positive button
     * launches the proxy with "IsNative" set to true. An already granted permission is confirmed
     * directly through the handler, not through MarsMain.SendMessage.
     */
    public void RequestPermissionByDialog(final String permission, String message,
                                          PermissionRequestCallbacks callbacks) {
        if (!PermissionInManifest(permission))
        {
            UjLog.LogErr("Pemission ["+ permission +"] not found in AndroidManifest ");
            UjTools.SafeToast("Pemission ["+ permission +"] not found in AndroidManifest ");
            return;
        }
        _callback = callbacks;
                if (!CheckPermission(permission)) {
                    UjLog.LogInfo("[RequestPermissionByDialog] Need Request Permission (shouldShow): " + permission);
                    AlertDialog.Builder builder = new AlertDialog.Builder(_activity, UjTools.GetAlertDialogStyle());
                    builder
                            .setMessage(message)
                            .setPositiveButton("\u78ba\u5b9a",
                                    new DialogInterface.OnClickListener(){

                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(_activity, PermissionProxyActivity.class);
                                            intent.putExtra("permission", permission);
                                            intent.putExtra("IsNative", true);
                                            _activity.startActivityForResult(intent, REQUEST_ANDROID_PERMISSION);
                                        }
                                    })
                            .setNegativeButton("\u53d6\u6d88",
                                    new DialogInterface.OnClickListener(){

                                        // Empty listener: this choice closes the dialog and sends
                                        // no result to the callback.
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });
                    // The dialog cannot be dismissed with back or an outside touch, so one of its
                    // buttons must be chosen.
                    builder.setCancelable(false);
                    builder.show();

                } else {
                    Instance().SendMessageToPermissionManager(MESSAGE_ONCONFIRM, new String[]{permission});
                }

    }

    public void RequestPermissionsByDialog(final String[] permissions, String message,
                                           PermissionRequestCallbacks callbacks) {
        // Holds only the declared permissions that are still missing. The positive listener
        // captures this list and converts it to an array when it is clicked.
        ArrayList<String> _permissions = new ArrayList<>();
        _callback = callbacks;
        // Logs the full input, before the manifest or grant checks run.
        UjLog.LogInfo("[RequestPermissionsByDialog] CheckPermission : " + Arrays.toString(permissions));
        for (String permission : permissions)
        {
            if (!PermissionInManifest(permission))
            {
                UjLog.LogErr("Pemission ["+ permission +"] not found in AndroidManifest ");
                UjTools.SafeToast("Pemission ["+ permission +"] not found in AndroidManifest ");
                return;
            }

            if(!CheckPermission(permission))
            {
                _permissions.add(permission);
            }
        }
        if (_permissions.size() > 0) {
            UjLog.LogInfo("[RequestPermissionsByDialog]Need Request Permission (shouldShow): " + _permissions.toString());
            AlertDialog.Builder builder = new AlertDialog.Builder(_activity, UjTools.GetAlertDialogStyle());
            builder
                    .setMessage(message)
                    .setPositiveButton("\u78ba\u5b9a",
                            new DialogInterface.OnClickListener(){
                                public void onClick(DialogInterface dialog, int which) {

                                    // Built at click time from the missing permissions only, so
                                    // already granted entries are not requested again.
                                    String[] req_Permissions = new String[_permissions.size()];
                                    req_Permissions = _permissions.toArray(req_Permissions);
                                    Intent intent = new Intent(_activity, PermissionProxyActivity.class);
                                    intent.putExtra("permissions", req_Permissions);
                                    intent.putExtra("IsNative", true);
                                    _activity.startActivityForResult(intent, REQUEST_ANDROID_PERMISSION);
                                }
                            })
                    .setNegativeButton("\u53d6\u6d88",
                            new DialogInterface.OnClickListener(){

                                public void onClick(DialogInterface dialog, int which) {
                                    Instance().SendMessageToPermissionManager(MESSAGE_ONCONFIRM, permissions);
                                }
                            })
                    .setNegativeButton("\u53d6\u6d88",
                            new DialogInterface.OnClickListener(){

                                public void onClick(DialogInterface dialog, int which) {
                                    UjLog.LogInfo("[AlertDialog] permission request OnCancel");
                                    MarsPlatform.OpenLoginUIProcess();
                                }
                            });
            builder.setCancelable(false);
            builder.show();
        } else {
            // Every permission is already granted, so confirmation carries the full input array,
            // delivered asynchronously through the handler.
            Instance().SendMessageToPermissionManager(MESSAGE_ONCONFIRM, permissions);
        }
    }

    //請求權限callback
    public interface PermissionRequestCallbacks
    {
        void OnConfirm(String[] permission);
        void OnCancel(String[] permission);
        void OnDenied(String[] permission);
    }

    /**
     * Opens the system app-details settings screen for this package, using MarsMain's current
     * activity rather than the stored _activity. It uses the same REQUEST_ANDROID_PERMISSION code
     * as the permission requests, so an activity result cannot tell them apart by request code
     * alone.
     */
    public void OpenPermissionSetting() {
        Intent intent =
                new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package",
                MarsMain.Instance().GetActivity().getPackageName(), null);
        intent.setData(uri);
        MarsMain.Instance().GetActivity().startActivityForResult(intent, REQUEST_ANDROID_PERMISSION);
    }
}
