/*
 * Reply bean that extends SimpleResp with the created task's id, carried as a string rather than a
 * number.
 */
package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

/**
 * Reply to adding a follow-up task; taskId names the task created.
 */
public class FollowupplantaskitemusedAddResp extends SimpleResp {
    private String taskId;

    public String getTaskId() {
        return taskId;
    }
}
