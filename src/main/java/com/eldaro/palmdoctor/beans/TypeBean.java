package com.eldaro.palmdoctor.beans;

/**
 * A record type in the general type list.
 */
public class TypeBean {
}
