package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

/**
 * Reply to adding a tag to the attention list. Callers read only the code and message.
 */
public class PatienttagAddAttentionResp extends SimpleResp {
}
