/*
 * Shows a paged list of fee entries with the account balances, and lets non-patients start a
 * withdrawal. loadFeeDetails posts the page and row count to a background task, and the reply
 * (what 79) fills the list and the two balance labels. The withdraw button first asks for bank
 * cards (what 11). With no card it opens the add-card screen and asks again on return. Otherwise
 * it opens the withdraw screen with the first card and the available balance, and a result from
 * there reloads from page 1.
 */
package com.eldaro.palmdoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyrilix.adapter.IncomeAdapter;
import com.cyrilix.utils.EmptyUtils;
import com.cyrilix.utils.ProjectUtils;
import com.cyrilix.utils.SharedPrefs;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.AccountbankcardFindListAllResp;
import com.eldaro.palmdoctor.beans.BankBean;
import com.eldaro.palmdoctor.beans.IncomeBean;
import com.eldaro.palmdoctor.beans.QueryFeeDetailResp;

import java.util.ArrayList;
import java.util.List;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class ActIncome extends BaseActivity {

    final private String tag = "ActIncome";

    private TextView balanceView;
    private TextView availableBalanceView;
    private Button withdrawButton;
    PullToRefreshListView refreshListView;

    private IncomeAdapter adapter;

    /**
     * Next page to request. loadFeeDetails sends the current value and then increments it.
     */
    private int page = 1;

    int totalCount;             // 总数

    /**
     * Kept as plain text. availableBalanceText is what the withdraw screen receives, and it is
     * null until a fee reply has arrived.
     */
    private String balanceText, availableBalanceText;

    List<IncomeBean> incomes = new ArrayList<IncomeBean>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request 29 is the add-card screen and 30 the withdraw screen. The result code is not
            // checked, and a null data Intent is treated as nothing to do.
            case 29:       // data may be null
                if (data != null) {
                    queryBankCards();
                }
                break;
            case 30:
                if (data != null) {
                    // Shows the message the withdraw screen returned, then reloads from the first
                    // page so the balances and list are fetched again.
                    showMessageDialog("", data.getStringExtra("MESSAGE"));
                    refresh();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_income);

        initViews();

        loadFeeDetails();
    }

    private void initViews() {
        TextView titleView = (TextView) findViewById(R.id.tv_action_bar_title);
        titleView.setText("账单管理");

        balanceView = (TextView) findViewById(R.id.tv_balance);
        availableBalanceView = (TextView) findViewById(R.id.tv_available_balance);
        withdrawButton = (Button) findViewById(R.id.btn_withdraw);

        refreshListView = (PullToRefreshListView) findViewById(R.id.lv_data);
        adapter = new IncomeAdapter(this, incomes, R.layout.list_row_income);
        refreshListView.setAdapter(adapter);
        refreshListView.setOnRefreshListener(new IncomeRefreshListener(this));
        refreshListView.setOnLastItemVisibleListener(new IncomeLastItemListener(this));

        // Patients see only the list; the balances and the withdraw button are hidden.
        if (ProjectUtils.isPatient()) {
            balanceView.setVisibility(View.GONE);
            availableBalanceView.setVisibility(View.GONE);
            withdrawButton.setVisibility(View.GONE);
        }
    }

    /**
     * Resetting page to 1 makes the next reply replace the list instead of adding to it.
     */
    protected void refresh() {
        page = 1;
        loadFeeDetails();
    }

    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.btn_withdraw:
                queryBankCards();
                break;
            default:
                break;
        }
    }

    @Override
    public void handleMsg(Message msg) {
        int what = msg.what;

        if (msg.what == 79) {            // fee details loaded
            isHttping = false;
            dimissProDialog();

            QueryFeeDetailResp resp = (QueryFeeDetailResp) msg.obj;

            totalCount = resp.getTotalCount();
            // page was incremented on send, so 2 here means this reply is for page 1. For example,
            // refresh sets page to 1, the request sends "1", page becomes 2, and the old rows are
            // cleared here. Replies while page is 3, 4 and so on are appended.
            if (page == 2) {
                incomes.clear();
            }
            incomes.addAll(resp.getDatas());
            adapter.notifyDataSetChanged();

            balanceText = String.valueOf(resp.getBalance());
            // Each amount is wrapped in an orange font tag and passed through ProjectUtils.toHtml
            // before being set on its label.
            String text = String.format("账户余额：<font color='#FFA500'>%s</font>元", String.valueOf(resp.getBalance()));
            balanceView.setText(ProjectUtils.toHtml(text));

            availableBalanceText = String.valueOf(resp.getAvailableBalance());
            text = String.format("可用余额：<font color='#FFA500'>%s</font>元", String.valueOf(resp.getAvailableBalance()));
            availableBalanceView.setText(ProjectUtils.toHtml(text));
        }
        if (msg.what == 11) {            // bank card list loaded
            isHttping = false;
            dimissProDialog();

            AccountbankcardFindListAllResp resp = (AccountbankcardFindListAllResp) msg.obj;

            // An empty card list leads to adding a card first; otherwise only the first card
            // returned is used.
            if (EmptyUtils.isEmpty(resp.getDatas())) {
                jumpintent.setClass(this, ActAddBankCard.class);
                startActivityForResult(jumpintent, 29);
            } else {
                BankBean bank = resp.getDatas().get(0);
                jumpintent.setClass(this, ActWithdraw.class);
                jumpintent.putExtra("BANK_CARD", bank);
                jumpintent.putExtra("BALANCE", availableBalanceText);
                startActivityForResult(jumpintent, 30);
            }
        } else {
            super.handleMsg(msg);
        }
    }

    final void loadFeeDetails() {
        if (appContext.isNetworkConnected()) {
            showProgressDialog("操作中，请稍候...", false);
            isHttping = true;

            MultiValueMap<String, String> map = new LinkedMultiValueMap<String, String>();
            // accountType is 0 for patients and 1 otherwise, and each page asks for 20 rows.
            map.add("accountId", String.valueOf(SharedPrefs.getLong("accountId")));
            map.add("accountType", String.valueOf(ProjectUtils.isPatient() ? 0 : 1));
            map.add("page", String.valueOf(page++));
            map.add("rows", String.valueOf(20));
            sendFeeDetailRequest(handler, map);
        } else {
            Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
        }
    }

    private void sendFeeDetailRequest(Handler hdl, MultiValueMap<String, String> map) {
        new Thread(new FeeDetailTask(this, hdl, map)).start();
    }

    /**
     * Asks for the user's bank cards with no parameters. The reply arrives as what 11.
     */
    private void queryBankCards() {
        if (appContext.isNetworkConnected()) {
            showProgressDialog("操作中，请稍候...", false);
            isHttping = true;

            LinkedMultiValueMap<String, String> map = new LinkedMultiValueMap<String, String>();
            sendBankCardRequest(handler, map);
        } else {
            Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
        }
    }

    private void sendBankCardRequest(Handler hdl, MultiValueMap<String, String> map) {
        new Thread(new BankcardListTask(this, hdl, map)).start();
    }

}
