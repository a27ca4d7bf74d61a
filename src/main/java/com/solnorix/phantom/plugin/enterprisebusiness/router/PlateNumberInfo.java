/*
 * Serializable holder for a plate number string and its integer type.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.router;

import java.io.Serializable;

public class PlateNumberInfo implements Serializable {
    public String plateNumber;
    public int plateNumberType;
}
