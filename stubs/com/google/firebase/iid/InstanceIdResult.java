// Stand-in for Firebase's InstanceIdResult (see FirebaseApp for why Firebase is stood in for).
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
