/*
 * Lists the members of the union passed under "UNION" for selection, with no management controls.
 * Members are requested once on create, using the same network check, progress dialog and
 * background request as the detail screen. handleMsg replaces the list on code 45 and passes every
 * other code to BaseActivity. The refresh, last-item and click listeners each receive this
 * activity.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyrilix.adapter.DoctorUnionAdapter;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.DoctorUnionBean;
import com.eldaro.palmdoctor.beans.FindConjoinedTwinsMemberResp;
import com.eldaro.palmdoctor.beans.UnionBean;

import java.util.ArrayList;
import java.util.List;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * 医联体成员选择页面
 */
public class ActUnionMemberSelect extends BaseActivity {

    PullToRefreshListView listView;

    //参数
    private final String tag = ActUnionMemberSelect.class.getSimpleName();
    private UnionBean union;
    /**
     * Package-private so classes in this package can read the members. handleMsg clears and
     * refills this same list object, which the adapter was built with.
     */
    List<DoctorUnionBean> members = new ArrayList<DoctorUnionBean>();
    private DoctorUnionAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_union_member_select);
        // Must be set before loadMembers, which reads union's id for the request.
        union = getIntent().getParcelableExtra("UNION");
        initViews();
        loadMembers();
    }

    private void initViews() {
        TextView barTitle = (TextView) findViewById(R.id.tv_action_bar_title);
        barTitle.setText("选择医联体医生");

        listView = (PullToRefreshListView) findViewById(R.id.lv_data);
        // Unlike the detail screen, setManageable is never called here, so the adapter keeps its
        // default mode.
        adapter = new DoctorUnionAdapter(this, members, R.layout.list_row_union_doctor);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new UnionMemberSelectRefreshListener(this));
        listView.setOnLastItemVisibleListener(new UnionMemberSelectLastItemListener(this));
        listView.getRefreshableView().setOnItemClickListener(new UnionMemberSelectItemClickListener(this));
    }

    //读取数据
    final void loadMembers() {
        // Package-private and final. Without a network it only shows a toast and leaves the
        // current list unchanged.
        if (appContext.isNetworkConnected()) {
            showProgressDialog("操作中，请稍候...", false);
            isHttping = true;
            MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
            params.add("conjoinedTwinsId", String.valueOf(union.getId()));
            requestMembers(handler, params);
        } else {
            Toast.makeText(ActUnionMemberSelect.this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
        }
    }

    private void requestMembers(Handler handler, MultiValueMap<String, String> params) {
        new Thread(new UnionMemberSelectRequest(this, handler, params)).start(); // 开始线程发送请求
    }

    @Override
    public void handleMsg(Message msg) {
        int code = msg.what;
        // Code 45 swaps in the full response list and redraws. No count header is shown on this
        // screen.
        if (msg.what == 45) {//读取数据成功
            isHttping = false;
            dimissProDialog();

            FindConjoinedTwinsMemberResp response = (FindConjoinedTwinsMemberResp) msg.obj;
            members.clear();
            members.addAll(response.getDatas());
            adapter.notifyDataSetChanged();
        } else {
            super.handleMsg(msg);
        }
    }
}
