// Stand-in for the Google Maps SDK's Marker: a marker placed on the map with its options.
package com.google.android.gms.maps.model;

public final class Marker {
    public final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }
}
