package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

import java.util.ArrayList;

/**
 * One page of income entries with the account balances. The balances are shown as text.
 */
public class QueryFeeDetailResp extends SimpleResp {
    private int totalCount;

    public int getTotalCount() {
        return totalCount;
    }

    private ArrayList<IncomeBean> datas;

    public ArrayList<IncomeBean> getDatas() {
        return datas;
    }

    private String balance;

    public String getBalance() {
        return balance;
    }

    private String availableBalance;

    public String getAvailableBalance() {
        return availableBalance;
    }
}
