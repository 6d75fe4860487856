package com.org.routemadeeasy;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.View;
import android.widget.TextView;

import b.b.k.l;

import app.barcode.BarcodeData;

import c.b.a.b.e.p.q;
import c.b.a.b.i.h.f_2;
import c.b.a.b.i.h.h_2;
import c.b.a.b.j.c_2;
import c.b.a.b.j.f.e_2;
import c.b.a.b.j.f.g_2;
import c.b.a.b.j.f.i_2;
import c.b.a.b.j.f.j;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

/**
 * Shows each BarcodeData as a labelled bubble marker and draws the polyline points as one line.
 * The camera is centred on the first point.
 */
public class MapsMarkerActivity extends l implements c_2 {

    public c.b.a.b.j.a_2 googleMap;
    public ArrayList<BarcodeData> markerPoints;
    public ArrayList<LatLng> polylinePoints;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) g()
                .a(R.id.map);
        mapFragment.a((c_2) this);
        // These empty lists stand when there are no extras. When extras exist, both lists are
        // replaced by the "marker_points" and "polyline_points" values.
        markerPoints = new ArrayList<BarcodeData>();
        polylinePoints = new ArrayList<LatLng>();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            markerPoints = (ArrayList<BarcodeData>)bundle.getSerializable("marker_points");
            polylinePoints = bundle.getParcelableArrayList("polyline_points");
        }
    }

    @Override
    public void a(c.b.a.b.j.a_2 googleMap) {
        this.googleMap = googleMap;
        // One bubble view is reused for every marker. Only its text changes per iteration, and
        // each draw goes into a new bitmap.
        c.b.e.a.e.b_2 bubble = new c.b.e.a.e.b_2(this);

        bubble.a(Color.parseColor("#0787DE"));
        bubble.a(bubble.a, R.style.MarkerText);

        for (BarcodeData marker : markerPoints) {

            e_2 markerOptions = new e_2();

            String label = marker.label;
            TextView textView = bubble.d;
            if (textView != null) {
                textView.setText(label);
            }

            // Render the bubble view into a bitmap, honouring its rotation.
            int measureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
            // A spec of 0 is UNSPECIFIED with size 0, so the view measures to its natural content
            // size.
            bubble.b.measure(measureSpec, measureSpec);
            int measuredWidth = bubble.b.getMeasuredWidth();
            int measuredHeight = bubble.b.getMeasuredHeight();
            bubble.b.layout(0, 0, measuredWidth, measuredHeight);
            int rotation = bubble.e;
            // Rotations 1 and 3 are quarter turns, so the bitmap swaps sides: a 120x40 bubble
            // becomes a 40x120 bitmap.
            if (rotation == 1 || rotation == 3) {
                measuredHeight = bubble.b.getMeasuredWidth();
                measuredWidth = bubble.b.getMeasuredHeight();
            }
            final Bitmap bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888);
            // Clear the bitmap to transparent so only the drawn bubble shows on the map.
            bitmap.eraseColor(0);
            Canvas canvas = new Canvas(bitmap);
            // After the swap, translating by the bitmap width and then rotating 90 degrees keeps
            // the drawing inside the bitmap. Rotation 3 does the same along the height.
            if (rotation == 1) {
                canvas.translate(measuredWidth, 0.0F);
                canvas.rotate(90.0F);
            } else if (rotation == 2) {
                canvas.rotate(180.0F, measuredWidth / 2, measuredHeight / 2);
            } else if (rotation == 3) {
                canvas.translate(0.0F, measuredHeight);
                canvas.rotate(270.0F);
            }
            bubble.b.draw(canvas);

            c.b.a.b.j.f.a_2 bitmapDescriptor;
            try {
                f_2 descriptorFactory = q.h;
                // Throws with this message if the descriptor factory is not yet set. The reply
                // Parcel is recycled once its binder has been read.
                q.a((Object) descriptorFactory, (Object) "IBitmapDescriptorFactory is not initialized");
                c.b.a.b.i.h.a_2 factoryProxy = (h_2) descriptorFactory;
                Parcel data = factoryProxy.a();
                c.b.a.b.i.h.e_2.a(data, bitmap);
                Parcel reply = factoryProxy.a(6, data);
                c.b.a.b.f.b_2 wrapper = c.b.a.b.f.b_2.a_2.a(reply.readStrongBinder());
                reply.recycle();
                bitmapDescriptor = new c.b.a.b.j.f.a_2(wrapper);
            } catch (RemoteException e) {
                // Every remote call in this method rethrows RemoteException wrapped in j, so
                // failures surface unchecked.
                throw new j(e);
            }
            markerOptions.e = bitmapDescriptor;

            // posX is used as latitude and posY as longitude.
            LatLng latLng = new LatLng(marker.posX, marker.posY);
            markerOptions.b = latLng;
            markerOptions.c_4 = marker.hint;

            // Anchor the marker at the bubble's anchor point, adjusted for the bubble's rotation.
            markerOptions.f = bubble.a(bubble.f, bubble.g);
            markerOptions.g = bubble.a(bubble.g, bubble.f);

            googleMap.a(markerOptions);
        }

        c.b.a.b.j.f.h_2 polylineOptions = new c.b.a.b.j.f.h_2();
        polylineOptions.h = true;
        // The polyline is added first. Points and styling are then pushed to its delegate one call
        // at a time, each call with a fresh Parcel.
        g_2 polyline = googleMap.a(polylineOptions);

        ArrayList<LatLng> points = this.polylinePoints;
        try {
            c.b.a.b.i.h.a_2 delegate = (c.b.a.b.i.h.c_2) polyline.a;
            Parcel data = delegate.a();
            data.writeTypedList(points);
            delegate.b(3, data);
        } catch (RemoteException e) {
            throw new j(e);
        }

        try {
            c.b.a.b.i.h.l polylineDelegate = polyline.a;
            c.b.a.b.f.c_2 tag = new c.b.a.b.f.c_2<>("A");
            c.b.a.b.i.h.a_2 delegate = (c.b.a.b.i.h.c_2) polylineDelegate;
            Parcel data = delegate.a();
            c.b.a.b.i.h.e_2.a(data, tag);
            delegate.b(27, data);
        } catch (RemoteException e) {
            throw new j(e);
        }

        i_2 securedCap = null;
        // A null value becomes "" so the switch on a String never throws NullPointerException. Any
        // value other than "A" or "B" leaves the cap unset.
        switch (polyline.a() == null ? "" : polyline.a().toString()) {
            case "A":
                securedCap = new i_2();
                break;
            case "B":
                securedCap = new i_2();
                break;
            default:
                break;
        }

        if (securedCap != null) {
            polyline.a(securedCap);
        }

        i_2 endCap = new i_2();
        q.a((Object) endCap, (Object) "endCap must not be null");
        try {
            c.b.a.b.i.h.a_2 delegate = (c.b.a.b.i.h.c_2) polyline.a;
            Parcel data = delegate.a();
            c.b.a.b.i.h.e_2.a(data, endCap);
            delegate.b(21, data);
        } catch (RemoteException e) {
            throw new j(e);
        }

        try {
            c.b.a.b.i.h.a_2 delegate = (c.b.a.b.i.h.c_2) polyline.a;
            Parcel data = delegate.a();
            data.writeFloat(12.0F);
            delegate.b(5, data);
        } catch (RemoteException e) {
            throw new j(e);
        }

        int color = b.i.f.a_2.a(this, R.color.colorPrimary);
        try {
            c.b.a.b.i.h.a_2 delegate = (c.b.a.b.i.h.c_2) polyline.a;
            Parcel data = delegate.a();
            data.writeInt(color);
            delegate.b(7, data);
        } catch (RemoteException e) {
            throw new j(e);
        }

        try {
            c.b.a.b.i.h.a_2 delegate = (c.b.a.b.i.h.c_2) polyline.a;
            Parcel data = delegate.a();
            data.writeInt(2);
            delegate.b(23, data);
        } catch (RemoteException e) {
            throw new j(e);
        }

        // Move the camera to the first polyline point at zoom level 15.
        if(polylinePoints.size() > 0) {
            // The size check guards get(0). With no points the camera keeps its default position.
            LatLng firstPoint = polylinePoints.get(0);
            c.b.a.b.f.b_2 update;
            try {
                c.b.a.b.j.e.a_2 cameraFactory = q.g_4;
                q.a((Object) cameraFactory, (Object) "CameraUpdateFactory is not initialized");
                c.b.a.b.i.h.a_2 factoryProxy = (c.b.a.b.j.e.g_2) cameraFactory;
                Parcel data = factoryProxy.a();
                c.b.a.b.i.h.e_2.a(data, firstPoint);
                data.writeFloat(15.0F);
                Parcel reply = factoryProxy.a(9, data);
                update = c.b.a.b.f.b_2.a_2.a(reply.readStrongBinder());
                reply.recycle();
                // A null update fails here, before it reaches the map.
                q.a(update);
            } catch (RemoteException e) {
                throw new j(e);
            }
            try {
                c.b.a.b.i.h.a_2 mapDelegate = (c.b.a.b.j.e.l) googleMap.a;
                Parcel data = mapDelegate.a();
                c.b.a.b.i.h.e_2.a(data, update);
                mapDelegate.b(4, data);
            } catch (RemoteException e) {
                throw new j(e);
            }
        }
    }
}
