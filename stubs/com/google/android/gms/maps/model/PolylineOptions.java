// Stand-in for the Google Maps SDK's PolylineOptions. Only the option the app sets.
package com.google.android.gms.maps.model;

public final class PolylineOptions {
    boolean clickable;

    public PolylineOptions clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }
}
