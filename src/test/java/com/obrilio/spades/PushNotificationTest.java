/*
 * Delivers push messages to the messaging service and reads the notification it posts under id
 * 100. Some tests then start the menu with the tapped notification's saved intent to check the
 * popup shown. Type "1" must give a popup with the message title and a button that closes it. Type
 * "2" must give a popup whose positive button carries the given text and opens the link. Type "0"
 * must give no popup. One test sends two messages and checks that the second keeps its own title
 * and an existing channel.
 */
package com.obrilio.spades;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.obrilio.spades.notification.MyFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushNotificationTest extends MenuTestBase {

    /**
     * Set by tapNotification so that the action test can ask which activity the menu started.
     */
    private GameMenuActivity menu;

    /**
     * Delivers a push message, taps the notification it posts and returns the popup that the menu
     * shows with the message's body, or null when it shows none.
     */
    private Dialog tapNotification(String type, String actionLink, String buttonText) {
        // getSavedIntent gives the intent held inside the notification's PendingIntent, which is
        // what a tap would launch.
        Intent tap = shadowOf(deliver(type, actionLink, buttonText, "Weekend cup").contentIntent).getSavedIntent();
        menu = Robolectric.buildActivity(GameMenuActivity.class, tap).setup().get();
        // the menu posts its popup one second after it starts
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Every shown dialog is searched for the message body, since the popup is found by its
        // text rather than by being the latest dialog.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView messageView = dialog.findViewById(R.id.tvMessage);
            if (messageView != null && "Double points until Sunday".contentEquals(messageView.getText())) {
                View content = dialog.findViewById(R.id.customDialogMain);
                // A nonzero size shows that the popup was laid out, not only created.
                assertTrue(content.getWidth() > 0 && content.getHeight() > 0);
                return dialog;
            }
        }
        return null;
    }

    /** Delivers a push message with the given title and returns the notification it posts. */
    private Notification deliver(String type, String actionLink, String buttonText, String title) {
        Map<String, String> data = new HashMap<>();
        data.put("type", type);
        data.put("actionLink", actionLink);
        data.put("positiveButtonText", buttonText);
        // A new service is built and created for each message.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage("/topics/allDevices", data, title, "Double points until Sunday"));
        // Both messages in the two-message test use id 100, so this returns whichever notification
        // was posted last.
        return shadowOf(notificationManager()).getNotification(100);
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void aSecondMessageIsTappedWithItsOwnTitleThroughAnExistingChannel() {
        deliver("1", null, null, "First news");
        Notification second = deliver("1", null, null, "Second news");

        // The title extra comes from the second message, not the first one, which was posted under
        // the same id.
        assertEquals("Second news", shadowOf(second.contentIntent).getSavedIntent().getStringExtra("title"));
        assertNotNull(notificationManager().getNotificationChannel(second.getChannelId()));
    }

    @Test
    public void anInfoMessageOpensTheMenuWithAnInfoPopup() {
        Dialog popup = tapNotification("1", null, null);

        assertEquals("Weekend cup", text(popup.findViewById(R.id.tvTitle)));
        popup.findViewById(R.id.btnNatural).performClick();
        // The neutral button closes the info popup.
        assertFalse(popup.isShowing());
    }

    @Test
    public void anActionMessagePopupButtonOpensItsLink() {
        Dialog popup = tapNotification("2", "https://play.example/cup", "Join");

        assertEquals("Join", text(popup.findViewById(R.id.btnPositive)));
        popup.findViewById(R.id.btnPositive).performClick();
        assertFalse(popup.isShowing());
        // The positive button dismisses the popup and starts an ACTION_VIEW intent on the
        // message's actionLink.
        Intent opened = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://play.example/cup"), opened.getData());
    }

    @Test
    public void aStandardMessageShowsNoPopup() {
        // A type "0" message posts a notification, but the menu it opens shows no popup with the
        // body.
        assertNull(tapNotification("0", null, null));
    }
}
