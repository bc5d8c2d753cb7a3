/*
 * Response type that extends SimpleResp with a total count and two lists of MyPatientGroupBean,
 * datas and datasGeneral.
 */
package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

import java.util.ArrayList;

public class TagFindListAllCountResp extends SimpleResp {

    /**
     * countAll is an int that defaults to 0, and both lists stay null until set, so callers should
     * not assume an empty list.
     */
    private int countAll;
    private ArrayList<MyPatientGroupBean> datas;
    private ArrayList<MyPatientGroupBean> datasGeneral;

    public int getCountAll() { return countAll; }

    public void setCountAll(int countAll) { this.countAll = countAll; }

    public ArrayList<MyPatientGroupBean> getDatas() { return datas; }

    public void setDatas(ArrayList<MyPatientGroupBean> datas) { this.datas = datas; }

    public ArrayList<MyPatientGroupBean> getDatasGeneral() { return datasGeneral; }

    public void setDatasGeneral(ArrayList<MyPatientGroupBean> datasGeneral) {this.datasGeneral = datasGeneral;}
}
