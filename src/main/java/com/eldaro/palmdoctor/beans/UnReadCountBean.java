package com.eldaro.palmdoctor.beans;

/**
 * An unread count entry of the order statistics.
 */
public class UnReadCountBean {
}
