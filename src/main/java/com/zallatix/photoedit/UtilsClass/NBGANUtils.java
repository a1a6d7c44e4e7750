/*
 * Static holders for bitmaps, a selected background, a selected position and a single shared
 * permission fragment, all used across screens, plus a logging helper.
 */
package com.zallatix.photoedit.UtilsClass;

import android.graphics.Bitmap;
import android.util.Log;

import com.zallatix.photoedit.Permissions.NBGANPermissionFragment;

public class NBGANUtils {

    public static Bitmap reEditbitmap;
    public static Bitmap cropimage;
    public static String selectedbgurl;
    public static final Boolean displaylog = true;
    public static final String TAG = "CustomStickerApp";
    public static int selectedposition = 0;
    /**
     * A single instance is created when the class loads. Each CheckForPermission call on it
     * replaces the permissions, messages and callback from the previous call.
     */
    public static NBGANPermissionFragment permissionFragment = new NBGANPermissionFragment();


    public static void log(String tag, String message) {
        // displaylog is a constant true, so every call logs at error level under TAG, in the form
        // ":tag::message".
        if (NBGANUtils.displaylog) {
            Log.e(TAG, ":" + tag + "::" + message);

        }
    }

}
