// Stand-in for the map of the outside map SDK com.baidu.mapapi (no registry serves it; map
// rendering can't run here). It keeps the centre, zoom, my-location data and overlays, and
// projects between points and view pixels around the centre (256 px per 360 degrees at zoom 0,
// doubling with each zoom level; north up).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private final MapView view;
    private LatLng target = new LatLng(0, 0);
    private float zoom = 12;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private final List<Overlay> overlays = new ArrayList<Overlay>();

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (update.zoom != null) {
            zoom = update.zoom;
        }
    }

    /** Moves at once: nothing is drawn, so there is nothing to animate. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        if (myLocationEnabled) {
            myLocationData = data;
        }
    }

    public MyLocationData getLocationData() {
        return myLocationData;
    }

    /** The overlays added, in order (the SDK lists markers through its bounds queries). */
    public List<Overlay> getOverlays() {
        return new ArrayList<Overlay>(overlays);
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.build();
        overlays.add(overlay);
        return overlay;
    }

    public Projection getProjection() {
        return new Projection();
    }

    public class Projection {
        /**
         * Degrees map linearly to pixels, not through the Mercator projection the SDK uses, so
         * north–south spacing does not widen away from the equator; at zoom 12 this gives 256 ×
         * 4096 / 360 ≈ 2912.7 px per degree.
         */
        private double pixelsPerDegree() {
            return 256 * Math.pow(2, zoom) / 360;
        }

        public LatLng fromScreenLocation(Point point) {
            double ppd = pixelsPerDegree();
            return new LatLng(target.latitude - (point.y - view.getHeight() / 2) / ppd,
                    target.longitude + (point.x - view.getWidth() / 2) / ppd);
        }

        public Point toScreenLocation(LatLng latLng) {
            double ppd = pixelsPerDegree();
            return new Point((int) Math.round(view.getWidth() / 2 + (latLng.longitude - target.longitude) * ppd),
                    (int) Math.round(view.getHeight() / 2 + (target.latitude - latLng.latitude) * ppd));
        }
    }
}
