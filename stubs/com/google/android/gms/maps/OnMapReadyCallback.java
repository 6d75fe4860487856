// Stand-in for the Google Maps SDK (com.google.android.gms.maps), whose map comes from Google Play
// services, which these machines lack. Only the members the app calls.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
