/*
 * Extends the base response with a list of operation beans, stored by reference through the setter
 * and null until set.
 */
package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

import java.util.ArrayList;

public class GetUnexecutedOffsiteOperationResp extends SimpleResp {

    private ArrayList<OperationBean> datas;

    public ArrayList<OperationBean> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<OperationBean> datas) {
        this.datas = datas;
    }

}
