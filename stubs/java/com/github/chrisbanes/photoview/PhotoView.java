// Stand-in for PhotoView of the outside zoomable-image library com.github.chrisbanes.photoview
// (no registry serves it): the app only shows an image in it and listens for clicks, so it is a
// plain ImageView that fits the picture to the view.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Pinch and double-tap do not zoom, unlike PhotoView.
        setScaleType(ScaleType.FIT_CENTER);
    }
}
