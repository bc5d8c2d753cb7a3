// Stand-in for the map view of the outside map SDK com.baidu.mapapi (no registry serves it; map
// rendering can't run here): a plain View that draws nothing and holds the map's state.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** No controls are drawn. */
    public void showZoomControls(boolean show) {
    }

    /** No scale is drawn. */
    public void showScaleControl(boolean show) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /**
     * Frees nothing, unlike the SDK's, which releases the map's resources.
     */
    public void onDestroy() {
    }
}
