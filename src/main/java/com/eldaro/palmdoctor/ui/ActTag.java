/*
 * Screen for creating a patient group or renaming one, driven by the MyPatientGroupBean passed in
 * under "OBJECT". initViews picks the title from whether the group already has a name, while
 * doClick picks add or rename from whether it has an id. Each action checks the network, shows a
 * progress dialog, sets isHttping and starts a request runnable on a new thread with the
 * activity's handler. handleMsg then takes the reply and returns a result intent to the caller.
 */
package com.eldaro.palmdoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.kingter.common.utils.StringUtils;
import com.cyrilix.beans.SimpleResp;
import com.cyrilix.utils.EmptyUtils;
import com.cyrilix.utils.SharedPrefs;
import com.cyrilix.widget.LabelEditText;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.MyPatientGroupBean;
import com.eldaro.palmdoctor.beans.TagAddResp;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * 患者分组
 * Activity：ActTag
 */
public class ActTag extends BaseActivity {

    private LabelEditText tagNameEdit;

    //参数
    private MyPatientGroupBean patientGroup;// 患者分组实体
    private String tagName;// 分组名字符串
    private final String tag = ActTag.class.getSimpleName();
    /**
     * Read once, when the activity object is constructed and before onCreate runs, so the same
     * account id goes into every request this screen sends.
     */
    private long accountId = SharedPrefs.getLong("accountId");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_tag);
        initViews();// 初始化相关工作
    }

    /**
     * 初始化相关工作
     */
    private void initViews() {
        TextView barTitle = (TextView) findViewById(R.id.tv_action_bar_title);
        tagNameEdit = (LabelEditText) findViewById(R.id.edit_tag_name);
        // The caller must put a group under "OBJECT", because this method and doClick both call
        // its getters without a null check.
        patientGroup = getIntent().getParcelableExtra("OBJECT");
        // An empty name means a new group, so the field is left blank; otherwise the current name
        // is prefilled for editing.
        if (EmptyUtils.isEmpty(patientGroup.getTagName())) {
            barTitle.setText("添加分组");
        } else {
            barTitle.setText("修改分组名");
            tagNameEdit.setEditTxt(patientGroup.getTagName());
            // Moves the cursor to the end of the prefilled name so typing appends to it.
            tagNameEdit.getEditView().setSelection(tagNameEdit.getEditTxt().length());
        }
    }

    /**
     * Button控件事件
     * @param view
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.btn_commit: {//确定
                // The add-or-rename choice depends on the id, not the name, so a group with an id
                // but no name is still sent as a rename.
                if (EmptyUtils.isEmpty(patientGroup.getId())) {
                    tagName = tagNameEdit.getEditTxt();
                    if (StringUtils.isEmpty(tagName)) {
                        showCenterToast("请输入分组名");
                        tagNameEdit.requestFocus();
                        // A blank name leaves the switch without sending anything, and focus
                        // returns to the input.
                        break;
                    }
                    addTag();
                } else {
                    tagName = tagNameEdit.getEditTxt();
                    if (StringUtils.isEmpty(tagName)) {
                        showCenterToast("请输入分组名");
                        tagNameEdit.requestFocus();
                        break;
                    }
                    updateTag();
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * 新增标签
     */
    private void addTag() {
        if (appContext.isNetworkConnected()) {
            showProgressDialog("操作中，请稍候...", false);
            // Set before the thread starts and cleared only in the two success branches of
            // handleMsg; every other reply code is passed to super.handleMsg.
            isHttping = true;
            MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
            params.add("accountId", String.valueOf(accountId));
            params.add("tagName", tagName);
            // Runs the request off the UI thread; handleMsg below handles the reply codes 122 and
            // 126.
            sendAddTag(handler, params);
        } else {
            Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 发送新增标签请求
     * @param handler
     * @param params
     */
    private void sendAddTag(Handler handler, MultiValueMap<String, String> params) {
        new Thread(new TagAddRequest(this, handler, params)).start();
    }

    /**
     * 修改标签名
     */
    private void updateTag() {
        if (appContext.isNetworkConnected()) {
            showProgressDialog("操作中，请稍候...", false);
            isHttping = true;
            MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
            params.add("accountId", String.valueOf(accountId));
            // Unlike an add, a rename sends the existing group id so the server can tell which
            // group to change.
            params.add("id", patientGroup.getId());
            params.add("tagName", tagName);
            sendUpdateTag(handler, params);
        } else {
            Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 发送修改标签请求
     * @param handler
     * @param params
     */
    private void sendUpdateTag(Handler handler, MultiValueMap<String, String> params) {
        new Thread(new TagSimpleRequest(this, handler, params)).start();
    }

    @Override
    public void handleMsg(Message msg) {
        int operationCode = msg.what;
        // Code 122 carries a TagAddResp. Its server-assigned id goes into a new bean that is
        // returned to the caller.
        if (msg.what == 122) {//新增分组成功
            isHttping = false;
            dimissProDialog();
            TagAddResp response = (TagAddResp) msg.obj;
            Intent intent = new Intent();
            intent.putExtra("NEED_REFRESH", true);
            intent.putExtra("MESSAGE", response.getMsg());

            // Builds the created group from local data: the name just typed, a patient count of 0,
            // type 2, not selected, and the id from the response.
            patientGroup = new MyPatientGroupBean();
            patientGroup.setTagName(tagName);
            patientGroup.setPatientCount(0);
            patientGroup.setId(response.getId());
            patientGroup.setType(2);
            patientGroup.setIsSelected(false);

            intent.putExtra("OBJECT", patientGroup);

            // Both success paths use result code 1 and set NEED_REFRESH to true. A blank name or
            // no network never reaches this point, so no result is set here in those cases.
            setResult(1, intent);
            dimissProDialog();
            finish();
        } else if (msg.what == 126) {//修改分组名成功
            isHttping = false;
            dimissProDialog();
            SimpleResp response = (SimpleResp) msg.obj;
            Intent intent = new Intent();
            intent.putExtra("NEED_REFRESH", true);
            intent.putExtra("MESSAGE", response.getMsg());
            setResult(1, intent);
            dimissProDialog();
            finish();
        } else {
            super.handleMsg(msg);
        }
    }

}
