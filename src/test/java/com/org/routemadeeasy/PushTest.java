/*
 * Checks three paths of the push setup, with Firebase replaced by the stubs. The install token
 * from FirebaseInstanceId must end up in the portal's cookie. Each incoming message must become
 * the single notification under id 100. A new-token start intent must reach
 * MyFirebaseInstanceIDService, which logs it. Messages and tokens arrive as plain start intents,
 * because the stub FirebaseMessagingService turns each onStartCommand into one onMessageReceived
 * or onNewToken call.
 */
package com.org.routemadeeasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.webkit.CookieManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void portalCookieCarriesTheInstallsToken() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The stub makes the token once and keeps it in preferences, so this read gives the same
        // value the activity used during setup.
        String token = FirebaseInstanceId.getInstance().getToken();
        assertTrue(CookieManager.getInstance().getCookie("https://m.app-portal.example/").contains("fcm_id=" + token));
    }

    /**
     * Builds a start intent whose extras use the keys the stub RemoteMessage reads for the
     * notification's title and body.
     */
    private static Intent message(String title, String body) {
        return new Intent(RuntimeEnvironment.getApplication(), MyFirebaseMessagingService.class)
                .putExtra("gcm.n.title", title).putExtra("gcm.n.body", body);
    }

    @Test
    public void messagesBecomeOneNotification() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(MyFirebaseMessagingService.class, message("Route 7", "2 stops added")).create().startCommand(0, 1);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(manager).getNotification(100);
        assertEquals("Route 7", shadowOf(notification).getContentTitle());
        assertEquals("2 stops added", shadowOf(notification).getContentText());
        assertEquals("Assured_route", notification.getChannelId());
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("launched_notif", false));

        // A second message must replace the first under the same id rather than add a second
        // notification.
        Robolectric.buildService(MyFirebaseMessagingService.class, message("Route 8", "1 stop moved")).create().startCommand(0, 1);
        assertEquals(1, shadowOf(manager).size());
        assertEquals("Route 8", shadowOf(shadowOf(manager).getNotification(100)).getContentTitle());
    }

    @Test
    public void newTokenReachesTheInstanceIdService() {
        Intent newToken = new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "t-42");
        Robolectric.buildService(MyFirebaseInstanceIDService.class, newToken).create().startCommand(0, 1);
        // Expects the service to log the intent's token under one tag and the install's current
        // token under another.
        assertEquals("t-42", ShadowLog.getLogsForTag("NEW_TOKEN").get(0).msg);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), ShadowLog.getLogsForTag("TOKEN: ").get(0).msg);
    }
}
