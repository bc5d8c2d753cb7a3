/*
 * Reply bean that adds one read-only sign string to SimpleResp, null until filled in.
 */
package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

/**
 * Upload signature for a storage path.
 */
public class GetPeriodEffectiveSignResp extends SimpleResp {
    private String sign;

    public String getSign() {
        return sign;
    }
}
