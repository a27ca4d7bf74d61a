/*
 * User types, each carrying the integer key returned by getKey; ETC_AGENT is 1.
 */
package com.solnorix.admin.commons.bean;

/**
 * 用户类型
 */
public enum UserType {

    ETC_AGENT(1);

    private final int key;

    UserType(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }
}
