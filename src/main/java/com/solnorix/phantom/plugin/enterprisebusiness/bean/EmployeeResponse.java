/*
 * Carries one page of employee records with its paging counters, as a serializable holder of
 * public mutable fields with no behaviour of its own. Field names match the keys in the sample
 * below.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and adding or
 * renaming fields changes it.
 */
public class EmployeeResponse implements Serializable {

    /**
     * elements : [{"city":"310000","companyId":"328448","gmtCreateStr":"2017-03-23 14:42","gmtModifyStr":"2017-03-23 14:42","id":"324652","name":"13800000000","phone":"13800000000","roleId":"1","retriveFlag":0,"delStatus":1,"appType":"1"}]
     * pageSize : 10
     * pageNumber : 1
     * startIndex : 0
     * totalPageCount : 1
     * totalNumber : 1
     * nextPageNumber : 1
     * startPage : 1
     * previousPageNumber : 1
     * thisPageFirstElementIndex : 1
     * thisPageLastElementIndex : 1
     * lastPageNumber : 1
     * lastPage : 1
     */

    public int pageSize;
    public int pageNumber;
    public int startIndex;
    public int totalPageCount;
    public int totalNumber;
    public int nextPageNumber;
    public int startPage;
    public int previousPageNumber;
    public int thisPageFirstElementIndex;
    public int thisPageLastElementIndex;
    public int lastPageNumber;
    public int lastPage;
    public List<EmployeeBean> elements;


}
