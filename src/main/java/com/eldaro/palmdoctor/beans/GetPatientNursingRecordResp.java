/*
 * Adds a list of nursing record beans to the base response; the getter hands back the stored list,
 * null until set.
 */
package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

import java.util.ArrayList;

public class GetPatientNursingRecordResp extends SimpleResp {

    private ArrayList<NursingRecordBean> datas;

    public ArrayList<NursingRecordBean> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<NursingRecordBean> datas) {
        this.datas = datas;
    }
}
