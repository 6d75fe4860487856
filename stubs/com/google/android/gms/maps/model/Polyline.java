// Stand-in for the Google Maps SDK's Polyline: it keeps its points and style.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final boolean clickable;
    private List<LatLng> points = new ArrayList<>();
    private Object tag;
    /**
     * Null until set; the SDK defaults to ButtCap.
     */
    private Cap startCap;
    private Cap endCap;
    private float width = 10.0f;
    private int color = 0xff000000;
    private int jointType;

    /**
     * Only clickable is read from the options; the SDK also applies points, width and color.
     */
    public Polyline(PolylineOptions options) {
        clickable = options.clickable;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public void setStartCap(Cap startCap) {
        this.startCap = startCap;
    }

    public Cap getStartCap() {
        return startCap;
    }

    public void setEndCap(Cap endCap) {
        this.endCap = endCap;
    }

    public Cap getEndCap() {
        return endCap;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getWidth() {
        return width;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setJointType(int jointType) {
        this.jointType = jointType;
    }

    public int getJointType() {
        return jointType;
    }
}
