/*
 * Response type extending SimpleResp with a list of DoctorUnionBean entries in datas. The getter
 * returns the stored list itself rather than a copy.
 */
package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

import java.util.ArrayList;

public class FindConjoinedTwinsMemberResp extends SimpleResp {

    private ArrayList<DoctorUnionBean> datas;

    public ArrayList<DoctorUnionBean> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<DoctorUnionBean> datas) {
        this.datas = datas;
    }
}
