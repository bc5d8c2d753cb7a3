package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

import java.util.ArrayList;

/**
 * One page of patients, with the total count over all pages.
 */
public class PatientFindListByPageResp extends SimpleResp {
    private int totalCount;

    public int getTotalCount() {
        return totalCount;
    }

    private ArrayList<PatientSimpleBean> datas;

    public ArrayList<PatientSimpleBean> getDatas() {
        return datas;
    }
}
