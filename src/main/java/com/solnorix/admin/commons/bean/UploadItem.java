/*
 * Mutable holder pairing one upload's parameters with the task that sends them. uploaded and url
 * start as false and null and are filled in outside this class.
 */
package com.solnorix.admin.commons.bean;

import com.solnorix.plugin.admin.commons.task.UploadTask;

import java.util.Map;

/**
 * 上传项：上传参数、上传任务、是否已上传及上传后得到的地址
 */
public class UploadItem<U extends UploadTask> {

    public Map<String, Object> params;
    public U uploader;
    public boolean uploaded;
    public String url;

    public UploadItem(Map<String, Object> params, U uploader) {
        this.params = params;
        this.uploader = uploader;
    }
}
