// Stand-in for the location listener of the outside location SDK com.baidu.location (no registry
// serves it).
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    void onConnectHotSpotMessage(String message, int status);
}
