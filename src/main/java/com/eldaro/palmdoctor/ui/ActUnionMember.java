/*
 * Detail screen for one medical union, passed in under "UNION": it shows the union's name, expiry
 * date and member count, and a list of members loaded from the server. The visible controls depend
 * on the union's data: an admin role shows the management bar, and a union the user created allows
 * adding and removing members. Each member action opens a confirm dialog, records the target in
 * selectedDoctor, and ends in a request runnable started on a new thread. handleMsg reacts to
 * reply codes 45, 65, 16 and 23 by refreshing the list or showing the server message.
 */
package com.eldaro.palmdoctor.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyrilix.adapter.DoctorUnionAdapter;
import com.cyrilix.beans.SimpleResp;
import com.cyrilix.utils.DialogUtils;
import com.cyrilix.utils.ProjectUtils;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.DoctorUnionBean;
import com.eldaro.palmdoctor.beans.FindConjoinedTwinsMemberResp;
import com.eldaro.palmdoctor.beans.UnionBean;

import java.util.ArrayList;
import java.util.List;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * 医联体成员页面
 */
public class ActUnionMember extends BaseActivity {

    private TextView nameView;
    private TextView dateView;
    private TextView numberView;
    PullToRefreshListView listView;
    private FrameLayout commitLayout;
    private RelativeLayout manageLayout;
    private Button quitButton;
    private Button addButton;

    //参数
    private final String tag = ActUnionMember.class.getSimpleName();
    private UnionBean union;
    /**
     * The adapter is built with this same list object, so handleMsg clears and refills it in place
     * instead of replacing it.
     */
    private List<DoctorUnionBean> members = new ArrayList<DoctorUnionBean>();
    private DoctorUnionAdapter adapter;
    /**
     * Package-private and set just before a manage or remove dialog is shown, so code that runs
     * after the dialog closes can read which member was chosen.
     */
    DoctorUnionBean selectedDoctor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_union_member);
        // Must be read before initViews and loadMembers, since both dereference union.
        union = getIntent().getParcelableExtra("UNION");
        initViews();
        loadMembers();
    }

    private void initViews() {
        TextView barTitle = (TextView) findViewById(R.id.tv_action_bar_title);
        barTitle.setText("详细资料");

        nameView = (TextView) findViewById(R.id.tv_name);
        dateView = (TextView) findViewById(R.id.tv_date);
        numberView = (TextView) findViewById(R.id.tv_number);
        nameView.setText(union.getName());
        dateView.setText(String.format("到期日期：%s", union.getExpirationDate()));

        quitButton = (Button) findViewById(R.id.btn_quit);
        addButton = (Button) findViewById(R.id.btn_add);
        commitLayout = (FrameLayout) findViewById(R.id.fl_commit);
        manageLayout = (RelativeLayout) findViewById(R.id.rl_manage);
        Button removeButton = (Button) findViewById(R.id.btn_remove);
        // Exactly one of the two bottom bars is shown: the management bar for role 2, the plain
        // commit bar for any other role.
        if(union.getGroupRole() == 2) {//是管理员
            manageLayout.setVisibility(View.VISIBLE);
            commitLayout.setVisibility(View.GONE);
        } else {
            commitLayout.setVisibility(View.VISIBLE);
            manageLayout.setVisibility(View.GONE);
        }

        // The add and quit buttons are only made visible here, so otherwise they keep their
        // visibility from the layout. INVISIBLE hides the remove button while keeping its space.
        if(union.getIsMyCreated()) {//我创建的医联体
            addButton.setVisibility(View.VISIBLE);
            removeButton.setVisibility(View.VISIBLE);
        } else {//退出
            quitButton.setVisibility(View.VISIBLE);
            removeButton.setVisibility(View.INVISIBLE);
        }

        listView = (PullToRefreshListView) findViewById(R.id.lv_data);
        adapter = new DoctorUnionAdapter(this, members, R.layout.list_row_union_doctor);
        // Only the creator gets the per-row management controls.
        adapter.setManageable(union.getIsMyCreated());
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new UnionMemberRefreshListener(this));
        listView.setOnLastItemVisibleListener(new UnionMemberLastItemListener(this));
        listView.getRefreshableView().setOnItemClickListener(new UnionMemberItemClickListener(this));
    }

    /**
     * Button控件事件
     *
     * @param view
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.btn_remove: {//移除
                // Each press flips the adapter's delete mode, so pressing once shows the row
                // delete buttons and pressing again hides them.
                adapter.setDeletable(!adapter.isDeletable());
                adapter.notifyDataSetChanged();
            }
            break;
            case R.id.btn_add:
            case R.id.btn_manage_add: {//手动添加
                // Reuses the inherited jumpintent. Request code 3 is the one onActivityResult
                // checks to add the chosen doctors.
                jumpintent.setClass(this, ActDoctorSelect.class);
                jumpintent.putExtra("TYPE", 5);
                jumpintent.putExtra("CAPTION", "添加成员");
                startActivityForResult(jumpintent, 3);
            }
            break;
            case R.id.btn_quit:
            case R.id.btn_manage_quit://退出群
                confirmQuit();
                break;
            case R.id.btn_manage: {//设置是否为管理员
                // The clicked row button's tag must hold its Integer row position in members.
                int position = (Integer) view.getTag();
                showManageDialog(position);
            }
            break;
            case R.id.btn_del: {//删除
                int position = (Integer) view.getTag();
                showRemoveDialog(position);
            }
            break;
            default:
                break;
        }
    }

    //退出医联体
    private void confirmQuit() {
        AlertDialog.Builder alertDialogBuilder = DialogUtils.createAlertDialog(this, true);
        String text = "是否退出医联体？";
        alertDialogBuilder.setMessage(text);

        alertDialogBuilder.setPositiveButton("是", new UnionMemberDeleteAccountListener(this));
        alertDialogBuilder.setNegativeButton("否", new UnionMemberAlertCancelListener(this));
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    //管理员管理对话框
    private void showManageDialog(int position) {
        selectedDoctor = members.get(position);
        // Role 0 offers to promote the member and role 2 offers to revoke admin rights; any other
        // role shows no dialog.
        if(selectedDoctor.getGroupRole() == 0) {
            AlertDialog.Builder alertDialogBuilder = DialogUtils.createAlertDialog(this, true);
            String text = "管理员有权添加医联体成员。是否将" + selectedDoctor.getName() + "设置为管理员？";
            alertDialogBuilder.setTitle("系统提示");
            alertDialogBuilder.setMessage(text);

            alertDialogBuilder.setPositiveButton("是", new UnionMemberSetStatusTwoListener(this));
            alertDialogBuilder.setNegativeButton("否", new UnionMemberAlertDismissListenerB(this));
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        } else if(selectedDoctor.getGroupRole() == 2) {
            AlertDialog.Builder alertDialogBuilder = DialogUtils.createAlertDialog(this, true);
            String text = "是否取消" + selectedDoctor.getName() + "的管理员资格？";
            alertDialogBuilder.setTitle("系统提示");
            alertDialogBuilder.setMessage(text);

            alertDialogBuilder.setPositiveButton("是", new UnionMemberSetStatusZeroListener(this));
            alertDialogBuilder.setNegativeButton("否", new UnionMemberAlertDismissListenerC(this));
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }

    //移除成员对话框
    private void showRemoveDialog(int position) {
        selectedDoctor = members.get(position);
        AlertDialog.Builder alertDialogBuilder = DialogUtils.createAlertDialog(this, true);
        String text = "是否将" + selectedDoctor.getName() + "移出医联体？";
        alertDialogBuilder.setMessage(text);

        alertDialogBuilder.setPositiveButton("是", new UnionMemberDeleteConfirmListener(this));
        alertDialogBuilder.setNegativeButton("否", new UnionMemberAlertDismissListener(this));
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    //读取数据
    final void loadMembers() {
        // Package-private and final. It is called on create and again after codes 65 and 23, so
        // the list always reloads fully rather than being patched locally.
        if (appContext.isNetworkConnected()) {
            showProgressDialog("操作中，请稍候...", false);
            isHttping = true;
            MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
            params.add("conjoinedTwinsId", String.valueOf(union.getId()));
            requestMembers(handler, params);
        } else {
            Toast.makeText(ActUnionMember.this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
        }
    }

    private void requestMembers(Handler handler, MultiValueMap<String, String> params) {
        new Thread(new UnionMemberTwinsRequest(this, handler, params)).start(); // 开始线程发送请求
    }

    @Override
    public void handleMsg(Message msg) {
        int code = msg.what;
        // Code 45 replaces the whole list with the response data and updates the header; five
        // members, for example, gives "群成员（5人）".
        if (msg.what == 45) {//读取数据成功
            isHttping = false;
            dimissProDialog();

            FindConjoinedTwinsMemberResp response = (FindConjoinedTwinsMemberResp) msg.obj;
            members.clear();
            members.addAll(response.getDatas());
            adapter.notifyDataSetChanged();

            numberView.setText(String.format("群成员（%d人）", members.size()));
        } else if (msg.what == 65) {//操作成功
            isHttping = false;
            dimissProDialog();
            SimpleResp response = (SimpleResp) msg.obj;
            loadMembers();
        } else if (msg.what == 16) {//失败
            isHttping = false;
            dimissProDialog();
            SimpleResp response = (SimpleResp) msg.obj;
            showMessageDialog("", response.getMsg());
        } else if (msg.what == 23) {//修改权限成功
            isHttping = false;
            dimissProDialog();
            SimpleResp response = (SimpleResp) msg.obj;
            showCenterToast(response.getMsg());
            loadMembers();
            ProjectUtils.sendActionBroadcast(this, "MSG_UNION_LIST_REFRESH");
        } else {
            super.handleMsg(msg);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the doctor picker's request code 3 with a non-null intent triggers an add;
        // resultCode is not checked, and super is always called.
        if (requestCode == 3
                && data != null) {//选择医生
            // The "ID" string from the picker is sent unchanged as accountIds, in whatever form
            // the picker produced it.
            String accountIds = data.getStringExtra("ID");
            addMembers(accountIds);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //执行添加
    private void addMembers(String accountIds) {
        if (appContext.isNetworkConnected()) {
            showProgressDialog("操作中，请稍候...", false);
            isHttping = true;
            MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
            params.add("accountIds", accountIds);
            params.add("conjoinedTwinsId", String.valueOf(union.getId()));
            requestAddMembers(handler, params);
        } else {
            Toast.makeText(ActUnionMember.this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
        }
    }

    private void requestAddMembers(Handler handler, MultiValueMap<String, String> params) {
        new Thread(new UnionMemberOperationRequest(this, handler, params)).start(); // 开始线程发送请求
    }

    //删除医联成员
    void removeMember(long accountId) {
        if (appContext.isNetworkConnected()) {
            showProgressDialog("操作中，请稍候...", false);
            isHttping = true;
            MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
            params.add("accountId", String.valueOf(accountId));
            params.add("conjoinedTwinsId", String.valueOf(union.getId()));
            requestRemoveMember(handler, params);
        } else {
            Toast.makeText(ActUnionMember.this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
        }
    }

    private void requestRemoveMember(Handler handler, MultiValueMap<String, String> params) {
        new Thread(new UnionMemberQueryRequest(this, handler, params)).start(); // 开始线程发送请求
    }

    //修改成员权限
    void changeRole(long accountId, long groupRole) {
        if (appContext.isNetworkConnected()) {
            showProgressDialog("操作中，请稍候...", false);
            isHttping = true;
            MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
            params.add("conjoinedtwinsId", String.valueOf(union.getId()));
            params.add("doctorId", String.valueOf(accountId));
            params.add("groupRole", String.valueOf(groupRole));
            requestChangeRole(handler, params);
        } else {
            Toast.makeText(ActUnionMember.this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
        }
    }

    private void requestChangeRole(Handler handler, MultiValueMap<String, String> params) {
        new Thread(new UnionMemberUpdateRequest(this, handler, params)).start(); // 开始线程发送请求
    }
}
