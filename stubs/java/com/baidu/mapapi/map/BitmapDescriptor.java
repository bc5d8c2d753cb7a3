// Stand-in for a marker image of the outside map SDK com.baidu.mapapi (no registry serves it):
// the drawable resource it names.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public void recycle() {
        resourceId = 0;
    }
}
