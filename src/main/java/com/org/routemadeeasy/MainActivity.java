/*
 * Hosts the route portal in a full-screen WebView and connects its pages to native features: phone
 * and chat links, camera uploads, printing, sharing, barcode scanning, route maps and turn-by-turn
 * navigation with a floating overlay service. onCreate configures the WebView, its two clients and
 * the "Android" JavaScript bridge, then asks for location access and stores the Firebase token as
 * a cookie. Several flows wait on an Android callback: the request codes passed to
 * requestPermissions and startActivityForResult tie each one to its branch in
 * onRequestPermissionsResult or onActivityResult. Fields such as filePathCallback, photoPath and
 * the stop fields carry state between the first step and the callback that finishes it.
 */
package com.org.routemadeeasy;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.InstanceIdResult;

import app.barcode.MarkerPoint;
import app.barcode.DialogRestartListener;
import app.network.AddressApiClient;
import app.ui.infohead.drag.ChatHeadManager;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    public WebView webView;
    /**
     * Built by showNavigationNew and started only once the overlay permission is held; until then
     * it is null, so the 405 branch of onActivityResult depends on that method having run first.
     */
    public Intent navigationIntent;
    /**
     * Start page of the WebView, the URL the Firebase token cookie is set on, the host the
     * navigation cookie is read from, and the prefix compared against by onKeyDown and the
     * service-launch check.
     */
    public String baseUrl = "https://m.app-portal.example/";
    public ProgressBar progressBar;
    // A context for native events
    public final Context context = this;
    /**
     * Holds whichever dialog showImportDialog or showExitDialog built last; each call replaces the
     * previous reference.
     */
    public AlertDialog alertDialog;
    /**
     * Pending answer for the page's file input. Every path that takes it either delivers a result
     * or null and then clears it, so the page is never left waiting and a callback is never
     * answered twice.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * "file:" plus the absolute path of the image created for the camera, read back by
     * onActivityResult when the camera returns no data URI.
     */
    public String photoPath = null;
    /**
     * Details of the stop being navigated to, filled by showNavigationNew and kept so the
     * overlay-permission round trip in onActivityResult can still pass them to NavigationService.
     */
    public String routeId, addressId, latitude, longitude, location, editUrl, routeDetailsUrl, locSeqNum, prevAddressId, notes;
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Start  code to handle import of files
        Intent intent = getIntent();
        Uri data = intent.getData();
        // The dialog is built before the WebView is looked up; its Yes handler reads webView only
        // when tapped, by which time onCreate has assigned it.
        if (data != null)
            showImportDialog(data.toString());
        // End of code to handle import of files

        progressBar = findViewById(R.id.progressBar);
        webView = findViewById(R.id.webview);
        // JavaScript must be on for the portal and for the bridge added below.
        webView.getSettings().setJavaScriptEnabled(true);
        // Every load goes to the network rather than the cache, so an offline device gets the
        // error path instead of stale pages.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // File access is turned off for file: URLs in general, from file pages and across origins.
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // Exposes the bridge as window.Android; only its @JavascriptInterface methods can be
        // called from page scripts.
        webView.addJavascriptInterface(new JavascriptBridge(this), "Android");
        webView.getSettings().setGeolocationEnabled(true);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Third-party cookie control exists only from API 21, so older devices keep the platform
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // Android 5.0+
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }

        //Start code to detect if opening intent  is created because of background service notification

        if(getIntent().getExtras()!=null && getIntent().getExtras().containsKey("launch_by_service")) {
            String urlToLoad = getIntent().getExtras().getString("url_to_load");
            // The start page is requested first so that a rejected url_to_load still leaves the
            // portal open; a later loadUrl replaces this load.
            webView.loadUrl(baseUrl);
            // Only the portal's and the dispatch server's own pages, whichever app sent the intent
            if (urlToLoad != null && (urlToLoad.startsWith(baseUrl) || urlToLoad.startsWith(AddressApiClient.baseUrl))) {
                webView.loadUrl(urlToLoad);
            }
        } else{
            webView.loadUrl(baseUrl);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Disable progress once the page is loaded
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The page is replaced by a blank one and a retry dialog is shown, so the built-in
                // error page never stays on screen.
                showLoadError();
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // The default implementation hands main-frame failures on to the older overload
                // above, so showLoadError also runs for them on newer platforms.
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpError(WebView view,
                                            WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }


            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

                final String err;

                // Maps the primary SSL error code to a readable message for a long toast; codes
                // not listed leave err null, which string concatenation prints as "null".
                switch (error.getPrimaryError()) {
                    case SslError.SSL_EXPIRED:
                        err = "The certificate has expired.";
                        break;
                    case SslError.SSL_IDMISMATCH:
                        err = "The certificate Hostname mismatch.";
                        break;
                    case SslError.SSL_INVALID:
                        err = "SSL connection is invalid.";
                        break;
                    case SslError.SSL_UNTRUSTED:
                        err = "The certificate authority is not trusted.";
                        break;
                    default:
                        err = null;
                        break;
                }
                Toast.makeText(MainActivity.this, "SSL Certificate Error :" + err, Toast.LENGTH_LONG).show();

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true at the end means the WebView never navigates on its own; every
                // link is dialed, handed to another app or reloaded here. The test is contains, so
                // any URL with "tel:" anywhere in it goes to the dialer.
                if (url.contains("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } else if (url.startsWith("whatsapp:")) {
                    Intent whatsappIntent = new Intent(Intent.ACTION_VIEW);
                    whatsappIntent.setData(Uri.parse(url));
                    PackageManager manager = getPackageManager();
                    // An empty list means no installed app handles the whatsapp: scheme, so a
                    // toast is shown instead of letting startActivity throw.
                    List<ResolveInfo> infos = manager.queryIntentActivities(whatsappIntent, 0);
                    if (infos.size() > 0) {
                        startActivity(whatsappIntent);
                    } else {
                        Toast.makeText(MainActivity.this, "Please install WhatsApp application", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // checking network availability and loading respective pages
                    if (isNetworkAvailable()) {
                        view.loadUrl(url);
                    } else {
                        showLoadError();
                    }
                }
                return true;

            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            public boolean onConsoleMessage(ConsoleMessage cm) {
                Log.d("Fleet Planner", cm.message() + " -- From line "
                        + cm.lineNumber() + " of "
                        + cm.sourceId());
                // Returning true marks the message as handled, so the WebView's own console
                // logging is skipped.
                return true;
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Grant geolocation to the page only when the app holds the location permission
                int permissionCheck = ContextCompat.checkSelfPermission(MainActivity.this,
                        Manifest.permission.ACCESS_FINE_LOCATION);
                boolean permissionEnabled = false;
                if (permissionCheck == PackageManager.PERMISSION_GRANTED)
                    permissionEnabled = true;
                // The third argument makes the WebView remember the answer for the origin, so a
                // page is asked once and keeps that answer.
                callback.invoke(origin, permissionEnabled, permissionEnabled);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Page alerts are shown as native dialogs titled "Alert" with a single OK button.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(view.getContext());
                alertDialog.setTitle("Alert")
                        .setMessage(message)
                        .setPositiveButton("OK", null);

                alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event) {
                        Log.v("onJsAlert", "keyCode==" + keyCode + "event="
                                + event);
                        // Consuming every key means the back button cannot dismiss the dialog;
                        // together with setCancelable(false) only OK closes it.
                        return true;
                    }
                });


                alertDialog.setCancelable(false);
                alertDialog.create().show();
                // The alert is confirmed at once, so page script continues without waiting for OK
                // to be tapped.
                result.confirm();
                return true;
            }

            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                Log.d("Permission Req", "Reuested :" + request);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    for (String resource : request.getResources()) {
                        // Camera and microphone resources map to the CAMERA and RECORD_AUDIO
                        // permissions; any other resource string is passed unchanged to
                        // checkSelfPermission.
                        String permission = PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(resource) ? Manifest.permission.CAMERA
                                : PermissionRequest.RESOURCE_AUDIO_CAPTURE.equals(resource) ? Manifest.permission.RECORD_AUDIO : resource;
                        int permissionCheck = ContextCompat.checkSelfPermission(MainActivity.this, permission);

                        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                            // Uses request code 145, the same one the file chooser uses, so the
                            // result lands in the camera branch of onRequestPermissionsResult.
                            ActivityCompat.requestPermissions(MainActivity.this, new String[]{permission}, 145);
                        } else {
                            request.grant(new String[]{resource});
                        }
                    }
                }
            }

            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Double check that we don't have any existing callbacks
                if (MainActivity.this.filePathCallback != null) {
                    // A chooser still open from earlier is answered with null first, so the page
                    // does not wait on a callback that would otherwise be lost.
                    MainActivity.this.filePathCallback.onReceiveValue(null);
                    MainActivity.this.filePathCallback = null;
                }
                MainActivity.this.filePathCallback = filePathCallback;

                //Check to see if the device has an application that can do the job.
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Only the camera is offered; the chooser params are not read, so no gallery or
                // document picker is opened.
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    // Runtime permission handling
                    if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            &&
                            ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {

                        launchCamera();

                    } else {
                        //requesting permissions
                        List<String> permissions = new ArrayList<>();
                        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                            permissions.add(Manifest.permission.CAMERA);

                        // requestPermissions takes an array, so only the missing permissions are
                        // copied over; with both missing the array is {WRITE_EXTERNAL_STORAGE,
                        // CAMERA}.
                        String[] perms = new String[permissions.size()];
                        for (int i = 0; i < permissions.size(); i++) {
                            perms[i] = permissions.get(i);
                        }
                        // The answer arrives in onRequestPermissionsResult under 145, which starts
                        // the camera only if every requested permission was granted.
                        ActivityCompat.requestPermissions(MainActivity.this, perms, 145);
                    }
                } else {
                    // No camera app: the page gets no file
                    filePathCallback.onReceiveValue(null);
                    MainActivity.this.filePathCallback = null;
                }
                // True tells the WebView that this method owns filePathCallback and will answer
                // it.
                return true;
            }
        });

          /* Create notification channel starts */




        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels exist only from API 26; creating a channel whose id already
            // exists changes nothing but its name and description, so doing this on every onCreate
            // is harmless.
            String name = context.getString(R.string.notifications_label);
            String description = context.getString(R.string.notification_channnel_label);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel("Assured_route", name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
/* end notification channel code */


//Permission for Location
        checkLocationPermission();



//         FCM token for notification
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {
                String token = instanceIdResult.getToken();
                Log.i("=== TOKEN CALL BACK ===", token);
                if (token != null) {
                    String fcm_id = token;
                    String url = baseUrl;
                    CookieManager cookieManager = CookieManager.getInstance();
                    // The cookie is set for baseUrl, so the WebView sends it only with requests to
                    // the portal's origin.
                    cookieManager.setCookie(url, "fcm_id=" + fcm_id);
                }
            }


        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as when the request was interrupted, counts as denied.
        boolean permission = grantResults.length > 0;
        switch (requestCode) {
            case 145:
                /* check if all permissions are granted */
                for (int i : grantResults) {
                    if (i != PackageManager.PERMISSION_GRANTED) permission = false;
                }
                /* launch the camera for a waiting file chooser if all permissions are granted, else answer it with no file */
                if (permission && filePathCallback != null) {
                    launchCamera();
                } else if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
                break;
        }
        // A second switch checks the location request code independently of the one above.
        switch (requestCode) {
            case 560: {
                boolean flag = grantResults.length > 0;
                for (int i: grantResults) {
                    if (i != PackageManager.PERMISSION_GRANTED) {
                        flag = false;
                        break;
                    }
                }
                // Location granted but GPS switched off leads to the settings prompt; a denial
                // does nothing more.
                if (flag) {
                    LocationManager statusCheck = (LocationManager) getSystemService(MainActivity.LOCATION_SERVICE );
                    boolean statusOfGPS = statusCheck.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    if (!statusOfGPS) {
                        showGpsDialog();
                    }
                }
            }
        }
    }

    public void checkLocationPermission() {

        int permissionCheck = ContextCompat.checkSelfPermission(MainActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(MainActivity.this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 560);


        }else {
            LocationManager statusCheck = (LocationManager) getSystemService(MainActivity.LOCATION_SERVICE );
            boolean statusOfGPS = statusCheck.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!statusOfGPS) {
                showGpsDialog();
            }
        }


    }

    /**
     * Receives the data URI of the intent that opened the activity; the page is loaded only if the
     * user taps Yes, and No just closes the dialog.
     */
    public void showImportDialog(final String url){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.import_alert_message));
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton(R.string.yes_label, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                dialogInterface.dismiss();
                webView.loadUrl(url);
            }

        });

        builder.setNegativeButton(R.string.no_label, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });

        alertDialog = builder.create();
        alertDialog.show();

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Camera result. A cancelled capture leaves result null, which is still delivered so the
        // page's file input resets.
        if (requestCode == 100) {
            if (filePathCallback == null) {
                return;
            }

            Uri result[] = null;
            if (resultCode == Activity.RESULT_OK) {

                // A camera writing to EXTRA_OUTPUT usually returns no data URI, so the path saved
                // by launchCamera is used; if photoPath is also null the page gets null.
                if (intent == null || intent.getDataString() == null) {
                    //Capture Photo if no image available
                    if (MainActivity.this.photoPath != null) {
                        result = new Uri[]{Uri.parse(MainActivity.this.photoPath)};
                    }
                } else {
                    String dataString = intent.getDataString();
                    if (dataString != null) {
                        result = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }

            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        }
        else if (requestCode == 405) {
            if (!Settings.canDrawOverlays(this.getApplicationContext())) {
                //** If Overlay  Permission is not Granted Then pop up the dialog and ask use to grant permission **//

                Intent intentObj = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION ,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intentObj, 405);
            } else {
                //** If Overlay  Permission is Granted Then start the service and send package name **//

                Intent service = new Intent(MainActivity.this, NavigationService.class);
                service.putExtra("route_id",routeId);
                service.putExtra("address_id",addressId);
                service.putExtra("location",location);
                service.putExtra("notes",notes);
                service.putExtra("edit_url",editUrl);
                service.putExtra("route_details_url",routeDetailsUrl);
                service.putExtra("loc_seq_num",locSeqNum);
                service.putExtra("prev_address_id",prevAddressId);
                // The cutout safe area is measured from this activity and handed to the service.
                service.putExtra("cutout_safe_area", ChatHeadManager.getCutoutSafeArea(this));
                ContextCompat.startForegroundService(MainActivity.this, service);
                startActivity(navigationIntent);
            }
        }

        // This is a separate if rather than an else branch, so it is tested after the two branches
        // above; a null intent from the scanner leaves the page untouched.
        if(requestCode ==201&&intent!= null){
            String result = intent.getStringExtra("scan_data");
            Log.i("Fleet Planner", "SCan Barcode: found: " + result);

            // The scanned text is quoted as a JavaScript string literal
            String jsForm = "javascript:" +
                    "const input = document.getElementById('searchTextField'); " +
                    " var x = document.getElementById('searchTextField').value = " + JSONObject.quote(result) + "; " +
                    " input.focus(); " +
                    " input.dispatchEvent(new KeyboardEvent('keyup', {'key':'y'}));";
            webView.loadUrl(jsForm);


        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on a dashboard page asks before exiting; on the start page with history it finishes
        // at once; elsewhere it walks back through WebView history, and with no history it falls
        // through to the default, which closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (webView.getUrl() != null) && ((webView.getUrl().equalsIgnoreCase("" + baseUrl + "Dashboard_control")) || (webView.getUrl().contains("/dashboard")))) {
            showExitDialog();
            return true;
        }
        else if((keyCode == KeyEvent.KEYCODE_BACK) && (webView.getUrl()) != null && ((webView.getUrl().equalsIgnoreCase("" + baseUrl))) && (webView.canGoBack()))
        {
            finish();
            return true;
        }
        else if (((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack())) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = timeStamp + "_";

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // The app-specific Pictures directory on external storage.
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        return imageFile;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network, as in airplane mode, counts as unavailable.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    public class JavascriptBridge {
        public Context context;

        public JavascriptBridge(Context context) {
            this.context = context;

        }

        @JavascriptInterface

        public void showRoutes(String data) {
            Log.i("RouteData", "Routes 02:" + data);
            ArrayList<LatLng> polylineListPoints = new ArrayList<>();
            ArrayList<MarkerPoint> markerListPoints = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(data);

                JSONArray geometryArr = jsonObject.getJSONArray("points");
                for (int i = 0; i < geometryArr.length(); i++) {
                    JSONObject obj = geometryArr.getJSONObject(i);
                    JSONArray coordinatesArr = obj.getJSONArray("coordinates");
                    for (int j = 0; j < coordinatesArr.length(); j++) {
                        JSONArray lantLngArr = coordinatesArr.getJSONArray(j);

                        // Coordinates come as [longitude, latitude]
                        polylineListPoints.add(new LatLng(lantLngArr.getDouble(1), lantLngArr.getDouble(0)));
                    }
                }

                JSONArray markersArr = jsonObject.getJSONArray("address_list");
                for (int i = 0; i < markersArr.length(); i++) {
                    MarkerPoint markerPoint = new MarkerPoint();

                    JSONObject markerObj = markersArr.getJSONObject(i);
                    markerPoint.latitude = markerObj.getDouble("latitude");
                    markerPoint.longitude = markerObj.getDouble("longitude");
                    // seq_num becomes the marker label and location its hint.
                    markerPoint.label = markerObj.getString("seq_num");
                    markerPoint.hint = markerObj.getString("location");

                    markerObj.getString("notes");
                    markerListPoints.add(markerPoint);


                }

                // Start route map activity here

                Intent mapIntent = new Intent(MainActivity.this, MapsMarkerActivity.class);
                // Both lists are sent as extras to MapsMarkerActivity under the keys
                // "polyline_points" and "marker_points".
                mapIntent.putExtra("polyline_points", polylineListPoints);
                mapIntent.putExtra("marker_points", markerListPoints);
                MainActivity.this.startActivity(mapIntent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }


        }


        /**
         * Called from the page to start navigation to a stop.
         */
        @JavascriptInterface
        public void showNavigationNew(String data) {
            Log.i("RouteData", "Navigation New : Lat" + data);
            String cookieStr = null;
            try {
                android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
                if (cookieManager != null) {
                    URL url = new URL(baseUrl);
                    // Cookies are looked up by host alone, the host part of baseUrl.
                    cookieStr = cookieManager.getCookie(url.getHost());
                }


                // The cookie string is saved in the "metadata" preferences under "cookie" so it
                // can be read outside the WebView; a null cookie is stored as null.
                SharedPreferences mPrefs = getSharedPreferences("metadata", 0);
                SharedPreferences.Editor mEditor = mPrefs.edit();
                mEditor.putString("cookie", cookieStr);
                mEditor.apply();

                Log.i("RouteData", "Cookie : " + (cookieStr != null ? "present" : "none"));
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            try {
                JSONObject jsonObject = new JSONObject(data);
                routeId = jsonObject.getString("route_id");
                addressId = jsonObject.getString("address_id");
                latitude = jsonObject.getString("latitude");
                longitude = jsonObject.getString("longitude");
                location = jsonObject.getString("location");
                editUrl = jsonObject.getString("edit_url");
                routeDetailsUrl = jsonObject.getString("route_details_url");
                locSeqNum = jsonObject.getString("location_number");
                // getString turns a JSON null into the text "null", so both that text and a real
                // null end up as Java null; for example "prev_address_id": null gives null and
                // "12" gives "12".
                prevAddressId = (null != jsonObject.getString("prev_address_id") && !jsonObject.getString("prev_address_id").equals("null")) ? jsonObject.getString("prev_address_id") : null;
                notes = jsonObject.getString("notes");

                // For latitude "12.9" and longitude "77.5" the URI is
                // "google.navigation:q=12.9,77.5&mode=d", restricted below to one maps package.
                String geoNavUri = "google.navigation:q=" + latitude + "," + longitude + "&mode=d";
                Uri gmmIntentUri = Uri.parse(geoNavUri);
                navigationIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                navigationIntent.setPackage("com.google.android.apps.maps");


                // A null resolve means that maps package is missing or cannot handle the URI, so
                // only a toast is shown.
                if (navigationIntent.resolveActivity(getPackageManager()) != null) {
                    //** If Overlay  Permission is not Granted Then pop up the dialog and ask use to grant permission **//

                    if (!Settings.canDrawOverlays(context)) {
                        Intent intentObj = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intentObj, 405);
                    } else {
                        //** If Overlay  Permission is Granted Then start the service and send package name **//
                        Intent service = new Intent(MainActivity.this, NavigationService.class);
                        service.putExtra("route_id", routeId);
                        service.putExtra("address_id", addressId);
                        service.putExtra("location", location);
                        service.putExtra("notes", notes);
                        service.putExtra("edit_url", editUrl);
                        service.putExtra("route_details_url", routeDetailsUrl);
                        service.putExtra("loc_seq_num", locSeqNum);
                        service.putExtra("prev_address_id", prevAddressId);
                        service.putExtra("cutout_safe_area", ChatHeadManager.getCutoutSafeArea(MainActivity.this));
                        // A foreground service start is used so the overlay service may run while
                        // the maps app is in front.
                        ContextCompat.startForegroundService(MainActivity.this, service);

                        startActivity(navigationIntent);
                    }

                } else {
                    Log.i("RouteData", "Navigation : No Activity found to launch navigation");
                    Toast.makeText(context, "Cannot launch navigation", Toast.LENGTH_LONG).show();
                }

            } catch (Exception ex) {
                // Any missing key in the JSON ends the call here, after the cookie has already
                // been saved.
                ex.printStackTrace();
            }


        }
        @JavascriptInterface
        public void perfomPrint(String data) {
            Log.i("RouteData", " performPrint Method Clicked " + data);
            // The page's text names both the print adapter's document and, prefixed with the app
            // name and "_", the print job.
            final String jobName = data;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Get new print manager
                    PrintManager printManager = (PrintManager) getSystemService(PRINT_SERVICE);
                    // Print document using manager
                    String name = getString(R.string.app_name) + "_" + jobName;
                    // Get print document adapter
                    PrintDocumentAdapter pda = webView.createPrintDocumentAdapter(jobName);
                    PrintAttributes.Builder builder = new PrintAttributes.Builder();
                    // Uses default attributes, so the printer dialog lets the user pick paper and
                    // options.
                    printManager.print(name, pda, builder.build());
                }
            });
        }
        @JavascriptInterface
        public void reload() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Must run on the UI thread because WebView calls are only allowed there.
                    webView.reload();
                }
            });
        }

        @JavascriptInterface
        public void showShareOption(String data) {
            // Opens the system share sheet with the page's text as plain text under the title
            // "Share Route".
            ShareCompat.IntentBuilder shareBuilder = ShareCompat.IntentBuilder.from(MainActivity.this);
            shareBuilder.setType("text/plain");
            shareBuilder.setChooserTitle("Share Route");
            shareBuilder.setText(data);
            shareBuilder.startChooser();

        }
        @JavascriptInterface
        public void dialSupport(String data) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // data must already be a URI such as "tel:123"; ACTION_DIAL only fills in the dialer
            // and does not place the call.
            intent.setData(Uri.parse(data));
            MainActivity.this.startActivity(intent);
        }

        @JavascriptInterface
        public void showNavigation(String lat, String lng) {
        }
        @JavascriptInterface
        public void showScanner() {
            Intent i = new Intent(MainActivity.this, ScanBarCode.class);
            //Then you just start it up as usual
            startActivityForResult(i, 201);
        }
    }

    /**
     * Called only once camera and storage permissions are held; it either starts the capture under
     * 100 or answers the waiting chooser with null.
     */
    public void launchCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile = null;
        try {
            photoFile = createImageFile();
            cameraIntent.putExtra("PhotoPath", photoPath);
        } catch (IOException ex) {
            Log.e("Fleet Planner", "Unable to create Image File", ex);
        }

        if (photoFile != null) {
            // The "file:" prefix lets onActivityResult pass photoPath straight to Uri.parse.
            MainActivity.this.photoPath = "file:" + photoFile.getAbsolutePath();
            // The camera writes the full picture into this file rather than returning it in the
            // result intent.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        } else {
            // Without a file to write into, no capture is started.
            cameraIntent = null;
        }

        if (cameraIntent != null) {
            startActivityForResult(cameraIntent, 100);
        } else if (filePathCallback != null) {
            // No file for the picture: the page gets no file
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }

    /**
     * Tapping Yes closes the activity; No only dismisses the dialog.
     */
    public void showExitDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Alert");
        builder.setMessage(getString(R.string.home_back_button_alert_message));
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton(R.string.yes_label, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                dialogInterface.dismiss();
                finish();
            }

        });

        builder.setNegativeButton(R.string.no_label, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });

        alertDialog = builder.create();
        alertDialog.show();
    }

    public void showLoadError(){
        try{
            // Stopping can fail if the WebView is in a bad state; that is logged and the blank
            // page is loaded anyway.
            webView.stopLoading();
        }
        catch(Exception e){
            Log.d("Fleet Planner", e.getMessage(), e);
        }
        // Replaces whatever failed to load so the WebView's own error page is not left visible
        // behind the dialog.
        webView.loadUrl("about:blank");

        AlertDialog alert = new AlertDialog.Builder(this).create();
        alert.setTitle("Error");
        alert.setMessage("Check your internet connection and try again.");
        // The dialog has only the Try Again button, whose behaviour comes from
        // DialogRestartListener.
        alert.setButton(DialogInterface.BUTTON_POSITIVE, "Try Again", new DialogRestartListener(this));
        alert.show();
    }


    /**
     * Settings opens the system location screen; nothing checks GPS again on return, and Cancel
     * only closes the dialog.
     */
    public final void showGpsDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(getString(R.string.enable_gps_label));
        alertDialog.setMessage(getString(R.string.gps_enable_msg));
        alertDialog.setPositiveButton(getString(R.string.gps_settings_label),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(
                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                });
        alertDialog.setNegativeButton(getString(R.string.cancel_label),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        alertDialog.show();
    }

}
