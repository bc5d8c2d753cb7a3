// Stand-in for a place of the outside map SDK com.baidu.mapapi (no registry serves it).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String address;
    public LatLng location;
}
