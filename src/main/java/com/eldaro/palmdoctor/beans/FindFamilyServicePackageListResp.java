/*
 * Response type extending SimpleResp that carries one HomeDoctorSettingBean in obj, the same
 * payload type as FindDoctorFamilyServicePriceResp.
 */
package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

public class FindFamilyServicePackageListResp extends SimpleResp {

    private HomeDoctorSettingBean obj;

    public HomeDoctorSettingBean getObj() {
        return obj;
    }

    public void setObj(HomeDoctorSettingBean obj) {
        this.obj = obj;
    }
}
