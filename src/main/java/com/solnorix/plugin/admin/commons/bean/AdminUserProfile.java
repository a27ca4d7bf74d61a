package com.solnorix.plugin.admin.commons.bean;

/**
 * The host's signed-in staff user; type is compared with UserType keys.
 */
public class AdminUserProfile {

    public long id;
    public String userName;
    public String bindMobile;
    /**
     * Holds a numeric key, and 0 when never set.
     */
    public int type;
}
