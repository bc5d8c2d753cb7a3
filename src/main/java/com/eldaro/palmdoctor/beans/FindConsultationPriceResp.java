/*
 * Response type extending SimpleResp that carries one NetConsultSettingBean payload in obj, which
 * stays null until set.
 */
package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

public class FindConsultationPriceResp extends SimpleResp {
    private NetConsultSettingBean obj;

    public NetConsultSettingBean getObj() {
        return obj;
    }

    public void setObj(NetConsultSettingBean obj) {
        this.obj = obj;
    }
}
