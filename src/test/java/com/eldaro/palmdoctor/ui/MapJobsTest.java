/*
 * Exercises the location picker and the hospital map screen under Robolectric, with the location
 * fix and place search answered by the setup of AppTestBase. The picker test advances the main
 * looper so that the first fix and the centre point arrive before it searches, taps a result and
 * reads the picker's result intent. The hospital test sets the palmdoctor.location system property
 * for its fix and clears it in a finally block, so the fix never leaks into later tests.
 */
package com.eldaro.palmdoctor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.cyrilix.widget.LabelEditText;
import com.eldaro.palmdoctor.AppTestBase;
import com.eldaro.palmdoctor.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Maps (J99, J100), through the location and place-search stand-ins. */
public class MapJobsTest extends AppTestBase {

    /**
     * J99 (ActLocationSelect has no caller, so it is started as it is): after the first fix a
     * keyword search lists the nearby places of the stand-in's data file, nearest first; the tapped
     * place centres the map and names the location, and "send" returns its position and name.
     */
    @Test
    public void picksALocationOnTheMap() throws Exception {
        // setup runs the full create, start and resume cycle, so the picker begins asking for a
        // fix.
        ActLocationSelect pick = Robolectric.buildActivity(ActLocationSelect.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));   // first fix, then the centre point
        ((EditText) pick.findViewById(R.id.et_search)).setText("社区");
        pick.findViewById(R.id.btn_search).performClick();
        // Search results arrive asynchronously; the result list becomes visible while the setup
        // layout is hidden.
        waitUntil(() -> pick.poiListView.getVisibility() == View.VISIBLE);
        assertEquals("东华门社区卫生服务中心", pick.poiList.get(0).getName());   // 0.3 km from the fix
        assertEquals(View.GONE, pick.setupLayout.getVisibility());
        shadowOf(pick.poiListView).performItemClick(0);
        // Tapping a place hides the result list again, brings the setup layout back and fills the
        // location field with the place's name.
        assertEquals(View.VISIBLE, pick.setupLayout.getVisibility());
        assertEquals("东华门社区卫生服务中心", ((LabelEditText) pick.findViewById(R.id.et_location)).getEditTxt());
        shadowOf(Looper.getMainLooper()).idle();                        // laid out again before the next touch
        pick.findViewById(R.id.btn_commit).performClick();
        assertTrue(pick.isFinishing());
        Intent result = shadowOf(pick).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        // The returned position is compared with a tolerance of 0.0005 degrees on each axis.
        assertEquals(39.91783, result.getDoubleExtra("latitude", 0), 0.0005);
        assertEquals(116.40154, result.getDoubleExtra("longitude", 0), 0.0005);
        assertEquals("东华门社区卫生服务中心", result.getStringExtra("address"));
    }

    /** J99 rules: sending before the first fix, or searching with an empty box, is refused; no match lists nothing. */
    @Test
    public void sendingBeforeAFixOrSearchingNothingIsRefused() throws Exception {
        // Only create runs and the looper is not advanced, so no fix has arrived when send is
        // clicked.
        ActLocationSelect pick = Robolectric.buildActivity(ActLocationSelect.class).create().get();
        pick.findViewById(R.id.btn_commit).performClick();
        assertTrue(toastShown("定位未完成，请稍候发送"));
        pick.findViewById(R.id.btn_search).performClick();
        assertTrue(toastShown("请输入搜索内容"));
        ((EditText) pick.findViewById(R.id.et_search)).setText("没有这个地方");
        pick.findViewById(R.id.btn_search).performClick();
        // Lets the search reply be handled; a keyword with no match leaves the list empty and the
        // screen open.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pick.poiList.size());
        assertFalse(pick.isFinishing());
    }

    /**
     * J100: the community-hospital list (here in the patient service home, whose layout holds it)
     * lists the hospitals near the fix; a hospital's map button shows it with a marker, and the
     * map also shows the own position.
     */
    @Test
    public void showsAPlaceOnTheMap() throws Exception {
        System.setProperty("palmdoctor.location", "28.17,112.99");      // in Changsha, by 天心社区医院
        // The property is cleared in finally, so it is removed even when an assertion fails.
        try {
            showsTheNearestHospitalOnTheMap();
        } finally {
            System.clearProperty("palmdoctor.location");
        }
    }

    private void showsTheNearestHospitalOnTheMap() throws Exception {
        ActPatientServiceHome home = Robolectric.buildActivity(ActPatientServiceHome.class).setup().get();
        home.findViewById(R.id.rb_community_hospital).performClick();
        FragmentCommunityHospital hospitals = (FragmentCommunityHospital) ActPatientServiceHome.fragments[1];
        // The fragment fills its list asynchronously; two hospitals are expected near the fix.
        waitUntil(() -> hospitals.hospitals.size() == 2);
        ListView list = hospitals.listView.getRefreshableView();
        // Asks the adapter for the first data row directly, skipping header rows by their count,
        // so no layout pass is needed.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("天心社区医院", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        row.findViewById(R.id.btn_map).performClick();

        ActLocation map = next(ActLocation.class);
        assertEquals("天心社区医院", ((TextView) map.findViewById(R.id.tv_action_bar_title)).getText().toString());
        BaiduMap baiduMap = ((MapView) map.findViewById(R.id.bmapView)).getMap();
        LatLng marker = ((Marker) baiduMap.getOverlays().get(0)).getPosition();
        assertEquals(28.17, marker.latitude, 1e-9);
        // The marker sits at the hospital's longitude 112.98, one hundredth of a degree from the
        // fix at 112.99, which keeps it apart from the own position.
        assertEquals(112.98, marker.longitude, 1e-9);
        View mapView = map.findViewById(R.id.bmapView);
        // Projects the view's centre pixel back to a coordinate, showing that the map is centred
        // on the hospital's latitude.
        LatLng centre = baiduMap.getProjection().fromScreenLocation(new Point(mapView.getWidth() / 2, mapView.getHeight() / 2));
        assertEquals(28.17, centre.latitude, 1e-4);
        // The own position is set only after queued work runs, so the looper is idled before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(112.99, baiduMap.getLocationData().longitude, 1e-9);   // the own position from the fix
    }
}
