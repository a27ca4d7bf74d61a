package com.solnorix.host.client.model;

/**
 * The host's reply envelope {"status":..,"msg":..,"data":..}; status 0 is OK.
 */
public class RespModel {

    /**
     * An int status is 0, the OK value, until it is set.
     */
    public int status;
    public String msg;
}
