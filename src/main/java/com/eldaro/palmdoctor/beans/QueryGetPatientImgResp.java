package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

import java.util.ArrayList;

/**
 * One page of a patient's order images, with the total count over all pages.
 */
public class QueryGetPatientImgResp extends SimpleResp {
    private int totalCount;

    public int getTotalCount() {
        return totalCount;
    }

    private ArrayList<PhotoBean> datas;

    public ArrayList<PhotoBean> getDatas() {
        return datas;
    }
}
