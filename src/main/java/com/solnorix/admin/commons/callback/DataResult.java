package com.solnorix.admin.commons.callback;

/**
 * 回调结果：success 为 true 时 data 是新数据；false 表示没有新数据
 */
public class DataResult<T> {

    public boolean success;
    /**
     * Read only when success is true.
     */
    public T data;

    public DataResult(boolean success, T data) {
        this.success = success;
        this.data = data;
    }
}
