// Stand-in for the route search of the outside map SDK com.baidu.mapapi (no registry serves it):
// the app only declares a field of this type.
package com.baidu.mapapi.search.route;

public class RoutePlanSearch {
}
