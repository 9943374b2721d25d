/*
 * Tests MyFirebaseMessagingService without ApiServer. receive builds a RemoteMessage holding
 * default title, text and subtitle plus any overriding pairs, and calls onMessageReceived
 * directly. posted reads what the shadow NotificationManager holds. The tests check the
 * notification's texts and the intent its tap opens, the application's new-version flag, the
 * preference that stops posting, and a banner fetched from a local HTTP server.
 */
package in.solrilio.skuastappleapp;

import static in.solrilio.skuastappleapp.StandInTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import in.solrilio.skuastappleapp.SolrilioApplication.MyApplication;
import in.solrilio.skuastappleapp.SolrilioFirebase.MyFirebaseMessagingService;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    private MyApplication app;
    private MyFirebaseMessagingService service;
    private NotificationManager notifications;

    @Before
    public void createService() {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // create runs the service's onCreate, so it is ready before any message is handed to it.
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        notifications = (NotificationManager) app.getSystemService(NotificationManager.class);
    }

    /** Hands the service a message with this data payload, as FCM would. */
    private void receive(String... keysAndValues) {
        Map<String, String> data = new HashMap<>();
        data.put("title", "Scab alert");
        data.put("text", "Spray before the rain");
        data.put("subtitle", "Advisory");
        // The arguments are read in pairs, so an odd count throws ArrayIndexOutOfBoundsException.
        // A pair reusing a default key replaces it; for example, receive("title", "x") changes the
        // title.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        // The builder's address is required, but the service under test is given only the data
        // map.
        service.onMessageReceived(new RemoteMessage.Builder("advisories@fcm").setData(data).build());
    }

    private List<Notification> posted() {
        return shadowOf(notifications).getAllNotifications();
    }

    @Test
    public void messageBecomesNotificationOpeningLogin() {
        receive("newsid", "42", "link", "http://news/42", "destination", "news");
        assertEquals(1, posted().size());
        Notification notification = posted().get(0);
        assertEquals("Scab alert", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Spray before the rain", notification.extras.getString(Notification.EXTRA_TEXT));
        // getSavedIntent returns the Intent that the notification's PendingIntent wraps, which is
        // what a tap would start.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(LoginActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("noti", opens.getStringExtra("from"));
        assertEquals("42", opens.getStringExtra("newsid"));
        assertEquals("http://news/42", opens.getStringExtra("link"));
        assertEquals("news", opens.getStringExtra("destination"));

        // SystemClock.sleep under Robolectric advances the simulated clock by one millisecond, so
        // anything the service derives from the time differs for the second message. The test then
        // expects the newer message's newsid at index 0.
        SystemClock.sleep(1);
        receive("newsid", "43");
        opens = shadowOf(posted().get(0).contentIntent).getSavedIntent();
        assertEquals("43", opens.getStringExtra("newsid"));
    }

    @Test
    public void versionAboveInstalledSetsNewVersionFlag() {
        // With 2 the flag is set and with "latest" it is cleared. Sending 1 after 2 clears it
        // again, so each message recomputes the flag instead of keeping an earlier true.
        receive("version", "2");
        assertTrue(app.isNewVersionAbilible());
        receive("version", "latest");
        assertFalse(app.isNewVersionAbilible());
        receive("version", "2");
        receive("version", "1");
        assertFalse(app.isNewVersionAbilible());
    }

    @Test
    public void nothingPostedWhenTurnedOff() {
        // Setting the "language" preference to false must suppress posting of an otherwise
        // ordinary message. The other tests rely on this key's default allowing posting.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("language", false).commit();
        receive();
        assertTrue(posted().isEmpty());
    }

    @Test
    public void bannerIsDownloadedIntoBigPicture() throws Exception {
        // The app's launcher icon supplies a real PNG, so decoding yields a bitmap. The path is
        // relative to the module directory the tests run in.
        byte[] picture = Files.readAllBytes(Paths.get("src/main/res/mipmap/ic_launcher.png"));
        // Port 0 lets the system pick a free loopback port, which is read back for the URL below.
        HttpServer pictures = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        pictures.createContext("/banner.png", exchange -> {
            exchange.sendResponseHeaders(200, picture.length);
            exchange.getResponseBody().write(picture);
            exchange.close();
        });
        pictures.start();
        String root = "http://127.0.0.1:" + pictures.getAddress().getPort();
        try {
            receive("bannerurl", root + "/banner.png");
            // The test waits here, so the notification may be posted only after the picture is
            // downloaded.
            waitFor(() -> posted().size() == 1);
            assertTrue(posted().get(0).extras.containsKey(Notification.EXTRA_PICTURE));

            // Clearing the posted notifications makes the next size check count only the second
            // message.
            notifications.cancelAll();
            // No context matches this path, so HttpServer answers 404. The notification must still
            // be posted, just without a picture.
            receive("bannerurl", root + "/missing.png");
            waitFor(() -> posted().size() == 1);
            assertNull(posted().get(0).extras.get(Notification.EXTRA_PICTURE));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            pictures.stop(0);
        }
    }
}
