/*
 * Reply bean for a paged doctor search. datas holds only this page's DoctorBean items, while
 * totalCount counts the whole result across pages.
 */
package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

import java.util.ArrayList;

/**
 * One page of doctors, with the total count over all pages.
 */
public class DoctorFindListByPageResp extends SimpleResp {
    private int totalCount;

    public int getTotalCount() {
        return totalCount;
    }

    private ArrayList<DoctorBean> datas;

    public ArrayList<DoctorBean> getDatas() {
        return datas;
    }
}
