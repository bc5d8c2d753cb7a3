// Stand-in for the outside map SDK com.baidu.mapapi (no registry serves it; map rendering can't
// run here). The stand-in map needs no set-up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
