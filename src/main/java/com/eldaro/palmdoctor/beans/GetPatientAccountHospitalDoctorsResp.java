/*
 * Adds a list of doctor beans to the base response; the list stays null until the setter stores
 * it.
 */
package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

import java.util.ArrayList;

public class GetPatientAccountHospitalDoctorsResp extends SimpleResp {

    private ArrayList<DoctorBean> datas;

    public ArrayList<DoctorBean> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<DoctorBean> datas) {
        this.datas = datas;
    }
}
