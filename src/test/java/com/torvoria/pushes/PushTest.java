/*
 * Checks the push service from two sides. A new token is sent to the backend as an authenticated
 * update of the current user. An incoming message becomes a notification whose tap opens the tabs
 * screen, carrying the message's domain and link as extras. The backend is a MockWebServer whose
 * URL reaches the code through a system property, and the first test clears that property in
 * finally so it does not stay set for later tests.
 */
package com.torvoria.pushes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.torvoria.data.api.ApiClient;
import com.torvoria.data.preference.ModelPreference;
import com.torvoria.ui.tabs.TabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void newTokenUpdatesTheUserOnTheBackend() throws Exception {
        MockWebServer server = new MockWebServer();
        // One queued response answers the one request the service is expected to send.
        server.enqueue(new MockResponse().setBody("{\"user_id\":1}"));
        server.start();
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.url("/").toString());
        // The saved auth token is what must come back as the Bearer header below.
        new ModelPreference(app).setAuthToken("tok-9");
        try {
            // onNewToken is called directly on the created service. takeRequest then waits up to
            // 10 seconds and returns null if no request came, which would make getRequestLine
            // throw.
            Robolectric.buildService(FirebaseMessagingService.class).create().get().onNewToken("fcm-1");

            RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
            assertEquals("PUT /users/me HTTP/1.1", request.getRequestLine());
            assertEquals("Bearer tok-9", request.getHeader("Authorization"));
            // The body carries only the new token, under the fcm_token key.
            assertEquals("{\"fcm_token\":\"fcm-1\"}", request.getBody().readUtf8());
        } finally {
            System.clearProperty(ApiClient.BASE_URL_PROPERTY);
            server.shutdown();
        }
    }

    @Test
    public void messageBecomesANotificationThatOpensTheTabsInNotificationMode() {
        // The message fields arrive as Intent extras and are delivered to the service through
        // startCommand.
        Intent message = new Intent(app, FirebaseMessagingService.class)
                .putExtra("title", "Northwind sale")
                .putExtra("message", "20% off today")
                .putExtra("domain", "northwind.example")
                .putExtra("affiliate_link", "https://northwind.example/?ref=push");
        Robolectric.buildService(FirebaseMessagingService.class, message).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Northwind sale", shadowOf(notification).getContentTitle());
        assertEquals("20% off today", shadowOf(notification).getContentText());
        // getSavedIntent gives the intent the PendingIntent was built from, so these extras are
        // the ones a tap would deliver.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(TabActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("notification_type", open.getStringExtra("notification_launch_mode"));
        assertEquals("northwind.example", open.getStringExtra("notification_domain"));
        assertEquals("https://northwind.example/?ref=push", open.getStringExtra("notification_affiliate_link"));
        // The channel's lights use the app's green, a colour rather than a resource id.
        assertEquals(app.getColor(com.torvoria.R.color.color_caribbean_green),
                manager.getNotificationChannel("torvoria_channel").getLightColor());

        // A later message with another link leaves the first notification's link as it was.
        Robolectric.buildService(FirebaseMessagingService.class, new Intent(message)
                .putExtra("domain", "bluepeak.example").putExtra("affiliate_link", "https://bluepeak.example/?ref=push"))
                .create().startCommand(0, 2);
        // A count of two shows the second message was posted as its own notification and did not
        // replace the first.
        assertEquals(2, shadowOf(manager).getAllNotifications().size());
        // The intent is fetched again from the first notification's contentIntent, so any
        // overwrite of its extras by the second message would show here.
        open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("northwind.example", open.getStringExtra("notification_domain"));
        assertEquals("https://northwind.example/?ref=push", open.getStringExtra("notification_affiliate_link"));
    }
}
