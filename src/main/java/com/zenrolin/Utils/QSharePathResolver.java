package com.zenrolin.Utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

/**
 * Finds the file path behind a shared URI.
 */
public class QSharePathResolver
{
    private static final String TAG = "QSharePathResolver";

    private QSharePathResolver() {}

    /**
     * A file: URI gives its path, a content: URI the _data column of its provider. Returns null
     * where there is none, and the caller then copies from the URI itself.
     */
    public static String getRealPathFromURI(Context context, Uri uri)
    {
        if ("file".equals(uri.getScheme()))
        {
            return uri.getPath();
        }
        if (!"content".equals(uri.getScheme()))
        {
            return null;
        }
        String path = null;
        String[] projection = { MediaStore.MediaColumns.DATA };
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null))
        {
            if (cursor != null && cursor.moveToFirst())
            {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index != -1)
                {
                    path = cursor.getString(index);
                }
            }
        }
        catch (Exception e)
        {
            Log.i(TAG, "getRealPathFromURI Exception");
        }
        return path;
    }
}
