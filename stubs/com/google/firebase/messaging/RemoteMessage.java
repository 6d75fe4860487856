// Stand-in for Firebase's RemoteMessage (see FirebaseApp for why Firebase is stood in for): a
// message is the extras of the intent that delivers it, with the notification under FCM's keys.
package com.google.firebase.messaging;

import android.os.Bundle;

public class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * Never null here; Firebase returns null when the message carries no notification.
     */
    public Notification getNotification() {
        return new Notification(bundle.getString("gcm.n.title"), bundle.getString("gcm.n.body"));
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
