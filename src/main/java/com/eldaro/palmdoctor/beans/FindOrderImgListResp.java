/*
 * Response type extending SimpleResp with a list of PhotoBean entries and a separate summary
 * string, hisSummary. Both are held as given and exposed through plain getters and setters, and
 * the list getter returns the stored reference.
 */
package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

import java.util.ArrayList;

public class FindOrderImgListResp extends SimpleResp {
    private ArrayList<PhotoBean> datas;
    private String hisSummary;

    public ArrayList<PhotoBean> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<PhotoBean> datas) {
        this.datas = datas;
    }

    public String getHisSummary() {
        return hisSummary;
    }

    public void setHisSummary(String hisSummary) {
        this.hisSummary = hisSummary;
    }
}
