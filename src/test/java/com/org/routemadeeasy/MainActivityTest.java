/*
 * Robolectric tests that drive MainActivity through its WebView clients, its JavaScript bridge,
 * and its key, permission and activity-result callbacks. They check the intents, dialogs, toasts
 * and loaded URLs that result. Each test launches a fresh activity. Helpers read the last loaded
 * URL, the latest dialog and the next started activity from shadows. Package-manager entries and
 * permissions are set on the shared Application, so a change made in one step of a test holds for
 * its later steps.
 */
package com.org.routemadeeasy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Rect;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * One stop in the single-quoted JSON form the bridge takes. Its fields come back as
     * NavigationService extras: location_number under loc_seq_num, and prev_address_id, given as
     * the string null, as a null extra.
     */
    private static final String STOP = "{route_id:'R1',address_id:'A2',latitude:'40.2',longitude:'-70.2',location:'Oak Ave',"
            + "edit_url:'https://e/2',route_details_url:'https://d/1',location_number:'2',prev_address_id:'null',notes:'Dock'}";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private MainActivity launch(Intent intent) {
        // setup() takes the activity through create, start and resume, so launch-time permission
        // requests and dialogs have already happened when this returns.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private MainActivity launch() {
        return launch(new Intent(app, MainActivity.class));
    }

    private static String url(MainActivity activity) {
        // The last URL passed to loadUrl, read from the WebView shadow.
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    private static AlertDialog dialog() {
        // The latest dialog shown, or null if none has been shown since the last reset.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** The next activity the app started, past Robolectric's permission requests. */
    private static Intent started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Each read consumes one entry, so calling this again returns the activity started after
        // that one.
        while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }

    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idling the main looper runs the work the click posted, such as dismissing the dialog or
        // starting an activity, before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private void addActivity(String pkg, String action, String scheme) {
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(action);
        // An implicit startActivity matches only filters that carry CATEGORY_DEFAULT, so without
        // it the added activity would not resolve.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (scheme != null) {
            filter.addDataScheme(scheme);
        }
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    private void gpsOff() {
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
    }

    @Test
    public void startMakesTheChannelAndChecksLocation() {
        MainActivity activity = launch();
        NotificationChannel channel = app.getSystemService(NotificationManager.class).getNotificationChannel("Assured_route");
        assertEquals(app.getString(R.string.notifications_label), channel.getName());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // 560 is the code of the launch-time location request. The test replays that code below
        // with a granted result.
        assertEquals(560, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);

        // With the permission granted but GPS off, the answer leads to the enable-GPS dialog.
        gpsOff();
        activity.onRequestPermissionsResult(560, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(app.getString(R.string.gps_enable_msg), message(dialog()));

        // When location is granted before launch, no request is made and the GPS dialog shows at
        // once, because the provider is still off from above. Its positive button opens the
        // location settings.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Reset so that dialog() sees only dialogs from the second launch.
        ShadowAlertDialog.reset();
        activity = launch();
        assertEquals(app.getString(R.string.gps_enable_msg), message(dialog()));
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started(activity).getAction());
    }

    @Test
    public void linksDialChatOrLoad() {
        MainActivity activity = launch();
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();

        // The activity handles tel links itself. It returns true and opens the dialer with the
        // same number.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "tel:555"));
        Intent dial = started(activity);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:555", dial.getDataString());

        // With no app for the chat scheme, the activity shows a toast and starts nothing. Once one
        // is registered, the link opens as ACTION_VIEW with the URI unchanged.
        client.shouldOverrideUrlLoading(activity.webView, "whatsapp://send?text=hi");
        assertEquals("Please install WhatsApp application", ShadowToast.getTextOfLatestToast());
        assertNull(started(activity));
        addActivity("com.whatsapp", Intent.ACTION_VIEW, "whatsapp");
        client.shouldOverrideUrlLoading(activity.webView, "whatsapp://send?text=hi");
        assertEquals("whatsapp://send?text=hi", started(activity).getDataString());

        // While a network is active, portal links load in the same WebView.
        client.shouldOverrideUrlLoading(activity.webView, "https://m.app-portal.example/routes");
        assertEquals("https://m.app-portal.example/routes", url(activity));
        // With no active network, the next link shows a blank page and an Error dialog instead.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        client.shouldOverrideUrlLoading(activity.webView, "https://m.app-portal.example/other");
        assertEquals("about:blank", url(activity));
        assertEquals("Error", shadowOf(dialog()).getTitle().toString());
    }

    @Test
    public void loadErrorTryAgainRestartsWithTheSameIntent() {
        // The extra shows that the restart reuses the original intent rather than a new one.
        Intent intent = new Intent(app, MainActivity.class).putExtra("marker", 7);
        MainActivity activity = launch(intent);
        // The error replaces the page with a blank one and shows the connection message.
        shadowOf(activity.webView).getWebViewClient().onReceivedError(activity.webView, -2, "offline", "https://x/");
        assertEquals("about:blank", url(activity));
        AlertDialog error = dialog();
        assertEquals("Check your internet connection and try again.", message(error));
        // Try again finishes this activity and starts one that carries the same extras.
        click(error, DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        assertEquals(7, started(activity).getIntExtra("marker", 0));
    }

    @Test
    public void sslErrorsAndAlertsAreShown() {
        MainActivity activity = launch();
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        // Each SslError primary code maps to its own toast text, checked in pairs by index.
        int[] codes = {SslError.SSL_EXPIRED, SslError.SSL_IDMISMATCH, SslError.SSL_INVALID, SslError.SSL_UNTRUSTED};
        String[] reasons = {"The certificate has expired.", "The certificate Hostname mismatch.",
                "SSL connection is invalid.", "The certificate authority is not trusted."};
        for (int i = 0; i < codes.length; i++) {
            // The certificate is null, and only the primary error is checked against the toast.
            client.onReceivedSslError(activity.webView, null, new SslError(codes[i], (android.net.http.SslCertificate) null, "https://x/"));
            assertEquals("SSL Certificate Error :" + reasons[i], ShadowToast.getTextOfLatestToast());
        }

        boolean[] confirmed = {false};
        // The receiver records whether the activity confirmed the alert's JsResult.
        JsResult result = new JsResult(r -> confirmed[0] = r.getResult());
        assertTrue(shadowOf(activity.webView).getWebChromeClient().onJsAlert(activity.webView, "https://x/", "Saved", result));
        assertEquals("Saved", message(dialog()));
        assertEquals("Alert", shadowOf(dialog()).getTitle().toString());
        // This is true without any click on the dialog, so the result is confirmed once the alert
        // is shown.
        assertTrue(confirmed[0]);
    }

    @Test
    public void pagePermissionsFollowTheAppsOwn() {
        MainActivity activity = launch();
        WebChromeClient chrome = shadowOf(activity.webView).getWebChromeClient();
        boolean[] allowed = new boolean[1];
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> allowed[0] = allow;
        // The geolocation answer follows the app's own location permission at prompt time: denied
        // at first, allowed once it is granted.
        chrome.onGeolocationPermissionsShowPrompt("https://x", callback);
        assertFalse(allowed[0]);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        chrome.onGeolocationPermissionsShowPrompt("https://x", callback);
        assertTrue(allowed[0]);

        List<String> granted = new ArrayList<>();
        // A minimal PermissionRequest that records the resources it is granted. deny does nothing,
        // so an empty list means nothing was granted.
        PermissionRequest pageRequest = new PermissionRequest() {
            public Uri getOrigin() {
                return Uri.parse("https://x");
            }

            public String[] getResources() {
                return new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE};
            }

            public void grant(String[] resources) {
                granted.addAll(List.of(resources));
            }

            public void deny() {
            }
        };
        // Without CAMERA the page gets nothing, and the activity asks for CAMERA with code 145.
        // Once that is granted, a repeat request is granted in full.
        chrome.onPermissionRequest(pageRequest);
        assertTrue(granted.isEmpty());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(145, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        chrome.onPermissionRequest(pageRequest);
        assertEquals(List.of(PermissionRequest.RESOURCE_VIDEO_CAPTURE), granted);
    }

    /** The device's media store, which turns a camera's file: output into a content: uri. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Answers every call with one fixed content URI under EXTRA_STREAM, whatever method or
         * argument is passed.
         */
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        public boolean onCreate() {
            return true;
        }

        /**
         * The remaining operations are stubs that ContentProvider requires, because it declares
         * them abstract.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void photoUploadHandsThePageThePicture() throws Exception {
        // Registered under MediaStore.AUTHORITY, so resolver calls to the media store reach this
        // stub.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // A camera app that answers ACTION_IMAGE_CAPTURE, registered with no data scheme.
        addActivity("com.camera", MediaStore.ACTION_IMAGE_CAPTURE, null);
        // With no location request open, the camera's is not cancelled at once.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity activity = launch();
        WebChromeClient chrome = shadowOf(activity.webView).getWebChromeClient();
        List<Object> received = new ArrayList<>();
        // Each answer to the page is recorded as a string, or as null when the page got null, so
        // the indexes count answers in order.
        ValueCallback<Uri[]> callback = value -> received.add(value == null ? null : value[0].toString());

        // The chooser first asks for camera permission with code 145. The permission answer then
        // starts the capture for request code 100 with an output URI.
        chrome.onShowFileChooser(activity.webView, callback, null);
        assertEquals(145, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(145, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(100, camera.requestCode);
        assertNotNull(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class));
        assertTrue(activity.photoPath.startsWith("file:/") && activity.photoPath.endsWith(".jpg"));
        // With no data in the result, the page gets the file path chosen before the capture.
        activity.onActivityResult(100, Activity.RESULT_OK, null);
        assertEquals(activity.photoPath, received.get(0));

        // Two choosers in a row yield one null answer and leave one pending, which the next result
        // completes. A data URI in the result is passed on in place of the photo path.
        chrome.onShowFileChooser(activity.webView, callback, null);
        chrome.onShowFileChooser(activity.webView, callback, null);
        assertNull(received.get(1));
        activity.onActivityResult(100, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://pics/4")));
        assertEquals("content://pics/4", received.get(2));
        chrome.onShowFileChooser(activity.webView, callback, null);
        // A cancelled capture is answered with null.
        activity.onActivityResult(100, Activity.RESULT_CANCELED, null);
        assertNull(received.get(3));

        // Refused permissions, no file for the picture, no camera app: the page is answered at once.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        chrome.onShowFileChooser(activity.webView, callback, null);
        // After a refusal, the page is answered with null.
        activity.onRequestPermissionsResult(145, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(received.get(4));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Replacing the pictures directory with a plain file leaves nowhere to create the photo,
        // so the chooser answers null at once.
        File pictures = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        for (File picture : pictures.listFiles()) {
            picture.delete();
        }
        assertTrue(pictures.delete() && pictures.createNewFile());
        chrome.onShowFileChooser(activity.webView, callback, null);
        assertNull(received.get(5));
        // With the camera app removed, no capture can start, and the answer is again null.
        shadowOf(app.getPackageManager()).removeActivity(new ComponentName("com.camera", "com.camera.Main"));
        chrome.onShowFileChooser(activity.webView, callback, null);
        assertNull(received.get(6));
    }

    @Test
    public void importDialogLoadsTheFileOnYes() {
        // A VIEW intent for an import path asks before loading. Yes loads that URL. No dismisses
        // the dialog and loads the portal root instead.
        MainActivity activity = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.app-portal.example/import/9")));
        AlertDialog importDialog = dialog();
        assertEquals(app.getString(R.string.import_alert_message), message(importDialog));
        click(importDialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://m.app-portal.example/import/9", url(activity));

        activity = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.app-portal.example/import/10")));
        click(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog().isShowing());
        assertEquals("https://m.app-portal.example/", url(activity));
    }

    @Test
    public void backKeyExitsGoesBackOrFinishes() {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        KeyEvent volume = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
        MainActivity activity = launch();
        // On the dashboard page, back asks whether to exit, and confirming finishes the activity.
        activity.webView.loadUrl("https://m.app-portal.example/app/dashboard");
        // A volume key is ignored: it shows no dialog and does not finish.
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, volume);
        assertNull(dialog());
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(app.getString(R.string.home_back_button_alert_message), message(dialog()));
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());

        activity = launch();
        activity.webView.loadUrl("https://m.app-portal.example/routes");
        // On another page with history, back goes back once and the activity stays open.
        shadowOf(activity.webView).setCanGoBack(true);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        activity = launch();
        // On the page loaded at launch, back finishes at once, even though the WebView reports
        // history.
        shadowOf(activity.webView).setCanGoBack(true);
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, volume);
        assertFalse(activity.isFinishing());
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void navigationStartsTheRouteHeadAndGoogleMaps() {
        MainActivity activity = launch();
        MainActivity.JavascriptBridge bridge = activity.new JavascriptBridge(activity);
        // With no app for the navigation scheme, the bridge only shows a toast.
        bridge.showNavigationNew(STOP);
        assertEquals("Cannot launch navigation", ShadowToast.getTextOfLatestToast());

        addActivity("com.google.android.apps.maps", Intent.ACTION_VIEW, "google.navigation");
        // The portal cookie is copied into the metadata preferences before anything is started.
        CookieManager.getInstance().setCookie("https://m.app-portal.example/", "session=abc");
        // Without overlay permission, the bridge opens the overlay settings for result code 405
        // and waits.
        ShadowSettings.setCanDrawOverlays(false);
        bridge.showNavigationNew(STOP);
        assertTrue(app.getSharedPreferences("metadata", 0).getString("cookie", "").contains("session=abc"));
        ShadowActivity.IntentForResult overlay = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(405, overlay.requestCode);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.intent.getAction());

        ShadowSettings.setCanDrawOverlays(true);
        // Returning from the settings with the permission granted starts NavigationService with
        // the stop's fields and the cutout safe area. It then starts the navigation intent built
        // from the stop's coordinates.
        activity.onActivityResult(405, Activity.RESULT_OK, null);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(NavigationService.class.getName(), service.getComponent().getClassName());
        String[][] extras = {{"route_id", "R1"}, {"address_id", "A2"}, {"location", "Oak Ave"}, {"notes", "Dock"},
                {"edit_url", "https://e/2"}, {"route_details_url", "https://d/1"}, {"loc_seq_num", "2"}, {"prev_address_id", null}};
        for (String[] extra : extras) {
            assertEquals(extra[0], extra[1], service.getStringExtra(extra[0]));
        }
        assertNotNull(service.getParcelableExtra("cutout_safe_area", Rect.class));
        assertEquals("google.navigation:q=40.2,-70.2&mode=d", started(activity).getDataString());

        // With the permission already held, the service and a navigation intent aimed at the
        // registered package start directly.
        bridge.showNavigationNew(STOP);
        assertEquals(NavigationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals("com.google.android.apps.maps", started(activity).getPackage());
    }

    @Test
    public void launchFromTheServiceLoadsThePortalThenTheUrl() {
        // url_to_load is loaded only when it lies on the portal's host. Any other URL falls back
        // to the portal root.
        MainActivity activity = launch(new Intent(app, MainActivity.class)
                .putExtra("launch_by_service", true).putExtra("url_to_load", "https://m.app-portal.example/route/1"));
        assertEquals("https://m.app-portal.example/route/1", url(activity));
        activity = launch(new Intent(app, MainActivity.class)
                .putExtra("launch_by_service", true).putExtra("url_to_load", "https://other.example/"));
        assertEquals("https://m.app-portal.example/", url(activity));
    }

    @Test
    public void bridgeExtrasReloadDialShareAndPrint() {
        MainActivity activity = launch();
        MainActivity.JavascriptBridge bridge = activity.new JavascriptBridge(activity);
        // The bridge's reload reaches WebView.reload exactly once.
        bridge.reload();
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
        bridge.dialSupport("tel:800");
        assertEquals("tel:800", started(activity).getDataString());

        // The share text goes out as a plain-text intent wrapped in a chooser titled Share Route.
        bridge.showShareOption("Route 7: 3 stops");
        Intent chooser = started(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Route", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("text/plain", share.getType());
        assertEquals("Route 7: 3 stops", share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());

        // This host has no print spooler: the job reaches the print manager, which says so.
        bridge.perfomPrint("R1");
        assertFalse(ShadowLog.getLogsForTag("PrintManager").isEmpty());
    }
}
