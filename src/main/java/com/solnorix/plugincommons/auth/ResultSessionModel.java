/*
 * Holds two strings, sid and st, readable only through its getters.
 */
package com.solnorix.plugincommons.auth;

/**
 * The host user's session.
 */
public class ResultSessionModel {

    private String sid;
    private String st;

    public String getSid() {
        return sid;
    }

    public String getSt() {
        return st;
    }
}
