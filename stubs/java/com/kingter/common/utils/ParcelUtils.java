// Stand-in for the ParcelUtils of the outside utility library com.kingter.common.utils (no
// registry serves it): writes and reads a String that may be null, in the same order.
package com.kingter.common.utils;

import android.os.Parcel;

public class ParcelUtils {

    public static void writeStringToParcel(Parcel dest, String value) {
        dest.writeString(value);
    }

    public static String readStringFromParcel(Parcel in) {
        return in.readString();
    }
}
