/*
 * Response type extending SimpleResp with one string payload, codeStr, exposed only through its
 * getter and setter.
 */
package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

public class CreatePayOrderResp extends SimpleResp {

    private String codeStr;

    public String getCodeStr() {
        return codeStr;
    }

    public void setCodeStr(String codeStr) {
        this.codeStr = codeStr;
    }
}
