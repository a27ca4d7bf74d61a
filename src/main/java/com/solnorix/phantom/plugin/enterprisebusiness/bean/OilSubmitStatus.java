package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import java.io.Serializable;

/**
 * Status with flags that decide which parts of an item are shown.
 */
public class OilSubmitStatus implements Serializable {
    public int id;
    public String name;
    public String description;//提示语
    public String color;//颜色值
    public boolean showStatus;//ture 显示状态 false 不显示
    public boolean showCause;//ture 显示原因 false 不显示
    public boolean showEdit;//ture 显示编辑 false 不显示
    public boolean showDelete;//ture 显示删除 false 不显示
    public boolean showWorkerInfo;//ture 显示业务人员信息 false 不显示
}
