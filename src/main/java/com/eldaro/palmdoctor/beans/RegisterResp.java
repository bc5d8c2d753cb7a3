package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

/**
 * Reply to registering; accountId is the new account.
 */
public class RegisterResp extends SimpleResp {
    private long accountId;

    public long getAccountId() {
        return accountId;
    }
}
