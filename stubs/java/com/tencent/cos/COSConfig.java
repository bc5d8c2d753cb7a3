// Stand-in for the settings of the outside cloud-storage SDK com.tencent.cos (no registry serves
// it): the region is taken but means nothing, as the stand-in stores files on the device.
package com.tencent.cos;

public class COSConfig {

    public void setEndPoint(String endPoint) {
    }
}
