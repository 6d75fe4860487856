/*
 * Exercises NavigationService end to end under Robolectric, against a local DispatchServer that
 * serves route R1 with three stops. setUp starts the server, points the static
 * AddressApiClient.baseUrl at it, sets the device cookie and registers a maps activity; tearDown
 * shuts the server down. Each test builds a start intent with stop(), runs the service with
 * start(), and then inspects its chat head views, windows, notifications, started activities and
 * toasts. Replies to button taps arrive asynchronously, so await() polls and idles the main looper
 * until the expected state appears.
 */
package com.org.routemadeeasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.network.AddressApiClient;
import app.network.NetworkConnectionInterceptor;
import app.ui.infohead.drag.DragChatHead;
import app.ui.infohead.drag.TrashView;

import dispatch.DispatchServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NavigationServiceTest {
    /**
     * Robolectric's application, used for resources, system services and the shadows that record
     * started activities.
     */
    private Application app;
    /**
     * A fresh server for each test, so recorded requests and request counts start from zero.
     */
    private DispatchServer dispatch;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        dispatch = new DispatchServer();
        // The done tests walk A1, A2 and then A3 in this order. Stop A9, used in
        // failedRepliesShowTheirToasts, is absent, so its done request is expected to fail.
        dispatch.addRoute("R1", "https://m.dispatch.example/route/R1",
                new DispatchServer.Stop("A1", "Main St", "Gate", "40.1", "-70.1", "https://m.dispatch.example/edit/A1"),
                new DispatchServer.Stop("A2", "Oak Ave", "Dock", "40.2", "-70.2", "https://m.dispatch.example/edit/A2"),
                new DispatchServer.Stop("A3", "Elm Rd", "Back", "40.3", "-70.3", "https://m.dispatch.example/edit/A3"));
        // baseUrl is static, so it must be set before any service is built. Otherwise API calls
        // would not reach this test's server.
        AddressApiClient.baseUrl = dispatch.start();
        // The done request is expected to carry "dev-9" from this cookie.
        // firstStartShowsTheHeadTrashAndOverlay overwrites it with an empty value.
        CookieManager.getInstance().setCookie("https://m.dispatch.example/", "device_id_cookie=dev-9");
        // Registers an activity that accepts VIEW intents with a google.navigation URI, so the
        // navigation intent after a done resolves and can be read back with
        // getNextStartedActivity.
        ComponentName maps = new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(maps);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("google.navigation");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(maps, filter);
    }

    @After
    public void tearDown() throws Exception {
        // Releases the server's port so the next setUp can start another server.
        dispatch.server.shutdown();
    }

    /**
     * Builds a start intent for route R1. seq becomes the "N." prefix of line one. A null prev
     * marks the first stop, which leaves undo without a click listener. The edit URL and route URL
     * match the ones given to the server in setUp.
     */
    private static Intent stop(String seq, String addressId, String location, String notes, String prev) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigationService.class);
        intent.putExtra("route_id", "R1");
        intent.putExtra("address_id", addressId);
        intent.putExtra("location", location);
        intent.putExtra("notes", notes);
        intent.putExtra("loc_seq_num", seq);
        intent.putExtra("prev_address_id", prev);
        intent.putExtra("edit_url", "https://m.dispatch.example/edit/" + addressId);
        intent.putExtra("route_details_url", "https://m.dispatch.example/route/R1");
        return intent;
    }

    /**
     * Creates the service and delivers one start command (flags 0, startId 1). It then idles the
     * main looper so work posted during the start, such as attaching the head windows, has run
     * before the test asserts.
     */
    private static NavigationService start(Intent intent) {
        NavigationService service = Robolectric.buildService(NavigationService.class, intent).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    /**
     * Tries up to 500 times, 10 ms apart, so about 5 s in all. Each pass idles the main looper so
     * callbacks posted from reply handling get to run. The final assertTrue fails the test if the
     * condition never held.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String lineOne(NavigationService service) {
        return ((TextView) service.chatHeadView.findViewById(R.id.chathead_address_line_one)).getText().toString();
    }

    /**
     * Touches 10 px inside the head's window origin, then sends a down, two moves and an up, 100
     * ms apart. For example, drag(head, -60, -150) moves to (x-30, y-75), then to (x-60, y-150),
     * and releases there.
     */
    private static void drag(DragChatHead head, float dx, float dy) {
        long now = SystemClock.uptimeMillis();
        float x = head.params.x + 10;
        float y = head.params.y + 10;
        head.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        head.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
        head.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        head.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /**
     * An empty cookie yields an empty deviceId, not null. On the first stop, only the notes "Gate"
     * are red, and undo has no listener. With a 320 px width at density 1, the expected x is 64 -
     * 56 = 8.
     */
    @Test
    public void firstStartShowsTheHeadTrashAndOverlay() {
        CookieManager.getInstance().setCookie("https://m.dispatch.example/", "device_id_cookie=");
        NavigationService service = start(stop("3", "A1", "Main St", "Gate", null));
        assertEquals("", service.deviceId);

        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(app.getString(R.string.notif_channel_id), notification.getChannelId());
        assertNotNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(908114));
        TextView line = service.chatHeadView.findViewById(R.id.chathead_address_line_one);
        assertEquals("3. Main St | Gate", line.getText().toString());
        Spanned text = (Spanned) line.getText();
        ForegroundColorSpan red = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        assertEquals(Color.RED, red.getForegroundColor());
        assertEquals("Gate", text.subSequence(text.getSpanStart(red), text.getSpanEnd(red)).toString());
        DragChatHead head = service.chatHeadManager.chatHeads.get(0);
        assertTrue(head.isAttachedToWindow() && head.getChildAt(0) == service.chatHeadView);
        assertEquals(View.VISIBLE, head.getVisibility());
        // 20% of the width, less the head's default size
        assertEquals((int) (head.screen().widthPixels * 0.2f - (int) (head.screen().density * 8 + 48)), head.params.x);
        assertTrue(service.chatHeadManager.trashView.isAttachedToWindow());
        assertTrue(service.chatHeadManager.overlay.isAttachedToWindow());
        assertFalse(service.chatHeadView.findViewById(R.id.head_undo_layout).hasOnClickListeners());
    }

    /**
     * A second onStartCommand on the same service reuses the existing head and only replaces its
     * text. A non-null prev then enables undo with a light green card.
     */
    @Test
    public void tapsToggleAndLaterStartsOnlyRefreshTheText() {
        NavigationService service = start(stop("1", "A1", "Main St", "Gate", null));
        DragChatHead head = service.chatHeadManager.chatHeads.get(0);

        service.chatHeadView.performClick();
        assertEquals(View.VISIBLE, service.chatHeadView.expandedGroup.getVisibility());
        assertEquals(View.GONE, service.chatHeadView.collapsedGroup.getVisibility());
        service.chatHeadView.performClick();
        assertEquals(View.GONE, service.chatHeadView.expandedGroup.getVisibility());
        assertEquals(View.VISIBLE, service.chatHeadView.collapsedGroup.getVisibility());

        // Called directly on the running service to stand in for a later start with startId 2. It
        // must return START_REDELIVER_INTENT.
        assertEquals(Service.START_REDELIVER_INTENT, service.onStartCommand(stop("2", "A2", "Oak Ave", "Dock", "A1"), 0, 2));
        assertEquals("2. Oak Ave | Dock", lineOne(service));
        assertEquals(1, service.chatHeadManager.chatHeads.size());
        assertSame(head, service.chatHeadManager.chatHeads.get(0));
        CardView undo = service.chatHeadView.findViewById(R.id.head_undo_layout);
        assertTrue(undo.hasOnClickListeners());
        assertEquals(app.getColor(R.color.light_green), undo.getCardBackgroundColor().getDefaultColor());

        // State 2 hides the head outright. Under state 3, visibility follows the overlay's system
        // UI flags: fullscreen hides the head, and clearing the flags shows it again.
        service.chatHeadManager.setState(2);
        assertEquals(View.GONE, head.getVisibility());
        service.chatHeadManager.setState(3);
        service.chatHeadManager.overlay.onWindowSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_FULLSCREEN);
        assertEquals(View.GONE, head.getVisibility());
        service.chatHeadManager.overlay.onWindowSystemUiVisibilityChanged(0);
        assertEquals(View.VISIBLE, head.getVisibility());
    }

    @Test
    public void droppingTheHeadOnTheTrashStopsTheService() {
        NavigationService service = start(stop("1", "A1", "Main St", "Gate", null));
        DragChatHead head = service.chatHeadManager.chatHeads.get(0);
        TrashView trash = service.chatHeadManager.trashView;
        DisplayMetrics screen = head.screen();

        // The delta moves the head's centre onto the trash icon's centre: horizontally to
        // mid-screen, vertically to heightPixels - bottomMargin - iconHeight/2. For example, with
        // width 320, params.x 8 and a head 60 px wide, dx = 160 - 38 = 122.
        drag(head, screen.widthPixels / 2f - (head.params.x + head.getWidth() / 2f),
                screen.heightPixels - trash.bottomMargin - trash.iconHeight / 2f - (head.params.y + head.getHeight() / 2f));

        // Dropping the head on the trash stops the service, empties the head list and detaches
        // both the head and the trash windows.
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(service.chatHeadManager.chatHeads.isEmpty());
        assertTrue(!head.isAttachedToWindow() && !trash.isAttachedToWindow());
    }

    @Test
    public void releasedHeadSettlesAtAnEdgeAndTheNextStartUsesIt() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
        // Physics, a ValueAnimator per axis, and no animation.
        boolean[][] modes = {{true, true}, {false, true}, {false, false}};
        // The same drag runs under each animation setting, and each must end with the same saved
        // edge position.
        for (boolean[] mode : modes) {
            // clear() drops the position saved in the previous pass, so each pass starts from the
            // default placement.
            preferences.edit().clear().putBoolean("settings_save_last_position", true)
                    .putBoolean("settings_use_physics", mode[0]).putBoolean("settings_animation", mode[1]).commit();
            NavigationService service = start(stop("1", "A1", "Main St", "Gate", null));
            DragChatHead head = service.chatHeadManager.chatHeads.get(0);
            drag(head, -60, -150);
            // Advancing the looper clock by 5 s lets any physics or ValueAnimator motion finish
            // before positions are read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

            // Released after moving 60 px left, the head settles at minX. Both coordinates are
            // saved to preferences.
            assertEquals(head.minX(), preferences.getInt("last_position_x", -1));
            assertEquals(head.params.y, preferences.getInt("last_position_y", -1));
            assertEquals(head.params.x, head.minX());
            // Detaches this head so that the next start builds a new one, which must take its
            // position from the saved preferences.
            service.chatHeadManager.removeAll();

            NavigationService next = start(stop("1", "A1", "Main St", "Gate", null));
            DragChatHead nextHead = next.chatHeadManager.chatHeads.get(0);
            assertEquals(head.params.y, nextHead.params.y);
            assertEquals(head.params.x, nextHead.params.x);
            next.chatHeadManager.removeAll();
        }
    }

    /**
     * Taps once to open the expanded state before the button tests click.
     */
    private NavigationService expandedHead(Intent intent) {
        NavigationService service = start(intent);
        service.chatHeadView.performClick();
        return service;
    }

    /**
     * A done on A1 advances to stop 2 and starts navigation to A2's coordinates. Undo returns to
     * stop 1 and removes the undo listener. Three more dones then pass A1 and A2, and the last one
     * finishes the route by clearing location, opening the route details and removing the head.
     */
    @Test
    public void doneUndoAndTheLastDoneWalkTheRoute() throws Exception {
        NavigationService service = expandedHead(stop("1", "A1", "Main St", "Gate", null));

        service.chatHeadView.findViewById(R.id.chathead_complete).performClick();
        await(() -> lineOne(service).startsWith("2."));
        assertEquals("2. Oak Ave | Dock", lineOne(service));
        Intent navigation = shadowOf(app).getNextStartedActivity();
        assertEquals("google.navigation:q=40.2,-70.2&mode=d", navigation.getDataString());
        // takeRequest returns the first recorded request, the done for A1. Stripping the body up
        // to the cookie name leaves the device id.
        assertEquals("dev-9", dispatch.server.takeRequest().getBody().readUtf8().replaceAll(".*device_id_cookie=", ""));

        service.chatHeadView.findViewById(R.id.head_undo_layout).performClick();
        await(() -> lineOne(service).startsWith("1."));
        assertNull(service.prevAddressId);
        assertFalse(service.chatHeadView.findViewById(R.id.head_undo_layout).hasOnClickListeners());

        service.chatHeadView.findViewById(R.id.chathead_complete).performClick();
        await(() -> "A1".equals(service.prevAddressId));
        service.chatHeadView.findViewById(R.id.chathead_complete).performClick();
        await(() -> "A2".equals(service.prevAddressId));
        // Drops the queued navigation intents, so the next read returns the activity opened after
        // the last stop.
        shadowOf(app).clearNextStartedActivities();
        service.chatHeadView.findViewById(R.id.chathead_complete).performClick();
        await(() -> service.location == null);
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("https://m.dispatch.example/route/R1", details.getStringExtra("url_to_load"));
        assertTrue(details.getBooleanExtra("launch_by_service", false));
        assertTrue(service.chatHeadManager.chatHeads.isEmpty());
    }

    /**
     * A done for the unknown stop A9 shows the server failure toast. With no active network, the
     * interceptor throws before sending, and a done shows a different toast.
     */
    @Test
    public void failedRepliesShowTheirToasts() throws Exception {
        NavigationService service = expandedHead(stop("1", "A9", "Nowhere", "-", null));
        service.chatHeadView.findViewById(R.id.chathead_complete).performClick();
        await(() -> "Unable to mark done action. Please try again".equals(ShadowToast.getTextOfLatestToast()));

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertThrows(NetworkConnectionInterceptor.NoNetworkException.class,
                () -> AddressApiClient.getAddressApi(app).updateAddressStatus("R1", "A1", "done", null).execute());
        service.chatHeadView.findViewById(R.id.chathead_complete).performClick();
        await(() -> "Unable To Process the Request".equals(ShadowToast.getTextOfLatestToast()));
        // Only the A9 request reached the server. The direct call and the offline done never left
        // the device.
        assertEquals(1, dispatch.server.getRequestCount());
    }

    /**
     * Route list and edit both start MainActivity, passing the route URL or the A1 edit URL as
     * url_to_load.
     */
    @Test
    public void routeListAndEditOpenThePortal() {
        NavigationService service = expandedHead(stop("1", "A1", "Main St", "Gate", null));
        service.chatHeadView.findViewById(R.id.head_route_list_layout).performClick();
        assertEquals("https://m.dispatch.example/route/R1", shadowOf(app).getNextStartedActivity().getStringExtra("url_to_load"));
        service.chatHeadView.findViewById(R.id.head_edit_layout).performClick();
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("https://m.dispatch.example/edit/A1", edit.getStringExtra("url_to_load"));
    }
}
