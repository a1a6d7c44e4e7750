/*
 * Converts a content Uri for an image into a file-system path by reading the MediaStore DATA
 * column. Each static method uses a different lookup strategy, named for an API range, and the
 * caller picks the one that matches the device. None of the methods keep any state between calls.
 */
package com.zallatix.photoedit.UtilsClass;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class NBGANRealPathUtil {
    @SuppressLint("NewApi")
    public static String getRealPathFromURI_API19(Context context, Uri uri){
        String filePath = "";
        String wholeID = DocumentsContract.getDocumentId(uri);

        // Split at colon, use the last item in the array (the whole id when it has no colon)
        String[] split = wholeID.split(":");
        // Example: the id "image:42" splits into {"image", "42"}, so "42" is used.
        String id = split[split.length - 1];
        String[] column = { MediaStore.Images.Media.DATA };

        // where id is equal to
        String sel = MediaStore.Images.Media._ID + "=?";
        Cursor cursor = context.getContentResolver().
                query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        column, sel, new String[]{ id }, null);
        if (cursor == null)
            return filePath;
        // getColumnIndex is used here without the throwing variant, unlike the other two methods.
        int columnIndex = cursor.getColumnIndex(column[0]);
        if (cursor.moveToFirst()) {
            filePath = cursor.getString(columnIndex);
        }
        cursor.close();
        return filePath;
    }

    @SuppressLint("NewApi")
    public static String getRealPathFromURI_API11to18(Context context, Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        String result = null;
        CursorLoader cursorLoader = new CursorLoader(context, contentUri, proj, null, null, null);
        // Calling loadInBackground directly runs the query on the calling thread, so the result is
        // available on the next line.
        Cursor cursor = cursorLoader.loadInBackground();

        if(cursor != null)
        {
            int column_index =
                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (cursor.moveToFirst())
                result = cursor.getString(column_index);
            cursor.close();
        }
        return result;
    }

    /**
     * Queries contentUri itself for the DATA column and reads the first row. Gives null when the
     * query gives no cursor or no row.
     */
    public static String getRealPathFromURI_BelowAPI11(Context context, Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        @SuppressWarnings("deprecation")
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor == null)
            return null;
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        String uriString = cursor.moveToFirst() ? cursor.getString(column_index) : null;
        cursor.close();
        return uriString;
    }
}
