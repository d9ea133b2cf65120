/*
 * Checks whether the app's process is in the foreground and posts a notification that opens a
 * given Intent when tapped. isAppIsInBackground is static and needs only a Context.
 * showNotificationMessage uses mContext for the pending intent, the resources and the notification
 * service, so it needs an instance built with the Context constructor.
 */
package com.obrilio.spades.utils;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.obrilio.spades.R;

import java.util.List;

public class NotificationUtils {
    private String TAG = NotificationUtils.class.getSimpleName();
    private Context mContext;
    /**
     * Every notification is posted under this one id, so a new notification replaces the shown one
     * instead of adding another.
     */
    public static final int NOTIFICATION_ID = 100;

    public NotificationUtils() {
    }

    /**
     * Only instances made with this constructor can post notifications, because the no-argument
     * constructor leaves mContext unset.
     */
    public NotificationUtils(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Returns false only when some process with foreground importance lists this app's package in
     * its pkgList. In every other case it returns true, including when no process matches.
     */
    public static boolean isAppIsInBackground(Context context) {
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses =
                am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo
                    .IMPORTANCE_FOREGROUND) {
                for (String activeProcess : processInfo.pkgList) {
                    if (activeProcess.equals(context.getPackageName())) {
                        isInBackground = false;
                    }
                }
            }
        }

        return isInBackground;
    }

    public void showNotificationMessage(String title, String message, Intent intent) {
        // A null or empty message posts nothing.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // This uses request code 0 with FLAG_CANCEL_CURRENT. A matching earlier pending intent is
        // cancelled and replaced, so a tap delivers the extras of the latest intent.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(
                    mContext,
                    0,
                    intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                mContext)
                .setSmallIcon(R.drawable.spades)
                .setTicker(title)
                .setWhen(0)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setStyle(inboxStyle)
                .setContentIntent(resultPendingIntent)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.spades))
                .setContentText(message);

        Notification notification = mBuilder.build();
        NotificationManager notificationManager = (NotificationManager)
                mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, notification);
    }
}
