package com.zenrolin.data.databinding;

/**
 * One entry of the notification JSON array sent by the Qt app
 * (QtNotificationHelper.updateShortNotification).
 */
public class NotificationXmlData
{
    public int type;
    public int priority;
    public int count;
    public String title;
    public String message;
    public String time;
    public String image64;
    public int image_w;
    public int image_h;
    public String error;
    public String errormessage;
    public String new_count;
}
