/*
 * Response type extending SimpleResp that carries one OffsiteOperationSettingBean payload in obj,
 * which stays null until set.
 */
package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

public class FindOffSiteOperationPriceResp extends SimpleResp {
    private OffsiteOperationSettingBean obj;

    public OffsiteOperationSettingBean getObj() {
        return obj;
    }

    public void setObj(OffsiteOperationSettingBean obj) {
        this.obj = obj;
    }
}
