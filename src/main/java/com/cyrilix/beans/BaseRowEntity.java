/*
 * Base for rows that carry an operateType code; the code can only be read here, and nothing in
 * this class sets it.
 */
package com.cyrilix.beans;

/**
 * Row sent by the sync reply. operateType tells DatabaseHelper.applyBatch what to do with it:
 * 0 create, 1 delete then create, 2 delete. It has no DatabaseField, so it is not stored.
 */
public class BaseRowEntity {
    private int operateType;

    public int getOperateType() {
        return operateType;
    }
}
