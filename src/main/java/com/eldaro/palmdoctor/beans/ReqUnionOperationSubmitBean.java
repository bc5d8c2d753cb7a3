/*
 * Holds a single hisSummary String, null until setHisSummary is called, with no processing on get
 * or set.
 */
package com.eldaro.palmdoctor.beans;

public class ReqUnionOperationSubmitBean {

    private String hisSummary;

    public String getHisSummary() {
        return hisSummary;
    }

    public void setHisSummary(String hisSummary) {
        this.hisSummary = hisSummary;
    }

}
