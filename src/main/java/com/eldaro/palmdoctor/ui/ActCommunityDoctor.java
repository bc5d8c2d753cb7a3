/*
 * Lists one hospital's doctors of a single type, 20 per page, and lets the user open a doctor's
 * details or submit the selected doctors to a request screen. The hospital, doctor type and source
 * come from the launching intent under OBJECT, TYPE and SOURCE. page is advanced while each
 * request is built, so when a reply arrives page == 2 means the first page was just asked for, and
 * only then is the list cleared. Selection state lives on each DoctorBean; countSelected and
 * joinSelectedIds read it from doctors.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyrilix.adapter.DoctorListAdapter;
import com.cyrilix.beans.SimpleResp;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.DoctorBean;
import com.eldaro.palmdoctor.beans.DoctorFindListByPageResp;
import com.eldaro.palmdoctor.beans.HospitalBean;

import java.util.ArrayList;
import java.util.List;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * 医院的医生列表界面
 */
public class ActCommunityDoctor extends BaseActivity {

    /**
     * 页面标识
     */
    private final String tag = "ActCommunityDoctor";

    PullToRefreshListView listView;
    DoctorListAdapter adapter;

    /**
     * Backing list of the adapter; replaced on a first-page reply and appended to on later pages.
     */
    List<DoctorBean> doctors = new ArrayList<DoctorBean>();
    private HospitalBean hospital;
    /**
     * From the TYPE extra, default 0; sent as a filter, given to the adapter and used by
     * submitSelection to choose the next screen.
     */
    int doctorType;
    Button commitButton;
    LinearLayout commitLayout;
    //来源
    private int source;

    //分页
    private int page = 1;
    //总条数
    int totalCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_community_doctor);

        // OBJECT must hold the hospital: initViews calls getName on it and loadDoctors calls
        // getId.
        hospital = getIntent().getParcelableExtra("OBJECT");
        doctorType = getIntent().getIntExtra("TYPE", 0);
        source = getIntent().getIntExtra("SOURCE", 0);

        initViews();
        loadDoctors();
    }

    /**
     * 初始化相关UI组件
     */
    private void initViews() {
        TextView titleView = (TextView) findViewById(R.id.tv_action_bar_title);
        titleView.setText(hospital.getName());

        commitButton = (Button) findViewById(R.id.btn_commit);
        commitLayout = (LinearLayout) findViewById(R.id.ll_commit);

        listView = (PullToRefreshListView) findViewById(R.id.lv_data);
        // The adapter is also given doctorType and a multi-select row layout.
        adapter = new DoctorListAdapter(this, doctors, R.layout.list_row_doctor_multi_select, doctorType);
        listView.setAdapter(adapter);

        // Refresh and last-row-visible events go to listener classes given this activity.
        listView.setOnRefreshListener(new CommunityRefreshListener(this));

        listView.setOnLastItemVisibleListener(new CommunityLastItemListener(this));

        listView.getRefreshableView().setOnItemClickListener(new DoctorItemClickListener(this));
    }

    //重新加载第一页
    protected void reloadFirstPage() {
        // Resetting page to 1 makes the reply arrive with page at 2, which is the case that clears
        // old rows; the commit bar is hidden as well.
        page = 1;
        loadDoctors();

        commitLayout.setVisibility(View.GONE);
    }

    /**
     * Counts doctors whose isSelected flag is set; 0 when none are selected or the list is empty.
     */
    final int countSelected() {
        int selected = 0;
        for (DoctorBean d : doctors) {
            if (d.getIsSelected()) {
                selected++;
            }
        }

        return selected;
    }

    /**
     * 所有OnClick的回调控制
     *
     * @param v
     */
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.btn_detail: {
                // The button's tag is read as an Integer index into doctors.
                int position = (Integer) v.getTag();
                openDetail(doctors.get(position));
                break;
            }
            case R.id.btn_commit: {
                // With any source other than 1 the commit button does nothing.
                if (source == 1) {
                    submitSelection();
                }

                break;
            }
            default:
                break;
        }
    }

    /**
     * Passes the doctor's id and price plus this screen's type and source to ActDoctorDetail.
     */
    final void openDetail(DoctorBean doctor){
        jumpintent.setClass(this, ActDoctorDetail.class);
        jumpintent.putExtra("ID", doctor.getId()); //医生ID
        jumpintent.putExtra("TYPE", doctorType);
        jumpintent.putExtra("PRICE", doctor.getPrice());
        jumpintent.putExtra("SOURCE", source);
        this.startActivity(jumpintent);
    }


    //返回所选医生主键ID列表
    private String joinSelectedIds() {
        // A comma goes before every id except the first, so selected ids 5, 8 and 13 give
        // "5,8,13"; with none selected the result is empty.
        StringBuilder b = new StringBuilder();
        int count = 0;
        for (DoctorBean d : doctors) {
            if (d.getIsSelected()) {
                if (count > 0)
                    b.append(",");
                b.append(d.getId());

                count++;
            }
        }

        return b.toString();
    }

    // 按医生类型跳转到下一步界面，并带上所选医生
    private void submitSelection() {
        String selectedIds = joinSelectedIds();

        // Type 1 opens ActRequestDoorService, types 3 and 6 open ActRequestNetVisit, and any other
        // type starts nothing; each passes the joined ids, the type and SOURCE 1.
        switch (doctorType) {
            case 1: {
                jumpintent.setClass(this, ActRequestDoorService.class);
                jumpintent.putExtra("DOCTOR_IDS", String.valueOf(selectedIds));
                jumpintent.putExtra("TYPE", doctorType);
                jumpintent.putExtra("SOURCE", 1);
                this.startActivity(jumpintent);
                break;
            }
            case 3: {
                jumpintent.setClass(this, ActRequestNetVisit.class);
                jumpintent.putExtra("DOCTOR_IDS", String.valueOf(selectedIds));
                jumpintent.putExtra("TYPE", doctorType);
                jumpintent.putExtra("SOURCE", 1);
                this.startActivity(jumpintent);
                break;
            }
            case 6: {
                jumpintent.setClass(this, ActRequestNetVisit.class);
                jumpintent.putExtra("DOCTOR_IDS", String.valueOf(selectedIds));
                jumpintent.putExtra("TYPE", doctorType);
                jumpintent.putExtra("SOURCE", 1);
                this.startActivity(jumpintent);
                break;
            }
            default:
        }
    }


    final void loadDoctors() {
        if (appContext.isNetworkConnected()) {

            showProgressDialog("操作中，请稍候...", false);
            isHttping = true;

            MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
            params.add("doctorType", String.valueOf(doctorType));
            params.add("hospitalIds", String.valueOf(hospital.getId()));

            //分页信息
            params.add("page", String.valueOf(page++));
            params.add("rows", String.valueOf(20));

            postDoctorList(handler, params);
        } else {
            Toast.makeText(ActCommunityDoctor.this,
                    this.getResources().getString(R.string.net_unavailable_txt),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void postDoctorList(final Handler mHandler, final MultiValueMap<String, String> params) {
        new Thread(new DoctorListLoader(this, mHandler, params)).start();
    }

    @Override
    public void handleMsg(Message msg) {
        if (msg.what == 51) {
            // 医生列表
            isHttping = false;
            dimissProDialog();

            DoctorFindListByPageResp resp = (DoctorFindListByPageResp) msg.obj;
            totalCount = resp.getTotalCount();

            // After the first request page is 2, so that reply replaces the list; replies to later
            // pages find page at 3 or more and append.
            if (page == 2) {
                doctors.clear();
            }
            doctors.addAll(resp.getDatas());
            adapter.notifyDataSetChanged();

            // An empty first page means the hospital has no doctors of this type.
            if (page == 2 && doctors.size() == 0) {
                showCenterToast("暂无医生数据，请返回上一页");
            }

        }
        else if (msg.what == 101) {
            // what 101 shows a fixed success text through BaseActivity's showDialog, passing
            // doctorType.
            isHttping = false;
            dimissProDialog();

            SimpleResp resp = (SimpleResp) msg.obj;
            showDialog("系统提示",
                    "发布成功，请耐心等待专家接单",
                    true, doctorType);
        }
        else {
            super.handleMsg(msg);
        }
    }
}
