/*
 * Empty common base type for the reply classes; it holds no state of its own.
 */
package com.cyrilix.beans;

/**
 * Root of the reply classes that ApiClient binds. Gson and JsonUtils build them through the
 * no-argument constructor.
 */
public class BaseEntity {
    public BaseEntity() {

    }
}
