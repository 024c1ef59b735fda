/*
 * Sorts a runtime permission into one of four listener callbacks: granted, rationale needed, first
 * request, or blocked. checkPermission reads the current grant state, then the activity's
 * rationale flag, then a per-permission first-ask flag kept by PreferenceUtil, and calls exactly
 * one listener method.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.content.ContextCompat;

public class PermissionUtil {

    public static void checkPermission(AppCompatActivity appCompatActivity, String permission, PermissionAskListener permissionAskListener) {
        if (shouldAskPermission(appCompatActivity, permission)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (appCompatActivity.shouldShowRequestPermissionRationale(permission)) {
                    permissionAskListener.onPermissionPreviouslyDenied();
                } else if (PreferenceUtil.isFirstTimeAskingPermission(appCompatActivity, permission)) {
                    // The flag is cleared before onNeedPermission, so a later call where the
                    // system shows no rationale (for example after the user chose never to ask
                    // again) reaches onPermissionDisabled instead of asking again.
                    PreferenceUtil.firstTimeAskingPermission(appCompatActivity, permission, false);
                    permissionAskListener.onNeedPermission();
                } else {
                    permissionAskListener.onPermissionDisabled();
                }
            }
        } else {
            // Also reached on every API level below M, since shouldAskPermission is false there.
            permissionAskListener.onPermissionGranted();
        }
    }

    private static boolean shouldAskPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    // True when runtime permissions apply and the permission is not yet granted
    private static boolean shouldAskPermission(Context context, String permission) {
        return shouldAskPermission() && ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED;
    }

    public interface PermissionAskListener {
        void onNeedPermission();

        void onPermissionDisabled();

        void onPermissionGranted();

        void onPermissionPreviouslyDenied();
    }
}
