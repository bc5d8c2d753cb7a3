// Stand-in for the image body of the outside chat SDK com.hyphenate (no registry serves it). The
// picture stays where it is on the device: the local path is all there is to show.
package com.hyphenate.chat;

import java.io.File;

public class EMImageMessageBody extends EMMessageBody {
    private final String localUrl;

    public EMImageMessageBody(File imageFile) {
        this.localUrl = imageFile.getAbsolutePath();
    }

    public String getLocalUrl() {
        return localUrl;
    }
}
