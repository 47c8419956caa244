package com.zenrolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.qtproject.qt.android.QtNative;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class QtAdMobActivityTest
{
    private static ActivityController<QtAdMobActivity> launch(Intent intent)
    {
        return Robolectric.buildActivity(QtAdMobActivity.class, intent).setup();
    }

    @Test
    public void launchAsksPermissionsAndMeasuresTheScreen()
    {
        QtAdMobActivity activity = launch(new Intent(Intent.ACTION_MAIN)).get();

        assertEquals(activity, QtNative.activity());
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
        assertTrue(QtAdvertHelperYandex.widthScreen > 0);
        assertTrue(QtAdvertHelperYandex.heightScreen > 0);
    }
}
