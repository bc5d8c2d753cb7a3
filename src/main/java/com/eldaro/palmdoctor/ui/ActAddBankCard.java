/*
 * Screen for adding a bank card. submitForm checks four fields and sends them through an
 * AddBankCardTask on a new thread. handleMsg treats message 10 as the reply: it returns a BankBean
 * with the bank and card number to the caller with result code 1, then finishes. All other
 * messages go to BaseActivity. isHttping is true from the moment the request starts until that
 * reply arrives. The card number field gets a BankCardTextWatcher and a length limit, and
 * formatCardNumber groups digits by four.
 */
package com.eldaro.palmdoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.kingter.common.utils.StringUtils;
import com.cyrilix.beans.SimpleResp;
import com.cyrilix.utils.IdCardUtils;
import com.cyrilix.widget.LabelEditText;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.BankBean;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class ActAddBankCard extends BaseActivity {

    private LabelEditText nameEdit;
    private LabelEditText bankEdit;
    private LabelEditText idCardEdit;
    LabelEditText cardNoEdit;
    Button commitButton;

    private final String TAG = "ActAddBankCard";
    private String customerName;
    private String openingBank;
    private String bankCardNo;
    private String idCardNo;
    String unusedText;
    int unusedCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(com.eldaro.palmdoctor.R.layout.act_add_bank_card);
        initViews();
    }

    private void initViews() {
        TextView headTitle = (TextView) findViewById(R.id.tv_action_bar_title);

        nameEdit = (LabelEditText) findViewById(R.id.edit_name);
        bankEdit = (LabelEditText) findViewById(R.id.edit_bank);
        cardNoEdit = (LabelEditText) findViewById(R.id.edit_bank_card);
        cardNoEdit.setTextWatcher(new BankCardTextWatcher(this));
        idCardEdit = (LabelEditText) findViewById(R.id.edit_id_card);

        commitButton = (Button) findViewById(R.id.btn_commit);
        // The limit counts spaces as well. When text is grouped the way formatCardNumber does it,
        // 23 characters fit 19 digits plus 4 spaces.
        InputFilter[] filters = {new InputFilter.LengthFilter(23)};
        cardNoEdit.getEditView().setFilters(filters);
        headTitle.setText("添加银行卡");
    }

    /**
     * Removes every plain space, then adds a space after each fourth character except the last
     * one. For example, "1234567890" becomes "1234 5678 90" and "12345678" becomes "1234 5678".
     * Null, empty or all-space input returns "".
     */
    public static String formatCardNumber(String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        } else {
            StringBuilder result = new StringBuilder();
            data = data.replaceAll(" ", "");
            if (TextUtils.isEmpty(data)) {
                return "";
            } else {
                for (int i = 1; i <= data.length(); ++i) {
                    // The i != length check keeps a space from being added after the final group.
                    if (i % 4 == 0 && i != data.length()) {
                        String space = data.charAt(i - 1) + " ";
                        result.append(space);
                    } else {
                        result.append(data.charAt(i - 1));
                    }
                }
                return result.toString();
            }
        }
    }

    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                submitForm();
                break;
        }
    }

    @Override
    public void handleMsg(Message msg) {
        int what = msg.what;
        // The result is built from the bank and card number that submitForm stored in fields, not
        // from the reply object.
        if (msg.what == 10) {
            isHttping = false;
            dimissProDialog();

            SimpleResp resp  = (SimpleResp)msg.obj;
            Intent intent = new Intent();
            BankBean bankBean = new BankBean();
            bankBean.setOpeningBank(openingBank);
            bankBean.setBankCardNo(bankCardNo);
            intent.putExtra("OBJECT", bankBean);
            // The caller receives result code 1 with the bean under the extra key "OBJECT".
            setResult(1, intent);
            finish();

        } else {
            super.handleMsg(msg);
        }
    }

    /**
     * Checks fields in this order and stops at the first failure with a toast; the ID number must
     * also pass IdCardUtils.isValidIdCard.
     */
    private void submitForm() {
        hideSoftKeyboard();
        // When offline, only the network-unavailable toast is shown and no field is read.
        if (appContext.isNetworkConnected()) {
            //姓名
            customerName = nameEdit.getEditTxt();
            if (StringUtils.isEmpty(customerName)) {
                showCenterToast("请输入持卡人姓名");
                return;
            }
            //开户行
            openingBank = bankEdit.getEditTxt();
            if (StringUtils.isEmpty(openingBank)) {
                showCenterToast("请输入开户行");
                return;
            }
            //银行卡号
            bankCardNo = cardNoEdit.getEditTxt();
            if (StringUtils.isEmpty(bankCardNo)) {
                showCenterToast("请输入银行卡号");
                return;
            }
            //身份证
            idCardNo = idCardEdit.getEditTxt();
            if (StringUtils.isEmpty(idCardNo)) {
                showCenterToast("请输入身份证号码");
                return;
            } else if (!IdCardUtils.isValidIdCard(idCardNo)) {
                showCenterToast("身份证号码有误，请核对身份证号码");
                return;
            }

            showProgressDialog("操作中，请稍候...", false);
            isHttping = true;
            // Server keys are bankCardNo, customerName, idCard and openingBank; the card number is
            // sent exactly as typed.
            MultiValueMap<String, String> multiValueMap = new LinkedMultiValueMap<>();
            multiValueMap.add("bankCardNo", bankCardNo);
            multiValueMap.add("customerName", customerName);
            multiValueMap.add("idCard", idCardNo);
            multiValueMap.add("openingBank", openingBank);

            startUpload(handler, multiValueMap);

        } else {
            Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The task gets the activity's handler, and handleMsg reads the reply from it as message 10.
     */
    private void startUpload(Handler handler, MultiValueMap<String, String> map) {
        final AddBankCardTask bankCardUploadTask = new AddBankCardTask(this, handler, map);
        new Thread(bankCardUploadTask).start();
    }

}
