/*
 * Response type extending SimpleResp that carries one StopWorkingSettingBean payload in obj, which
 * stays null until set.
 */
package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

public class FindDoctorSuspendServiceTimeResp extends SimpleResp {


    private StopWorkingSettingBean obj;


    public StopWorkingSettingBean getObj() {
        return obj;
    }

    public void setObj(StopWorkingSettingBean obj) {
        this.obj = obj;
    }

}
