/*
 * Named group holding a list of SearchInfo children.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import java.io.Serializable;
import java.util.List;

public class SearchBean implements Serializable{
    public String name;
    public List<SearchInfo> children;
}
