/*
 * Stand-in for Qt for Android's QtService, the service that hosts the Qt application in the
 * background (served by no registry). A plain Service.
 */
package org.qtproject.qt.android.bindings;

import android.app.Service;

public abstract class QtService extends Service
{
}
