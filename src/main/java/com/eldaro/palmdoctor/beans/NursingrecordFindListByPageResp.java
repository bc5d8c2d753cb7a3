package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

import java.util.ArrayList;

/**
 * One page of nursing records, with the total count over all pages.
 */
public class NursingrecordFindListByPageResp extends SimpleResp {
    private int totalCount;

    public int getTotalCount() {
        return totalCount;
    }

    private ArrayList<NursingRecordNewBean> datas;

    public ArrayList<NursingRecordNewBean> getDatas() {
        return datas;
    }
}
