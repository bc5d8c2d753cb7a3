/*
 * Extends the base response with one list of type beans held in datasGeneral, returned as the same
 * reference that was set.
 */
package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

import java.util.ArrayList;

public class NursingrecordtypeFindListAllIncludeGeneralResp extends SimpleResp {
    private ArrayList<TypeBean> datasGeneral;

    public ArrayList<TypeBean> getDatasGeneral() {
        return datasGeneral;
    }

    public void setDatasGeneral(ArrayList<TypeBean> datasGeneral) {
        this.datasGeneral = datasGeneral;
    }
}
