/*
 * Serializable record of one visit, holding the visited party, content, purpose, time and address,
 * plus both a combined visitorStr and a structured Visitor list.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 拜访信息
 */
public class EntVisitInfo implements Serializable {

    //拜访记录id
    public long workNo;
    //被拜访方
    public String name;
    //拜访内容
    public String content;
    //拜访目的
    public String purpose;
    //拜访时间
    public String time;
    //拜访地址
    public String address;
    //拜访人工号字符串
    public String visitorStr;
    //拜访人
    public List<Visitor> visitors;

    /**
     * Each visitor carries its workNo, name and userId as separate fields.
     */
    public static class Visitor implements Serializable {
        public long workNo;
        public String name;
        public long userId;
    }
}
