/*
 * Reply bean for a paged questionnaire search. datas holds only this page's items, while
 * totalCount counts the whole result across pages.
 */
package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

import java.util.ArrayList;

/**
 * One page of questionnaires, with the total count over all pages.
 */
public class FindListByPageResp extends SimpleResp {
    private int totalCount;

    public int getTotalCount() {
        return totalCount;
    }

    private ArrayList<QuestionnaireBean> datas;

    public ArrayList<QuestionnaireBean> getDatas() {
        return datas;
    }
}
