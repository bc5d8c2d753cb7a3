package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

/**
 * Reply to adding a tag; id is the new tag.
 */
public class TagAddResp extends SimpleResp {
    private String id;

    public String getId() {
        return id;
    }
}
