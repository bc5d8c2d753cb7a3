/*
 * Lets the user pick a province, then a city, then a county from lists fetched off the main
 * thread, and returns the picks to the caller. One ListView shows the shared items list, whose
 * contents are swapped for the provinces, cities or counties cache as level moves between 0, 1 and
 * 2. Each load method shows a progress dialog, sets isHttping and starts a loader thread given the
 * activity and its handler. handleMsg picks the reply by its what code, fills the matching cache,
 * copies it into items and, for cities and counties only, raises level. Back presses step level
 * down and redisplay the previous cache without a new request.
 */
package com.eldaro.palmdoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrilix.adapter.BasicDataAdapter;
import com.cyrilix.utils.SharedPrefs;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.BasicDataBean;
import com.eldaro.palmdoctor.beans.GetCityListResp;
import com.eldaro.palmdoctor.beans.GetCountryListResp;
import com.eldaro.palmdoctor.beans.GetProvinceListResp;

import java.util.ArrayList;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * 选择区镇的界面
 */
public class ActAreaSelect extends BaseActivity {

    /**
     * 页面标识
     */
    private final String tag = "ActAreaSelect";

    /**
     * 标题
     */
    private TextView titleView;
    private ListView listView;
    private BasicDataAdapter adapter;

    /**
     * Rows the adapter draws; the adapter was built on this very list, so it is changed in place
     * with clear and addAll and then notifyDataSetChanged, rather than replaced.
     */
    ArrayList<BasicDataBean> items = new ArrayList<BasicDataBean>();
    /**
     * Each level's last reply is cached so onBackPressed can show provinces or cities again
     * without refetching.
     */
    private ArrayList<BasicDataBean> provinces = new ArrayList<BasicDataBean>();
    private ArrayList<BasicDataBean> cities = new ArrayList<BasicDataBean>();
    private ArrayList<BasicDataBean> counties = new ArrayList<BasicDataBean>();

    /**
     * Current picks, package-private so other classes in this package can set them; returnResult
     * sends them as they stand, including any still null.
     */
    BasicDataBean province;
    BasicDataBean city;
    BasicDataBean county;
    /**
     * Depth of the list on screen: 0 provinces, 1 cities, 2 counties.
     */
    int level;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before setContentView adds content.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_area_select);

        initViews();

        // The list stays empty until the province reply reaches handleMsg.
        level = 0;
        loadProvinces();
    }

    /**
     * 初始化相关UI组件
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_action_bar_title);
        titleView.setText("选择省份");

        listView = (ListView) findViewById(R.id.lv_data);
        adapter = new BasicDataAdapter(this, items, R.layout.list_row_simple_name);
        listView.setAdapter(adapter);

        // Row taps go to AreaSelectItemClickListener, which is given this activity.
        listView.setOnItemClickListener(new AreaSelectItemClickListener(this));
    }

    /**
     * Puts the three picks under the extras keys PROVICE, CITY and COUNTY, marks the result
     * RESULT_OK and closes the screen.
     */
    protected void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("PROVICE", province);
        intent.putExtra("CITY", city);
        intent.putExtra("COUNTY", county);
        setResult(RESULT_OK, intent);
        this.finish();
    }

    @Override
    public void onBackPressed() {
        // At level 0 the default back handling finishes the screen; level stays 0, so neither
        // branch below runs.
        if (level == 0) {
            super.onBackPressed();
        }

        // Level 1 shows cities, so going back restores the cached provinces; level 2 shows
        // counties and goes back to the cached cities.
        if (level == 1) {
            titleView.setText("选择省份");
            items.clear();
            items.addAll(provinces);
            adapter.notifyDataSetChanged();
            level--;
        }
        else if (level == 2) {
            titleView.setText("选择城市");
            items.clear();
            items.addAll(cities);
            adapter.notifyDataSetChanged();
            level--;
        }
    }

    /**
     * 所有OnClick的回调控制
     *
     * @param v
     */
    public void doClick(View v) {
        // No view id has a case, so every click routed here is ignored.
        switch (v.getId()) {
            default:
                break;
        }
    }


    /**
     * With the network up but no province chosen, nothing happens, not even a toast; otherwise the
     * chosen province's id is sent as provinceId.
     */
    final void loadCities() {
        if(appContext.isNetworkConnected()) {
            if (province != null){
                showProgressDialog("操作中，请稍候...", false);
                isHttping = true;

                MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
                params.add("provinceId", String.valueOf(province.getId()));

                requestCities(handler, params);
            }
        }
        else{
            Toast.makeText(ActAreaSelect.this,
                    this.getResources().getString(R.string.net_unavailable_txt),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Every request runs on a new thread, so the UI thread never waits on the network.
     */
    private void requestCities(final Handler mHandler, final MultiValueMap<String, String> params) {
        new Thread(new CityListLoader(this, mHandler, params)).start();
    }


    /**
     * Same pattern as loadCities, keyed on city and sent as cityId.
     */
    final void loadCounties() {
        if(appContext.isNetworkConnected()) {
            if (city != null){
                showProgressDialog("操作中，请稍候...", false);
                isHttping = true;

                MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
                params.add("cityId", String.valueOf(city.getId()));

                requestCounties(handler, params);
            }
        }
        else{
            Toast.makeText(ActAreaSelect.this,
                    this.getResources().getString(R.string.net_unavailable_txt),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void requestCounties(final Handler mHandler, final MultiValueMap<String, String> params) {
        new Thread(new CountryListLoader(this, mHandler, params)).start();
    }


    /**
     * The province request carries no parameters.
     */
    private void loadProvinces() {
        if (appContext.isNetworkConnected()) {
            showProgressDialog("操作中，请稍候...", false);
            isHttping = true;

            MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
            requestProvinces(handler, params);
        } else {
            Toast.makeText(ActAreaSelect.this,
                    this.getResources().getString(R.string.net_unavailable_txt),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void requestProvinces(final Handler mHandler, final MultiValueMap<String, String> params) {
        new Thread(new ProvinceListLoader(this, mHandler, params)).start();
    }


    @Override
    public void handleMsg(Message msg) {
        // what 36 carries a GetCityListResp; the cities cache is replaced, not appended to.
        if (msg.what == 36) {
            isHttping = false;
            dimissProDialog();

            GetCityListResp resp = (GetCityListResp) msg.obj;
            cities.clear();
            cities.addAll(resp.getDatas());

            // Each row's id is overwritten with its entityId, so the getId that loadCities and
            // loadCounties send is the entity id.
            for (BasicDataBean city : cities) {
                city.setId(city.getEntityId());
            }

            items.clear();
            items.addAll(cities);
            adapter.notifyDataSetChanged();

            titleView.setText("选择城市");
            // level rises only once data arrives, so a request that never answers leaves the
            // screen at its old level.
            level++;
        }
        else if (msg.what == 37) {
            isHttping = false;
            dimissProDialog();

            GetCountryListResp resp = (GetCountryListResp) msg.obj;
            counties.clear();
            counties.addAll(resp.getDatas());

            // Counties get the same id rewrite as cities.
            for (BasicDataBean county : counties) {
                county.setId(county.getEntityId());
            }

            items.clear();
            items.addAll(counties);
            adapter.notifyDataSetChanged();

            titleView.setText("选择区县");
            level++;
        }
        else if (msg.what == 41) {
            isHttping = false;
            dimissProDialog();

            GetProvinceListResp resp = (GetProvinceListResp) msg.obj;
            provinces.clear();
            provinces.addAll(resp.getDatas());

            // 默认省份排到列表首位
            BasicDataBean defProvince = null;
            // The saved provinceId, or 430000 when none is saved, picks the province to put first;
            // the match runs after setId, so it compares against entityId.
            int provinceId = SharedPrefs.getIntOrDefault("provinceId", 430000);
            for (BasicDataBean d : provinces) {
                d.setId(d.getEntityId());

                if (provinceId == d.getId()) {
                    defProvince = d;
                }
            }

            // Removing and then inserting at 0 moves the match without duplicating it, e.g. [A, B,
            // C] with B matching becomes [B, A, C]; with no match the server order is kept.
            if (defProvince != null) {
                provinces.remove(defProvince);
                provinces.add(0, defProvince);
            }

            // The province reply leaves level unchanged, since onCreate already set it to 0.
            items.clear();
            items.addAll(provinces);
            adapter.notifyDataSetChanged();
        }
        else {
            // Codes not handled here go to BaseActivity.
            super.handleMsg(msg);
        }
    }
}
