/*
 * Checks QtAdMobActivity's launch, intent handling and platform helpers under Robolectric, reading
 * what reaches the Qt side from the shared qt list. resetQtApp runs before each test and clears
 * the activity's static isInitialized and isIntentPending flags plus FileProvider's root cache, so
 * each test starts as a cold launch with fresh dirs. Incoming intents are only handed on once
 * checkPendingIntents has been given the working dir, which launchReady does; other tests launch
 * plainly and call the helpers directly. Some tests change process-wide state such as the
 * manufacturer, the security manager or the package manager's activities.
 */
package com.zenrolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import com.google.firebase.messaging.MessageForwardingService;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qtproject.qt.android.QtNative;
import org.qtproject.qt.android.ShadowQtAdMobActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class QtAdMobActivityTest
{
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> qt = ShadowQtAdMobActivity.calls;
    private String workingDir;

    @Before
    public void resetQtApp()
    {
        ShadowQtAdMobActivity.resetQtApp();
        // Both flags are static, so without this one test's launch state would carry into the
        // next.
        QtAdMobActivity.isInitialized = false;
        QtAdMobActivity.isIntentPending = false;
        // The files dir serves as the working dir passed to checkPendingIntents, and shared
        // streams are expected to be copied into it.
        workingDir = app.getFilesDir().getPath();
        // FileProvider caches its roots per process, while Robolectric gives each test new dirs
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    private static QtAdMobActivity launch(Intent intent)
    {
        return Robolectric.buildActivity(QtAdMobActivity.class, intent).setup().get();
    }

    private QtAdMobActivity launchReady()
    {
        QtAdMobActivity activity = launch(new Intent(Intent.ACTION_MAIN));
        // Passing the working dir delivers anything held since launch; from here new intents reach
        // qt at once.
        activity.checkPendingIntents(workingDir);
        return activity;
    }

    private String last()
    {
        // Gives the newest entry and throws on an empty list, so it is only called after something
        // has reached qt.
        return qt.get(qt.size() - 1);
    }

    @Test
    public void launchAsksPermissionsAndMeasuresTheScreen()
    {
        ActivityController<QtAdMobActivity> controller = Robolectric.buildActivity(QtAdMobActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        QtAdMobActivity activity = controller.get();

        // The launched activity is QtNative's activity, WRITE_EXTERNAL_STORAGE is the first
        // permission it asked for, and the ad helper's static screen width and height are set.
        assertEquals(activity, QtNative.activity());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(QtAdvertHelperYandex.widthScreen > 0);
        assertTrue(QtAdvertHelperYandex.heightScreen > 0);

        // A granted POST_NOTIFICATIONS result under MAIN_PERMISSIONS_CODE makes
        // isPermissionGranted("notification") true, while "camera" stays false.
        activity.onRequestPermissionsResult(QtAdMobActivity.MAIN_PERMISSIONS_CODE,
                new String[] { Manifest.permission.POST_NOTIFICATIONS }, new int[] { PackageManager.PERMISSION_GRANTED });
        assertTrue(activity.isPermissionGranted("notification"));
        assertFalse(activity.isPermissionGranted("camera"));

        // Tearing the activity down leaves the regular job pending with a 10000 ms minimum
        // latency, that is a 10 second delay.
        controller.pause().stop().destroy();
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals(10000, jobs.getPendingJob(Util.JOB_ID).getMinLatencyMillis());
    }

    @Test
    public void launchIntentWaitsUntilQtIsReady()
    {
        QtAdMobActivity activity = launch(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "https://example.com/a"));
        // Launched with ACTION_SEND before checkPendingIntents, nothing reaches Qt; the text
        // arrives as setUrlData once it is called, and the intent's action is then the empty
        // string.
        assertTrue(qt.isEmpty());

        activity.checkPendingIntents(workingDir);

        assertEquals(Arrays.asList("setUrlData:https://example.com/a"), qt);
        assertEquals("", activity.getIntent().getAction());
    }

    @Test
    public void sharedStreamsAreCopiedIntoTheWorkingDir() throws Exception
    {
        QtAdMobActivity activity = launchReady();
        File in = new File(app.getCacheDir(), "in.bin");
        Files.write(in.toPath(), "data".getBytes());
        Uri content = FileProvider.getUriForFile(app, "com.zenrolin.fileprovider", in);
        File out = new File(workingDir, "backup.bin");
        // forwarded is a static list, cleared so the count at the end covers only these three
        // intents.
        MessageForwardingService.forwarded.clear();

        // The same file comes as an EXTRA_STREAM content URI, as the data of a VIEW intent and as
        // a file URI; each must land as backup.bin in the working dir with the same bytes.
        Intent[] intents = {
            new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, content),
            new Intent(Intent.ACTION_VIEW).setDataAndType(content, "application/octet-stream"),
            new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(in)),
        };
        for (Intent intent : intents)
        {
            // Deleted before each intent so a copy left by the previous one cannot pass the check.
            out.delete();
            activity.onNewIntent(intent);
            assertEquals("setFileUrlReceived:" + out.getAbsolutePath(), last());
            assertEquals("data", new String(Files.readAllBytes(out.toPath())));
        }
        // Each of the three intents is also passed on to MessageForwardingService.
        assertEquals(3, MessageForwardingService.forwarded.size());
    }

    @Test
    public void unreadableOrEscapingStreamsGiveError()
    {
        QtAdMobActivity activity = launchReady();

        // A content URI with no provider, a file path holding "..", and a file that does not exist
        // each give setFileUrlReceived:error.
        activity.onNewIntent(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.zenrolin.missing/x")));
        assertEquals("setFileUrlReceived:error", last());

        activity.onNewIntent(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///sdcard/../data/x")));
        assertEquals("setFileUrlReceived:error", last());

        activity.onNewIntent(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(workingDir, "missing"))));
        assertEquals("setFileUrlReceived:error", last());
        // Nothing besides the three errors reaches qt.
        assertEquals(3, qt.size());
    }

    @Test
    public void screenExtraIsSetAndTheNameGivenOnce()
    {
        QtAdMobActivity activity = launchReady();

        // The screen extra goes to Qt as setScreen and is kept as the page name, which getPageName
        // returns once and then gives as the empty string.
        activity.onNewIntent(new Intent().putExtra("screen", "search"));

        assertEquals(Arrays.asList("setScreen:search"), qt);
        assertEquals("search", activity.getPageName());
        assertEquals("", activity.getPageName());
    }

    @Test
    public void serviceCommandsReachQtWhileResumed()
    {
        // Built without an intent; the receiver for notification_filter is registered while the
        // activity is resumed.
        ActivityController<QtAdMobActivity> controller = Robolectric.buildActivity(QtAdMobActivity.class).setup();
        String action = QtAdMobActivity.notification_filter;

        // Command "update" maps to updateHistory, "update_favorites" to updateFavorites, and a
        // screen extra to setScreen, in the order sent.
        app.sendBroadcast(new Intent(action).putExtra("command", "update"));
        app.sendBroadcast(new Intent(action).putExtra("command", "update_favorites"));
        app.sendBroadcast(new Intent(action).putExtra("screen", "favorites"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("updateHistory", "updateFavorites", "setScreen:favorites"), qt);

        // Extras of the wrong type, ints here, are ignored and qt stays at 3 entries; the receiver
        // must also be registered with RECEIVER_NOT_EXPORTED.
        app.sendBroadcast(new Intent(action).putExtra("command", 1).putExtra("screen", 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, qt.size());
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(r -> r.intentFilter.hasAction(action) && (r.flags & Context.RECEIVER_NOT_EXPORTED) != 0));

        // After pause the broadcast no longer reaches Qt.
        controller.pause();
        app.sendBroadcast(new Intent(action).putExtra("command", "update"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, qt.size());
    }

    @Test
    public void shareFileSendsItThroughTheFileProvider() throws Exception
    {
        QtAdMobActivity activity = launch(new Intent(Intent.ACTION_MAIN));

        // shareFile takes a name, Base64 content and an extension, and sends report.txt as
        // ACTION_SEND with type text/plain, read permission and a fileprovider URI under cache;
        // reading that URI back through the resolver gives the original text.
        assertTrue(activity.shareFile("report", Base64.encodeToString("hello".getBytes(), Base64.DEFAULT), "txt"));

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.zenrolin.fileprovider/cache/report.txt", uri.toString());
        assertEquals("hello", new String(app.getContentResolver().openInputStream(uri).readAllBytes()));

        // With QtAdMobActivity removed from the package manager, shareFile returns false.
        shadowOf(app.getPackageManager()).removeActivity(new ComponentName(app, QtAdMobActivity.class));
        assertFalse(activity.shareFile("report", "aGVsbG8=", "txt"));
    }

    @Test
    public void windowServicesSetBarColoursKeepScreenAndHideKeyboard()
    {
        QtAdMobActivity activity = launch(new Intent(Intent.ACTION_MAIN));
        int colour = app.getColor(R.color.status_bar);

        // setStyleApp gives the status bar and the navigation bar the same status_bar colour.
        activity.setStyleApp();
        assertEquals(colour, activity.getWindow().getStatusBarColor());
        assertEquals(colour, activity.getWindow().getNavigationBarColor());

        // keepScreen sets and clears FLAG_KEEP_SCREEN_ON on the window.
        activity.keepScreen(true);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        activity.keepScreen(false);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // hideKeyboard works on the focused view, so the EditText is made the content and current
        // focus, and the soft input is shown first so its hiding can be seen.
        EditText edit = new EditText(activity);
        activity.setContentView(edit);
        shadowOf(activity).setCurrentFocus(edit);
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(edit, 0);
        activity.hideKeyboard();
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void marketAndUrlsOpenByViewIntents()
    {
        QtAdMobActivity activity = launch(new Intent(Intent.ACTION_MAIN));

        // openMarket starts a view of the market details URI for the package id; openUrlApp
        // returns true when its VIEW intent starts.
        activity.openMarket();
        assertEquals(Uri.parse("market://details?id=com.zenrolin"), shadowOf(activity).getNextStartedActivity().getData());
        assertTrue(activity.openUrlApp("https://example.com"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        // checkActivities(true) makes starting an intent that no activity resolves fail;
        // openUrlApp then returns false instead of the failure ending the test.
        shadowOf(app).checkActivities(true);
        assertFalse(activity.openUrlApp("https://example.com"));
    }

    @Test
    public void pathsByName()
    {
        QtAdMobActivity activity = launch(new Intent(Intent.ACTION_MAIN));

        // Documents, Downloads and Pictures give the public external dirs, while Music is given
        // the app's own external Documents dir.
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString(), activity.getPath("Documents"));
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString(), activity.getPath("Downloads"));
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString(), activity.getPath("Pictures"));
        assertEquals(activity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).toString(), activity.getPath("Music"));
    }

    @Test
    public void backKeyQuitsOnlyWhenQtSaysSo()
    {
        QtAdMobActivity activity = launch(new Intent(Intent.ACTION_MAIN));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // While Qt does not say back quits, onKeyDown returns false and the activity keeps
        // running.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertFalse(activity.isFinishing());

        ShadowQtAdMobActivity.backKeyQuits = true;
        final int[] exit = { -1 };
        // When Qt says back quits, the activity finishes and exits with status 0; this security
        // manager records the status and throws so the test JVM keeps running, while allowing
        // every other permission.
        System.setSecurityManager(new SecurityManager()
        {
            @Override
            public void checkPermission(Permission permission)
            {
            }

            @Override
            public void checkExit(int status)
            {
                exit[0] = status;
                throw new SecurityException("exit");
            }
        });
        try
        {
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        }
        finally
        {
            // Removed in finally so later tests run without the exit check.
            System.setSecurityManager(null);
        }
        assertTrue(activity.isFinishing());
        assertEquals(0, exit[0]);
    }

    @Test
    public void batteryAndAutostartAnswersByManufacturer()
    {
        QtAdMobActivity activity = launch(new Intent(Intent.ACTION_MAIN));
        // isBatteryOptimization is true only once the package is set as ignoring battery
        // optimizations.
        assertFalse(activity.isBatteryOptimization());
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        assertTrue(activity.isBatteryOptimization());

        // With this manufacturer both isPhoneDisableAutoStartup and addAutoStartup are false.
        ShadowBuild.setManufacturer("samsung");
        assertFalse(activity.isPhoneDisableAutoStartup());
        assertFalse(activity.addAutoStartup());

        ShadowBuild.setManufacturer("Xiaomi");
        // With this manufacturer isPhoneDisableAutoStartup is true, and addAutoStartup returns
        // true and starts the autostart settings activity once the package manager knows it.
        assertTrue(activity.isPhoneDisableAutoStartup());
        ComponentName settings = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(settings);
        assertTrue(activity.addAutoStartup());
        assertEquals(settings, shadowOf(activity).getNextStartedActivity().getComponent());
    }
}
