/*
 * Shows route data on a Google map. onCreate reads the marker points and polyline vertices from
 * the launching intent's extras and requests the map asynchronously. onMapReady receives the map
 * and adds one icon marker per point, then the styled line. Each icon is made by drawing a single
 * shared TextBubble view, holding that marker's label, into a new bitmap. Both lists are created
 * in onCreate and read in onMapReady.
 */
package com.org.routemadeeasy;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.barcode.MarkerPoint;
import app.ui.bubble.TextBubble;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RoundCap;

import java.util.ArrayList;

/**
 * Shows each MarkerPoint as a labelled bubble marker and draws the polyline points as one line.
 * The camera is centred on the first point.
 */
public class MapsMarkerActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Null until onMapReady stores the map it is given.
     */
    public GoogleMap googleMap;
    /**
     * Labelled positions, one marker each; left empty when the intent has no extras.
     */
    public ArrayList<MarkerPoint> markerPoints;
    /**
     * Vertices of the route line in drawing order; the first one also places the camera.
     */
    public ArrayList<LatLng> polylinePoints;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        markerPoints = new ArrayList<MarkerPoint>();
        polylinePoints = new ArrayList<LatLng>();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Replaces the empty lists with the marker list from the Serializable "marker_points"
            // extra and the vertices from the parcelable "polyline_points" list.
            markerPoints = (ArrayList<MarkerPoint>)bundle.getSerializable("marker_points");
            polylinePoints = bundle.getParcelableArrayList("polyline_points");
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // One bubble serves every marker: each pass overwrites its text and draws it into a fresh
        // bitmap, so icons made earlier keep their own label.
        TextBubble bubble = new TextBubble(this);

        bubble.setBubbleColor(Color.parseColor("#0787DE"));
        bubble.setTextAppearance(bubble.context, R.style.MarkerText);

        for (MarkerPoint marker : markerPoints) {

            MarkerOptions markerOptions = new MarkerOptions();

            String label = marker.label;
            TextView textView = bubble.textView;
            // When the bubble exposes no TextView, the icon is drawn with whatever text the bubble
            // already shows.
            if (textView != null) {
                textView.setText(label);
            }

            // Render the bubble view into a bitmap, honouring its rotation.
            int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            // An UNSPECIFIED spec lets the view measure to its natural content size.
            bubble.container.measure(measureSpec, measureSpec);
            int measuredWidth = bubble.container.getMeasuredWidth();
            int measuredHeight = bubble.container.getMeasuredHeight();
            // The view must be laid out at its measured size before draw() will paint anything
            // into the canvas.
            bubble.container.layout(0, 0, measuredWidth, measuredHeight);
            // anchorMode counts quarter turns: 1 and 3 (90 and 270 degrees) swap the bitmap size,
            // so a 200x80 bubble with mode 1 gets an 80x200 bitmap.
            int rotation = bubble.anchorMode;
            if (rotation == 1 || rotation == 3) {
                measuredHeight = bubble.container.getMeasuredWidth();
                measuredWidth = bubble.container.getMeasuredHeight();
            }
            final Bitmap bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.TRANSPARENT);
            Canvas canvas = new Canvas(bitmap);
            // Each rotation comes with a shift that brings the drawing back inside the bitmap. A
            // 90-degree turn about the origin sends content to negative x, so the canvas first
            // moves right by the new width. For 270 degrees it moves down by the new height, and
            // 180 degrees turns about the centre.
            if (rotation == 1) {
                canvas.translate(measuredWidth, 0.0F);
                canvas.rotate(90.0F);
            } else if (rotation == 2) {
                canvas.rotate(180.0F, measuredWidth / 2, measuredHeight / 2);
            } else if (rotation == 3) {
                canvas.translate(0.0F, measuredHeight);
                canvas.rotate(270.0F);
            }
            bubble.container.draw(canvas);

            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
            markerOptions.icon(bitmapDescriptor);

            LatLng latLng = new LatLng(marker.latitude, marker.longitude);
            markerOptions.position(latLng);
            // The hint becomes the marker's title, shown in its info window when tapped.
            markerOptions.title(marker.hint);

            // Anchor the marker at the bubble's anchor point, adjusted for the bubble's rotation.
            markerOptions.anchor(bubble.getRotatedAnchor(bubble.anchorU, bubble.anchorV),
                    bubble.getRotatedAnchor(bubble.anchorV, bubble.anchorU));

            googleMap.addMarker(markerOptions);
        }

        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.clickable(true);
        // The polyline is added first. Points and styling are then set on it one call at a time.
        Polyline polyline = googleMap.addPolyline(polylineOptions);

        polyline.setPoints(polylinePoints);

        // The tag "A" selects a round start cap in the switch below.
        polyline.setTag("A");

        RoundCap securedCap = null;
        // getTag returns an Object, so it is turned into a string; a null tag maps to "" because
        // switching on a null string throws.
        switch (polyline.getTag() == null ? "" : polyline.getTag().toString()) {
            case "A":
                securedCap = new RoundCap();
                break;
            case "B":
                securedCap = new RoundCap();
                break;
            default:
                break;
        }

        if (securedCap != null) {
            polyline.setStartCap(securedCap);
        }

        // The end is always round, whatever the tag.
        RoundCap endCap = new RoundCap();
        polyline.setEndCap(endCap);

        polyline.setWidth(12.0F);

        int color = ContextCompat.getColor(this, R.color.colorPrimary);
        polyline.setColor(color);

        // Joint type 2 is the Maps API's round joint, which rounds the corners between segments.
        polyline.setJointType(2);

        // Move the camera to the first polyline point at zoom level 15.
        if(polylinePoints.size() > 0) {
            LatLng firstPoint = polylinePoints.get(0);
            CameraUpdate update = CameraUpdateFactory.newLatLngZoom(firstPoint, 15.0F);
            googleMap.moveCamera(update);
        }
    }
}
