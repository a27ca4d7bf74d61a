package com.solnorix.plugincommons.auth;

/**
 * The host's reply envelope {"status":..,"msg":..,"data":"<string>"}; status 0 is OK.
 */
public class ResultMockModel {

    /**
     * Status 0 means OK. Check it before reading data.
     */
    private int status;
    /**
     * Kept as a raw string, not an object.
     */
    private String data;

    public int getStatus() {
        return status;
    }

    public String getData() {
        return data;
    }
}
