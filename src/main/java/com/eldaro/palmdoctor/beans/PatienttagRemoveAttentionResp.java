package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

/**
 * Reply to removing a tag from the attention list. Callers read only the code and message.
 */
public class PatienttagRemoveAttentionResp extends SimpleResp {
}
