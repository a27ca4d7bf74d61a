/*
 * Generic page of results: page number, page size, total count and the data list.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Name: PageInfo
 * Description: 分页对象
 */
public class PageInfo<T> implements Serializable{

    public int pn; // 当前页数
    public int ps; // 每页的数量
    public int tc; // 总记录数
    public List<T> datas; // 对应的数据

    /**
     * Returns a new empty list when datas is null; that list is not stored back, so anything added
     * to it is lost.
     */
    public List<T> getDatas() {
        if(datas != null)
            return datas;
        else
            return new ArrayList<>();
    }
}
