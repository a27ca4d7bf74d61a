/*
 * Name and label pair, used as the child item of SearchBean.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import java.io.Serializable;

public class SearchInfo implements Serializable {
    public String name;
    public String label;
}
