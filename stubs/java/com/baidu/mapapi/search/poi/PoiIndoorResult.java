// Stand-in for an indoor place result of the outside map SDK com.baidu.mapapi (no registry serves
// it): the stand-in search never gives one.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
