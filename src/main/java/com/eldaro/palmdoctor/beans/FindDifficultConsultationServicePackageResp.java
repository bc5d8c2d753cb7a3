/*
 * Response type extending SimpleResp that carries one DifConsulSettingBean, the flag-and-price
 * setting, in obj.
 */
package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

public class FindDifficultConsultationServicePackageResp extends SimpleResp {

    private DifConsulSettingBean obj;

    public DifConsulSettingBean getObj() {
        return obj;
    }

    public void setObj(DifConsulSettingBean obj) {
        this.obj = obj;
    }
}
