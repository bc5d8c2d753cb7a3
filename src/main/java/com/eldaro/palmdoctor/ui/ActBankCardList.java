/*
 * Shows the user's bound bank cards in a pull-to-refresh list and lets them unbind a card or add a
 * new one. loadCards and unbindCard each show a progress dialog, set isHttping and start a worker
 * thread that is handed the activity's handler. handleMsg replaces cards on the list reply; on the
 * unbind reply it shows the server's message and reloads the list. The card to unbind travels from
 * doClick to unbindCard through selectedId. Returning from the add screen, started with request
 * code 1, also reloads the list.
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
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyrilix.adapter.BankCardAdapter;
import com.cyrilix.beans.SimpleResp;
import com.cyrilix.utils.DialogUtils;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.AccountbankcardFindListAllResp;
import com.eldaro.palmdoctor.beans.BankBean;

import java.util.ArrayList;
import java.util.List;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * 用户绑定的银行卡列表
 */
public class ActBankCardList extends BaseActivity {

    /**
     * 页面标识
     */
    private final String tag = "ActBankCardList";

    PullToRefreshListView listView;
    private BankCardAdapter adapter;
    private Button addButton;

    /**
     * Backing list of the adapter; changed in place so the adapter keeps seeing it.
     */
    List<BankBean> cards = new ArrayList<BankBean>();
    /**
     * Id of the card last picked for unbinding, set in doClick before the confirm dialog opens and
     * read by unbindCard.
     */
    String selectedId;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads on request code 1 whatever resultCode is, so backing out of the add screen also
        // refetches.
        switch (requestCode) {
            case 1: {
                loadCards();
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bank_card_list);

        initViews();
        loadCards();
    }

    /**
     * 初始化相关UI组件
     */
    private void initViews() {
        TextView titleView = (TextView) findViewById(R.id.tv_action_bar_title);
        listView = (PullToRefreshListView)findViewById(R.id.lv_bank);
        addButton = (Button)findViewById(R.id.btn_add);

        titleView.setText("银行卡列表");

        adapter = new BankCardAdapter(this, cards, R.layout.list_row_bank_card);
        listView.setAdapter(adapter);

        // Pull-to-refresh and row taps are handled by listener classes given this activity; row
        // taps are set on the inner ListView from getRefreshableView.
        listView.setOnRefreshListener(new BankCardListRefreshListener(this));

        listView.getRefreshableView().setOnItemClickListener(new BankCardItemClickListener(this));
    }

    /**
     * 所有OnClick的回调控制
     *
     * @param v
     */
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.ll_delete: {
                // The row's ll_delete holds its BankBean as tag.
                selectedId = ((BankBean) v.getTag()).getId();
                // Confirm goes to BankCardDeleteConfirmListener and cancel to
                // DialogDismissListener, each given this activity; unbindCard is package-private
                // so classes in this package can call it.
                AlertDialog.Builder dialog = DialogUtils.createAlertDialog(this, true);
                dialog.setTitle("系统提示");
                dialog.setMessage("是否解除绑定此银行卡？");
                dialog.setPositiveButton("是", new BankCardDeleteConfirmListener(this));
                dialog.setNegativeButton("否", new DialogDismissListener(this));
                AlertDialog dlg = dialog.create();
                dlg.show();
                break;
            }
            case R.id.btn_add: {
                // Request code 1 is the one onActivityResult matches to reload the list.
                jumpintent.setClass(this, ActAddBankCard.class);
                this.startActivityForResult(jumpintent, 1);
            }
            default:
                break;
        }
    }

    @Override
    public void handleMsg(Message msg) {
        // what 11 carries an AccountbankcardFindListAllResp; the whole card list is replaced, with
        // no paging.
        if (msg.what == 11) {
            // 银行卡列表
            isHttping = false;
            dimissProDialog();

            AccountbankcardFindListAllResp resp = (AccountbankcardFindListAllResp) msg.obj;

            cards.clear();
            cards.addAll(resp.getDatas());
            adapter.notifyDataSetChanged();
        }
        else if(msg.what == 12){
            isHttping = false;
            dimissProDialog();

            // what 12 carries a SimpleResp; its message is shown without checking it, then the
            // list is refetched so it matches the server after the unbind.
            SimpleResp resp = (SimpleResp) msg.obj;
            showMessageDialog("", resp.getMsg());

            loadCards();
        }
        else {
            super.handleMsg(msg);
        }
    }

    /**
     * 加载银行卡列表信息
     */
    final void loadCards(){
        if(appContext.isNetworkConnected()) {
            showProgressDialog("操作中，请稍候...",false);
            isHttping = true;

            // The list request sends no parameters.
            MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
            postCardList(handler,params);
        }
        else{
            Toast.makeText(ActBankCardList.this,
                    this.getResources().getString(R.string.net_unavailable_txt),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void postCardList(final Handler mHandler, final MultiValueMap<String, String> params){
        new Thread(new BankCardListLoader(this, mHandler, params)).start();
    }

    /**
     * 解绑
     */
    final void unbindCard() {
        if (appContext.isNetworkConnected()) {
            showProgressDialog("操作中，请稍候...", false);
            isHttping = true;

            MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
            // The only parameter is the selected card's id.
            params.add("id", selectedId);

            postUnbind(handler, params);
        } else {
            Toast.makeText(ActBankCardList.this,
                    this.getResources().getString(R.string.net_unavailable_txt),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void postUnbind(final Handler mHandler, final MultiValueMap<String, String> params) {
        // Unbinding runs on its own thread, like the list load.
        new Thread(new BankCardActionTask(this, mHandler, params)).start();
    }
}
