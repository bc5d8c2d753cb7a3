/*
 * Extends the base response with a list of basic data beans; the setter keeps the passed list
 * reference.
 */
package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

import java.util.ArrayList;

public class GetTitleListResp extends SimpleResp {

    private ArrayList<BasicDataBean> datas;

    public ArrayList<BasicDataBean> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<BasicDataBean> datas) {
        this.datas = datas;
    }
}
