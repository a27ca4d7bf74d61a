/*
 * Service id with its ServiceAuthItem list, both set through the constructor; the list reference
 * is stored as passed.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import java.io.Serializable;
import java.util.List;

public class ServiceAuth implements Serializable {
    public List<ServiceAuthItem> authList;
    public int id;

    public ServiceAuth(int id,List<ServiceAuthItem> list) {
        this.id = id;
        this.authList = list;
    }
}
