/*
 * Turns a picked file's Uri into a filesystem path: a file: Uri gives its path directly, any other
 * Uri is looked up through the content resolver.
 */
package com.selvatro.culturalhome.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class UriPathUtils {
    /**
     * 获取选中文件的完整路径：file: Uri 直接取路径，content: Uri 查询 _data 列
     */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        // A null cursor, or a cursor with no rows, gives null; the finally block closes the cursor
        // in every case once it exists.
        if (cursor == null) {
            return null;
        }
        try {
            // getColumnIndexOrThrow throws when the provider has no _data column.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(projection[0])) : null;
        } finally {
            cursor.close();
        }
    }
}
