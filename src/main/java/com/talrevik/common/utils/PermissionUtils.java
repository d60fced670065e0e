/*
 * Wraps Android runtime-permission checks and requests so a caller can pass either an Activity or
 * a support Fragment as a plain Object. Each helper dispatches with instanceof and throws a
 * RuntimeException for any other type. The request methods return true when nothing is missing.
 * Otherwise they start the system request and return false; the outcome arrives later in the
 * host's onRequestPermissionsResult or onActivityResult under the given request code.
 * verifyPermissions then reads the grant array delivered there.
 */
package com.talrevik.common.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    private static final String TAG = "PermissionUtils";

    /**
     * Public request codes with different values, so a runtime-permission result and an
     * overlay-settings result delivered to the same host can be told apart.
     */
    public static final int REQUEST_CODE_PERMISSION = 1;
    public static final int REQUEST_CODE_OVERLAY = 2;

    /**
     * 请求一个权限，没有则发起授权请求
     *
     * @param cxt         上下文（activity 或 fragment）
     * @param permission  权限名
     * @param requestCode 授权请求码
     * @return 结果为true表示有权限，false为无权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean requestPermission(Object cxt, String permission, int requestCode) {
        // An already granted permission returns true at once and starts no request.
        if (!hasPermission(cxt, permission)) {
            if (!shouldShowRationale(cxt, permission)) {

            }
            // False here means the request was only started, not that the user refused; the answer
            // comes later with requestCode.
            requestPermissions(cxt, new String[]{permission}, requestCode);
            return false;
        }
        return true;
    }

    /**
     * 请求多个权限，不检查直接发起授权请求
     *
     * @param cxt         上下文（activity 或 fragment）
     * @param permissions 权限名数组
     * @param requestCode 授权请求码
     */
    public static void requestPermissions(Object cxt, String[] permissions, int requestCode) {
        // Activities go through ActivityCompat, while a Fragment requests on its own behalf, so
        // the result is delivered to that fragment's callback rather than only to its activity.
        if (cxt instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) cxt, permissions, requestCode);
        } else if (cxt instanceof Fragment) {
            ((Fragment) cxt).requestPermissions(permissions, requestCode);
        } else {
            throw new RuntimeException("cxt is net a activity or fragment");
        }

    }

    /**
     * 检查是否应该提示用户该权限的使用意图 如果 返回true 则代表可以提醒用户允许使用该权限 否则可能是用户仅仅拒绝了这个权限的申请请求或者是不需要申请
     *
     * @param cxt        上下文（activity 或 fragment）
     * @param permission 权限名
     * @return 推荐使用结果：此函数 true 否则 false
     */
    private static boolean shouldShowRationale(Object cxt, String permission) {
        if (cxt instanceof Activity) {
            // True when the user refused this permission before without choosing never to be asked
            // again; false on a first request or after that choice.
            return ActivityCompat.shouldShowRequestPermissionRationale((Activity) cxt, permission);
        } else if (cxt instanceof Fragment) {
            return ((Fragment) cxt).shouldShowRequestPermissionRationale(permission);
        } else {
            throw new RuntimeException("cxt is net a activity or fragment");
        }
    }

    /**
     * 检查是否具有相应权限
     *
     * @param cxt        上下文（activity 或 fragment）
     * @param permission 权限名
     * @return 是否具有该权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean hasPermission(Object cxt, String permission) {
        if (cxt instanceof Activity) {
            return ActivityCompat.checkSelfPermission((Activity) cxt, permission) == PackageManager.PERMISSION_GRANTED;
        } else if (cxt instanceof Fragment) {
            Fragment fragment = (Fragment) cxt;
            // Grants belong to the app, so a fragment is checked through its host activity.
            return ActivityCompat.checkSelfPermission(fragment.getActivity(), permission)
                    == PackageManager.PERMISSION_GRANTED;
        }
        throw new RuntimeException("cxt is net a activity or fragment");
    }

    /**
     * 获取未被授权的权限
     *
     * @param cxt         上下文（activity 或 fragment）
     * @param permissions 权限名数组
     * @return 未被授权的权限
     */
    private static String[] getDeniedPermissions(Object cxt, String[] permissions) {
        List<String> deniedPermissions = new ArrayList<>();
        // Denied permissions keep their input order; an empty input gives an empty array.
        for (String permission : permissions) {
            if (!hasPermission(cxt, permission)) {
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions.toArray(new String[deniedPermissions.size()]);
    }

    /**
     * 是否已经被授权，没有则发起授权请求
     *
     * @param cxt         上下文（activity 或 fragment）
     * @param permissions 权限名
     * @param requestCode 授权请求码
     * @return 是否已经被授权
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean requestMissingPermissions(Object cxt, String[] permissions, int requestCode) {
        // Only the missing subset is requested: for {CAMERA, RECORD_AUDIO} with CAMERA already
        // granted, just RECORD_AUDIO is sent and false is returned.
        String[] deniedPermissions = getDeniedPermissions(cxt, permissions);
        if (deniedPermissions.length > 0) {
            requestPermissions(cxt, deniedPermissions, requestCode);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 检测用户授予每个权限的结果
     *
     * @param grantResults 每个请求权限的授予结果
     * @return 所有权限已授予时返回true
     */
    public static boolean verifyPermissions(int[] grantResults) {
        // At least one result must be checked.
        if (grantResults.length < 1)
            return false;
        // Verify that each required permission has been granted, otherwise return false.
        for (int result : grantResults) {
            // The first result that is not PERMISSION_GRANTED decides: {GRANTED, DENIED} returns
            // false on the second element.
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 检测是否具有 Manifest.permission.SYSTEM_ALERT_WINDOW 权限， 如果没有则启动设置页面
     *
     * @param cxt         上下文（activity 或 fragment）
     * @param requestCode 浮动权限授权请求码
     * @return 是否已获得授权
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean requestOverlayPermission(Object cxt, int requestCode) {
        if (cxt instanceof Activity) {
            Activity activity = (Activity) cxt;
            // Overlay permission is not granted through the runtime dialog, so the app's page in
            // system settings is opened instead.
            if (!Settings.canDrawOverlays(activity.getBaseContext())) {
                // The package: URI opens the overlay setting for this app; the result returns
                // through onActivityResult with requestCode.
                activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + activity.getPackageName())),
                        requestCode);
                return false;
            }
        } else if (cxt instanceof Fragment) {
            Fragment fragment = (Fragment) cxt;
            if (!Settings.canDrawOverlays(fragment.getActivity())) {
                // Started from the fragment, so its own onActivityResult receives the result.
                fragment.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + fragment.getActivity().getPackageName())),
                        requestCode);
                return false;
            }
        } else {
            throw new RuntimeException("cxt is net a activity or fragment");
        }

        // Reached only when drawing overlays is already allowed.
        return true;
    }

    /**
     * 是否已经被授权，没有则发起授权请求
     *
     * @param activity    被接受权限请求的activity
     * @param requestCode 请求码
     * @param permissions 一个或多个Manifest.permission名
     * @return true在当前API<23或所有被请求的权限都已被授予的情况下, 否则false
     */
    public static boolean requestPermissionsIfNeeded(Activity activity, int requestCode, String... permissions) {
        // Below API 23 permissions are granted at install, so nothing is checked or requested.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // A null or empty list has nothing to request and counts as fully granted.
        if (permissions == null || permissions.length == 0) {
            return true;
        }
        List<String> mPermissionList = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // Collects only the permissions not yet granted, in input order.
            if (ActivityCompat.checkSelfPermission(activity, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);
            }
        }
        // 如果请求的权限都已经有了
        if (mPermissionList.isEmpty()) {
            return true;
        } else {
            String[] permissionss = mPermissionList.toArray(new String[mPermissionList.size()]);
            // Requests only the collected subset and returns false until the result arrives.
            ActivityCompat.requestPermissions(activity, permissionss, requestCode);
            return false;
        }
    }
}
