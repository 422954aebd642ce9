package eu.syrelio.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;


import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import eu.syrelio.features.maps.MapRoute;
import eu.syrelio.features.maps.MapsActivity;
import eu.syrelio.features.maps.order.OrderFlowTest;
import eu.syrelio.services.play.messaging.MessagingService;

/**
 * Job: a push message reaches the app's messaging service, which posts it as a notification on
 * its channel; a tap opens the screen that the message's type names.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PushMessageTest extends OrderFlowTest {

    @Test
    public void aPushMessageIsNotifiedAndItsTapOpensTheScreenItNames() throws Exception {
        registerElsewhere("ada@example.com", "s3cret-Pass");
        String ada = backend.findByEmail("ada@example.com").userId;
        backend.addActiveOrder(ada, "Ringstrasse 1", "Bahnhofplatz 2");
        String second = (String) backend.addActiveOrder(ada, "Hauptplatz 3", "Bahnhofplatz 2").get("id");
        String rated = (String) backend.addOrderToRate(ada, "Tom", Collections.emptyList(), false).get("id");
        signIn("ada@example.com", "s3cret-Pass");

        // An order update: the map opens on that order.
        Notification update = receive("11", "Your taxi", "is on its way", "UPDATE_ORDER", second);
        assertEquals("default", update.getChannelId());
        assertEquals("Your taxi", update.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("is on its way", update.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(new MapRoute.ActiveOrder(second), mapRoute(tap(update)));

        // A rating request: the map opens the rating of that ride.
        assertEquals(new MapRoute.Rating(rated), mapRoute(tap(receive("12", "Your ride", "Rate it", "RATE_ORDER", rated))));

        // A type the app does not know: the plain map.
        Intent plain = shadowOf(receive("13", "News", "Hello", "NEWS", null).contentIntent).getSavedIntent();
        assertEquals(MapsActivity.class.getName(), plain.getComponent().getClassName());
        assertNull(plain.getExtras());

        // A message without data posts nothing.
        deliver(new Bundle());
        assertEquals(3, notifications().size());
    }

    /** Hands the message to the service as the messaging stand-in does and returns its notification. */
    private Notification receive(String id, String title, String message, String action, String parameter) {
        Bundle data = new Bundle();
        data.putString("id", id);
        data.putString("title", title);
        data.putString("message", message);
        data.putString("action", action);
        if (parameter != null) data.putString("parameter", parameter);
        deliver(data);
        return shadowOf(manager()).getNotification(id, Integer.parseInt(id));
    }

    private static void deliver(Bundle data) {
        data.putString("from", "1234567890");
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(data);
        Robolectric.buildService(MessagingService.class, intent).create().startCommand(0, 1);
        settle();
    }

    /** Taps the notification: its intent opens the screen, which is returned. */
    private Activity tap(Notification notification) {
        return open(shadowOf(notification.contentIntent).getSavedIntent());
    }

    private static NotificationManager manager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static List<Notification> notifications() {
        return shadowOf(manager()).getAllNotifications();
    }
}
