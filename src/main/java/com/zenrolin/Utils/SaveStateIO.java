/*
 * Saves and restores an object of type T as JSON text with Gson, keeping it in the app's default
 * shared preferences under the key prefixed with "saveInst_". Each restore path falls back to the
 * caller's sampleObject when there is no text or parsing throws, so a missing or unreadable entry
 * yields that default rather than an exception.
 */
package com.zenrolin.Utils;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Some JSON IO functions using Gson
 */
public class SaveStateIO<T> 
{
    private static final String TAG = "QtAndroidService";

    /**
     * Prefers the given json string; only a null json makes it read the stored copy for key, while
     * an empty string counts as no data and returns sampleObject.
     */
    public T restore(T sampleObject, Class<T> classType, String json, String key, Context context) 
    {
        T state;
        if (json != null)
        {
            state = restoreFromString(sampleObject, classType, json);
        }
        else
        {
            Log.e(TAG, key);
            state = restoreData(sampleObject, classType, key, context);
        }
        return state;
    }

    public T restoreData(T sampleObject, Class<T> classType, String key, Context context) 
    {
        T state;
        try
        {
            // A missing entry reads as the empty string, which restoreFromString maps to
            // sampleObject; key "score" is read from "saveInst_score".
            String json = PreferenceManager.getDefaultSharedPreferences(context).getString(
                "saveInst_" + key, ""
            );

            state = restoreFromString(sampleObject, classType, json);
        }
        catch (Exception e)
        {
            Log.e(TAG, "exception");
            state = sampleObject;
        }
        return state;
    }

    public T restoreFromString(T sampleObject, Class<T> classType, String json)
    {
        T state;
        try
        {
            // Empty text means nothing was saved; a null json throws on equals and is caught, also
            // yielding sampleObject.
            if (!json.equals(""))
            {
                Gson gson = new GsonBuilder().create();
                state = gson.fromJson(json, classType);
            }
            else
            {
                state = sampleObject;
            }
        }
        catch (Exception e)
        {   
            Log.e(TAG, "exception");
            state = sampleObject;
        }
        return state;
    }

    public void saveData(T state, String key, Context context) 
    {
        try
        {
            String json = getString(state);
            // Uses the same "saveInst_" prefix as restoreData, and commit writes synchronously
            // before returning.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString(
                "saveInst_" + key, json
            ).commit();
        }
        catch(Exception e)
        {

        }
    }

    public String getString(T state)
    {
        String json = "";
        try
        {
            // A null state stays "", which restoreFromString later turns back into sampleObject.
            if (state != null)
            {
                Gson gson = new GsonBuilder().create();
                json = gson.toJson(state);
            }
        }
        catch(Exception e)
        {
        }
        return json;
    }
}
