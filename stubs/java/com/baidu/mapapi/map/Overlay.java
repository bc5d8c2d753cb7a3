// Stand-in for an overlay of the outside map SDK com.baidu.mapapi (no registry serves it).
package com.baidu.mapapi.map;

public abstract class Overlay {
}
