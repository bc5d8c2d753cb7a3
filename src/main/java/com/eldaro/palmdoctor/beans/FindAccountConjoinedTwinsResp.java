/*
 * Response type extending SimpleResp with a list of UnionBean entries in datas. The getter returns
 * the stored list itself, so callers share it.
 */
package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

import java.util.ArrayList;

public class FindAccountConjoinedTwinsResp extends SimpleResp {

    private ArrayList<UnionBean> datas;

    public ArrayList<UnionBean> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<UnionBean> datas) {
        this.datas = datas;
    }
}
