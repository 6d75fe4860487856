/*
 * Tests the route map and the marker bubble. A route JSON passed to MainActivity's
 * JavascriptBridge must start MapsMarkerActivity. Once the stub SupportMapFragment hands that
 * activity the map, it must add one marker per address, one polyline through the stops and a
 * camera move to the first stop, all of which the stub GoogleMap keeps for the assertions. The
 * bubble test pins down which value TextBubble.getRotatedAnchor returns for each anchorMode.
 */
package com.org.routemadeeasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import app.ui.bubble.TextBubble;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.RoundCap;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RouteMapTest {

    @Test
    public void showRoutesDrawsStopsLineAndCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivity.JavascriptBridge bridge = main.new JavascriptBridge(main);
        // Coordinates come as [longitude, latitude]: [-70.1, 40.1] must become LatLng(40.1,
        // -70.1), the same point as the first address.
        bridge.showRoutes("{points:[{coordinates:[[-70.1,40.1],[-70.2,40.2]]}],address_list:["
                + "{latitude:40.1,longitude:-70.1,seq_num:'1',location:'Main St',notes:'Gate'},"
                + "{latitude:40.2,longitude:-70.2,seq_num:'2',location:'Oak Ave',notes:'Dock'}]}");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MapsMarkerActivity.class.getName(), intent.getComponent().getClassName());

        MapsMarkerActivity maps = Robolectric.buildActivity(MapsMarkerActivity.class, intent).setup().get();
        // The stub fragment posts the map to the main looper, so onMapReady runs only once the
        // looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        GoogleMap map = maps.googleMap;
        assertEquals(2, map.markers.size());
        String[] titles = {"Main St", "Oak Ave"};
        LatLng[] stops = {new LatLng(40.1, -70.1), new LatLng(40.2, -70.2)};
        for (int i = 0; i < 2; i++) {
            MarkerOptions marker = map.markers.get(i).options;
            assertEquals(titles[i], marker.getTitle());
            assertEquals(stops[i], marker.getPosition());
            Bitmap icon = marker.getIcon().bitmap;
            assertTrue(icon.getWidth() > 0 && icon.getHeight() > 0);
            assertEquals(0.5f, marker.getAnchorU(), 0f);
            assertEquals(1.0f, marker.getAnchorV(), 0f);
        }
        Polyline line = map.polylines.get(0);
        assertEquals(Arrays.asList(stops), line.getPoints());
        assertEquals("A", line.getTag());
        assertTrue(line.isClickable() && line.getStartCap() instanceof RoundCap && line.getEndCap() instanceof RoundCap);
        assertEquals(12f, line.getWidth(), 0f);
        // The line color must be the app's colorPrimary resource, resolved against the map
        // activity.
        assertEquals(ContextCompat.getColor(maps, R.color.colorPrimary), line.getColor());
        assertEquals(2, line.getJointType());
        assertEquals(stops[0], map.cameraTarget);
        assertEquals(15f, map.cameraZoom, 0f);

        // With empty point lists the activity must leave the camera unmoved, so its target stays
        // null.
        MapsMarkerActivity empty = Robolectric.buildActivity(MapsMarkerActivity.class,
                new Intent(main, MapsMarkerActivity.class).putExtra("polyline_points", new ArrayList<LatLng>())
                        .putExtra("marker_points", new ArrayList<>())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(empty.googleMap.cameraTarget);

        // A coordinate pair holding a single number must not lead to any activity being started.
        bridge.showRoutes("{points:[{coordinates:[[1]]}]}");
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void bubbleAnchorTurnsWithItsMode() {
        TextBubble bubble = new TextBubble(RuntimeEnvironment.getApplication());
        // With inputs 0.25 and 0.6, modes 0 to 3 expect the first value, 1 minus the second (0.4),
        // 1 minus the first (0.75), and the second.
        float[] expected = {0.25f, 0.4f, 0.75f, 0.6f};
        for (int mode = 0; mode < 4; mode++) {
            bubble.anchorMode = mode;
            assertEquals(expected[mode], bubble.getRotatedAnchor(0.25f, 0.6f), 1e-6f);
        }
        // Mode 4, past the four tested modes, must throw IllegalStateException.
        bubble.anchorMode = 4;
        assertThrows(IllegalStateException.class, () -> bubble.getRotatedAnchor(0.25f, 0.6f));
    }
}
