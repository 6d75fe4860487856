/*
 * Finds the launcher activity the way the system would, from the package's launch intent, and
 * builds it with Robolectric. It then reports the page its WebView loaded and the message of any
 * dialog on screen. The assertions pin the launcher to MainActivity and the load to the portal
 * address.
 */
package com.org.routemadeeasy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app as the launcher does and prints what it shows. The README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void launcherStartsThePortal() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class name from the launch intent is loaded by reflection; asSubclass throws
        // ClassCastException if that class is not an Activity.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        WebView webView = activity.findViewById(R.id.webview);
        String url = shadowOf(webView).getLastLoadedUrl();
        System.out.println("Started " + launcher.getSimpleName() + "; the WebView loaded " + url);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // No dialog may have been shown, in which case the latest one is null and only the URL is
        // printed.
        if (dialog != null && dialog.isShowing()) {
            TextView message = dialog.findViewById(android.R.id.message);
            System.out.println("Dialog: " + message.getText());
        }
        assertEquals(MainActivity.class, launcher);
        assertEquals("https://m.app-portal.example/", url);
    }
}
