/*
 * Copies bytes into a destination file from either a content Uri or a filesystem path, with both
 * routes going through one buffered stream copy. The two file-copy helpers open their own streams
 * and close them with try-with-resources. They turn every failure into a false return plus a log
 * entry instead of throwing, so callers only check the boolean.
 */
package com.zenrolin.Utils;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtils 
{
    /**
     * Chunk size for each read in copy; a 5000-byte stream is read as 2048, 2048 and 904 bytes.
     */
    private static final int BUFFER_SIZE = 1024 * 2; // 2 KB

    private static final String TAG = "IOUtils";

    private IOUtils() {}

    /**
     * Reads until read returns -1 and writes each chunk as it came, returning the total byte
     * count; neither stream is closed here, so the caller owns both.
     */
    public static int copy(InputStream input, OutputStream output) throws IOException 
    {
        byte[] buffer = new byte[BUFFER_SIZE];
        int count = 0;
        int n = 0;
        while ((n = input.read(buffer)) != -1) 
        {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    public static boolean copyFromUri(Context context, Uri src, File dest)
    {
        Log.i(TAG, "copyFromUri copy " + src.toString() + " to " + dest.getAbsolutePath());
        boolean result = true;
        try 
        {
            // The resolver can return null rather than throw, so that case is handled before the
            // stream goes under try-with-resources.
            InputStream inputStream = context.getContentResolver().openInputStream(src);
            if (inputStream == null)
            {
                Log.i(TAG, "inputStream getContentResolver null");
                return false;
            }
            // Both streams close when the block ends, even if copy throws; FileOutputStream
            // creates dest or truncates it first.
            try (inputStream; OutputStream outputStream = new FileOutputStream(dest))
            {
                IOUtils.copy(inputStream, outputStream);
            }
        } 
        catch (IOException e) 
        {
            Log.i(TAG, "copyFromUri IOException");
            e.printStackTrace();
            result = false;
        } 
        catch (Exception e) 
        {
            // Runtime failures outside IOException also map to a false result instead of
            // propagating.
            Log.i(TAG, "copyFromUri Exception");
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    public static boolean copyFromPath(Context context, String src, File dest)
    {
        Log.i(TAG, "copyFromPath copy " + src + " to " + dest.getAbsolutePath());
        File srcFile = new File(src);
        if (srcFile.exists())
        {
            try 
            {
                try (InputStream inputStream= new FileInputStream(srcFile);
                     OutputStream outputStream = new FileOutputStream(dest))
                {
                    IOUtils.copy(inputStream, outputStream);
                }
                // Reached only after both streams have closed without error.
                return true;
            } 
            catch (IOException e) 
            {
                Log.i(TAG, "copyFromPath IOException");
                e.printStackTrace();
            } 
            catch (Exception e) 
            {
                Log.i(TAG, "copyFromPath Exception");
                e.printStackTrace();
            }
        }
        else
        {
            Log.i(TAG, "Source file does not exist " + src);
        }
        // Both a missing source and any caught exception end here with false.
        return false;
    }
}
