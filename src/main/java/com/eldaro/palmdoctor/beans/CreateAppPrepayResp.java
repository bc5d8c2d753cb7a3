/*
 * Response type that adds a single PrepayBean payload, held in obj, to the fields SimpleResp
 * carries.
 */
package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

public class CreateAppPrepayResp extends SimpleResp {

    private PrepayBean obj;

    public PrepayBean getObj() {
        return obj;
    }

    public void setObj(PrepayBean obj) {
        this.obj = obj;
    }
}
