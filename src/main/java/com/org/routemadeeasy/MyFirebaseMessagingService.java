/*
 * Turns the notification title and body of each incoming Firebase message into a system
 * notification that opens MainActivity. The tap intent carries extras marking a notification
 * launch and a page address. The builder and icon depend on the platform level, and every
 * notification is posted under the same id.
 */
package com.org.routemadeeasy;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        //getting the title and the body
        String title = remoteMessage.getNotification().getTitle();
        String body = remoteMessage.getNotification().getBody();

        String channelId =  "Assured_route";

        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP reuses an existing MainActivity in the task and finishes the activities above
        // it, instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // These extras mark a notification launch and pass the page address to the activity that
        // is opened.
        intent.putExtra("launched_notif" , true);
        intent.putExtra("url_to_launch" , "https://m.appsite.example/");
        // With request code 0 and FLAG_UPDATE_CURRENT, each message reuses the same pending intent
        // and refreshes its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder;
        int smallIcon;
        // Below Android N the builder gets no channel id and uses the mipmap launcher icon. From N
        // on it is tied to the "Assured_route" channel, takes the primary colour as accent and
        // uses the drawable icon.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {

            notificationBuilder = new NotificationCompat.Builder(this);
            smallIcon = R.mipmap.launcher_icon;
        } else {
            notificationBuilder = new NotificationCompat.Builder(this, channelId);
            notificationBuilder.setColor(ContextCompat.getColor(this, R.color.colorPrimary));
            smallIcon = R.drawable.launch_icon;
        }
        notificationBuilder.setSmallIcon(smallIcon);
        notificationBuilder.setContentText(body);
        notificationBuilder.setContentTitle(title);
        // Auto-cancel removes the notification once it is tapped.
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(defaultSoundUri);
        notificationBuilder.setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // A fixed id means each new message replaces the notification still showing instead of
        // adding another.
        int notificationId = 100;
        notificationManager.notify(notificationId, notificationBuilder.build());
    }
}
