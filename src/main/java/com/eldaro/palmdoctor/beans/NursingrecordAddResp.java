package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

/**
 * Reply to adding a nursing record; id is the new record.
 */
public class NursingrecordAddResp extends SimpleResp {
    private String id;

    public String getId() {
        return id;
    }
}
