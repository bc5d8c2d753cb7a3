/*
 * Reply bean that adds a read-only name and photo address to SimpleResp. Both stay null until the
 * reply is filled in.
 */
package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

/**
 * Name and photo of an account.
 */
public class GetAccountBaseInfoResp extends SimpleResp {
    private String name;

    public String getName() {
        return name;
    }

    private String photoUrl;

    public String getPhotoUrl() {
        return photoUrl;
    }
}
