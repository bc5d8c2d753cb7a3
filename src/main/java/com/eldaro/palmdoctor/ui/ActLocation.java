/*
 * Shows one target place on a Baidu map with a marker, and also draws the device's own position.
 * The target comes from the LATITUDE, LONGITUDE and ADDRESS intent extras. initMap must run before
 * showTargetLocation, because the latter uses baiduMap. A LocationClient asks for a fix every 3
 * seconds, and LocationReceiver pushes each fix into the map's location layer. onDestroy stops the
 * client before tearing the map down.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.cyrilix.utils.EmptyUtils;
import com.eldaro.palmdoctor.R;

public class ActLocation extends BaseActivity {

    private TextView addressView, timeView;

    private MapView mapView;
    private BaiduMap baiduMap;
    private LocationReceiver locationReceiver = new LocationReceiver();
    private LocationClient locationClient;
    /**
     * True until the first fix arrives; only that fix is stored in firstLocation.
     */
    private boolean firstFix = true;
    private MyLocationConfiguration.LocationMode locationMode;
    private LatLng firstLocation;
    private LatLng targetLocation;
    private Marker marker;
    BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.store_place_flag);

    RoutePlanSearch routeSearch = null;

    public class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mapView == null)
                return;
            // Direction is a fixed 100 rather than taken from the fix, while accuracy uses the fix
            // radius.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            baiduMap.setMyLocationData(locData);
            if (firstFix) {
                firstFix = false;
                LatLng latLng = new LatLng(location.getLatitude(),
                        location.getLongitude());
                firstLocation = latLng;
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_location);

        initMap();

        showTargetLocation();
    }

    private void showTargetLocation() {
        TextView titleView = (TextView) findViewById(R.id.tv_action_bar_title);
        titleView.setText("位置");

        addressView = (TextView) findViewById(R.id.tv_addr);
        timeView = (TextView) findViewById(R.id.tv_time);

        // Missing coordinates default to 0.0, which puts the target at latitude 0, longitude 0.
        double lat = getIntent().getDoubleExtra("LATITUDE", 0.0);
        double lng = getIntent().getDoubleExtra("LONGITUDE", 0.0);
        String addr = getIntent().getStringExtra("ADDRESS");
        // A non-empty address replaces the "位置" title.
        if (!EmptyUtils.isEmpty(addr)) {
            titleView.setText(addr);
        }

        targetLocation = new LatLng(lat, lng);
        MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(targetLocation);
        baiduMap.animateMapStatus(status);

        addMarker();
    }

    private void initMap() {
        mapView = (MapView) findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();

        mapView.showZoomControls(false);
        mapView.showScaleControl(false);
        // Zoom 20 is applied here. showTargetLocation later moves only the centre, so this zoom
        // level stays.
        MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(20.0f).build());
        baiduMap.setMapStatus(u);
        // 开启定位图层
        baiduMap.setMyLocationEnabled(true);
        // 定位初始化
        locationMode = MyLocationConfiguration.LocationMode.NORMAL;
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(locationReceiver);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // bd09ll asks for Baidu coordinates, matching the map, and a scan span of 3000 ms asks for
        // a fix every 3 seconds.
        option.setCoorType("bd09ll");
        option.setScanSpan(3000);
        locationClient.setLocOption(option);
        locationClient.start();

    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Updates and the location layer stop before the map is destroyed. Setting mapView to null
        // then makes LocationReceiver's null check drop any later callback.
        locationClient.stop();
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mapView = null;
        super.onDestroy();

        // The marker bitmap is released last, after the map that showed it is gone.
        markerIcon.recycle();
    }

    private void addMarker() {
        // zIndex 9 sets the marker's drawing order among the overlays, and draggable(false) keeps
        // it fixed at the target.
        MarkerOptions options = new MarkerOptions().position(targetLocation).icon(markerIcon).zIndex(9).draggable(false);
        // 在地图上添加Marker，并显示
        marker = (Marker) baiduMap.addOverlay(options);
    }

}
