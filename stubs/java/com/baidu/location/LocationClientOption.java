// Stand-in for the location options of the outside location SDK com.baidu.location (no registry
// serves it). Only the scan span changes what the stand-in client does; the rest are taken as
// the app gives them.
package com.baidu.location;

public class LocationClientOption {
    int scanSpan;

    /**
     * Ignored; the SDK uses GPS for fixes only when asked here.
     */
    public void setOpenGps(boolean openGps) {
    }

    /** The stand-in's positions are given in the map's own coordinates, whatever is asked. */
    public void setCoorType(String coorType) {
    }

    /** Milliseconds between fixes; under 1000 means one fix only. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    /** The stand-in gives no addresses. */
    public void setIsNeedAddress(boolean isNeedAddress) {
    }
}
