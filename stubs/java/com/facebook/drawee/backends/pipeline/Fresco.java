// Stand-in for Fresco of the outside image library com.facebook.drawee.backends.pipeline. The
// served AAR (1.13.0) can't run under Robolectric: with its dependencies declared as AARs by
// hand, Fresco.initialize fails in SoLoader.init, which needs the native library folder of an
// installed APK (NullPointerException in ApplicationSoSource). The app only calls initialize
// (images are shown through another loader), so this one does nothing.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {

    /**
     * Builds no image pipeline, unlike Fresco's initialize.
     */
    public static void initialize(Context context) {
    }
}
