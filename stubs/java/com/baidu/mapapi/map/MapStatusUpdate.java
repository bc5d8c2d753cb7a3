// Stand-in for a change of map state of the outside map SDK com.baidu.mapapi (no registry serves
// it): a new centre or a new zoom (null where unchanged).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
    final LatLng target;
    final Float zoom;

    MapStatusUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
