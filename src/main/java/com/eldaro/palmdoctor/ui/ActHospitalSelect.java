/*
 * Walks the user through four lists in turn (province, then city, then area, then hospital) and
 * returns the chosen hospital to the caller. Each load method starts a background task with the
 * shared handler. The reply comes back as a message that handleMsg sorts by its what code.
 * handleMsg copies the reply into that level's list, mirrors it into currentItems and, except for
 * the first province list, raises selectionLevel. The adapter is built on currentItems, so
 * refilling that list is how the screen changes level, and onBackPressed refills it from the
 * cached list one level up. The selected* fields must be set before the load method that reads
 * them runs.
 */
package com.eldaro.palmdoctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cyrilix.adapter.BasicDataAdapter;
import com.cyrilix.utils.ProjectUtils;
import com.cyrilix.utils.SharedPrefs;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.BasicDataBean;
import com.eldaro.palmdoctor.beans.GetCityListResp;
import com.eldaro.palmdoctor.beans.GetCountryListResp;
import com.eldaro.palmdoctor.beans.GetHospitalListResp;
import com.eldaro.palmdoctor.beans.GetProvinceListResp;
import com.eldaro.palmdoctor.beans.ReqSearchHospital;

import java.util.ArrayList;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class ActHospitalSelect extends BaseActivity {

    final private String tag = "ActHospitalSelect";

    private TextView titleView;
    private ListView listView;

    private BasicDataAdapter adapter;

    /**
     * The item picked at each level. loadCities, loadCountries and loadHospitals read the first
     * three, so those must be filled in before the calls. selectedHospital is what returnResult
     * sends back.
     */
    BasicDataBean selectedProvince, selectedCity, selectedCountry, selectedHospital;

    /**
     * Index of the list now on screen. It is raised only after a city, area or hospital reply has
     * been handled, so it never runs ahead of the data shown.
     */
    int selectionLevel;         // 0 : province; 1 : city; 2 : country; 3: hospital

    /**
     * Backing list of the adapter. It is cleared and refilled in place, and each refill is
     * followed by notifyDataSetChanged.
     */
    ArrayList<BasicDataBean> currentItems = new ArrayList<BasicDataBean>();

    /**
     * The last reply for each level, kept so that going back can show a level again without a new
     * request.
     */
    private ArrayList<BasicDataBean> provinces = new ArrayList<BasicDataBean>();
    private ArrayList<BasicDataBean> cities = new ArrayList<BasicDataBean>();
    private ArrayList<BasicDataBean> countries = new ArrayList<BasicDataBean>();
    private ArrayList<BasicDataBean> hospitals = new ArrayList<BasicDataBean>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_area_select);

        initViews();

        // Starts at the province level. The province reply does not change selectionLevel, so it
        // stays 0 until a city list arrives.
        selectionLevel = 0;
        loadProvinces();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_action_bar_title);
        titleView.setText("选择省份");

        listView = (ListView) findViewById(R.id.lv_data);
        adapter = new BasicDataAdapter(this, currentItems, R.layout.list_row_simple_name);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new HospitalSelectLevelClickListener(this));
    }

    /**
     * Returns selectedHospital under the "OBJECT" extra with RESULT_OK and closes the screen. If
     * no hospital was picked, the extra carries null.
     */
    protected void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("OBJECT", selectedHospital);

        this.setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // At the top level the default back handling runs. None of the branches below match 0, so
        // nothing else happens.
        if (selectionLevel == 0) {
            super.onBackPressed();
        }
        // Each deeper level shows the cached list one level up again and lowers selectionLevel
        // without a new request. For example, at level 3 (hospitals) back shows the areas and sets
        // level 2.
        if (selectionLevel == 1) {
            titleView.setText("选择省份");
            currentItems.clear();
            currentItems.addAll(provinces);
            adapter.notifyDataSetChanged();
            selectionLevel--;
        } else if (selectionLevel == 2) {
            currentItems.clear();
            currentItems.addAll(cities);
            adapter.notifyDataSetChanged();
            selectionLevel--;
        } else if (selectionLevel == 3) {
            currentItems.clear();
            currentItems.addAll(countries);
            adapter.notifyDataSetChanged();
            selectionLevel--;
        }
    }

    public void doClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    /**
     * Asks for the cities of selectedProvince by its id under "provinceId". With no province
     * selected it does nothing, and without a network it only shows a toast. isHttping stays true
     * until the city reply is handled.
     */
    final void loadCities() {
        if (appContext.isNetworkConnected()) {
            if (selectedProvince != null) {
                showProgressDialog("操作中，请稍候...", false);
                isHttping = true;

                MultiValueMap<String, String> map = new LinkedMultiValueMap<String, String>();
                map.add("provinceId", String.valueOf(selectedProvince.getId()));
                sendCityRequest(handler, map);
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
        }
    }

    private void sendCityRequest(Handler hdl, MultiValueMap<String, String> map) {
        new Thread(new CityListTask2(this, hdl, map)).start();
    }

    /**
     * Same pattern as loadCities, keyed by the selected city's id under "cityId". The reply
     * arrives as what 37.
     */
    final void loadCountries() {
        if (appContext.isNetworkConnected()) {
            if (selectedCity != null) {
                showProgressDialog("操作中，请稍候...", false);
                isHttping = true;

                MultiValueMap<String, String> map = new LinkedMultiValueMap<String, String>();
                map.add("cityId", String.valueOf(selectedCity.getId()));
                sendCountryRequest(handler, map);
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
        }
    }

    private void sendCountryRequest(Handler hdl, MultiValueMap<String, String> map) {
        new Thread(new CountryListTask2(this, hdl, map)).start();
    }

    /**
     * Asks for the full province list. The request carries no parameters, and the reply arrives as
     * what 41.
     */
    private void loadProvinces() {
        if (appContext.isNetworkConnected()) {
            showProgressDialog("操作中，请稍候...", false);
            isHttping = true;

            LinkedMultiValueMap<String, String> map = new LinkedMultiValueMap<String, String>();
            sendProvinceRequest(handler, map);
        } else {
            Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
        }
    }

    private void sendProvinceRequest(Handler hdl, MultiValueMap<String, String> map) {
        new Thread(new ProvinceListTask(this, hdl, map)).start();
    }

    @Override
    public void handleMsg(Message msg) {
        int what = msg.what;

        // Reply codes: 36 cities, 37 areas, 41 provinces and 61 hospitals. Any other code goes to
        // the base class.
        if (msg.what == 36) {            // city list loaded
            isHttping = false;
            dimissProDialog();

            GetCityListResp resp = (GetCityListResp) msg.obj;

            cities.clear();
            cities.addAll(resp.getDatas());

            // The server's entityId is copied into id, so later requests and comparisons can rely
            // on getId.
            for (BasicDataBean bean : cities) {
                bean.setId(bean.getEntityId());
            }

            currentItems.clear();
            currentItems.addAll(cities);
            adapter.notifyDataSetChanged();

            titleView.setText("选择城市");

            selectionLevel++;
        } else if (msg.what == 37) {     // country list loaded
            isHttping = false;
            dimissProDialog();

            GetCountryListResp resp = (GetCountryListResp) msg.obj;

            countries.clear();
            countries.addAll(resp.getDatas());

            for (BasicDataBean bean : countries) {
                bean.setId(bean.getEntityId());
            }

            currentItems.clear();

            // A synthetic first entry named "全部" with id 0 is put ahead of the real areas. Picking
            // it sends area id 0 to the hospital search.
            BasicDataBean bean1 = new BasicDataBean();
            bean1.setId(0);
            bean1.setName("全部");
            countries.add(0, bean1);

            currentItems.addAll(countries);
            adapter.notifyDataSetChanged();

            titleView.setText("选择地区");

            selectionLevel++;
        } else if (msg.what == 41) {     // province list loaded
            isHttping = false;
            dimissProDialog();

            GetProvinceListResp resp = (GetProvinceListResp) msg.obj;

            provinces.clear();
            provinces.addAll(resp.getDatas());

            BasicDataBean defaultProvince = null;
            // The saved province id is read, with 430000 as the default given to SharedPrefs. The
            // matching province is moved to the top of the list; if none matches, the server order
            // is kept.
            int defaultProvinceId = SharedPrefs.getIntOrDefault("provinceId", 430000);
            for (BasicDataBean province : provinces) {
                province.setId(province.getEntityId());
                if (defaultProvinceId == province.getId()) {
                    defaultProvince = province;
                }
            }
            if (defaultProvince != null) {
                provinces.remove(defaultProvince);
                provinces.add(0, defaultProvince);
            }

            currentItems.clear();
            currentItems.addAll(provinces);

            adapter.notifyDataSetChanged();
        } else if (msg.what == 61) {     // hospital list loaded
            isHttping = false;
            dimissProDialog();

            // Hospital beans are shown as received. Unlike the other levels, their id is not taken
            // from entityId.
            GetHospitalListResp resp = (GetHospitalListResp) msg.obj;

            hospitals.clear();
            hospitals.addAll(resp.getDatas());

            currentItems.clear();
            currentItems.addAll(hospitals);
            adapter.notifyDataSetChanged();

            titleView.setText("选择医院");

            selectionLevel++;
        } else {
            super.handleMsg(msg);
        }
    }

    /**
     * Builds the hospital search from the three selected levels, so selectedProvince, selectedCity
     * and selectedCountry must all be non-null here. Page 1 with 10000 rows asks for the whole
     * result in one page. Gson turns the request into a single "params" form field.
     */
    final void loadHospitals() {
        if (appContext.isNetworkConnected()) {
            showProgressDialog("操作中，请稍候...", false);
            isHttping = true;

            ReqSearchHospital req = new ReqSearchHospital();
            req.setProvinceId(ProjectUtils.idToString((long) selectedProvince.getId()));
            req.setCityId(ProjectUtils.idToString((long) selectedCity.getId()));
            req.setCountryId(ProjectUtils.idToString((long) selectedCountry.getId()));
            req.setPage(1);
            req.setRows(10000);

            Gson gson = new Gson();
            MultiValueMap<String, String> map = new LinkedMultiValueMap<String, String>();
            map.add("params", gson.toJson(req));

            sendHospitalRequest(handler, map);
        } else {
            Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
        }
    }

    private void sendHospitalRequest(Handler hdl, MultiValueMap<String, String> map) {
        new Thread(new HospitalListTask2(this, hdl, map)).start();
    }

}
