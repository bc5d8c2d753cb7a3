/*
 * Response type extending SimpleResp that carries one HomeDoctorSettingBean payload in obj, which
 * stays null until set.
 */
package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

public class FindDoctorFamilyServicePriceResp extends SimpleResp {

    private HomeDoctorSettingBean obj;

    public HomeDoctorSettingBean getObj() {
        return obj;
    }

    public void setObj(HomeDoctorSettingBean obj) {
        this.obj = obj;
    }
}
