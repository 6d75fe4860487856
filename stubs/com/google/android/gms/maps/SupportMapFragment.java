// Stand-in for the Google Maps SDK's SupportMapFragment: an empty view whose map is handed to each
// callback on the main thread once the view exists, as the real fragment does.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An empty layout, where the SDK puts its map view.
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        handler.post(this::deliver);
    }

    /**
     * No main-thread check here; the SDK throws when this is called off the main thread.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        pending.add(callback);
        if (getView() != null) {
            handler.post(this::deliver);
        }
    }

    private void deliver() {
        while (getView() != null && !pending.isEmpty()) {
            pending.remove(0).onMapReady(map);
        }
    }
}
