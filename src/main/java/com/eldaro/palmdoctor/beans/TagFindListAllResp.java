/*
 * Response type that extends SimpleResp with one list of MyPatientGroupBean, which stays null
 * until setDatas is called.
 */
package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

import java.util.ArrayList;

public class TagFindListAllResp extends SimpleResp {

    private ArrayList<MyPatientGroupBean> datas;

    public ArrayList<MyPatientGroupBean> getDatas() { return datas; }

    public void setDatas(ArrayList<MyPatientGroupBean> datas) { this.datas = datas; }
}
