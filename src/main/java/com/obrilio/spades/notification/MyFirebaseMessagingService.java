/*
 * Receives push messages and, when one carries both a notification payload and a data payload,
 * copies its fields into an intent for GameMenuActivity and posts a notification that opens it.
 * onMessageReceived builds the intent and sendNotification wraps it in a PendingIntent, builds the
 * notification and posts it on CHANNEL_ID. Refreshed push tokens are forwarded to AppsFlyer for
 * uninstall tracking.
 */
package com.obrilio.spades.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.obrilio.spades.GameMenuActivity;
import com.obrilio.spades.R;
import com.obrilio.spades.utils.NotificationUtils;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    public static final String STANDARD_TYPE = "0";
    public static final String INFO_POPUP_TYPE = "1";
    public static final String INFO_ACTION_POPUP_TYPE = "2";
    /**
     * The builder and the channel created in sendNotification must use this same id, or the
     * notification is not shown on Android 8 and later.
     */
    private static final String CHANNEL_ID = "spades_news";

    /**
     * On Android 12 (S) and later a PendingIntent must state its mutability, so FLAG_IMMUTABLE is
     * used there. Request code 0 means every notification shares the same intent slot, so both
     * branches cancel the earlier intent and the tap carries the newest message's extras.
     */
    private void sendNotification(Intent intent, String title, String message) {
        try {
            PendingIntent pendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
            } else {
                pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            }
            // The later setStyle call replaces this style, so the expanded notification shows the
            // big picture.
            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
            Bitmap image = BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.featuregraphic_spades);
            // setWhen(0) sets the timestamp to the epoch, and auto-cancel dismisses the
            // notification when it is tapped.
            Notification notification = notificationBuilder.setSmallIcon(R.drawable.spades)
                    .setTicker(title)
                    .setWhen(0)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setStyle(inboxStyle)
                    .setContentIntent(pendingIntent)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.spades))
                    .setContentText(message)
                    .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(image))
                    .build();

            NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            // From Android 8 on a notification is only shown through an existing channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel whose id already exists keeps the existing channel's
                // importance, so repeating this on every message is harmless.
                notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
            }
            // A fixed id means each new notification replaces the one shown before.
            notificationManager.notify(NotificationUtils.NOTIFICATION_ID, notification);
        } catch (Exception e) {
            // Any failure while building or posting is only printed, and that message shows no
            // notification.
            e.printStackTrace();
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage==null)
            return;

        Log.d(TAG, "From: " + remoteMessage.getFrom());
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        // Data-only and notification-only messages stop here; an empty data map still passes, and
        // absent keys give null values.
        if (remoteMessage.getData() == null || remoteMessage.getNotification() == null)
            return;

        String type = remoteMessage.getData().get("type");
        String message = remoteMessage.getNotification().getBody();
        String title = remoteMessage.getNotification().getTitle();
        String btnLink = remoteMessage.getData().get("actionLink");
        String positiveButtonText = remoteMessage.getData().get("positiveButtonText");
        // Each extra is null when its data key was not sent.
        Intent intent = new Intent(this, GameMenuActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("body", message);
        intent.putExtra("title", title);
        intent.putExtra("actionLink", btnLink);
        intent.putExtra("positiveButtonText", positiveButtonText);
        sendNotification(intent, title, message);
    }

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);

        // Sends the new token to AppsFlyer so it can detect uninstalls through push delivery.
        AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), token);
    }
}
