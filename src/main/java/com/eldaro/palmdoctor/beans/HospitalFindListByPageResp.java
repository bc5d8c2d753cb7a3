/*
 * Reply bean for a paged hospital search by name. datas holds this page's entries as
 * BasicDataBean, and totalCount counts the whole result across pages.
 */
package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

import java.util.ArrayList;

/**
 * One page of hospitals found by name, with the total count over all pages.
 */
public class HospitalFindListByPageResp extends SimpleResp {
    private int totalCount;

    public int getTotalCount() {
        return totalCount;
    }

    private ArrayList<BasicDataBean> datas;

    public ArrayList<BasicDataBean> getDatas() {
        return datas;
    }
}
