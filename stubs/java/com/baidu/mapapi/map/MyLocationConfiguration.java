// Stand-in for the my-location settings of the outside map SDK com.baidu.mapapi (no registry
// serves it): the app only names a mode.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

    public enum LocationMode { NORMAL }
}
