/*
 * Runs a foreground service that shows a draggable floating head with the current route address,
 * built on the first start and only redrawn on later starts. onStartCommand copies the stop fields
 * from the intent extras. On the first start it also creates the head view, its click listeners,
 * the ChatHeadManager and a DragChatHead placed at saved or computed coordinates. Tapping the head
 * calls toggleDoneState to switch layouts, and the expanded layout's buttons either post a status
 * through AddressApi or open MainActivity with a stored URL. Each server reply replaces every stop
 * field, then either redraws the head and starts navigation or, when no location comes back,
 * removes the heads and stops the service. The fields and isDone are shared by the start path, the
 * click listeners and the network callbacks.
 */
package com.org.routemadeeasy;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.NotificationCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.legacy.widget.Space;

import app.network.AddressApi;
import app.network.AddressApiClient;
import app.network.ApiResponse;
import app.route.RouteInfo;
import app.ui.infohead.InfoHeadView;
import app.ui.infohead.drag.ChatHeadManager;
import app.ui.infohead.drag.DragChatHead;
import app.ui.infohead.drag.DragListener;
import app.ui.infohead.drag.TrashView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The DragListener callbacks below are where the position at the end of a drag is saved and where
 * closing the head stops the service.
 */
public class NavigationService extends Service implements DragListener {
    /**
     * Created on the first start only; every later redraw, updateUndoButton and toggleDoneState
     * looks up child views through this one instance, so it must exist before they run.
     */
    public InfoHeadView chatHeadView;
    /**
     * Null until the first onStartCommand finishes its setup path; once it is set, later starts
     * take the redraw-only branch.
     */
    public ChatHeadManager chatHeadManager;

    /**
     * Printed before the address, as in "3. "; it comes from the intent or from
     * RouteInfo.locationNumber.
     */
    public String locSeqNum;

    /**
     * The address whose status the complete button posts as done.
     */
    public String addressId;

    public String routeId;

    public String deviceId;

    /**
     * When a server reply leaves this null, no stop is left and the service shuts itself down.
     */
    public String location;

    /**
     * Kept non-null: both the intent default and the reply handling fall back to an empty string,
     * in which case the red span covers nothing.
     */
    public String notes;

    public String routeDetailsUrl;

    /**
     * Opened by the edit button and read at click time, so it reflects the most recent reply.
     */
    public String editUrl;

    /**
     * When non-null, updateUndoButton enables the undo button, which posts this address back as
     * pending.
     */
    public String prevAddressId;

    /**
     * True while the expanded layout is shown: toggleDoneState expands when it is false, collapses
     * when it is true, and then flips it.
     */
    public AtomicBoolean isDone;

    /**
     * isDone is created here, before any start, so the listeners can read it at any time; it
     * begins false.
     */
    public NavigationService () {
        super();
        isDone = new AtomicBoolean();
    }

    /**
     * On Android O and later a notification must name an existing channel, so the channel is
     * registered first; registering the same id again does not create a second channel.
     */
    public final Notification buildNotification (Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(context.getString(R.string.notif_channel_id), context.getString(R.string.notif_channel_name), NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.setShowBadge(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getString(R.string.notif_channel_id));
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(R.mipmap.ic_launcher_logo);
        builder.setContentText(context.getString(R.string.navigate_notif_title));
        builder.setContentTitle(context.getString(R.string.navigate_notif_title));
        builder.setOngoing(true);
        // On O and later the channel's IMPORTANCE_HIGH governs how the notification behaves; this
        // priority applies only on older versions.
        builder.setPriority(NotificationCompat.PRIORITY_MIN);
        builder.setCategory(NotificationCompat.CATEGORY_SERVICE);
        builder.setContentIntent(PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT));
        return builder.build();
    }

    @Override
    public IBinder onBind (Intent intent) {
        return null;
    }

    @Override
    public void onCreate () {
        super.onCreate();
        // The service enters the foreground as soon as it is created; onStartCommand calls
        // startForeground again with the same id, which updates this notification rather than
        // adding another.
        startForeground(908114, buildNotification(this));
    }

    @Override
    public int onStartCommand (Intent intent, int flags, int startId) {
        // Every field below is overwritten on each start, and an absent key leaves the field null
        // (the notes empty).
        this.location = intent.getExtras().getString("location", null);
        this.routeId = intent.getExtras().getString("route_id", null);
        this.addressId = intent.getExtras().getString("address_id", null);
        this.routeDetailsUrl = intent.getExtras().getString("route_details_url", null);
        this.editUrl = intent.getExtras().getString("edit_url", null);
        this.locSeqNum = intent.getExtras().getString("loc_seq_num", null);
        this.prevAddressId = intent.getExtras().getString("prev_address_id", null);
        this.notes = intent.getExtras().getString("notes", "");
        // Read again on each start; it stays null when no cookie is stored for that address or no
        // entry matches.
        this.deviceId = getCookieValue("https://m.dispatch.example/", "device_id_cookie");
        // Once the manager exists the head is already on screen, so a repeated start only redraws
        // the text and the undo button and returns without adding a second head.
        if (chatHeadManager != null) {
            if (location != null) {
                if (chatHeadView != null) {
                    // Example: locSeqNum "3", location "12 Main St" and notes "Gate code" give "3.
                    // 12 Main St | Gate code".
                    String wholeData = this.locSeqNum + ". " + this.location + " | " + this.notes;
                    TextView textView = chatHeadView.findViewById(R.id.chathead_address_line_one);
                    TextView textView_ln2 = chatHeadView.findViewById(R.id.chathead_address_line_two);
                    String adrN = locSeqNum + ". ";
                    String adrS = adrN + this.location + " | ";
                    SpannableString spannableString = new SpannableString(wholeData);
                    // The span starts at the length of the prefix up to " | " (16 in the example)
                    // and ends at the full length (25), so only the notes are red.
                    spannableString.setSpan(new ForegroundColorSpan(Color.RED), adrS.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(spannableString);
                    textView_ln2.setText(spannableString);
                    updateUndoButton();
                }
            }
            // A restart gets this intent again, never a null one.
            return START_REDELIVER_INTENT;
        }
        // First start: the head view is built here and everything below wires it into the window.
        this.chatHeadView = new InfoHeadView(this);
        // Reset so the first tap on the head takes the expand branch.
        isDone.set(false);
        if (location != null) {
            String wholeData = this.locSeqNum + ". " + this.location + " | " + this.notes;
            TextView textView = chatHeadView.findViewById(R.id.chathead_address_line_one);
            TextView textView_ln2 = chatHeadView.findViewById(R.id.chathead_address_line_two);
            String adrN = locSeqNum + ". ";
            String adrS = adrN + this.location + " | ";
            SpannableString spannableString = new SpannableString(wholeData);
            spannableString.setSpan(new ForegroundColorSpan(Color.RED), adrS.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
            textView_ln2.setText(spannableString);
        }
        // Called even when no location was sent, so the undo button's colour and listener match
        // prevAddressId from the start.
        updateUndoButton();
        chatHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("CheckResult")
            public void onClick(View view) {
                // True means the head is expanded, so this tap collapses it.
                if (isDone.get()) {
                    toggleDoneState();
                } else {
                    toggleDoneState();
                    // These button listeners are attached on each expand; setOnClickListener
                    // replaces the previous listener, so they do not pile up.
                    chatHeadView.findViewById(R.id.chathead_complete).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AddressApi addressApi = AddressApiClient.getAddressApi(NavigationService.this.getApplicationContext());
                            // The call is queued asynchronously; the head stays as it is until the
                            // reply arrives.
                            addressApi.updateAddressStatus(routeId, addressId, "done", deviceId).enqueue(new Callback<ApiResponse<RouteInfo>>() {
                                @Override
                                public void onResponse(Call<ApiResponse<RouteInfo>> remoteCall, Response<ApiResponse<RouteInfo>> response) {
                                    if (response.isSuccessful()) {
                                        ApiResponse<RouteInfo> apiResponse = response.body();
                                        Log.i("RouteData", "Done Response :" + apiResponse.data);
                                        RouteInfo result = apiResponse.data;
                                        // Every field is replaced from the reply, including
                                        // prevAddressId, which decides the undo button's state.
                                        routeId = result.routeId;
                                        addressId = result.addressId;
                                        location = result.location;
                                        routeDetailsUrl = result.routeDetailsUrl;
                                        editUrl = result.editUrl;
                                        prevAddressId = result.prevAddressId;
                                        locSeqNum = result.locationNumber;
                                        notes = result.notes == null ? "" : result.notes;
                                        // No next location means the route is finished: the heads
                                        // are removed, the service stops, and MainActivity opens
                                        // the route details URL that this reply has just set.
                                        if (location == null) {
                                            if (chatHeadManager != null) {
                                                chatHeadManager.removeAll();
                                            }
                                            NavigationService.this.stopService(new Intent(NavigationService.this.getApplicationContext(), NavigationService.class));
                                            Intent mainActivityIntent = new Intent(NavigationService.this.getApplicationContext(), MainActivity.class);
                                            mainActivityIntent.putExtra("launch_by_service", true);
                                            mainActivityIntent.putExtra("url_to_load", NavigationService.this.routeDetailsUrl);
                                            // NEW_TASK is required when starting an activity from
                                            // a service context.
                                            mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            NavigationService.this.startActivity(mainActivityIntent);
                                            return;
                                        }
                                        // Same span rule as in onStartCommand, applied to the next
                                        // stop from the reply.
                                        String wholeData = NavigationService.this.locSeqNum + ". " + NavigationService.this.location + " | " + NavigationService.this.notes;
                                        TextView textView = NavigationService.this.chatHeadView.findViewById(R.id.chathead_address_line_one);
                                        TextView textView_ln2 = NavigationService.this.chatHeadView.findViewById(R.id.chathead_address_line_two);
                                        String adrN = locSeqNum + ". ";
                                        String adrS = adrN + location + " | ";
                                        SpannableString spannableString = new SpannableString(wholeData);
                                        spannableString.setSpan(new ForegroundColorSpan(Color.RED), adrS.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        textView.setText(spannableString);
                                        textView_ln2.setText(spannableString);
                                        // Example: latitude 40.1 and longitude -75.2 give
                                        // "google.navigation:q=40.1,-75.2&mode=d", a driving
                                        // navigation request.
                                        String navigationUri = "google.navigation:q=" + result.latitude + "," + result.longitude + "&mode=d";
                                        updateUndoButton();
                                        Uri gmmIntentUri = Uri.parse(navigationUri);
                                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                                        // The intent is limited to the maps app package;
                                        // resolveActivity returns null when that app cannot handle
                                        // it, which leads to the toast below.
                                        mapIntent.setPackage("com.google.android.apps.maps");
                                        if (mapIntent.resolveActivity(getPackageManager()) != null) {
                                            mapIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            NavigationService.this.startActivity(mapIntent);
                                        } else {
                                            Log.i("RouteData", "Navigation : No Activity found to launch navigation");
                                            Toast.makeText(NavigationService.this.getApplicationContext(), "Cannot launch navigation", Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        // Reached for a non-2xx status; the fields and the head
                                        // are left unchanged, so the user can tap complete again.
                                        Toast.makeText(NavigationService.this.getApplicationContext(), "Unable to mark done action. Please try again", Toast.LENGTH_LONG).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<ApiResponse<RouteInfo>> remoteCall, Throwable throwable) {
                                    // Called when the request could not be sent or its reply could
                                    // not be read; nothing is changed.
                                    Toast.makeText(NavigationService.this.getApplicationContext(), "Unable To Process the Request", Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    });
                    // Opens the route details page in MainActivity; the URL is read when tapped,
                    // so it follows the latest reply.
                    chatHeadView.findViewById(R.id.head_route_list_layout).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent mainActivityIntent = new Intent(NavigationService.this.getApplicationContext(), MainActivity.class);
                            mainActivityIntent.putExtra("launch_by_service", true);
                            mainActivityIntent.putExtra("url_to_load", NavigationService.this.routeDetailsUrl);
                            mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(mainActivityIntent);
                        }
                    });
                    // Same as the route list button, but it loads the edit URL.
                    chatHeadView.findViewById(R.id.head_edit_layout).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent mainActivityIntent = new Intent(NavigationService.this.getApplicationContext(), MainActivity.class);
                            mainActivityIntent.putExtra("launch_by_service", true);
                            mainActivityIntent.putExtra("url_to_load", NavigationService.this.editUrl);
                            mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(mainActivityIntent);
                        }
                    });
                }
            }
        });
        // These screen metrics are used below to compute the default start position of the head.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        this.chatHeadManager = new ChatHeadManager(this, this);
        chatHeadManager.trashView.fixedIcon.setImageResource(R.drawable.ic_trash_fixed);
        TrashView trashView = chatHeadManager.trashView;
        trashView.actionIcon.setImageResource(R.drawable.ic_trash_action);
        // The trash icon's size is taken from the action drawable's intrinsic size; if the
        // drawable is null, the existing sizes are kept.
        Drawable actionIconDrawable = trashView.actionIcon.getDrawable();
        if (actionIconDrawable != null) {
            trashView.iconWidth = actionIconDrawable.getIntrinsicWidth();
            trashView.iconHeight = actionIconDrawable.getIntrinsicHeight();
        }
        // The caller may pass a display cutout rectangle; without one the safe area is emptied
        // rather than left at an earlier value.
        Rect cutoutSafeArea = intent.getParcelableExtra("cutout_safe_area");
        if (cutoutSafeArea == null) {
            chatHeadManager.safeArea.setEmpty();
        } else {
            chatHeadManager.safeArea.set(cutoutSafeArea);
        }
        // Heads that already exist get the new safe area, and the overlay is laid out again so
        // they take it into account; with no heads this is skipped.
        int chatHeadCount = chatHeadManager.chatHeads.size();
        if (chatHeadCount != 0) {
            for (int i = 0; i < chatHeadCount; i++) {
                chatHeadManager.chatHeads.get(i).setSafeArea(chatHeadManager.safeArea);
            }
            chatHeadManager.overlay.onGlobalLayout();
        }
        this.chatHeadManager.setState(3);
        int startX = Integer.MIN_VALUE;
        int startY = Integer.MIN_VALUE;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The margin preference is stored as a string, so a value that is not a whole number makes
        // parseInt throw NumberFormatException.
        int margin = Integer.parseInt(preferences.getString("settings_margin", String.valueOf(0)));
        boolean usePhysics = preferences.getBoolean("settings_use_physics", true);
        // With this setting on, the head reopens where onPositionChanged last saved it, or at
        // 100,100 if nothing was saved yet.
        if (preferences.getBoolean("settings_save_last_position", false)) {
            startX = preferences.getInt("last_position_x", 100);
            startY = preferences.getInt("last_position_y", 100);
        } else {
            // The default position is a percentage of the screen minus the head size: 20% across
            // and 100% down.
            String xPer = "20";
            String yPer = "100";
            if (!TextUtils.isEmpty(xPer) && !TextUtils.isEmpty(yPer)) {
                float density = displayMetrics.density;
                // Example: density 2.75 gives a head size of 70 px; on a 1080 x 2280 screen startX
                // is 216 - 70 = 146 and startY is 2280 - 70 = 2210.
                int chatHeadSize = (int) (density * 8 + 48);
                startX = (int) (displayMetrics.widthPixels * Float.parseFloat(xPer) / 100 - chatHeadSize);
                startY = (int) (displayMetrics.heightPixels * Float.parseFloat(yPer) / 100 - chatHeadSize);
            }
        }
        boolean animate = preferences.getBoolean("settings_animation", true);
        View chatHeadContent = this.chatHeadView;
        // Checked before the new head is added, so it tells whether this is the first head in the
        // manager.
        boolean isFirst = chatHeadManager.chatHeads.isEmpty();
        DragChatHead chatHead = new DragChatHead(chatHeadManager.context);
        chatHead.startX = startX;
        chatHead.startY = startY;
        chatHead.dragListener = chatHeadManager;
        chatHead.scale = 1.0f;
        chatHead.margin = margin;
        // Drag settings come from preferences except the fixed scale of 1.0 and drag threshold of
        // 5.
        chatHead.dragThreshold = 5;
        chatHead.usePhysics = usePhysics;
        chatHead.animate = animate;
        chatHead.setSafeArea(chatHeadManager.safeArea);
        // The content view is sized to wrap its contents inside the head's frame.
        chatHeadContent.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        chatHead.addView(chatHeadContent);
        // A head added while the manager's state is 2 starts as GONE.
        if (chatHeadManager.state == 2) {
            chatHead.setVisibility(View.GONE);
        }
        // The head joins the manager's list before it is added to the window, so the list already
        // includes it once it is on screen.
        chatHeadManager.chatHeads.add(chatHead);
        chatHeadManager.trashView.manager = chatHeadManager;
        chatHeadManager.windowManager.addView(chatHead, chatHead.params);
        // The overlay is added only with the first head, which also becomes the active head; for
        // later heads the trash view is removed first so it can be added again after the new head.
        if (isFirst) {
            chatHeadManager.windowManager.addView(chatHeadManager.overlay, chatHeadManager.overlay.params);
            chatHeadManager.activeChatHead = chatHead;
        } else {
            try {
                chatHeadManager.windowManager.removeViewImmediate(chatHeadManager.trashView);
            } catch (IllegalArgumentException e) {
            }
        }
        // The trash view is added after the heads, so it is the most recently added window.
        chatHeadManager.windowManager.addView(chatHeadManager.trashView, chatHeadManager.trashView.params);
        // Same id as in onCreate, so the existing foreground notification is updated.
        startForeground(908114, buildNotification(this));
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onPositionChanged(boolean isMoving, int x, int y) {
        if (!isMoving) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putInt("last_position_x", x);
            edit.putInt("last_position_y", y);
            edit.apply();
        }
    }

    @Override
    public void onClose() {
        stopSelf();
    }

    /**
     * Returns the value of the first cookie stored for url whose text contains cookieKey, or null
     * when there are no cookies or no match.
     */
    public String getCookieValue(String url, String cookieKey) {
        CookieManager cookieManager = CookieManager.getInstance();
        String cookiesStr = cookieManager.getCookie(url);
        if (cookiesStr == null) {
            return null;
        }
        String[] cookiesArr = cookiesStr.split(";");
        for (String cookie : cookiesArr) {
            // This is a substring test on the whole entry, so it matches anywhere in the name or
            // value, and the earliest matching entry wins.
            if (cookie.contains(cookieKey)) {
                // Splitting with a limit of 2 keeps any further "=" in the value: "
                // device_id_cookie=ab=c" yields "ab=c".
                return cookie.split("=", 2)[1];
            }
        }
        return null;
    }

    /**
     * Undo handler attached by updateUndoButton only while prevAddressId is set; it puts the
     * previous address back to pending and shows whatever stop the reply returns.
     */
    public class UndoClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            String prevAddrId = NavigationService.this.prevAddressId;
            Context context = NavigationService.this.getApplicationContext();
            // The guard uses a local copy of the field, while the request below reads the field
            // again.
            if (prevAddrId != null) {
                AddressApi addressApi = AddressApiClient.getAddressApi(context);
                addressApi.updateAddressStatus(NavigationService.this.routeId, NavigationService.this.prevAddressId, "pending", NavigationService.this.deviceId).enqueue(new Callback<ApiResponse<RouteInfo>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<RouteInfo>> call, Response<ApiResponse<RouteInfo>> response) {
                        if (response.isSuccessful()) {
                            ApiResponse<RouteInfo> apiResponse = response.body();
                            Log.i("RouteData", "Done Response :" + apiResponse.data);
                            RouteInfo result = apiResponse.data;
                            NavigationService.this.routeId = result.routeId;
                            NavigationService.this.addressId = result.addressId;
                            NavigationService.this.location = result.location;
                            NavigationService.this.routeDetailsUrl = result.routeDetailsUrl;
                            NavigationService.this.editUrl = result.editUrl;
                            NavigationService.this.prevAddressId = result.prevAddressId;
                            NavigationService.this.locSeqNum = result.locationNumber;
                            NavigationService.this.notes = result.notes == null ? "" : result.notes;
                            // Handled like a done reply: no location means nothing is left, so the
                            // heads are removed, the service stops and MainActivity opens the
                            // route details.
                            if (NavigationService.this.location == null) {
                                if (NavigationService.this.chatHeadManager != null) {
                                    NavigationService.this.chatHeadManager.removeAll();
                                }
                                Intent intent = new Intent(NavigationService.this.getApplicationContext(), NavigationService.class);
                                NavigationService.this.stopService(intent);
                                Intent mainActivityIntent = new Intent(NavigationService.this.getApplicationContext(), MainActivity.class);
                                mainActivityIntent.putExtra("launch_by_service", true);
                                mainActivityIntent.putExtra("url_to_load", NavigationService.this.routeDetailsUrl);
                                mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                NavigationService.this.startActivity(mainActivityIntent);
                                return;
                            }
                            String wholeData = NavigationService.this.locSeqNum + ". " + NavigationService.this.location + " | " + NavigationService.this.notes;
                            TextView textView = NavigationService.this.chatHeadView.findViewById(R.id.chathead_address_line_one);
                            TextView textView_ln2 = NavigationService.this.chatHeadView.findViewById(R.id.chathead_address_line_two);
                            String adrN = NavigationService.this.locSeqNum + ". ";
                            String adrS = adrN + NavigationService.this.location + " | ";
                            SpannableString spannableString = new SpannableString(wholeData);
                            spannableString.setSpan(new ForegroundColorSpan(Color.RED), adrS.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            textView.setText(spannableString);
                            textView_ln2.setText(spannableString);
                            NavigationService.this.updateUndoButton();
                            // Same navigation request as after marking an address done, built from
                            // the reply's coordinates.
                            String navigationUri = "google.navigation:q=" + apiResponse.data.latitude + "," + apiResponse.data.longitude + "&mode=d";
                            Uri gmmIntentUri = Uri.parse(navigationUri);
                            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                            mapIntent.setPackage("com.google.android.apps.maps");
                            if (mapIntent.resolveActivity(NavigationService.this.getPackageManager()) != null) {
                                mapIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                NavigationService.this.startActivity(mapIntent);
                                return;
                            } else {
                                Log.i("RouteData", "Navigation : No Activity found to launch navigation");
                                Toast.makeText(NavigationService.this.getApplicationContext(), "Cannot launch navigation", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                        // Reached only for a non-2xx status, because each branch of the successful
                        // case returns.
                        Toast.makeText(NavigationService.this.getApplicationContext(), "Unable to mark done action. Please try again", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<RouteInfo>> call, Throwable throwable) {
                        Toast.makeText(NavigationService.this.getApplicationContext(), "Unable To Process the Request", Toast.LENGTH_LONG).show();
                    }
                });
                return;
            }
            // Shown when there is no previous address to restore.
            Toast.makeText(context, "Cannot perform 'undo' ", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called after every change to prevAddressId from a start or a reply: the undo button turns
     * green and clickable when a previous address exists, and grey with no listener otherwise.
     */
    public void updateUndoButton() {
        if (prevAddressId != null) {
            ((CardView) chatHeadView.findViewById(R.id.head_undo_layout)).setCardBackgroundColor(getResources().getColor(R.color.light_green));
            chatHeadView.findViewById(R.id.head_undo_layout)
                    .setOnClickListener(new UndoClickListener());
        } else {
            ((CardView) chatHeadView.findViewById(R.id.head_undo_layout)).setCardBackgroundColor(getResources().getColor(R.color.common_google_signin_btn_text_dark_disabled));
            chatHeadView.findViewById(R.id.head_undo_layout).setOnClickListener(null);
        }
    }

    // Switches the chat head between its expanded and collapsed layouts.
    public void toggleDoneState() {
        // The spacer's width is part of what makes the collapsed and expanded layouts differ.
        Space view = chatHeadView.findViewById(R.id.spacer);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        if(this.isDone.get()) {
            // On collapse the spacer shrinks to 1 px; the expand branch leaves the width as it is.
            layoutParams.width = 1;
            this.chatHeadView.expandedGroup.setVisibility(View.GONE);
            this.chatHeadView.collapsedGroup.setVisibility(View.VISIBLE);
            this.chatHeadView.findViewById(R.id.head_undo_layout).setVisibility(View.GONE);
        }
        else {
            this.chatHeadView.expandedGroup.setVisibility(View.VISIBLE);
            this.chatHeadView.collapsedGroup.setVisibility(View.GONE);
            this.chatHeadView.findViewById(R.id.head_undo_layout).setVisibility(View.VISIBLE);
        }

        // Assigning the params again makes the spacer lay itself out at the new width.
        view.setLayoutParams(layoutParams);
        // Flipped last, after the layout has been switched, so the next tap takes the other
        // branch.
        this.isDone.set(!this.isDone.get());
    }
}
