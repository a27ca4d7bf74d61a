/*
 * Named insurance item with its expiration held as a long.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import java.io.Serializable;

public class InsuranceBean implements Serializable {
    public String name;
    public long expiration;
}
