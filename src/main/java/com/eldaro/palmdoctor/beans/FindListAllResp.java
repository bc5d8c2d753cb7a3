/*
 * Response type extending SimpleResp with a list of QuestionnaireBean entries in datas. The getter
 * returns the stored list itself rather than a copy.
 */
package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

import java.util.ArrayList;

public class FindListAllResp extends SimpleResp {

    private ArrayList<QuestionnaireBean> datas;

    public ArrayList<QuestionnaireBean> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<QuestionnaireBean> datas) {
        this.datas = datas;
    }
}
