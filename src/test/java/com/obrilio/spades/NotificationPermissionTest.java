/*
 * Checks across repeated app starts that the menu asks for the notification permission only from
 * the third start on. Each call to the Application's onCreate counts as one more start before the
 * next menu is built.
 */
package com.obrilio.spades;

import android.Manifest;
import android.app.Application;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class NotificationPermissionTest extends MenuTestBase {

    @Test
    public void theMenuAsksForNotificationsFromTheThirdAppStart() {
        // Robolectric ran the first start; each onCreate below is one more start of the app.
        Application application = RuntimeEnvironment.getApplication();
        application.onCreate();
        GameMenuActivity second = Robolectric.buildActivity(GameMenuActivity.class).setup().get();
        // A null request shows that the second start asked for nothing.
        assertNull(shadowOf(second).getLastRequestedPermission());

        application.onCreate();
        GameMenuActivity third = Robolectric.buildActivity(GameMenuActivity.class).setup().get();
        // On the third start the menu requests exactly the one permission, POST_NOTIFICATIONS.
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS},
                shadowOf(third).getLastRequestedPermission().requestedPermissions);
    }
}
