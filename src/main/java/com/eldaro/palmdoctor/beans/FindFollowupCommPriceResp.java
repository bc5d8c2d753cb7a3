/*
 * Response type extending SimpleResp that carries one NetVisitSettingBean payload in obj, which
 * stays null until set.
 */
package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

public class FindFollowupCommPriceResp extends SimpleResp {


    private NetVisitSettingBean obj;

    public NetVisitSettingBean getObj() {
        return obj;
    }

    public void setObj(NetVisitSettingBean obj) {
        this.obj = obj;
    }

}
