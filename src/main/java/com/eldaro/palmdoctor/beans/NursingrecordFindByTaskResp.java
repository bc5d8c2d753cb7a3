/*
 * Adds a single nursing record bean, rather than a list, to the base response; it is null until
 * set.
 */
package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

public class NursingrecordFindByTaskResp extends SimpleResp {

    private NursingRecordNewBean obj;

    public NursingRecordNewBean getObj() {
        return obj;
    }

    public void setObj(NursingRecordNewBean obj) {
        this.obj = obj;
    }

}
