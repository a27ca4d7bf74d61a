/*
 * Integer account-type codes sent as user_type or userType. The combo screens here only use
 * USER_TYPE_ENTERPRISE (2), and the class holds no instance state.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.combobusiness;

import java.io.Serializable;

public class CustomerInfo implements Serializable {
    public static final int USER_TYPE_DRIVER = 0;
    // 货主账号类型
    public static final int USER_TYPE_CONSIGNOR = 1;
    // 企业端账号类型
    public static final int USER_TYPE_ENTERPRISE = 2;
    public static final int USER_TYPE_PARKINGLOT = 3;
    public static final int USER_TYPE_MERCHANT = 4;
}
