/*
 * Response type that carries a list of BankBean entries under datas, in addition to what
 * SimpleResp holds.
 */
package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

import java.util.ArrayList;

public class AccountbankcardFindListAllResp extends SimpleResp {
    private ArrayList<BankBean> datas;

    public  ArrayList<BankBean> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<BankBean> datas) {
        this.datas = datas;
    }
}
