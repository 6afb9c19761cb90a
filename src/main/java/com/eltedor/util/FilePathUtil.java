/*
 * Resolves a Uri from a picker to a file-system path. getPath first handles document Uris (API 19
 * and up) by their provider authority. External-storage documents map straight to a path;
 * downloads and media documents become content Uris that are then looked up. Other content Uris
 * are looked up directly, and file Uris return their own path. Every lookup goes through
 * getDataColumn, which reads the DATA column of the first row and returns null on any failure.
 */
package com.eltedor.util;

import android.app.Activity;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 由图片Uri取得文件路径
 * Handles file: Uris, MediaStore content Uris and, from KitKat on, document Uris of the external
 * storage, downloads and media providers. null when the path cannot be found.
 */
public class FilePathUtil {

    public static String getPath(Activity activity, Uri uri) {
        if (uri == null) {
            return null;
        }
        // The SDK check comes first, so DocumentsContract, added in API 19, is never called on
        // older systems.
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(activity, uri)) {
            String authority = uri.getAuthority();
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.externalstorage.documents".equals(authority)) {
                String[] split = docId.split(":");
                // An id like "primary:DCIM/a.jpg" becomes the external storage directory plus
                // "/DCIM/a.jpg". Any other volume gives null, and only the text up to a second
                // colon is used.
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                return null;
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                try {
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                            Long.parseLong(docId));
                    return getDataColumn(activity, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                String[] split = docId.split(":");
                Uri contentUri = null;
                // Media ids look like "image:42": the prefix picks the collection and the number
                // is looked up as _id. An unknown prefix gives null.
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (contentUri == null || split.length < 2) {
                    return null;
                }
                // The id is passed as a selection argument, not inserted into the selection text.
                return getDataColumn(activity, contentUri, "_id=?", new String[]{split[1]});
            }
            return null;
        }
        // Reached for Uris that are not documents, and for every Uri on systems below API 19.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(activity, uri, null, null);
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    private static String getDataColumn(Activity activity, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String column = MediaStore.MediaColumns.DATA;
        try {
            // Only the DATA column is requested, so the first row's value is the whole answer.
            cursor = activity.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                // A provider without a DATA column gives -1 here, and the method then returns
                // null.
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            // Any query failure is logged and turned into null; the finally block still closes the
            // cursor.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
