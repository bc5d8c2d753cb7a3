// Stand-in for a map state of the outside map SDK com.baidu.mapapi (no registry serves it): the
// zoom level (the centre is kept as it is).
package com.baidu.mapapi.map;

public class MapStatus {
    final float zoom;

    private MapStatus(float zoom) {
        this.zoom = zoom;
    }

    public static class Builder {
        private float zoom = 12;

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(zoom);
        }
    }
}
