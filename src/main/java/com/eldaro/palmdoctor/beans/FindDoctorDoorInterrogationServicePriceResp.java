/*
 * Response type extending SimpleResp that carries one DoorServiceSettingBean payload in obj, which
 * stays null until set.
 */
package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

public class FindDoctorDoorInterrogationServicePriceResp extends SimpleResp {


    private DoorServiceSettingBean obj;

    public DoorServiceSettingBean getObj() {
        return obj;
    }

    public void setObj(DoorServiceSettingBean obj) {
        this.obj = obj;
    }
}
