/*
 * Screen for writing a text record about one patient. The patient id comes from the Intent. When
 * the device is online and the text is not empty, submitRecord sends accountId, patientId and the
 * record through an AddNursingRecordTask on a new thread and sets isHttping. handleMsg handles the
 * reply as message 18; every other message goes to BaseActivity.
 */
package com.eldaro.palmdoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrilix.beans.SimpleResp;
import com.cyrilix.utils.EmptyUtils;
import com.cyrilix.utils.SharedPrefs;
import com.eldaro.palmdoctor.R;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class ActAddNursingRecord extends BaseActivity {

    private EditText recordEdit;
    private long patientId;

    private final String TAG = "ActAddNursingRecord";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(com.eldaro.palmdoctor.R.layout.act_add_nursing_record);

        Intent intent = getIntent();
        // If the extra "ID" is missing, patientId is 0, and that value is sent to the server as
        // "0".
        patientId = intent.getLongExtra("ID", 0L);

        initViews();
    }

    private void initViews() {
        TextView headTitle = (TextView) findViewById(R.id.tv_action_bar_title);
        headTitle.setText("增加病情记录");

        recordEdit = (EditText) findViewById(R.id.et_record);
    }

    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                submitRecord();
                break;
        }
    }

    private void submitRecord() {
        if (appContext.isNetworkConnected()) {
            // The keyboard is hidden only on the online path, before the empty check.
            hideKeyboard(recordEdit);
            Editable et = recordEdit.getEditableText();
            String record = et.toString();
            if (EmptyUtils.isEmpty(record)) {
                showCenterToast("请输入病情记录");
                return;
            }
            showProgressDialog("操作中，请稍候...", false);
            isHttping = true;
            MultiValueMap<String, String> multiValueMap = new LinkedMultiValueMap<>();
            // Uses the same SharedPrefs key "accountId" that the upload service filters on.
            multiValueMap.add("accountId", String.valueOf(SharedPrefs.getLong("accountId")));
            multiValueMap.add("patientId", String.valueOf(patientId));
            multiValueMap.add("record", record);
            startUpload(handler, multiValueMap);

        } else {
            Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The request runs off the UI thread; its reply comes back through the activity's handler.
     */
    private void startUpload(Handler handler, MultiValueMap<String, String> map) {
        final AddNursingRecordTask nursingRecordUploadTask = new AddNursingRecordTask(this, handler, map);
        new Thread(nursingRecordUploadTask).start();
    }

    @Override
    public void handleMsg(Message msg) {
        // 18 is the reply to this submit. The server's message is shown and
        // AddNursingRecordFinishRunnable runs 3000 ms later, leaving the toast visible first.
        if (msg.what == 18) {
            isHttping = false;
            dimissProDialog();
            SimpleResp resp = (SimpleResp) msg.obj;
            showCenterToast(resp.getMsg());
            handler.postDelayed(new AddNursingRecordFinishRunnable(this), 3000);
        } else {
            super.handleMsg(msg);
        }
    }
}
