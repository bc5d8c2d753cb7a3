/*
 * Response type extending SimpleResp with a list of DoctorBean entries in datas. The getter
 * returns the stored list itself rather than a copy.
 */
package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

import java.util.ArrayList;

public class FindHospitalDoctorsResp extends SimpleResp {

    private ArrayList<DoctorBean> datas;

    public ArrayList<DoctorBean> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<DoctorBean> datas) {
        this.datas = datas;
    }
}
