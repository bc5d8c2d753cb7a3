// Stand-in for Fresco of the outside image library com.facebook.drawee.backends.pipeline. The
// served AAR can't be used here: its dependency POMs name AARs without a type, so they do not
// resolve, and its image pipeline loads native code. The app only calls initialize (images are
// shown through another loader), so this one does nothing.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {

    public static void initialize(Context context) {
    }
}
