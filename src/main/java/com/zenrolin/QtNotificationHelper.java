/*
 * Builds and posts Android notifications from a JSON array of records, and supplies the
 * notification a Service hands to startForeground. updateShortNotification parses the JSON with
 * Gson and routes each record by its type to updateNotification or updateErrorNotification, then
 * posts the result. For type 0 records it first reads the running total from an earlier tagged
 * notification and cancels that notification, so the total carries forward. On API 26 and later a
 * builder must name an existing channel, so refreshChannel runs before any channel-based build and
 * caches four channels in static fields. getChannel, getChannelName and getChannelDescriptionName
 * share one 0–3 index, and the foreground methods post under FOREGROUND_ID, which hide cancels.
 */
package com.zenrolin;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.util.Base64;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.zenrolin.data.databinding.NotificationXmlData;
import com.zenrolin.data.databinding.SettingsXmlData;

import org.qtproject.qt.android.bindings.QtActivity;

public class QtNotificationHelper
{
    /**
     * Single log tag shared by every Log.i call in this class.
     */
    private static final String TAG = "QtAndroidService";

    /**
     * Channel ids that getChannelName returns for indexes 0, 1, 2 and 3 in that order. On API 26
     * and later a notification naming one of these ids needs a channel registered under the same
     * id first.
     */
    public static String NOTIFICATION_CHANNEL_ID = "DEFAULT";
    public static String NOTIFICATION_CHANNEL_ID_MIN = "MIN";
    public static String NOTIFICATION_CHANNEL_ID_LOW = "LOW";
    public static String NOTIFICATION_CHANNEL_ID_HIGH = "HIGH";
    /**
     * Base notification id: record i of the parsed array is posted under NOTIFY_ID + i, so record
     * 0 uses id 1 and record 2 uses id 3. A later call whose record has the same index and tag
     * replaces that notification.
     */
    public static int NOTIFY_ID = 1;
    public static int ERROR_ID = 300;

    public static final String notification_filter = "notification_command";

    /**
     * Id passed to startForeground and cancelled by hide. It must differ from every NOTIFY_ID + i
     * that gets posted, or that record would replace the foreground notification.
     */
    public static int FOREGROUND_ID = 243637;
    /**
     * Channel cache filled by refreshChannel; each field stays null until its channel is built.
     * channelId holds index 0, channelId_min index 1, channelId_low index 2 and channelId_high
     * index 3.
     */
    private static NotificationChannel channelId_min;
    private static NotificationChannel channelId_low;
    private static NotificationChannel channelId_high;
    private static NotificationChannel channelId;

    private static Activity mActivityInstance;

    public static void setActivity(Activity activity)
    {
        mActivityInstance=activity;
    }

    /**
     * Decodes with Base64.DEFAULT. It returns null for a null input, and also when decoding
     * throws, because the exception is caught and decoded keeps its initial null.
     */
    private static byte[] getImageData(String image)
    {
        if(image==null)
        {
            return null;
        }

        byte[] decoded=null;
        try
        {
            decoded = Base64.decode(image, Base64.DEFAULT);
        }
        catch (Exception ex)
        {
        }

        return decoded;
    }

    /**
     * Returns a bitmap for a Base64 image string, or null when the string is null, cannot be
     * decoded as Base64, or when w or h is not positive, because createBitmap then throws.
     */
    private static Bitmap getImage(String image,int w,int h)
    {
        Bitmap bitmap_default = null;
        try
        {
            Bitmap.Config conf = Bitmap.Config.ARGB_8888; // see other conf types

            byte[] data = getImageData(image);
            if(data != null)
            {
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                // This w×h blank bitmap is the result only when the bytes decode as Base64 but not
                // as an image. In that case decodeByteArray gives null, the copy on the next line
                // throws, and this assignment stands.
                bitmap_default = Bitmap.createBitmap(w, h, conf);
                // A decodable image replaces the blank bitmap with a mutable copy at the image's
                // own size, so w and h do not size a successful result.
                bitmap_default = bitmap.copy(bitmap.getConfig(), true);
            }
        }
        catch (Exception ex)
        {
        }
        return bitmap_default;
    }

    // Reads the previous total from a "total_count N" tagged notification and cancels it
    private static int getCountActiveNotification(Context c)
    {
        // Stays 0 when there is no notification service or no tagged notification, and the
        // caller's new total then equals the record's own count.
        int count = 0;
        try
        {
            NotificationManager  notificationManager = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
            if (null == notificationManager)
            {
                return count;
            }
            for (StatusBarNotification notification : notificationManager.getActiveNotifications())
            {
                if (notification.getTag() != null)
                {
                    // The substring starts 12 characters past the match, the length of
                    // "total_count ". For the tag "total_count 7" the index is 0, the substring is
                    // "7" and the count is 7.
                    int index = notification.getTag().indexOf("total_count ");
                    int size = notification.getTag().length();
                    if(index != -1)
                    {
                        String count_str = notification.getTag().substring(index + 12);
                        try
                        {
                            // If several active notifications carry such a tag, each one
                            // overwrites count, so the value from the last one iterated is
                            // returned.
                            count = Integer.parseInt(count_str);
                        }
                        catch ( NumberFormatException e)
                        {
                            // A tail that is not a number leaves count at its earlier value, yet
                            // the notification is still cancelled below.
                            Log.i(TAG, "Exception getCountActiveNotification parse int");
                        }

                        // Cancelling is needed because the next post uses a different tag holding
                        // the new total. Without it the old and new totals would both stay in the
                        // shade.
                        notificationManager.cancel(notification.getTag(), notification.getId());
                    }
                }
            }
        }
        catch ( Exception e)
        {
            Log.i(TAG, "Exception getCountActiveNotification");
        }
        return count;
    }

    /**
     * Builds, but does not post, the notification for a type 0 or type 1 record. A tap opens
     * QtAdMobActivity with a "screen" extra of history for type 0 or favorites for type 1; other
     * types get no screen extra.
     */
    private static Notification updateNotification(Context c,NotificationXmlData notificationXmlData)
    {
        Log.i(TAG,"----------Notification message");

        // On API 26 and later the builder below names a channel, which must already be registered.
        refreshChannel(c);

        Intent notificationIntent = new Intent(c, QtAdMobActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an instance already in the task is brought forward and
        // receives the intent through onNewIntent, and activities above it are closed.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if(notificationXmlData.type == 0)
        {
            notificationIntent.putExtra("screen","history");
        }
        if(notificationXmlData.type == 1)
        {
            notificationIntent.putExtra("screen","favorites");
        }

        // The mask keeps the low 28 bits of the millisecond clock, so the request code is never
        // negative and ranges from 0 to 268435455. It repeats about every 74.6 hours.
        int uniqueId = (int) (System.currentTimeMillis() & 0xfffffff);
        // For uniqueId 12345 this is "UniqueId 12345", and the action set below becomes "UniqueId
        // 12345 type 0" for a type 0 record.
        String s="UniqueId "+String.valueOf(uniqueId);
        notificationIntent.putExtra("x_id",s);
        // Intent extras are ignored when PendingIntents are matched, but the action and request
        // code are not. Making both unique keeps FLAG_UPDATE_CURRENT from rewriting the extras of
        // an earlier notification. The type is in the action too, so entries posted in the same
        // millisecond keep their own screen.
        notificationIntent.setAction(s+" type "+String.valueOf(notificationXmlData.type));

        PendingIntent contentIntent;
        // From API 31 every PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added
        // only there.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S)
        {
            contentIntent = PendingIntent.getActivity(c, uniqueId, notificationIntent,PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        }
        else
        {
            contentIntent = PendingIntent.getActivity(c, uniqueId, notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Notification noti;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
        {
            Log.i(TAG,"----------New scheme");
            RemoteViews remoteViews = new RemoteViews(c.getPackageName(), R.layout.notification_short);
            // The price view shows new_count, which updateShortNotification fills as "(+N)" for
            // type 0. String.valueOf turns a null field into the text null, which also holds for
            // message and time.
            remoteViews.setTextViewText(R.id.price, String.valueOf(notificationXmlData.new_count));
            remoteViews.setTextViewText(R.id.title, String.valueOf(notificationXmlData.title));
            remoteViews.setTextViewText(R.id.messagetext, String.valueOf(notificationXmlData.message));
            remoteViews.setTextViewText(R.id.time, String.valueOf(notificationXmlData.time));

            // getImage gives null when the record has no usable image.
            Bitmap img=getImage(notificationXmlData.image64,notificationXmlData.image_w,notificationXmlData.image_h);
            remoteViews.setImageViewBitmap(R.id.text_image,img);

            Log.i(TAG,"---------- priority "+getChannelName(notificationXmlData.priority));

            // The priority index picks the channel: 0 gives DEFAULT, 1 gives MIN, 2 gives LOW, 3
            // gives HIGH, and any other value gives DEFAULT with a log line. On API 26 and later
            // the channel's importance decides how the notification alerts; priority 3, for
            // example, lands on HIGH with IMPORTANCE_HIGH.
            Notification.Builder builder = new Notification.Builder(c,getChannelName(notificationXmlData.priority))
                    .setContentIntent(contentIntent)
                    .setCustomContentView(remoteViews)
                    .setSmallIcon(R.drawable.icon_notification)
                    .setAutoCancel(true);

            // The badge number appears only when count is nonzero. It is the running total for
            // type 0, and type 1 records arrive with count already zeroed.
            if(notificationXmlData.count!=0)
            {
                builder.setNumber(notificationXmlData.count);
            }

            noti = builder.build();
        }
        else // (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
        {
            Log.i(TAG,"----------Old scheme");
            int compatPriority=NotificationCompat.PRIORITY_LOW;
            int priority = notificationXmlData.priority;
            // On versions before O, priority maps to a NotificationCompat priority: 0 gives LOW, 1
            // and 2 give DEFAULT, 3 gives HIGH, and anything else gives LOW.
            switch (priority)
            {
                case 0:
                    compatPriority=NotificationCompat.PRIORITY_LOW;
                    break;
                case 1:
                    compatPriority=NotificationCompat.PRIORITY_DEFAULT;
                    break;
                case 2:
                    compatPriority=NotificationCompat.PRIORITY_DEFAULT;
                    break;
                case 3:
                    compatPriority=NotificationCompat.PRIORITY_HIGH;
                    break;
                default:
                    compatPriority=NotificationCompat.PRIORITY_LOW;
                    break;
            }

            // Before API 26 the notification is a plain title and text with no custom layout or
            // image. DEFAULT_ALL turns on the default sound, vibration and lights.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(c)
                    .setContentTitle(String.valueOf(notificationXmlData.title))
                    .setContentText(String.valueOf(notificationXmlData.message))
                    .setContentIntent(contentIntent)
                    .setPriority(compatPriority)
                    .setSmallIcon(R.drawable.icon_notification)
                    .setContentIntent(contentIntent)
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_ALL);

            if(notificationXmlData.count!=0)
            {
                builder.setNumber(notificationXmlData.count);
            }

            noti = builder.build();
        }

        return noti;
    }

    /**
     * Expects d to be a JSON array of NotificationXmlData. Malformed JSON makes Gson throw, and
     * nothing here catches it, so the caller receives the exception.
     */
    public static void updateShortNotification(Context c,String d)
    {
        NotificationManager notificationManager = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        Gson gson = new Gson();
        NotificationXmlData[] notificationXmlDataArray = gson.fromJson(d, NotificationXmlData[].class);

        // An empty array "[]" posts nothing.
        if (notificationXmlDataArray.length == 0)
        {
            Log.i(TAG,"----------Array NULL");
            return;
        }

        int s=notificationXmlDataArray.length;
        for (int i = 0; i < s; i++)
        {
            NotificationXmlData notificationXmlData=notificationXmlDataArray[i];
            Log.i(TAG,"----------title "+notificationXmlData.title);
            Log.i(TAG,"----------error "+notificationXmlData.error);
            Log.i(TAG,"----------image64 "+notificationXmlData.image64);
            Log.i(TAG,"----------priority "+notificationXmlData.priority);
            Log.i(TAG,"----------type "+notificationXmlData.type);
            Log.i(TAG,"----------count "+notificationXmlData.count);

            // A null or empty title skips the record, but its index is still used up, so later
            // records keep their NOTIFY_ID + i ids.
            if(notificationXmlData.title==null)
            {
                continue;
            }

            if(notificationXmlData.title.isEmpty())
            {
                continue;
            }

            Notification noti=null;

            int count = 0;
            // Example: an active notification tagged "total_count 5" and a record count of 3 give
            // last_count 5 and a total of 8. The old notification is cancelled, the price view
            // shows "(+8)", and the new one is posted with the tag "total_count 8".
            if(notificationXmlData.type==0)
            {
                Log.i(TAG, "Notification data.type 0");
                int last_count = getCountActiveNotification(c);
                Log.i(TAG, "Notification last count " + String.valueOf(last_count));

                count = last_count + notificationXmlData.count;

                notificationXmlData.new_count = "(+" + String.valueOf(count) + ")";
                notificationXmlData.count = count;

                noti=updateNotification(c,notificationXmlData);
            }
            else if(notificationXmlData.type==1)
            {
                Log.i(TAG,"Notification data.type 1");
                // Zeroing count suppresses the badge number, and the local count stays 0, so the
                // notification is posted without a tag.
                notificationXmlData.count=0;
                noti=updateNotification(c,notificationXmlData);
            }
            else if(notificationXmlData.type==-1)
            {
                Log.i(TAG,"Notification error");
                notificationXmlData.count=0;
                // Types other than 0, 1 and -1 leave noti null, and nothing is posted for them.
                noti=updateErrorNotification(c,notificationXmlData);
            }

            if(noti!=null)
            {
                noti.flags |= Notification.FLAG_AUTO_CANCEL;
                // Only a type 0 record with a nonzero total gets a tag, and that tag is what
                // getCountActiveNotification reads on the next call. A total of 0 is posted
                // untagged, so the next call starts again from 0.
                if (count != 0)
                {
                    notificationManager.notify("total_count " + String.valueOf(count), NOTIFY_ID + i, noti);
                }
                else
                {
                    notificationManager.notify(NOTIFY_ID + i, noti);
                }
            }
        }
    }

    /**
     * Builds the notification for a type -1 record from its error and errormessage fields, always
     * on the index 0 channel. A tap opens QtAdMobActivity with no extras; before API 26 only the
     * error text is shown, under the fixed title.
     */
    private static Notification updateErrorNotification(Context c,NotificationXmlData notificationXmlData)
    {
        refreshChannel(c);

        Intent notificationIntent = new Intent(c, QtAdMobActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        int uniqueId = (int) (System.currentTimeMillis() & 0xfffffff);
        PendingIntent contentIntent;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S)
        {
            contentIntent = PendingIntent.getActivity(c, uniqueId, notificationIntent,PendingIntent.FLAG_MUTABLE);
        }
        else
        {
            contentIntent = PendingIntent.getActivity(c, uniqueId, notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Notification noti;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
        {
            RemoteViews remoteViews = new RemoteViews(c.getPackageName(), R.layout.notification_short);
            // The price and time views are blanked, so the layout shows only the error title and
            // message.
            remoteViews.setTextViewText(R.id.price, "");
            remoteViews.setTextViewText(R.id.title, String.valueOf(notificationXmlData.error));
            remoteViews.setTextViewText(R.id.messagetext, String.valueOf(notificationXmlData.errormessage));
            remoteViews.setTextViewText(R.id.time, "");

            Bitmap img=getImage(notificationXmlData.image64,notificationXmlData.image_w,notificationXmlData.image_h);
            remoteViews.setImageViewBitmap(R.id.text_image,img);

            Notification.Builder builder = new Notification.Builder(c,getChannelName(0))
                    .setContentTitle("Ошибка...")
                    .setContentIntent(contentIntent)
                    .setCustomContentView(remoteViews)
                    .setSmallIcon(R.drawable.icon_notification)
                    .setAutoCancel(true);

            noti = builder.build();
        }
        else // (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
        {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(c)
                    .setContentTitle("Ошибка...")
                    .setContentText(String.valueOf(notificationXmlData.error))
                    .setContentIntent(contentIntent)
                    .setPriority(NotificationCompat.PRIORITY_LOW)
                    .setSmallIcon(R.drawable.icon_notification)
                    .setContentIntent(contentIntent)
                    .setAutoCancel(true);

            noti = builder.build();
        }

        return noti;
    }

    /**
     * Builds the notification shown while the service runs in the foreground: the app name, a
     * fixed status text and the given icon, on the index 0 channel on API 26 and later.
     */
    private static Notification getDefaultNotification(Context c,int icon)
    {
        PendingIntent contentIntent;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S)
        {
            contentIntent = PendingIntent.getActivity(c, 0, new Intent(c, QtActivity.class),PendingIntent.FLAG_MUTABLE);
        }
        else
        {
            contentIntent = PendingIntent.getActivity(c, 0, new Intent(c, QtActivity.class),PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Notification noti=null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
        {
            Notification.Builder builder = new Notification.Builder(c,getChannelName(0))
                    .setContentTitle(c.getString(R.string.app_name))
                    .setContentText("поиск...")
                    .setSmallIcon(icon)
                    .setAutoCancel(true);

            // With a null content intent, tapping the notification launches nothing.
            builder.setContentIntent(null);

            noti = builder.build();

            noti.flags |= Notification.FLAG_AUTO_CANCEL;
        }
        else
        {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(c)
                    .setContentTitle(c.getString(R.string.app_name))
                    .setContentText("поиск...")
                    .setPriority(NotificationCompat.PRIORITY_LOW)
                    .setSmallIcon(icon)
                    .setAutoCancel(true);

            builder.setContentIntent(null);

            noti = builder.build();

            noti.flags |= Notification.FLAG_AUTO_CANCEL;
        }

        return noti;
    }

    /**
     * Picks the debug launcher icon when debug is true and the regular one otherwise, then builds
     * through the icon overload.
     */
    private static Notification getDefaultNotification(Context c,boolean debug)
    {
        int icon;
        if(debug)
        {
            icon = R.drawable.icon_launcher_debug;
        }
        else
        {
            icon = R.drawable.icon_launcher;
        }

        return getDefaultNotification(c,icon);
    }

    /**
     * Makes the service a foreground service under FOREGROUND_ID. On API 34 and later the platform
     * expects a foreground service type, and data sync is passed. Between API 26 and 33 the
     * two-argument call is used, and on older versions no channel is prepared because none is
     * needed.
     */
    public static void goForegroundFast(Service c,boolean debug)
    {
        Notification default_notification;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
        {
            // The index 0 channel must be registered before getDefaultNotification names it.
            refreshChannel(c);

            int icon;
            if(debug)
            {
                icon = R.drawable.icon_launcher_debug;
            }
            else
            {
                icon = R.drawable.icon_launcher;
            }

            default_notification = getDefaultNotification(c,icon);

            c.startForeground(FOREGROUND_ID, default_notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        }
        else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            refreshChannel(c);

            int icon;
            if(debug)
            {
                icon = R.drawable.icon_launcher_debug;
            }
            else
            {
                icon = R.drawable.icon_launcher;
            }

            default_notification = getDefaultNotification(c,icon);

            c.startForeground(FOREGROUND_ID, default_notification);
        }
        else
        {
            int icon;
            if(debug)
            {
                icon = R.drawable.icon_launcher_debug;
            }
            else
            {
                icon = R.drawable.icon_launcher;
            }

            default_notification = getDefaultNotification(c,icon);

            c.startForeground(FOREGROUND_ID, default_notification);
        }
    }

    /**
     * Same flow as goForegroundFast, except the debug icon choice comes from
     * settingsXmlData.pDebug; null settings count as not debug.
     */
    public static void goForeground(Service c,SettingsXmlData settingsXmlData)
    {
        Notification default_notification;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
        {
            refreshChannel(c);
            boolean debug;
            if(settingsXmlData!=null)
            {
                debug=settingsXmlData.pDebug;
            }
            else
            {
                debug=false;
            }

            default_notification = getDefaultNotification(c,debug);

            c.startForeground(FOREGROUND_ID, default_notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        }
        else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            refreshChannel(c);
            boolean debug;
            if(settingsXmlData!=null)
            {
                debug=settingsXmlData.pDebug;
            }
            else
            {
                debug=false;
            }

            default_notification = getDefaultNotification(c,debug);

            c.startForeground(FOREGROUND_ID, default_notification);
        }
        else
        {
            boolean debug;
            if(settingsXmlData!=null)
            {
                debug=settingsXmlData.pDebug;
            }
            else
            {
                debug=false;
            }

            default_notification = getDefaultNotification(c,debug);

            c.startForeground(FOREGROUND_ID, default_notification);
        }
    }

    /**
     * Removes the untagged notification posted under FOREGROUND_ID.
     */
    public static void hide(Context c)
    {
        NotificationManager m = (NotificationManager)c.getSystemService(Context.NOTIFICATION_SERVICE);
        m.cancel(FOREGROUND_ID);
    }

    /**
     * On API 26 and later, builds and registers each channel whose cached field is still null, and
     * returns early once all four are cached. Once an id exists on the device, creating it again
     * cannot raise its importance, so changing an importance in getChannel needs a new id to take
     * effect.
     */
    private static void refreshChannel(Context c)
    {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            if( channelId == null ||
                channelId_min == null ||
                channelId_low == null ||
                channelId_high == null)
            {
                Log.i(TAG,"----------refreshChannel start init");
                NotificationManager notificationManager = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);

                if(channelId == null)
                {
                    channelId = getChannel(0);
                    if(notificationManager != null)
                    {
                        notificationManager.createNotificationChannel(channelId);
                    }
                    else
                    {
                        Log.i(TAG,"!!!!!!!!!!!!------notificationManager null");
                    }
                }

                if(channelId_min == null)
                {
                    channelId_min = getChannel(1);
                    if(notificationManager != null)
                    {
                        notificationManager.createNotificationChannel(channelId_min);
                    }
                    else
                    {
                        Log.i(TAG,"!!!!!!!!!!!!------notificationManager null");
                    }
                }

                if(channelId_low == null)
                {
                    channelId_low = getChannel(2);
                    if(notificationManager != null)
                    {
                        notificationManager.createNotificationChannel(channelId_low);
                    }
                    else
                    {
                        Log.i(TAG,"!!!!!!!!!!!!------notificationManager null");
                    }
                }

                if(channelId_high == null)
                {
                    channelId_high = getChannel(3);
                    if(notificationManager != null)
                    {
                        notificationManager.createNotificationChannel(channelId_high);
                    }
                    else
                    {
                        Log.i(TAG,"!!!!!!!!!!!!------notificationManager null");
                    }
                }
            }
            else
            {
                return;
            }
        }

        Log.i(TAG,"----------refreshChannel end");
    }

    /**
     * Builds the channel for an index, using one text for both its name and its description. Index
     * 0 gets the DEFAULT id with IMPORTANCE_LOW, 1 the MIN id with IMPORTANCE_DEFAULT, 2 the LOW
     * id with IMPORTANCE_DEFAULT, and 3 the HIGH id with IMPORTANCE_HIGH. Below API 26 it returns
     * null.
     */
    private static NotificationChannel getChannel(int n)
    {
        NotificationChannel ch=null;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            CharSequence channelName = getChannelDescriptionName(n);
            String channelDesc = getChannelDescriptionName(n);
            int importance = NotificationManager.IMPORTANCE_LOW;
            switch (n)
            {
                case 0:
                    importance = NotificationManager.IMPORTANCE_LOW;
                    break;
                case 1:
                    importance = NotificationManager.IMPORTANCE_DEFAULT;
                    break;
                case 2:
                    importance = NotificationManager.IMPORTANCE_DEFAULT;
                    break;
                case 3:
                    importance = NotificationManager.IMPORTANCE_HIGH;
                    break;
                // An unknown index keeps IMPORTANCE_LOW and, through getChannelName, the DEFAULT
                // id.
                default:
                    Log.i(TAG,"(ERROR) getChannelName no priority");
                    break;
            }

            ch = new NotificationChannel(getChannelName(n), channelName, importance);
            ch.setDescription(channelDesc);
            // White lights and vibration are on and badges are off for every channel built here.
            ch.enableLights(true);
            ch.setLightColor(Color.WHITE);
            ch.enableVibration(true);
            ch.setShowBadge(false);
        }

        return ch;
    }

    /**
     * An unknown index falls back to the DEFAULT id with a log line, so priority 7, for example,
     * posts on the index 0 channel.
     */
    private static String getChannelName(int n)
    {
        String ch=NOTIFICATION_CHANNEL_ID;
        switch (n)
        {
            case 0:
                ch = NOTIFICATION_CHANNEL_ID;
                break;
            case 1:
                ch=NOTIFICATION_CHANNEL_ID_MIN;
                break;
            case 2:
                ch=NOTIFICATION_CHANNEL_ID_LOW;
                break;
            case 3:
                ch=NOTIFICATION_CHANNEL_ID_HIGH;
                break;
            default:
                Log.i(TAG,"(ERROR) getChannelName no priority");
                break;
        }

        return ch;
    }

    /**
     * Supplies the user-visible channel text for each index; an unknown index gets the same text
     * as index 0.
     */
    private static String getChannelDescriptionName(int n)
    {
        String channelDesc="По умолчанию(без звука)";
        switch (n)
        {
            case 0:
                channelDesc="По умолчанию(без звука)";
                break;
            case 1:
                channelDesc="Вибро";
                break;
            case 2:
                channelDesc="Звук+Вибро";
                break;
            case 3:
                channelDesc="Всплывающее+звук";
                break;
            default:
                Log.i(TAG,"(ERROR) getChannelName no priority");
                break;
        }

        return channelDesc;
    }
}
