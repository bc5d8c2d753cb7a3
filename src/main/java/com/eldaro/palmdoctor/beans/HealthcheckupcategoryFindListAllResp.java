/*
 * Adds a list of check item beans to the base response; the getter and setter share one field and
 * do no validation.
 */
package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

import java.util.ArrayList;

public class HealthcheckupcategoryFindListAllResp extends SimpleResp {

    private ArrayList<CheckItemBean> datas;

    public ArrayList<CheckItemBean> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<CheckItemBean> datas) {
        this.datas = datas;
    }
}
