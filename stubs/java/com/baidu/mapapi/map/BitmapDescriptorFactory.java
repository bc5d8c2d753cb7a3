// Stand-in for the marker-image factory of the outside map SDK com.baidu.mapapi (no registry
// serves it).
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
