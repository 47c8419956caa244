/*
 * Stand-in for Qt for Android's QtActivity, the activity that hosts the Qt application (served by
 * no registry). It only makes itself the running activity that QtNative.activity() returns.
 */
package org.qtproject.qt.android.bindings;

import android.app.Activity;
import android.os.Bundle;

import org.qtproject.qt.android.QtNative;

public class QtActivity extends Activity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        QtNative.setActivity(this);
    }

    @Override
    public void onDestroy()
    {
        if (QtNative.activity() == this)
            QtNative.setActivity(null);
        super.onDestroy();
    }
}
