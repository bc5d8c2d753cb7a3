/*
 * Lets the user pick a first-level (major) department and then a second-level department, reusing
 * the area-select layout with a single ListView. The shared items list shows either the majors or
 * the departments cache, and level (0 or 1) records which; a departments reply raises level, and
 * Back at level 1 restores the cached majors. Loads run on worker threads given the activity's
 * handler, and handleMsg picks the reply by its what code. The picks are kept in major and
 * department and sent back by returnResult.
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
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.BasicDataBean;
import com.eldaro.palmdoctor.beans.GetDepartmentListResp;
import com.eldaro.palmdoctor.beans.GetMajorDepartmentResp;

import java.util.ArrayList;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * 选择医生科室的界面
 */
public class ActDepartmentSelect extends BaseActivity {

    /**
     * 页面标识
     */
    private final String tag = "ActDepartmentSelect";

    /**
     * 标题
     */
    private TextView titleView;
    private ListView listView;
    private BasicDataAdapter adapter;

    /**
     * Backing list of the adapter; changed in place and refreshed with notifyDataSetChanged.
     */
    ArrayList<BasicDataBean> items = new ArrayList<BasicDataBean>();
    private ArrayList<BasicDataBean> majors = new ArrayList<BasicDataBean>();
    private ArrayList<BasicDataBean> departments = new ArrayList<BasicDataBean>();

    /**
     * Package-private picks that returnResult sends as they stand.
     */
    BasicDataBean major;
    BasicDataBean department;
    /**
     * 0 while majors are shown, 1 while departments are shown.
     */
    int level;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The area-select layout is reused, so the same lv_data and title ids are looked up.
        setContentView(R.layout.act_area_select);

        initViews();

        level = 0;
        loadMajors();
    }

    /**
     * 初始化相关UI组件
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_action_bar_title);
        titleView.setText("选择一级科室");

        listView = (ListView) findViewById(R.id.lv_data);
        adapter = new BasicDataAdapter(this, items, R.layout.list_row_simple_name);
        listView.setAdapter(adapter);

        // Row taps go to DepartmentItemClickListener, which is given this activity.
        listView.setOnItemClickListener(new DepartmentItemClickListener(this));
    }

    /**
     * Sends the picks under MAJOR and DEPARTMENT with RESULT_OK and closes the screen.
     */
    protected void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("MAJOR", major);
        intent.putExtra("DEPARTMENT", department);
        setResult(RESULT_OK, intent);
        this.finish();
    }

    @Override
    public void onBackPressed() {
        // At level 0 default back handling finishes the screen, and the level 1 branch is skipped.
        if (level == 0) {
            super.onBackPressed();
        }

        if (level == 1) {
            titleView.setText("选择一级科室");
            items.clear();
            items.addAll(majors);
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
     * The major id comes in as an argument rather than from the major field, and is sent as
     * majorId.
     */
    final void loadDepartments(int majorId) {
        if (appContext.isNetworkConnected()) {
            showProgressDialog("操作中，请稍候...", false);
            isHttping = true;

            MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
            params.add("majorId", String.valueOf(majorId));

            postDepartments(handler, params);
        } else {
            Toast.makeText(ActDepartmentSelect.this,
                    this.getResources().getString(R.string.net_unavailable_txt),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void postDepartments(Handler mHandler, final MultiValueMap<String, String> params) {
        new Thread(new DepartmentListLoader(this, mHandler, params)).start();
    }


    /**
     * The majors request sends no parameters.
     */
    private void loadMajors() {
        if (appContext.isNetworkConnected()) {
            showProgressDialog("操作中，请稍候...", false);
            isHttping = true;

            MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
            postMajors(handler, params);
        } else {
            Toast.makeText(ActDepartmentSelect.this,
                    this.getResources().getString(R.string.net_unavailable_txt),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void postMajors(Handler mHandler, final MultiValueMap<String, String> params) {
        new Thread(new MajorDepartmentLoader(this, mHandler, params)).start();
    }

    @Override
    public void handleMsg(Message msg) {
        // what 38 carries a GetDepartmentListResp; its ids are used as received, with no entityId
        // rewrite.
        if (msg.what == 38) {
            isHttping = false;
            dimissProDialog();

            GetDepartmentListResp resp = (GetDepartmentListResp) msg.obj;
            departments.clear();
            departments.addAll(resp.getDatas());

            items.clear();
            items.addAll(departments);
            adapter.notifyDataSetChanged();

            titleView.setText("选择二级科室");
            // level rises only after departments arrive, so Back then returns to the majors.
            level++;

            // Scrolls to the top, since the same ListView may still be scrolled down the previous
            // list.
            listView.setSelection(0);
        }
        else if (msg.what == 40) {
            isHttping = false;
            dimissProDialog();

            GetMajorDepartmentResp resp = (GetMajorDepartmentResp) msg.obj;
            majors.clear();
            majors.addAll(resp.getDatas());

            items.clear();
            items.addAll(majors);
            adapter.notifyDataSetChanged();

            listView.setSelection(0);
        }
        else {
            super.handleMsg(msg);
        }
    }
}
