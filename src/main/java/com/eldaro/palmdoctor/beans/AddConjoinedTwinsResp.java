/*
 * Extends SimpleResp with one read-only id, which is 0 until the reply is filled in.
 */
package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

/**
 * Reply to creating a union; id is the new union.
 */
public class AddConjoinedTwinsResp extends SimpleResp {
    private long id;

    public long getId() {
        return id;
    }
}
