/*
 * Feeds QtNotificationHelper.updateShortNotification a JSON-style array (unquoted keys,
 * single-quoted strings) and inspects what it posts through Robolectric's shadow notification
 * manager. The first type 0 entry becomes one notification with id 1, tagged "total_count N". N
 * adds that entry's count to the total parsed from an earlier tag, and the earlier notification is
 * cancelled. Other entries post untagged under their 1-based position, priority picks the channel,
 * and the content view is inflated to read its text. Taps are followed into QtAdMobActivity, whose
 * shadow records the screen it is sent to.
 */
package com.zenrolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qtproject.qt.android.ShadowQtAdMobActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class QtNotificationHelperTest
{
    /**
     * Base64 image passed as image64, together with an image_w and image_h of 1.
     */
    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP4z8DwHwAFAAH/VscvDQAAAABJRU5ErkJggg==";

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * Shadow of the manager, which records posted notifications by tag and id so they can be
     * looked up after the call.
     */
    private final ShadowNotificationManager notifications = shadowOf(manager);

    private static String text(View view, int id)
    {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * ShadowQtAdMobActivity keeps static state, including the calls list read below, so it is
     * reset before each test.
     */
    @Before
    public void resetQtApp()
    {
        ShadowQtAdMobActivity.resetQtApp();
    }

    @Test
    public void postsEachEntryWithItsLayoutChannelAndRunningTotal()
    {
        // An earlier total with count 3 under id 7; the update must cancel it and carry the 3
        // forward.
        manager.notify("total_count 3", 7, new Notification());

        QtNotificationHelper.updateShortNotification(app, "["
                + "{type:0,priority:3,count:2,title:'Flat',message:'2 rooms',time:'12:00',image64:'" + PNG + "',image_w:1,image_h:1},"
                + "{type:1,priority:1,title:'Kept',message:'favourite'},"
                + "{type:0,priority:2,count:1,title:''},"
                + "{type:-1,priority:2,title:'E',error:'Server',errormessage:'down'}]");

        // 5 is the old 3 plus the first entry's count of 2. The third entry, whose title is empty,
        // posts nothing (id 3 stays empty) and adds nothing to the total.
        assertNull(notifications.getNotification("total_count 3", 7));
        Notification total = notifications.getNotification("total_count 5", 1);
        // Priority 3 maps to HIGH, 1 to MIN and 2 to DEFAULT, as the checks below show.
        assertEquals("HIGH", total.getChannelId());
        // contentView is a RemoteViews; apply inflates it under a throwaway parent so its
        // TextViews can be read.
        View view = total.contentView.apply(app, new FrameLayout(app));
        assertEquals("Flat", text(view, R.id.title));
        assertEquals("2 rooms", text(view, R.id.messagetext));
        assertEquals("12:00", text(view, R.id.time));
        assertEquals("(+5)", text(view, R.id.price));
        assertTrue(((ImageView) view.findViewById(R.id.text_image)).getDrawable() instanceof BitmapDrawable);
        assertEquals(R.drawable.icon_notification, total.getSmallIcon().getResId());

        assertEquals("MIN", notifications.getNotification(2).getChannelId());
        assertNull(notifications.getNotification(3));
        Notification error = notifications.getNotification(4);
        assertEquals("DEFAULT", error.getChannelId());
        // For a type -1 entry, the title view shows the error field rather than the title.
        assertEquals("Server", text(error.contentView.apply(app, new FrameLayout(app)), R.id.title));
        // Three notifications are posted: the total, the favourite and the error.
        assertEquals(3, notifications.size());
    }

    @Test
    public void malformedTotalTagKeepsTheCountAndIsCancelled()
    {
        manager.notify("total_count x", 9, new Notification());

        // "x" after the prefix parses to no number, so the new tag holds only this entry's count
        // of 2; priority 0 also goes to DEFAULT.
        QtNotificationHelper.updateShortNotification(app, "[{type:0,priority:0,count:2,title:'t'}]");

        assertNull(notifications.getNotification("total_count x", 9));
        assertEquals("DEFAULT", notifications.getNotification("total_count 2", 1).getChannelId());
    }

    @Test
    public void unknownPriorityFallsBackToTheDefaultChannel()
    {
        // 9 is outside the mapped priorities and gets DEFAULT, the same as 0 and 2.
        QtNotificationHelper.updateShortNotification(app, "[{type:1,priority:9,title:'t'}]");

        assertEquals("DEFAULT", notifications.getNotification(1).getChannelId());
    }

    @Test
    public void tapOpensTheAppOnHistoryOrFavorites() throws Exception
    {
        // No priority is given here; entry 0 yields the tagged total and entry 1 the favourite, in
        // that order in getAllNotifications.
        QtNotificationHelper.updateShortNotification(app, "[{type:0,count:1,title:'a'},{type:1,title:'b'}]");
        String[] screens = { "history", "favorites" };
        for (int i = 0; i < screens.length; i++)
        {
            Notification notification = notifications.getAllNotifications().get(i);
            // Sending the PendingIntent only records an activity start on the application shadow;
            // nothing is launched.
            notification.contentIntent.send();
            Intent tap = shadowOf(app).getNextStartedActivity();
            assertEquals(QtAdMobActivity.class.getName(), tap.getComponent().getClassName());

            QtAdMobActivity activity = Robolectric.buildActivity(QtAdMobActivity.class, tap).setup().get();
            // checkPendingIntents reads the tap intent and calls setScreen, which the shadow logs
            // as "setScreen:" plus the screen name; the test checks the last logged call.
            activity.checkPendingIntents(app.getFilesDir().getPath());
            assertEquals("setScreen:" + screens[i], ShadowQtAdMobActivity.calls.get(ShadowQtAdMobActivity.calls.size() - 1));
        }
    }

    @Test
    public void hideCancelsTheForegroundNotification()
    {
        // Posted without a tag, because getNotification with an id alone only finds untagged
        // notifications.
        manager.notify(QtNotificationHelper.FOREGROUND_ID, new Notification());

        QtNotificationHelper.hide(app);

        assertNull(notifications.getNotification(QtNotificationHelper.FOREGROUND_ID));
    }
}
