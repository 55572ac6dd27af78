// Stand-in for the Google Maps SDK's map fragment: a plain view of the map, its markers drawn as
// dots around the camera's target; dragging it moves the camera, as a finger moves a map.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        // Answers on the next main-loop pass even before this fragment has a view; the real
        // fragment waits until its map exists.
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new MapView(inflater.getContext(), map);
    }

    static final class MapView extends View {
        private final GoogleMap map;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float lastX, lastY;
        private boolean dragging;

        MapView(Context context, GoogleMap map) {
            super(context);
            this.map = map;
            setBackgroundColor(Color.rgb(200, 230, 201));
            paint.setColor(Color.rgb(198, 40, 40));
            map.changeListeners.add(this::invalidate);
        }

        /** Screen pixels per degree at the camera's zoom, as on a 256-pixel world tile. */
        private double pixelsPerDegree() {
            return 256 * Math.pow(2, map.getCameraPosition().zoom) / 360;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            LatLng centre = map.getCameraPosition().target;
            for (Marker marker : map.getMarkers()) {
                float x = (float) (getWidth() / 2.0 + (marker.getPosition().longitude - centre.longitude) * pixelsPerDegree());
                // Latitude maps to pixels linearly here; the real map uses Web Mercator, which
                // stretches latitudes away from the equator.
                float y = (float) (getHeight() / 2.0 - (marker.getPosition().latitude - centre.latitude) * pixelsPerDegree());
                canvas.drawCircle(x, y, 12, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only one-finger panning is handled; the real map also zooms, tilts and rotates by
            // gesture.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getX();
                    lastY = event.getY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!dragging) {
                        dragging = true;
                        map.gestureStarted();
                    }
                    CameraPosition camera = map.getCameraPosition();
                    double scale = pixelsPerDegree();
                    LatLng target = new LatLng(camera.target.latitude + (event.getY() - lastY) / scale,
                            camera.target.longitude - (event.getX() - lastX) / scale);
                    map.moveCamera(CameraUpdateFactory.newLatLng(target));
                    lastX = event.getX();
                    lastY = event.getY();
                    return true;
                default:
                    dragging = false;
                    return true;
            }
        }
    }
}
